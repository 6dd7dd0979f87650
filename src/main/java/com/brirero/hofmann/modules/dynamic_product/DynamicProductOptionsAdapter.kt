/*
 * Shows product options and their sub-options as RecyclerView cells, each with an image button or
 * a text button plus a label. Submitted lists are diffed by key through ListAdapterCallback, and
 * onBindViewHolder passes each item to ViewHolder.bind. bind resets the recycled cell in
 * defaultStyling, then picks a styling routine by the item's key, or by parentKey for a
 * sub-option. Clicks go to OptionClickListener, routed by whether the item is an Option or a
 * SubOption.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.databinding.CellOptionBinding
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductOption

/**
 * The context is kept for string, colour and Glide lookups during binding, and clickListener is
 * handed to every holder on bind.
 */
class DynamicProductOptionsAdapter(private val context: Context, private val clickListener: OptionClickListener) :
    ListAdapter<DynamicProductOption, DynamicProductOptionsAdapter.ViewHolder>(
        ListAdapterCallback()
    ) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, context, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder.from(parent)

    // Every position gets its own id and view type; sub-options are offset by 100
    override fun getItemId(position: Int): Long =
        if (currentList[position] is SubOption) position.toLong() + 100.toLong() else position.toLong()

    /**
     * The type comes from the position, so position 3 yields 3 for an Option and 103 for a
     * SubOption; onCreateViewHolder ignores viewType and inflates the same layout for each type.
     */
    override fun getItemViewType(position: Int): Int =
        if (currentList[position] is SubOption) position + 100 else position

    class ViewHolder private constructor(private val binding: CellOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * The binding is inflated with attachToRoot false because RecyclerView adds the
             * holder's view to the parent itself.
             */
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = CellOptionBinding.inflate(layoutInflater, parent, false)

                return ViewHolder(binding)
            }
        }

        /**
         * defaultStyling must run first because holders are reused and each routine below sets
         * only some properties; listeners are set last so they capture the item now shown.
         */
        fun bind(
            item: DynamicProductOption,
            context: Context,
            clickListener: OptionClickListener
        ) {
            defaultStyling(context)

            // A SubOption keyed "size" matches no styling and keeps only the default look, since
            // styleSizeOptions needs an Option.
            when (item.key) {
                "format",
                "typeFrame" -> styleRoundOptions(context, item)

                "background" -> styleBackgroundOptions(context)

                "template" -> styleTemplateOptions(context)

                "size" -> {
                    if (item is Option) {
                        styleSizeOptions(context, item)
                    }
                }

                "color",
                "colorFrame" -> styleColorOptions(context, item)

                "textEditor" -> styleTextOptions(context)

                "cliparts" -> {
                    styleClipartOptions(context)
                }

                else -> {
                    // For unlisted keys the cell becomes a text button; an Option shows its
                    // selected sub-option's key, or its own key when none is selected or
                    // suboptions is null.
                    binding.optionImageButton.visibility = View.GONE
                    binding.optionButton.visibility = View.VISIBLE

                    if (item is Option) {
                        binding.optionButton.text = getSelectedSubOption(item)?.key ?: item.key
                        binding.optionTextView.text = item.key
                    } else if (item is SubOption) {
                        val subOption = item

                        // Sub-options in the format and colour families switch back to the image
                        // button so they look like their parent option.
                        when (subOption.parentKey) {
                            "typeFrame",
                            "format" -> {
                                binding.optionImageButton.visibility = View.VISIBLE
                                binding.optionButton.visibility = View.GONE
                                styleRoundOptions(context, item)
                            }

                            "colorFrame",
                            "color" -> {
                                binding.optionImageButton.visibility = View.VISIBLE
                                binding.optionButton.visibility = View.GONE
                                styleColorOptions(context, item)
                            }

                            else -> {
                                // The label is hidden here because the sub-option's key is already
                                // the button text.
                                binding.optionTextView.visibility = View.GONE
                                binding.optionButton.text = item.key
                            }
                        }
                        // Selection is only ever set to true here; defaultStyling has already
                        // cleared it, so a reused cell never keeps an earlier selected state.
                        if (subOption.selected) {
                            binding.optionButton.isSelected = true
                            binding.optionImageButton.isSelected = true
                        }
                    }
                }
            }
            setupClickListeners(clickListener, item)
        }

        /**
         * Besides visibility and selection, this replaces the oval background left by a colour
         * sub-option and restores the tint cleared for colorFrame.
         */
        private fun defaultStyling(context: Context) {
            binding.optionImageButton.visibility = View.VISIBLE
            binding.optionTextView.visibility = View.VISIBLE
            binding.optionButton.visibility = View.GONE
            binding.optionButton.isSelected = false
            binding.optionImageButton.isSelected = false

            // Clearing the image stops a reused cell from showing the previous item's picture.
            binding.optionImageButton.setImageResource(android.R.color.transparent)
            binding.optionImageButton.setBackgroundResource(R.drawable.background_button_gray_circle)
            binding.optionImageButton.imageTintList =
                ContextCompat.getColorStateList(context, R.color.tint_button_tool)
            binding.optionTextView.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown))
        }

        /**
         * An Option gets the format or frame material icon; a SubOption with one of the four known
         * keys gets a fixed drawable and string, and any other key leaves both null.
         */
        private fun styleRoundOptions(context: Context, item: DynamicProductOption) {
            var image: Int? = null
            var text: String? = null

            if (item is Option) {
                image = when (item.key) {
                    "format" -> R.drawable.button_format
                    else -> R.drawable.button_frame_material
                }
                text = when (item.key) {
                    "format" -> context.getString(R.string.format)
                    else -> context.getString(R.string.frame_material)
                }
            } else if (item is SubOption) {
                when (item.key) {
                    "vertical" -> {
                        image = R.drawable.button_format_portrait
                        text = context.getString(R.string.format_vertical)
                    }
                    "horizontal" -> {
                        image = R.drawable.button_format_landscape
                        text = context.getString(R.string.format_horizontal)
                    }
                    "square" -> {
                        image = R.drawable.button_format_square
                        text = context.getString(R.string.square)
                    }
                    "panoramic" -> {
                        image = R.drawable.button_format_landscape
                        text = context.getString(R.string.landscape)
                    }
                }
            }

            // For an Option the image is always set, so the cast only runs for a SubOption with an
            // unknown key; for example, key "square" loads button_format_square, while another key
            // loads the sub-option's own image.
            Glide
                .with(context)
                .load(image ?: (item as SubOption).image)
                .into(binding.optionImageButton)

            // The same fallback applies to the label: an unknown sub-option key is shown as is.
            binding.optionTextView.text = text ?: (item as SubOption).key
        }

        private fun styleSizeOptions(context: Context, item: Option) {
            binding.optionImageButton.visibility = View.GONE
            binding.optionButton.visibility = View.VISIBLE
            // With no selected sub-option this sets null, which leaves the button with empty text.
            binding.optionButton.text = getSelectedSubOption(item)?.key
            binding.optionTextView.text = context.getString(R.string.size)
        }

        private fun styleColorOptions(context: Context, item: DynamicProductOption) {
            if (item is Option) {
                val image: Int =
                    if (item.key == "colorFrame") {
                        // Clearing the tint lets the frame drawable keep its own colours, while
                        // ic_color keeps the tint set in defaultStyling.
                        binding.optionImageButton.imageTintList = null
                        R.drawable.button_frame
                    } else
                        R.drawable.ic_color

                val text: Int =
                    if (item.key == "colorFrame")
                        R.string.frame_color
                    else
                        R.string.color

                Glide.with(context).load(image).into(binding.optionImageButton)

                binding.optionTextView.text = context.getString(text)
            } else if (item is SubOption) {
                // A colour sub-option is drawn as an oval filled with its colour and a 5-pixel
                // ring, seafoam blue when selected; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, such as one without a
                // leading hash.
                binding.optionImageButton.background =
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(Color.parseColor(item.colour))
                        setStroke(
                            5, ContextCompat.getColor(
                                context,
                                if (item.selected) R.color.seafoam_blue else R.color.very_light_pink
                            )
                        )
                    }
                // The swatch alone identifies the colour, so the label is blanked.
                binding.optionTextView.text = ""
            }
        }

        private fun styleTextOptions(context: Context) {
            Glide
                .with(context)
                .load(R.drawable.ic_title)
                .into(binding.optionImageButton)

            binding.optionTextView.text = context.getString(R.string.tem_text)
        }

        private fun styleClipartOptions(context: Context) {
            Glide
                .with(context)
                .load(R.drawable.ic_clipart)
                .into(binding.optionImageButton)

            binding.optionTextView.text = context.getString(R.string.clip_arts)
        }

        private fun styleTemplateOptions(context: Context) {
            Glide
                .with(context)
                .load(R.drawable.button_design)
                .into(binding.optionImageButton)
            binding.optionTextView.text = context.getString(R.string.backgrounds)
        }

        private fun styleBackgroundOptions(context: Context) {
            Glide
                .with(context)
                .load(R.drawable.button_background)
                .into(binding.optionImageButton)
            binding.optionTextView.text = context.getString(R.string.background)
        }

        /**
         * Returns the first selected sub-option, or null when suboptions is null or none is
         * selected.
         */
        private fun getSelectedSubOption(option: Option): SubOption? {
            return option.suboptions?.firstOrNull { it.selected }
        }

        /**
         * Both buttons send the same callback, so a tap on whichever one is visible reports the
         * item bound last; items that are neither Option nor SubOption get no listeners here.
         */
        private fun setupClickListeners(
            clickListener: OptionClickListener, item: DynamicProductOption
        ) {
            if (item is Option) {
                binding.optionButton.setOnClickListener {
                    clickListener.onOptionClick(item)
                }
                binding.optionImageButton.setOnClickListener {
                    clickListener.onOptionClick(item)
                }
            } else if (item is SubOption) {
                binding.optionButton.setOnClickListener {
                    clickListener.onSubOptionClick(item)
                }
                binding.optionImageButton.setOnClickListener {
                    clickListener.onSubOptionClick(item)
                }
            }
        }
    }

    /**
     * Items match by key, so an item whose key stays while other fields change is rebound in place
     * instead of being removed and inserted; contents are compared with equals.
     */
    class ListAdapterCallback : DiffUtil.ItemCallback<DynamicProductOption>() {
        override fun areItemsTheSame(oldItem: DynamicProductOption, newItem: DynamicProductOption): Boolean =
            oldItem.key == newItem.key

        override fun areContentsTheSame(oldItem: DynamicProductOption, newItem: DynamicProductOption): Boolean =
            oldItem == newItem
    }

    /**
     * Implemented by the screen using this adapter: top-level options and sub-options arrive
     * through separate callbacks.
     */
    interface OptionClickListener {
        fun onOptionClick(item: Option)

        fun onSubOptionClick(item: SubOption)
    }
}
