/*
 * Shows a Price in a size cell: the standard value always appears in brackets, and a discounted
 * value, when present, strikes it through and shows beside it.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.graphics.Paint
import android.view.View
import com.brirero.hofmann.model.Price

class SizePriceBinder(
    private val holder: PrintsPackActivity.SizesAdapter.ViewHolder
) : (Price) -> Unit {
    override fun invoke(price: Price) {
        // String.format uses the default locale, so 12.5 shows as "(12.50€)" in an English locale
        // but with a comma elsewhere.
        holder.bindingCellSize.priceTextView.text = String.format("(%.2f€)", price.standardValue)
        price.discountedValue?.let {
            holder.bindingCellSize.priceTextView.paintFlags =
                holder.bindingCellSize.priceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.bindingCellSize.discountedPriceTextView.text = String.format("%.2f€", it)
            holder.bindingCellSize.discountedPriceTextView.visibility = View.VISIBLE
        } ?: run {
            // removes the strike-through from the price
            holder.bindingCellSize.priceTextView.paintFlags = Paint.ANTI_ALIAS_FLAG
            // Both branches set the paint flags and visibility, so a reused cell keeps no discount
            // styling from its last binding.
            holder.bindingCellSize.discountedPriceTextView.visibility = View.GONE
        }
    }
}
