/*
 * A RecyclerView list adapter that shows each PrintingType in a product cell. Each cell shows the
 * title, the subtitle in the description field, an optional signed price difference and an image
 * loaded with Glide. A click hands the item at the holder's current position to Listener. DiffUtil
 * compares items by PrintingType equality and their contents by code.
 */
package com.brirero.hofmann.modules.product.configuration.printing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.CellProductBinding
import com.brirero.hofmann.model.PrintingType

import kotlin.math.abs

class PrintingTypesAdapter(val context: Context, val listener: Listener)
    : ListAdapter<PrintingType, PrintingTypesAdapter.ViewHolder>(PrintingTypeDiffCallback()) {

    interface Listener {
        fun printingTypeTapped(type: PrintingType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the view itself.
        return ViewHolder(CellProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class ViewHolder(private val binding: CellProductBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The click listener is set once per holder and reads the position at click time, so a
            // holder that is bound again reports its new item.
            itemView.setOnClickListener {
                // NO_POSITION comes up while an item is being removed or the layout is pending;
                // ignoring it avoids getItem(-1).
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.printingTypeTapped(getItem(adapterPosition))
            }
        }

        fun bindItem(item: PrintingType) {
            with(binding) {
                // The shared cell layout hides its "from" and subtitle fields here and shows the
                // subtitle in descriptionTextView.
                fromTextView.visibility = View.GONE
                subtitleTextView.visibility = View.GONE
                descriptionTextView.visibility = View.VISIBLE
                titleTextView.text = item.title
                descriptionTextView.text = item.subtitle

                val priceDiff = item.priceDiff
                if (priceDiff != null) {
                    priceTextView.visibility = View.VISIBLE
                    // The sign is picked by hand and the absolute value is formatted: -3.5 shows
                    // "- 3.50 €" and 0 shows "+ 0.00 €". format uses the default locale, so the
                    // decimal separator can differ.
                    val plus = if (priceDiff >= 0) "+" else "-"
                    priceTextView.text = "$plus %.2f €".format(abs(priceDiff))
                } else {
                    priceTextView.visibility = View.GONE
                }

                // The placeholder is shown until the drawable resource is loaded into the cell
                // image.
                Glide.with(context)
                    .load(item.imageResource)
                    .placeholder(R.drawable.placeholder_product)
                    .into(imageView)
            }
        }
    }

    private class PrintingTypeDiffCallback : DiffUtil.ItemCallback<PrintingType>() {
        override fun areItemsTheSame(oldItem: PrintingType, newItem: PrintingType): Boolean {
            // Items are the same when PrintingType's equals says so, and contents are the same
            // when the codes match. Two items with equal codes but a different title therefore are
            // not rebound.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PrintingType, newItem: PrintingType): Boolean {
            return oldItem.code == newItem.code
        }
    }
}
