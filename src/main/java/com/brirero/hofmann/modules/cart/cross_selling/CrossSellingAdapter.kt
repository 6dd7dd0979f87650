/*
 * Displays cross-selling products as cells in a list. Each product is matched to a catalog item
 * whose productTemplateId or productId equals the product's categoryCode. The view holder then
 * loads that item's image, picks its title for the device language and shows a price taken from
 * the product itself. The add button passes the product to the click callback. Because bind writes
 * the localized title into product.name, the callback receives the product with that title. List
 * diffing treats products with the same productId as one item, and compares their contents by
 * equality.
 */
package com.brirero.hofmann.modules.cart.cross_selling

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.CellCrossSellingBinding
import com.brirero.hofmann.model.CrossSelling
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import java.util.Locale

class CrossSellingAdapter(
    private val crossSellingProductList: List<CrossSelling.CrossSellingCatalogItem>,
    private val onCrossSellingClick: (Product) -> Unit
) :
    ListAdapter<Product, CrossSellingAdapter.ViewHolder>(ListAdapterCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If no catalog item matches the product's categoryCode, first throws
        // NoSuchElementException, so every product submitted needs a matching entry in
        // crossSellingProductList.
        val crossSelling =
            crossSellingProductList.first { getItem(position).categoryCode == it.productTemplateId || getItem(position).categoryCode == it.productId }
        val item = getItem(position)
        holder.bind(item, crossSelling, onCrossSellingClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun getItemId(position: Int): Long {
        // Throws if productId is null or is not a numeric string.
        return currentList[position].productId!!.toLong()
    }

    class ViewHolder private constructor(
        val context: Context,
        private val binding: CellCrossSellingBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            product: Product,
            crossSelling: CrossSelling.CrossSellingCatalogItem,
            onCrossSellingClick: (Product) -> Unit
        ) {
            Glide.with(context)
                .load(crossSelling.imageSource)
                .placeholder(R.drawable.placeholder_product)
                .into(binding.imageCrossSelling)

            // The title comes from the entry whose language equals the device language, for
            // example "de", and otherwise from the first entry; an empty localizationItems list
            // throws.
            val code = Locale.getDefault().language
            val localizationItem = crossSelling.localizationItems.filter {
                it.language == code
            }.firstOrNull() ?: crossSelling.localizationItems.first()

            binding.textCrossSellingTitle.text = localizationItem.title
            // This changes the shared product object, not only the cell's text.
            product.name = localizationItem.title

            binding.textCrossSellingPrice.text = when (product) {
                is DynamicProductExtended -> {
                    // Takes the first price with a positive standardValue. If pricesDynamics is
                    // null the text is empty; if it is non-null but no value is positive, first
                    // throws.
                    val price = product.pricesDynamics?.values?.filter { it.standardValue > 0 }
                        ?.first()
                    price?.run {
                        // A discountedValue takes precedence, so standard 10 with discount 8 shows
                        // 8, and without a discount it shows 10.
                        discountedValue?.let {
                            context.getString(R.string.price, it.toString())
                        } ?: kotlin.run {
                            context.getString(R.string.price, standardValue.toString())
                        }
                    }.orEmpty()
                }
                else -> {
                    // Uses the price whose key code equals the code from getPriceCode; with no
                    // such entry, first throws.
                    val price = product.prices.filter { it.key.code == product.getPriceCode(context).code }.values.first()
                    context.getString(R.string.price, price.discountedValue ?: price.standardValue)
                }
            }

            binding.buttonAdd.setOnClickListener {
                onCrossSellingClick(product)
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val binding = CellCrossSellingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(parent.context, binding)
            }
        }
    }

    class ListAdapterCallback : DiffUtil.ItemCallback<Product>() {
        override fun areItemsTheSame(
            oldItem: Product,
            newItem: Product
        ) = oldItem.productId == newItem.productId

        /**
         * Equality here depends on Product's equals, so a rebind happens only when that reports a
         * difference.
         */
        override fun areContentsTheSame(
            oldItem: Product,
            newItem: Product
        ) = oldItem == newItem
    }
}
