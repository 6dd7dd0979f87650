package com.brirero.hofmann.modules.product.configuration.automatic.style

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.CellAutomaticCarouselBinding
import com.brirero.hofmann.databinding.CellAutomaticStyleBinding
import com.brirero.hofmann.model.products.albums.automatic.Style

/**
 * One card per style: its name and a swipeable carousel of its images with a dot per image. A tap
 * on the card picks the style.
 */
class AutomaticStylesAdapter(private val context: Context, val listener: Listener) :
    ListAdapter<Style, AutomaticStylesAdapter.AutomaticStyleViewHolder>(AutomaticStylesDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutomaticStyleViewHolder {
        val binding = CellAutomaticStyleBinding.inflate(LayoutInflater.from(context), parent, false)
        return AutomaticStyleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AutomaticStyleViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    inner class AutomaticStyleViewHolder(private val binding: CellAutomaticStyleBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The item is looked up at click time so a recycled holder reports the style it shows.
            binding.constraintItemCard.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.automaticStyleSelected(getItem(position))
                }
            }
            binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectPageControl(position)
                }
            })
        }

        fun bindTo(style: Style) {
            binding.titleTextView.text = style.name
            val images = style.carousel ?: arrayListOf()
            binding.viewPager.adapter = CarouselAdapter(images)

            // One dot per image; a single image needs none.
            binding.topPageControlLayout.removeAllViews()
            if (images.size > 1) {
                images.forEach { _ ->
                    binding.topPageControlLayout.addView(LayoutInflater.from(context).inflate(R.layout.cell_dot, binding.topPageControlLayout, false))
                }
            }
            selectPageControl(0)
        }

        /**
         * The selected dot is shown at full size and opacity, the others at 0.3 alpha and half
         * scale.
         */
        private fun selectPageControl(index: Int) {
            for (i in 0 until binding.topPageControlLayout.childCount) {
                val dot = binding.topPageControlLayout.getChildAt(i)
                dot.alpha = if (i == index) 1f else 0.3f
                dot.scaleX = if (i == index) 1f else 0.5f
                dot.scaleY = if (i == index) 1f else 0.5f
            }
        }

        /**
         * The pages are built on demand from cell_automatic_carousel. A tap on a page picks the
         * style too, since the pager takes the touches of the card's image area.
         */
        private inner class CarouselAdapter(private val images: List<String>) : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, item: Any) = view == item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val pageBinding = CellAutomaticCarouselBinding.inflate(LayoutInflater.from(context), container, false)
                Glide.with(context).load(images[position]).placeholder(R.drawable.placeholder_product).into(pageBinding.imageView)
                pageBinding.root.setOnClickListener {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener.automaticStyleSelected(getItem(position))
                    }
                }
                container.addView(pageBinding.root)
                return pageBinding.root
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    /**
     * Styles are the same item when their ids match.
     */
    private class AutomaticStylesDiffCallback : DiffUtil.ItemCallback<Style>() {
        override fun areItemsTheSame(oldItem: Style, newItem: Style): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Style, newItem: Style): Boolean {
            return oldItem.name == newItem.name && oldItem.carousel == newItem.carousel
        }
    }

    interface Listener {
        fun automaticStyleSelected(style: Style)
    }
}
