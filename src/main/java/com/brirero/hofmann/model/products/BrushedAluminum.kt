package com.brirero.hofmann.model.products

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Aluminum.Size.*

/**
 * This class defines the behavior of the brushed aluminum sold when the user selects the brushed
 * aluminum option
 */
class BrushedAluminum : Aluminum() {
    /**
     * This holds the list of prices for all the photo sizes supported for the product
     */
    override val prices: HashMap<Product.PriceCode, Price> = hashMapOf(
            Product.PriceCode.BRUSHED_ALUMINUM_20X20 to Price(20.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_30X20 to Price(21.99F),
            Product.PriceCode.BRUSHED_ALUMINUM_30X30 to Price(24.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_40X30 to Price(26.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_40X40 to Price(30.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_50X40 to Price(33.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_60X40 to Price(36.95F),
            Product.PriceCode.BRUSHED_ALUMINUM_80X60 to Price(54.95F),
    )

    /**
     * This is the code returned by the backend for the brushed aluminum
     */
    override val categoryCode: String get() = CATEGORY_CODE


    /**
     * This function is the bridge between the current photo size and its corresponding price.
     */
    override fun getPriceCode(context: Context): Product.PriceCode {
        // The when is exhaustive over Size, so any new Size constant must be mapped here before
        // this compiles.
        return when (size) {
            _20X20 -> Product.PriceCode.BRUSHED_ALUMINUM_20X20
            // Portrait and landscape versions of the same size share one price code, so _20X30 is
            // priced as 30X20 at 21.99.
            _20X30, _30X20 -> Product.PriceCode.BRUSHED_ALUMINUM_30X20
            _30X30 -> Product.PriceCode.BRUSHED_ALUMINUM_30X30
            _30X40, _40X30 -> Product.PriceCode.BRUSHED_ALUMINUM_40X30
            _40X40 -> Product.PriceCode.BRUSHED_ALUMINUM_40X40
            _40X50, _50X40 -> Product.PriceCode.BRUSHED_ALUMINUM_50X40
            _40X60, _60X40 -> Product.PriceCode.BRUSHED_ALUMINUM_60X40
            _60X80, _80X60 -> Product.PriceCode.BRUSHED_ALUMINUM_80X60
        }
    }

    companion object {
        /**
         * This is the backend code of the brushed aluminum category
         */
        const val CATEGORY_CODE = "PBD00N"

        /**
         * It generates the metadata product the user can see when selecting the product
         */
        fun productCategory(context: Context) = ProductCategory().apply {
            // getAvailableSize() uses this same code to find the stored sizes for this category.
            code = CATEGORY_CODE
            name = context.getString(R.string.category_brushed_aluminum)
            // imageUrl holds the drawable resource id as a decimal string, not a link.
            imageUrl = R.drawable.brushed_aluminum_product.toString()
        }
    }
}
