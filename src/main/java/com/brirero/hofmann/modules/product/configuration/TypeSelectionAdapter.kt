/*
 * Lists strings in a RecyclerView and lets the user pick one. The row at snapPosition is drawn
 * opaque and bold, and the other rows are drawn half transparent in a normal face. A tap on a row
 * sends that row's string to the listener. Rows are diffed by plain string equality.
 */
package com.brirero.hofmann.modules.product.configuration

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.databinding.CellBackgroundBinding

class TypeSelectionAdapter (val context: Context): ListAdapter<String, TypeSelectionAdapter.ViewHolder>(
    TypeDiffCallback()
) {
    /**
     * Setting this does not rebind rows by itself, so visible cells keep their old style until
     * they are bound again.
     */
    var snapPosition: Int = 0

    interface Listener {
        fun typeSelected(type: String)
    }

    var listener: TypeSelectionAdapter.Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        holder.bindItem(item)
    }

    private class TypeDiffCallback : DiffUtil.ItemCallback<String>() {

        /**
         * Identity and content are both string equality, so two equal strings count as the same
         * item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {

            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {

            return oldItem == newItem
        }
    }

    /**
     * Inner, so it can read snapPosition, listener and getItem from the adapter.
     */
    inner class ViewHolder(private val binding: CellBackgroundBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bindItem(background: String) {

            binding.backgroundTextView.setText(background)

            // Styling depends on the holder's current position, not on the string, so equal
            // strings at different positions are styled apart.
            if(adapterPosition != snapPosition) {

                binding.backgroundTextView.alpha = 0.5f
                binding.backgroundTextView.setTypeface(null, Typeface.NORMAL)

            } else {

                binding.backgroundTextView.alpha = 1.0f
                binding.backgroundTextView.setTypeface(null, Typeface.BOLD)
            }
        }

        init {

            itemView.setOnClickListener{

                val position = adapterPosition
                // NO_POSITION shows up while the holder is being removed or the data is changing;
                // such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val item = getItem(position)
                    listener?.typeSelected(item)
                }
            }
        }
    }
}
