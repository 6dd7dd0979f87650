/*
 * Describes a mask gift product with two sizes, each mapped to its own price code. It also keeps a
 * chosen background colour and id, and offers a fixed palette of background choices. Crop
 * dimensions are the size's width and height minus MARGIN on each side. A mask always takes
 * exactly one photo.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory

class Mask : Gift() {
    enum class Size (val width: Float, val height: Float, val widthText: String, val heightText: String) {
        /**
         * Both sizes store equal width and height, so the crop area is square for either size.
         */
        _16X9(180F, 180F, "16", "16"),
        _14X14(160F, 160F, "14", "14")
    }

    companion object {
        const val CATEGORY_CODE = "MSK0"
        /**
         * Subtracted twice from each dimension by getCropDimensions, once for each edge.
         */
        const val MARGIN = 10f

        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            name = context.getString(R.string.category_mask)
            imageUrl = R.drawable.mask_category.toString()
        }
    }

    override val categoryCode = CATEGORY_CODE

    override val prices = hashMapOf(
        PriceCode.MASK_16X9 to Price(9.95F),
        PriceCode.MASK_14X14 to Price(8.95F),
    )

    /**
     * Defaults to the more expensive size, priced at 9.95.
     */
    var size = Size._16X9

    /**
     * Both start as empty strings, not null, although the types allow null.
     */
    var backgroundColor: String? = ""
    var backgroundId: String? = ""

    /**
     * Builds a new list on each call, so callers can change the result without affecting later
     * calls, and the order given here is kept.
     */
    fun getBackgrounds() = arrayListOf(
        BackgroundColor.BG15452, BackgroundColor.BG15453, BackgroundColor.BG15454, BackgroundColor.BG15455, BackgroundColor.BG15346, BackgroundColor.BG15456, BackgroundColor.BG15457, BackgroundColor.BG15458, BackgroundColor.BG15459, BackgroundColor.BG15348, BackgroundColor.BG15396, BackgroundColor.BG15462, BackgroundColor.BG15463, BackgroundColor.BG15464, BackgroundColor.BG15465, BackgroundColor.BG15466, BackgroundColor.BG15467, BackgroundColor.BG15468, BackgroundColor.BG15469, BackgroundColor.BG15470, BackgroundColor.BG15471, BackgroundColor.BG15472, BackgroundColor.BG15473, BackgroundColor.BG15474, BackgroundColor.BG15475, BackgroundColor.BG15476, BackgroundColor.BG15477, BackgroundColor.BG15478, BackgroundColor.BG15479, BackgroundColor.BG15480, BackgroundColor.BG15481, BackgroundColor.BG15482, BackgroundColor.BG15483, BackgroundColor.BG15484, BackgroundColor.BG15485, BackgroundColor.BG15486, BackgroundColor.BG15487, BackgroundColor.BG15488, BackgroundColor.BG15489, BackgroundColor.BG15490, BackgroundColor.BG15491, BackgroundColor.BG12793, BackgroundColor.BG12794, BackgroundColor.BG12795, BackgroundColor.BG12801, BackgroundColor.BG12807, BackgroundColor.BG14358, BackgroundColor.BG14359, BackgroundColor.BG14360, BackgroundColor.BG14361, BackgroundColor.BG14362, BackgroundColor.BG14363, BackgroundColor.BG14364, BackgroundColor.BG14365, BackgroundColor.BG14366, BackgroundColor.BG14367, BackgroundColor.BG14368, BackgroundColor.BG14369, BackgroundColor.BG14370, BackgroundColor.BG14371, BackgroundColor.BG14372, BackgroundColor.BG14373, BackgroundColor.BG14374, BackgroundColor.BG14375, BackgroundColor.BG14376, BackgroundColor.BG14377, BackgroundColor.BG14378, BackgroundColor.BG14379, BackgroundColor.BG14380
    )

    override fun getPriceCode(context: Context): PriceCode {
        // There is one price code per size, so adding a Size constant requires a new branch here
        // to keep the when exhaustive.
        return when (this.size) {
            Size._16X9 -> PriceCode.MASK_16X9
            Size._14X14 -> PriceCode.MASK_14X14
        }
    }

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // For _16X9 this is 180 minus 20, giving a 160 by 160 crop. For _14X14 it is 160 minus 20,
        // giving 140 by 140.
        var width = this.size.width - 2 * MARGIN
        val height = this.size.height - 2 * MARGIN
        return Pair(width, height)
    }

    /**
     * Together with the minimum below, this fixes the photo count at one.
     */
    override fun getMaxPhotosCount(context: Context): Int {
        return 1
    }

    override fun getMinPhotosCount(context: Context): Int {
        return 1
    }
}
