/*
 * Defines a square smart album product: its prices for 24, 36 and 48 pages, the measurements of
 * its cover, sheets, preview sheets and pages, two preset cover layouts, and one layout each for
 * left and right pages. getPriceCode and priceForPagesCount map a page count to the same three
 * price codes, the second reading the price from the prices map. createCoverDesign builds a cover
 * from image and text boxes that the caller supplies, then picks its colours. The companion object
 * supplies the category code and builds the matching ProductCategory.
 */
package com.brirero.hofmann.model.products.albums

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.brirero.hofmann.R
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

class SquareSmartAlbum : SmartAlbum() {


    /**
     * priceForPagesCount reads prices from this map, so a code missing here makes that method
     * return null.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
        PriceCode.SQUARE_SMART_ALBUM_24 to Price(9.95f),
        PriceCode.SQUARE_SMART_ALBUM_36 to Price(12f),
        PriceCode.SQUARE_SMART_ALBUM_48 to Price(14.95f)
    )

    override val categoryCode get() = CATEGORY_CODE
    override val sizeId: String get() = "ADE"
    override val coverMeasures: Product.CoverMeasures get() = Product.CoverMeasures(290f, 141f, 12f, 2f)
    /**
     * Each access builds a new object. The two items are 139 wide, placed at x 0 and x 139, so
     * together they span the first value, 278.
     */
    override val sheetMeasures: Product.SheetMeasures get() = Product.SheetMeasures(
        278f,
        141f,
        arrayListOf(
            ItemMeasures(
                0f,
                0f,
                139f,
                141f
            ),
            ItemMeasures(
                139f,
                0f,
                139f,
                141f
            )
        )
        , 2f
    )
    /**
     * The preview uses the same layout 4 units smaller: two 137 by 137 squares at x 0 and x 137
     * span 274.
     */
    override val previewSheetMeasures: Product.SheetMeasures get() = Product.SheetMeasures(
        274f,
        137f,
        arrayListOf(
            ItemMeasures(
                0f,
                0f,
                137f,
                137f
            ),
            ItemMeasures(
                137f,
                0f,
                137f,
                137f
            )
        )
        , 2f
    )

    /**
     * The first preset has one 139 by 141 image at x 151 and a centred title band at y 105 on
     * translucent white. The second has one 70 by 70 image and two 32.5 squares, with 5-unit gaps
     * (165.75 + 70 + 5 = 240.75, and 35.5 + 32.5 + 5 = 73), and white end-aligned text.
     */
    override val coverDesigns: ArrayList<Product.CoverDesign> get() = arrayListOf(
        Product.CoverDesign(
            arrayListOf(
                ItemMeasures(
                    151f,
                    0f,
                    139f,
                    141f
                )
            ),
            TextMeasures(
                151f,
                105f,
                139f,
                20f,
                11f,
                86.4f,
                Gravity.CENTER
            ),
            Color.argb(128, 255, 255, 255),
            Color.BLACK,
            R.font.waiting_for_the_sunrise
        ),
        Product.CoverDesign(
            arrayListOf(
                ItemMeasures(
                    165.75f,
                    35.5f,
                    70.0f,
                    70.0f
                ),
                ItemMeasures(
                    240.75f,
                    35.5f,
                    32.5f,
                    32.5f
                ),
                ItemMeasures(
                    240.75f,
                    73.0f,
                    32.5f,
                    32.5f
                )
            ),
            TextMeasures(
                151f,
                105f,
                122f,
                20f,
                9f,
                70.2f,
                Gravity.END or Gravity.CENTER_VERTICAL
            ),
            Color.TRANSPARENT,
            Color.WHITE,
            R.font.waiting_for_the_sunrise
        )
    )

    override val pageDesigns: ArrayList<PageDesign> get() = arrayListOf(
        PageDesign(
            arrayListOf(
                ItemMeasures(
                    0f,
                    0f,
                    139f,
                    141f
                )
            )
        )
    )


    /**
     * This matches pageDesigns but is shifted to x 139, the right half of the sheet.
     */
    override val pageDesignsRight: ArrayList<PageDesign> get() = arrayListOf(
        PageDesign(
            arrayListOf(
                ItemMeasures(
                    139f,
                    0f,
                    139f,
                    141f
                )
            )
        )
    )

    override val pageSize: Pair<Float, Float> get() {
        return Pair(141f, 141f)
    }



    override val coverTitleMaxLength: Int get() = 17

    /**
     * The when has no else branch, so this compiles only while its three cases cover every
     * PagesCount value.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return when (pagesCount) {
            PagesCount._24 -> PriceCode.SQUARE_SMART_ALBUM_24
            PagesCount._36 -> PriceCode.SQUARE_SMART_ALBUM_36
            PagesCount._48 -> PriceCode.SQUARE_SMART_ALBUM_48
        }
    }

    /**
     * Uses the same mapping as getPriceCode, but returns the Price held in prices for that code.
     */
    override fun priceForPagesCount(pagesCount: PagesCount): Price? {
        return when (pagesCount) {
            PagesCount._24 -> prices[PriceCode.SQUARE_SMART_ALBUM_24]
            PagesCount._36 -> prices[PriceCode.SQUARE_SMART_ALBUM_36]
            PagesCount._48 -> prices[PriceCode.SQUARE_SMART_ALBUM_48]
        }
    }

    override fun createCoverDesign(
        coverImages: ArrayList<ItemMeasures>,
        coverText: ItemMeasures,
        hasBlackText: Boolean
    ): Product.CoverDesign {
        val textColor = if (hasBlackText) Color.BLACK else Color.WHITE
        // A single full-height cover image gets a translucent white background behind the title
        val backgroundColor = if (coverImages.size == 1) {
            // The stored cover height is used only when it is positive; otherwise
            // coverMeasures.height is used. For example, with a stored height of 0, a lone image
            // whose height exactly equals coverMeasures.height gets the alpha 128 white
            // background.
            if (coverImages[0].height == dbCover.info.size.height.takeIf { it.toDouble() > 0.0 }
                    ?: coverMeasures.height) Color.argb(128, 255, 255, 255) else Color.TRANSPARENT
        } else Color.TRANSPARENT


        // Font size, the 86.4 value and centred gravity are copied from the first preset, whatever
        // the number of images.
        return Product.CoverDesign(
            coverImages,
            TextMeasures(
                coverText.x,
                coverText.y,
                coverText.width,
                coverText.height,
                11f,
                86.4f,
                Gravity.CENTER
            ),
            backgroundColor,
            textColor,
            R.font.waiting_for_the_sunrise
        )
    }

    companion object {
        const val CATEGORY_CODE: String = "ADEO"

        /**
         * imageUrl holds the drawable resource id converted to a string, not a web address.
         */
        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            name = context.getString(R.string.category_smart_album)
            imageUrl = R.drawable.mockup_adeo.toString()
        }
    }
}
