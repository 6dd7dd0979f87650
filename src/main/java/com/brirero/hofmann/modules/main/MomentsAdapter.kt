/*
 * Shows a list of moments in a RecyclerView, each in a small or a big cell layout, and reports
 * taps back through Listener. Items are submitted as a list of Any. Only MomentProduct items are
 * bound and clickable, and any other item leaves its cell as it was inflated or recycled. The diff
 * callback never matches two items, so each submitted list replaces and rebinds every row.
 */
package com.brirero.hofmann.modules.main

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.databinding.CellMomentBinding
import com.brirero.hofmann.model.MomentProduct

class MomentsAdapter(
    val activity: AppCompatActivity,
    val listener: Listener
): ListAdapter<Any, RecyclerView.ViewHolder>(MomentsDiffCallback()) {

    interface Listener {
        fun momentSelected(momentProduct: MomentProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CellMomentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MomentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Every cell is a MomentViewHolder, so in practice this check only filters out items that
        // are not MomentProduct, and those cells are left unbound.
        if(holder is MomentViewHolder && item is MomentProduct) {
            holder.bindTo(item)
        }
    }

    inner class MomentViewHolder(private val binding: CellMomentBinding): RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the row is being removed or its layout is
                // pending, and getItem would then be asked for index -1, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                if (item is MomentProduct) {
                    listener.momentSelected(item)
                }
            }
        }

        // Unnamed moments use the small layout, named ones the big layout with title and subtitle
        fun bindTo(momentProduct: MomentProduct) {
            // Both branches need at least one product and a non-blank image URL, otherwise neither
            // layout is touched and a recycled cell keeps what it showed before. For example, name
            // "" with two products and a URL shows the small layout, while name "Summer" with the
            // same data shows the big one.
            when {
                momentProduct.name.isEmpty() && momentProduct.products.isNotEmpty() && momentProduct.imageUrl.isNotBlank() -> {
                    binding.layoutSmall.visibility = View.VISIBLE
                    binding.layoutBig.visibility = View.GONE
                    Glide.with(itemView).load(momentProduct.imageUrl).into(binding.imageView)
                }
                momentProduct.products.isNotEmpty() && momentProduct.imageUrl.isNotBlank() -> {
                    binding.layoutBig.visibility = View.VISIBLE
                    binding.layoutSmall.visibility = View.GONE
                    binding.titleTextView.text = momentProduct.name
                    Glide.with(itemView).load(momentProduct.imageUrl).into(binding.imageView2)
                    momentProduct.subtitle?.let {
                        binding.subtitleTextView2.apply {
                            text = it.text
                            // Color.parseColor throws on an empty string or one it cannot parse; the
                            // text colour is then left as it is.
                            try {
                                setTextColor(Color.parseColor(it.color))
                            } catch (e: RuntimeException) {
                            }
                            // The subtitle background is changed in place, and a blank border or
                            // background leaves the stroke or fill that the drawable already had.
                            val backgroundDrawable: GradientDrawable = background as GradientDrawable
                            // Border and fill share one try, so a border that fails to parse also
                            // skips setting the fill.
                            try {
                                if (it.border.isNotEmpty()) {
                                    backgroundDrawable.setStroke(3, Color.parseColor(it.border))
                                }
                                if (it.background.isNotEmpty()) {
                                    backgroundDrawable.setColor(Color.parseColor(it.background))
                                }
                            } catch (e: IllegalArgumentException) {
                            }
                            visibility = View.VISIBLE
                        }
                    } ?: run { binding.subtitleTextView2.visibility = View.GONE }
                }
                else -> {}
            }
        }
    }

    private class MomentsDiffCallback: DiffUtil.ItemCallback<Any>() {
        /**
         * With both returning false, DiffUtil treats every old row as removed and every new row as
         * inserted.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = false
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
    }
}
