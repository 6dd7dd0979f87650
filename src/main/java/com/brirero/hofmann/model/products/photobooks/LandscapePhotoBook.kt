/*
 * Defines a landscape photo book by filling in the PhotoBook contract with a fixed price,
 * identifiers, photo limits and layout geometry. The measure, design and background properties are
 * getters that build new objects on every read, so changing a returned list does not affect later
 * reads. Left-page designs sit inside the first half of a two-item sheet, and right-page designs
 * repeat them in the same order, shifted into the second half. createCoverDesign builds a cover
 * from images chosen by the caller, and getItemId joins the category code with the current page
 * count.
 */
package com.brirero.hofmann.model.products.photobooks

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

class LandscapePhotoBook : PhotoBook() {

    /**
     * Stored once per instance and holds a single entry; getPriceCode returns this same key, so a
     * price lookup resolves to 38.95.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
        PriceCode.LANDSCAPE_PHOTO_BOOK to Price(38.95f)
    )

    override val categoryCode = CATEGORY_CODE
    override val borderedTemplateId: String = "5016"
    override val sizeId: String = "LFA"
    /**
     * The height 237 is the fallback cover height that createCoverDesign compares against when
     * dbCover carries no positive height.
     */
    override val coverMeasures: Product.CoverMeasures
        get() = CoverMeasures(605f, 237f, 19f, 12f)
    /**
     * The 562-wide sheet is split into two 281-wide halves, one at x 0 and one at x 281, which the
     * full-width page designs reuse exactly.
     */
    override val sheetMeasures: Product.SheetMeasures
        get() = SheetMeasures(
            562f, 218f,
            arrayListOf(
                ItemMeasures(0f, 0f, 281f, 218f),
                ItemMeasures(281f, 0f, 281f, 218f)
            ),
            3f
        )
    /**
     * The preview sheet uses smaller halves: two 278 by 205 items that together span its 556
     * width.
     */
    override val previewSheetMeasures: Product.SheetMeasures
        get() = SheetMeasures(
            556f, 205f,
            arrayListOf(
                ItemMeasures(0f, 0f, 278f, 205f),
                ItemMeasures(278f, 0f, 278f, 205f)
            ),
            3f
        )
    override val pageSize: Pair<Float, Float>
        get() = Pair(284f, 218f)
    /**
     * Default cover: one image from x 315 with width 290, so it ends at 605, the cover width. The
     * text box lies inside the image, a half-transparent white frame is used and the text is
     * black.
     */
    override val coverDesigns: ArrayList<CoverDesign>
        get() = arrayListOf(
            CoverDesign(
                arrayListOf(
                    ItemMeasures(315f, 0f, 290f, 244f)
                ),
                TextMeasures(315f, 200f, 290f, 20f, 11f, 86.4f, Gravity.CENTER),
                Color.argb(128, 255, 255, 255),
                Color.BLACK,
                R.font.waiting_for_the_sunrise
            )
        )
    /**
     * Left-page layouts in sheet coordinates; every item lies between x 0 and 281.
     */
    override val pageDesigns: ArrayList<PageDesign>
        get() = arrayListOf(
            // full width
            PageDesign(
                arrayListOf(
                    ItemMeasures(0f, 0f, 281f, 218f)
                )
            ),
            // margin full width
            PageDesign(
                arrayListOf(
                    ItemMeasures(18f, 19f, 248f, 181f)
                )
            ),
            // margin 2 x half
            PageDesign(
                arrayListOf(
                    ItemMeasures(10f, 58f, 131f, 104f),
                    ItemMeasures(145f, 58f, 131f, 104f)
                )
            ),
            // margin 2 x portrait
            PageDesign(
                arrayListOf(
                    ItemMeasures(18f, 19f, 117f, 181f),
                    ItemMeasures(150f, 19f, 117f, 181f)
                )
            ),
            // margin portrait + landscape
            PageDesign(
                arrayListOf(
                    ItemMeasures(10f, 10f, 131f, 183f),
                    ItemMeasures(144f, 105f, 130f, 103f)
                )
            ),
            // margin quarter x 4
            PageDesign(
                arrayListOf(
                    ItemMeasures(18f, 19f, 117f, 83f),
                    ItemMeasures(150f, 19f, 117f, 83f),
                    ItemMeasures(18f, 117f, 117f, 83f),
                    ItemMeasures(150f, 117f, 117f, 83f)
                )
            )
        )
    /**
     * Entries keep the same order as pageDesigns, so a design index picks the same layout on
     * either side. Margin layouts move right by 278 (18 becomes 296, 150 becomes 428), while full
     * width starts at 281 to match the sheet's second half.
     */
    override val pageDesignsRight: ArrayList<PageDesign>
        get() = arrayListOf(
            // full width
            PageDesign(
                arrayListOf(
                    ItemMeasures(281f, 0f, 281f, 218f)
                )
            ),
            // margin full width
            PageDesign(
                arrayListOf(
                    ItemMeasures(296f, 19f, 248f, 181f)
                )
            ),
            // margin 2 x half
            PageDesign(
                arrayListOf(
                    ItemMeasures(288f, 58f, 131f, 104f),
                    ItemMeasures(423f, 58f, 131f, 104f)
                )
            ),
            // margin 2 x portrait
            PageDesign(
                arrayListOf(
                    ItemMeasures(296f, 19f, 117f, 181f),
                    ItemMeasures(428f, 19f, 117f, 181f)
                )
            ),
            // margin portrait + landscape
            PageDesign(
                arrayListOf(
                    ItemMeasures(288f, 10f, 131f, 183f),
                    ItemMeasures(422f, 105f, 130f, 103f)
                )
            ),
            // margin quarter x 4
            PageDesign(
                arrayListOf(
                    ItemMeasures(296f, 19f, 117f, 83f),
                    ItemMeasures(428f, 19f, 117f, 83f),
                    ItemMeasures(296f, 117f, 117f, 83f),
                    ItemMeasures(428f, 117f, 117f, 83f)
                )
            )
        )
    override val backgrounds: ArrayList<BackgroundColor>
        get() = arrayListOf(
            BackgroundColor.BGWhite,
            BackgroundColor.BG12793,
            BackgroundColor.BG12794,
            BackgroundColor.BG12795,
            BackgroundColor.BG12807,
            BackgroundColor.BG14358,
            BackgroundColor.BG14373,
            BackgroundColor.BG14384,
            BackgroundColor.BG14385,
            BackgroundColor.BG14386,
            BackgroundColor.BG14387,
            BackgroundColor.BG14403,
            BackgroundColor.BG14406,
            BackgroundColor.BG14407,
            BackgroundColor.BG14411,
            BackgroundColor.BG14415,
            BackgroundColor.BG14419,
            BackgroundColor.BG14420,
            BackgroundColor.BG15014,
            BackgroundColor.BG15015,
            BackgroundColor.BG7192,
            BackgroundColor.BG7195
        )
    override val coverTitleMaxLength = 20
    override fun getPriceCode(context: Context) = PriceCode.LANDSCAPE_PHOTO_BOOK
    override fun getItemId(context: Context): String {
        // Only pads and never truncates: 26 pages gives "026" and the id "LFAOM026", while 1000
        // pages would give four digits.
        val sizeCode = String.format("%03d", pages.size)
        return "${categoryCode}M$sizeCode"
    }

    /**
     * hasBlackText chooses the fourth CoverDesign argument, the slot the default cover fills with
     * Color.BLACK.
     */
    override fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): CoverDesign {
        val backgroundColor = if (hasBlackText) Color.BLACK else Color.WHITE
        // 0 is a fully transparent colour, so no frame is drawn unless the next check passes.
        var backgroundFrame = 0
        // A frame is set only for exactly one image whose height exactly equals the cover height.
        // That height is the stored cover size when positive, otherwise 237, so a single 237-high
        // image with no stored size gets the frame, and two images do not.
        if (coverImages.size == 1 && coverImages[0].height == (dbCover?.info?.size?.height?.takeIf { it > 0 } ?: coverMeasures.height).toFloat()) backgroundFrame = Color.argb(128, 255, 255, 255)
        // Keeps the caller's text box but fixes the font size, spacing and centring to the default
        // cover's values.
        return CoverDesign(
            coverImages,
            TextMeasures(coverText.x, coverText.y, coverText.width, coverText.height, 11f, 86.4f, Gravity.CENTER),
            backgroundFrame,
            backgroundColor,
            R.font.waiting_for_the_sunrise
        )
    }

    /**
     * The photo limits of 26 to 60 do not depend on the context.
     */
    override fun getMaxPhotosCount(context: Context) = 60

    override fun getMinPhotosCount(context: Context) = 26

    companion object {
        /**
         * Shared by categoryCode and the item id prefix.
         */
        const val CATEGORY_CODE = "LFAO"

        /**
         * Builds the category entry without a product instance. imageUrl holds the drawable
         * resource id as a decimal string, not a web address.
         */
        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            name = context.getString(R.string.category_landscape_photo_book)
            imageUrl = R.drawable.category_landscape_photo_book.toString()
        }
    }
}
