/*
 * Shows product properties as clickable rows with an icon and a label, fed by list submissions to
 * ListAdapter and diffed with ProductPropertyDiffCallback. onCreateViewHolder inflates a row
 * through ViewHolder.from. onBindViewHolder then passes the item, the adapter's context and its
 * click callback to bind. Both the row and its image button report the same property and position
 * back through OnClickItem.
 */
package com.brirero.hofmann.model.products.dynamic_product

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.databinding.ItemProductPropertyBinding

class ProductPropertiesAdapter(val context: Context, private val onClick: OnClickItem): ListAdapter<ProductProperty, ProductPropertiesAdapter.ViewHolder>(ProductPropertyDiffCallback()){
    /**
     * Callback for when a property item is selected
     */
    interface OnClickItem {
        fun onClick(property: ProductProperty, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.from(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads from the list most recently submitted to the ListAdapter.
        val item = getItem(position)
        holder.bind(item, this.context, onClick, position)
    }

    class ViewHolder private constructor(val binding: ItemProductPropertyBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            property: ProductProperty,
            context: Context,
            onClickItem: OnClickItem,
            position: Int
        ) {
            // When type is null, the icon and label are cleared so no earlier row shows through.
            property.type?.let {
                binding.imageButton.setImageDrawable(context.getDrawable(it.iconReference))
                binding.text.text = it.text
            } ?: run {
                binding.imageButton.setImageDrawable(null)
                binding.text.text = ""
            }
            // Both listeners send the same arguments, so a tap on the button and a tap elsewhere
            // on the row reach onClick the same way.
            binding.root.setOnClickListener { onClickItem.onClick(property, position) }
            binding.imageButton.setOnClickListener { onClickItem.onClick(property, position) }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row itself, while parent
                // is still passed so the row's layout params are resolved.
                val binding = ItemProductPropertyBinding.inflate(inflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    class ProductPropertyDiffCallback : DiffUtil.ItemCallback<ProductProperty>() {
        /**
         * ProductProperty doesn't override equals, so items match only by identity. Contents
         * compare by type alone, so a property whose values change while its type stays the same
         * counts as unchanged.
         */
        override fun areItemsTheSame(oldItem: ProductProperty, newItem: ProductProperty) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ProductProperty, newItem: ProductProperty): Boolean = oldItem.type == newItem.type
    }
}
