/*
 * Lays out the main list of promo carousels and product category cards, choosing the cell by item
 * type and asking Listener for prices and single-price flags while binding. A category card takes
 * its delivery line from its own estimated date or from its subcategories' dates. Its price is the
 * cheapest one among its subcategories, falling back to the category itself. Taps on a category
 * card go to Listener.productCategorySelected, and promo rows hand their list to a PromosAdapter
 * on the activity's fragment manager. Item ids are positions and the diff callback matches
 * nothing, so each new list rebinds every row.
 */
package com.brirero.hofmann.modules.main

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.CellProductBinding
import com.brirero.hofmann.databinding.CellPromosBinding
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.Promo
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ProductsAdapter(
    val activity: AppCompatActivity,
    val listener: Listener
): ListAdapter<Any, RecyclerView.ViewHolder>(ProductsDiffCallback()) {
    // Items are either an ArrayList<Promo> or a ProductCategory

    interface Listener {
        fun productCategorySelected(productCategory: ProductCategory)
        /**
         * May return null when there is no price. bindTo calls it once per subcategory and, only
         * if none of them gave a price, once more for the category's own code.
         */
        fun getLowestPriceOnCategory(categoryCode: String): Price?
        fun setSubcategoriesPrice(productCategory: ProductCategory, subCategoriesPrice: ArrayList<Price>)
        /**
         * Only a true result can hide fromTextView; false or null keep it shown.
         */
        fun categoryHasSinglePrice(categoryCode: String): Boolean?
    }

    companion object {
        /**
         * getItemViewType returns one of these and onCreateViewHolder picks the binding from it,
         * so any item that is not an ArrayList gets the category cell.
         */
        private const val VIEW_TYPE_PROMOS = 0
        private const val VIEW_TYPE_PRODUCT_CATEGORY = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if(viewType == VIEW_TYPE_PROMOS) {
            PromosViewHolder(CellPromosBinding.inflate(inflater, parent, false))
        }
        else {
            ProductCategoryViewHolder(CellProductBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if(holder is PromosViewHolder && item is ArrayList<*>) {
            // Null entries are dropped, and if the result cannot be cast to ArrayList the row is
            // left unbound. The element type is not checked at runtime because of erasure.
            holder.bindTo(item.filterNotNull() as? ArrayList<Promo> ?: return)
        }
        else if(holder is ProductCategoryViewHolder && item is ProductCategory) {
            holder.bindTo(item)
        }
    }

    override fun getItemViewType(position: Int) =
        if(getItem(position) is ArrayList<*>) VIEW_TYPE_PROMOS else VIEW_TYPE_PRODUCT_CATEGORY

    /**
     * Ids are item positions, so a row keeps its id only while it stays at the same index.
     */
    override fun getItemId(position: Int) = position.toLong()
    /**
     * setHasStableIds throws once the adapter has observers, so it runs in init, before any
     * RecyclerView attaches.
     */
    init { setHasStableIds(true) }

    inner class ProductCategoryViewHolder(
        private val binding: CellProductBinding
    ): RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // NO_POSITION means the row is being removed or not yet laid out, and getItem
                // would then be called with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                if (item is ProductCategory) {
                    listener.productCategorySelected(item)
                }
            }
        }

        fun bindTo(productCategory: ProductCategory) {
            // The image may be given as a drawable resource id instead of a URL
            val image = try {
                // toInt throws NumberFormatException for a URL, so the catch passes the string
                // itself to Glide. The placeholder shows until either kind of image loads.
                productCategory.imageUrl.toInt()
            }
            catch (ex: Exception) {
                productCategory.imageUrl
            }
            Glide.with(itemView).load(image)
                .placeholder(R.drawable.placeholder_product)
                .into(binding.imageView)
            if(productCategory.subtitle != null) {
                binding.subtitleTextView.text = productCategory.subtitle!!.text
                binding.subtitleTextView.setTextColor(Color.parseColor(productCategory.subtitle!!.color))
                // mutate gives this view its own drawable state, so the stroke and fill set below
                // do not carry over to other cells that share the background resource.
                val backgroundDrawable: GradientDrawable = binding.subtitleTextView.background.mutate() as GradientDrawable
                if(productCategory.subtitle!!.border.isNotEmpty()) {
                    backgroundDrawable.setStroke(3, Color.parseColor(productCategory.subtitle!!.border))
                } else backgroundDrawable.setStroke(0, Color.TRANSPARENT)
                if(productCategory.subtitle!!.background.isNotEmpty()) {
                    backgroundDrawable.setColor(Color.parseColor(productCategory.subtitle!!.background))
                } else backgroundDrawable.setColor(Color.WHITE)
                binding.subtitleTextView.visibility = View.VISIBLE
            } else binding.subtitleTextView.visibility = View.GONE

            when {
                productCategory.estimatedDate != null -> {
                    // getColor with a theme argument exists from API 23 on, and older devices use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        binding.descriptionTextView.setTextColor(
                            itemView.context.resources.getColor(
                                R.color.guaranteed_delivery,
                                null
                            )
                        )
                    } else {
                        binding.descriptionTextView.setTextColor(itemView.context.resources.getColor(R.color.guaranteed_delivery))
                    }
                    binding.descriptionTextView.text = productCategory.estimatedDate!!.shortText
                    // With subcategories, the category's own date shows only if at least one
                    // subcategory's date is on promise. For example, two subcategories whose dates
                    // are null and onPromise false hide it.
                    if(productCategory.subcategories.isEmpty())
                        binding.descriptionTextView.visibility = View.VISIBLE
                    else binding.descriptionTextView.visibility = if(productCategory.subcategories.any{ it.estimatedDate?.onPromise == true }) View.VISIBLE
                        else View.GONE
                }
                else -> productCategory.subcategories.firstOrNull { it.estimatedDate != null && it.estimatedDate!!.onPromise }
                    ?.estimatedDate?.let {
                        // Without its own date, the category shows the short text of the first
                        // subcategory whose date is on promise, keeping whatever text colour the
                        // view already had. If no subcategory qualifies, the line is hidden.
                        binding.descriptionTextView.text = it.shortText
                        binding.descriptionTextView.visibility = View.VISIBLE
                    } ?: kotlin.run {
                    binding.descriptionTextView.visibility = View.GONE
                }
            }
            binding.titleTextView.text = productCategory.name
            // An empty backgroundProduct leaves the card colour unchanged.
            if(productCategory.backgroundProduct.isNotEmpty()) {
                binding.constraintItemCard.setBackgroundColor(Color.parseColor(productCategory.backgroundProduct))
            }
            // Each price is compared by its effective value, the smaller of standard and
            // discounted. For example, A (10.00 standard, 8.00 discounted) gives 8.00 and B (9.00,
            // no discount) gives 9.00, so A is kept. On a tie the earlier subcategory stays.
            var lowestPrice: Price? = null
            productCategory.subcategories.forEach {
                listener.getLowestPriceOnCategory(it.code)?.let { price ->
                    if (lowestPrice != null) {
                        var priceCompare = lowestPrice!!.standardValue
                        if (lowestPrice!!.discountedValue != null)
                            priceCompare = minOf(lowestPrice!!.standardValue, lowestPrice!!.discountedValue!!)

                        var valueCompare = price.standardValue
                        if (price.discountedValue != null)
                            valueCompare =
                                minOf(price.standardValue, price.discountedValue!!)
                        if (valueCompare < priceCompare)
                            lowestPrice = price
                    } else {
                        lowestPrice = price
                    }
                }
            }
            // Categories with no subcategories, or whose subcategories all returned null, use the
            // price looked up by their own code.
            if(lowestPrice == null) {
                listener.getLowestPriceOnCategory(productCategory.code)?.let { price ->
                    lowestPrice = price
                }
            }
            if(lowestPrice != null) {
                binding.priceTextView.visibility = View.VISIBLE
                // INVISIBLE hides the label but keeps its space. It is hidden only for a category
                // that has no subcategories, whose code is not one of the five listed, and for
                // which categoryHasSinglePrice returns true. In every other case it shows.
                binding.fromTextView.visibility =
                    if(productCategory.code != "LFAO" &&
                        productCategory.code != "PTD00N" &&
                        productCategory.code != "2054N" &&
                        productCategory.code != "2055N" &&
                        productCategory.code != "2052H" &&
                        productCategory.subcategories.isEmpty() &&
                    listener.categoryHasSinglePrice(productCategory.code) == true) View.INVISIBLE else View.VISIBLE
                // The kept Price's discount decides the display. With slash pricing on, the
                // standard price stays visible and struck through beside the discount. With it
                // off, only the discounted price shows.
                lowestPrice!!.discountedValue?.let {
                    // The flag is read through a new SharedPreferencesManager on every bind, so a
                    // change applies to each row the next time it is bound.
                    if (SharedPreferencesManager(activity).slashPriceIsActive) {
                        binding.priceTextView.apply {
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            setTextColor(
                                ContextCompat.getColor(activity, R.color.category_price_slashed)
                            )
                            typeface =
                                ResourcesCompat.getFont(activity, R.font.open_sans)
                        }
                    } else {
                        binding.priceTextView.visibility = View.GONE
                        binding.discountedPriceTextView.apply {
                            setTextColor(
                                ContextCompat.getColor(activity, R.color.category_price)
                            )
                        }
                    }
                    // String.format uses the default locale, so 8.5 becomes "8.50€" or "8,50€"
                    // depending on the device.
                    binding.discountedPriceTextView.text = String.format("%.2f€", lowestPrice!!.discountedValue)
                    binding.discountedPriceTextView.visibility = View.VISIBLE
                } ?: kotlin.run {
                    binding.priceTextView.apply {
                        // The strike-through flag is cleared here because a recycled view may
                        // still carry it from a discounted row.
                        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        setTextColor(activity.resources.getColor(R.color.category_price))
                        typeface =
                            ResourcesCompat.getFont(activity, R.font.open_sans_bold)
                    }
                    binding.discountedPriceTextView.visibility = View.GONE
                }
                // The standard price text is set in every case, even when the view was hidden
                // above for a discount without slash pricing.
                binding.priceTextView.text = String.format("%.2f€", lowestPrice!!.standardValue)
            }
            else {
                // INVISIBLE keeps the space the price views take in the layout, while the
                // discounted price is removed with GONE.
                binding.fromTextView.visibility = View.INVISIBLE
                binding.priceTextView.visibility = View.INVISIBLE
                binding.discountedPriceTextView.visibility = View.GONE
            }
        }
    }


    inner class PromosViewHolder(
        private val binding: CellPromosBinding
    ): RecyclerView.ViewHolder(binding.root) {

        fun bindTo(promos: ArrayList<Promo>) {
            // A new pager adapter is created on every bind, once the row is in the window: a
            // rebound pager adds its fragments at once, and the fragment manager finds their
            // container only in the window.
            binding.viewPager.post { binding.viewPager.adapter = PromosAdapter(promos, activity.supportFragmentManager) }
        }
    }

    private class ProductsDiffCallback: DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any)= false
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
    }
}
