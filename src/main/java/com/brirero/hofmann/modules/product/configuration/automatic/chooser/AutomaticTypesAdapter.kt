/*
 * Shows AutomaticType entries as cells with an image, a title and an optional description, and
 * reports taps through Listener. Items are typed Any, so binding and clicks act only on entries
 * that are AutomaticType. The diff callback reports that no two items match.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.chooser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.CellAutomaticTypeBinding
import com.brirero.hofmann.model.products.albums.automatic.AutomaticType

class AutomaticTypesAdapter(val listener: Listener) : ListAdapter<Any, RecyclerView.ViewHolder>(AutoTypesDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CellAutomaticTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AutomaticTypesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Items of any other type, or other holders, are left unbound.
        if (holder is AutomaticTypesViewHolder && item is AutomaticType) {
            holder.bindTo(item)
        }
    }

    inner class AutomaticTypesViewHolder(private val binding: CellAutomaticTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Taps that arrive while the holder has no adapter position are ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (getItem(adapterPosition) as? AutomaticType)?.let {
                    listener.automaticTypeSelected(it)
                }
            }
        }

        fun bindTo(automaticType: AutomaticType) {
            // The image is a drawable resource id, and the placeholder shows until it loads.
            Glide.with(itemView).load(automaticType.image).placeholder(R.drawable.placeholder_product).into(binding.imageView)
            // Visibility is set in both branches because holders are reused across items.
            if (automaticType.description != null) {
                binding.descriptionTextView.text = automaticType.description!!
                binding.descriptionTextView.visibility = View.VISIBLE
            } else {
                binding.descriptionTextView.visibility = View.GONE
            }
            binding.titleTextView.text = automaticType.title
        }
    }

    private class AutoTypesDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Both checks always return false, so DiffUtil treats every item in a newly submitted list
         * as removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return false
        }

    }

    interface Listener {
        fun automaticTypeSelected(automaticType: AutomaticType)
    }
}
