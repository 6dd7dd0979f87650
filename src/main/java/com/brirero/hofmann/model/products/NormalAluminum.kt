/*
 * Prices an aluminum print by mapping its current `size` to an aluminum price code and a fixed
 * price table, under its own category code.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory

class NormalAluminum: Aluminum() {

    companion object {
        const val CATEGORY_CODE = "PLD00N"
        /**
         * `imageUrl` is set to the drawable resource id converted to a string.
         */
        fun productCategory(context: Context): ProductCategory {
            return ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_aluminum)
                imageUrl = R.drawable.category_aluminum.toString()
            }
        }
    }

    /**
     * Holds eight prices, each shared by a size and its swapped orientation where one exists.
     */
    override val prices =
        hashMapOf(
            PriceCode.ALUMINUM_20X20 to Price(24.95f),
            PriceCode.ALUMINUM_30X20 to Price(26.95f),
            PriceCode.ALUMINUM_30X30 to Price(34.95f),
            PriceCode.ALUMINUM_40X30 to Price(39.95f),
            PriceCode.ALUMINUM_40X40 to Price(49.95f),
            PriceCode.ALUMINUM_50X40 to Price(59.95f),
            PriceCode.ALUMINUM_60X40 to Price(64.95f),
            PriceCode.ALUMINUM_80X60 to Price(84.95f)

        )
    override val categoryCode = CATEGORY_CODE

    override fun getPriceCode(context: Context): PriceCode {
        // For example, both _40X60 and _60X40 resolve to ALUMINUM_60X40, priced 64.95.
        return when(size) {
            Size._20X20 -> PriceCode.ALUMINUM_20X20
            Size._20X30, Size._30X20 -> PriceCode.ALUMINUM_30X20
            Size._30X30 -> PriceCode.ALUMINUM_30X30
            Size._30X40, Size._40X30 -> PriceCode.ALUMINUM_40X30
            Size._40X40 -> PriceCode.ALUMINUM_40X40
            Size._40X50, Size._50X40 -> PriceCode.ALUMINUM_50X40
            Size._40X60, Size._60X40 -> PriceCode.ALUMINUM_60X40
            Size._60X80, Size._80X60 -> PriceCode.ALUMINUM_80X60
        }
    }
}
