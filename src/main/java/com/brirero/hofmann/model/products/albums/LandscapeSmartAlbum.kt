/*
 * Describes the landscape smart album product: its category, prices for 24, 36 and 48 pages, and
 * fixed layout measures for the cover, print sheets, preview and pages. Each measure getter builds
 * new objects on every access. createCoverDesign picks the text and background colours from the
 * chosen cover images. The page-count enum selects both the price code and the price.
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

class LandscapeSmartAlbum: SmartAlbum() {

    companion object {
        /*
            = ADMO
         */
        const val CATEGORY_CODE = "ADMO"

        /**
         * Fills a ProductCategory for this album type. imageUrl holds the drawable resource id
         * written as a decimal string, not a web address.
         */
        fun productCategory(context: Context) = ProductCategory().apply {
            code = LandscapeSmartAlbum.CATEGORY_CODE
            name = context.getString(R.string.category_smart_landscape_album)
            imageUrl = "${R.drawable.category_smart_album_landscape}"
        }
    }

    /**
     * The price table is keyed by price code. priceForPagesCount reads it using the same three
     * keys that getPriceCode returns.
     */
    override val prices = hashMapOf(
        //landscape
        Product.PriceCode.LANDSCAPE_SMART_ALBUM_24 to Price(9.95f),
        Product.PriceCode.LANDSCAPE_SMART_ALBUM_36 to Price(12f),
        Product.PriceCode.LANDSCAPE_SMART_ALBUM_48 to Price(14.95f)
    )

    override val categoryCode: String get() = CATEGORY_CODE

    override val sizeId: String get() = "ADM"

    /**
     * The front panel of the cover begins at x = 198.5, where the first preset cover design places
     * its image. With a width of 182, that image ends at 380.5, which is the full cover width.
     */
    override val coverMeasures: Product.CoverMeasures get() {
        return Product.CoverMeasures (
            width = 380.5f,
            height = 141f,
            spineWidth = 22f,
            margin = 3f
        )
    }

    override val sheetMeasures: Product.SheetMeasures get() {
        // Two 182 × 141 photos sit side by side and exactly fill the 364-wide sheet.
        return Product.SheetMeasures(
            width = 364f,
            height = 141f,
            photosMeasures = arrayListOf(
                ItemMeasures(0f, 0f, 182f, 141f),
                ItemMeasures(182f, 0f, 182f, 141f)
            ),
            margin = 3f
        )
    }

    /**
     * The preview derives its photo slots from its own size, so each half is 361 / 2 = 180.5 wide
     * and the full 137 high.
     */
    override val previewSheetMeasures: Product.SheetMeasures get() {
        val width = 361f
        val height = 137f
        return Product.SheetMeasures(
            width = width,
            height = height,
            photosMeasures = arrayListOf(
                ItemMeasures(0f, 0f, width/2f, height),
                ItemMeasures(width/2f, 0f, width/2f, height)
            ),
            margin = 3f
        )
    }

    /**
     * The first preset has one full-height photo on the front panel, with a centred black title
     * over a half-transparent white band (alpha 128). The second has two photos and a white title
     * aligned to the end, with no background.
     */
    override val coverDesigns: ArrayList<Product.CoverDesign> get() {
        return arrayListOf(
            Product.CoverDesign (
                arrayListOf(ItemMeasures(198.5f, 0f, 182f, 141f)),
                TextMeasures(198.4f, 101.63f, 182f, 20f, 11f, 86.4f, Gravity.CENTER),
                Color.argb(128, 255, 255, 255),
                Color.BLACK,
                R.font.waiting_for_the_sunrise
            ),
            Product.CoverDesign (
                arrayListOf(
                    ItemMeasures(203.76f, 28.44f, 110.46f, 84.12f),
                    ItemMeasures(319.48f, 28.44f, 52.6f, 84.12f)
                ),
                TextMeasures(198.5f, 112.7f, 173f, 20f, 9f, 70.2f, Gravity.END or Gravity.CENTER_VERTICAL),
                Color.TRANSPARENT,
                Color.WHITE,
                R.font.waiting_for_the_sunrise
            )
        )
    }

    override fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): Product.CoverDesign {
        val textColor = if (hasBlackText) Color.BLACK else Color.WHITE
        val backgroundColor: Int
        // A half-transparent white background is used only for a single image whose height exactly
        // equals the stored cover height. If that stored height is zero or less, the 141 from
        // coverMeasures is used instead. Because the comparison is exact float equality, an image
        // 140.9 high gets a transparent background.
        if (coverImages.size == 1) {
            // a single full-height image gets a translucent white background behind the title
            backgroundColor = if (coverImages[0].height == (dbCover.info.size.height.takeIf { it > 0 } ?: coverMeasures.height).toFloat()) {
                Color.argb(128, 255, 255, 255)
            } else {
                Color.TRANSPARENT
            }
        } else {
            backgroundColor = Color.TRANSPARENT
        }
        // The text size values are the same as those in the first preset cover design.
        return Product.CoverDesign(
                coverImages,
                TextMeasures(
                        coverText.x, coverText.y, coverText.width, coverText.height,
                        11f,
                        86.4f,
                        Gravity.CENTER),
                backgroundColor,
                textColor,
                R.font.waiting_for_the_sunrise
        )
    }

    override val pageDesigns: ArrayList<PageDesign> get() {
        return arrayListOf(
                PageDesign (
                        photosMeasures = arrayListOf(
                                ItemMeasures(0f, 0f, 182f, 141f))
                )
        )
    }

    /**
     * The right-hand page photo is shifted by one page width, 182.
     */
    override val pageDesignsRight: ArrayList<PageDesign> get() {
        return arrayListOf(
                PageDesign (arrayListOf(ItemMeasures(182f, 0f, 182f, 141f)))
        )
    }

    override val pageSize: Pair<Float, Float> get() = Pair(185f, 141f)

    override fun getPriceCode(context: Context): Product.PriceCode {
        // The when has no else branch, so a new PagesCount value must be added here and in
        // priceForPagesCount before the code compiles.
        return when (pagesCount) {
            PagesCount._24 -> Product.PriceCode.LANDSCAPE_SMART_ALBUM_24
            PagesCount._36 -> Product.PriceCode.LANDSCAPE_SMART_ALBUM_36
            PagesCount._48 -> Product.PriceCode.LANDSCAPE_SMART_ALBUM_48
        }
    }

    override fun priceForPagesCount(pagesCount: PagesCount) : Price? {
        return when (pagesCount) {
            PagesCount._24 -> prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_24]
            PagesCount._36 -> prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_36]
            PagesCount._48 -> prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_48]
        }
    }

    /**
     * Limits the cover title to 20 characters.
     */
    override val coverTitleMaxLength: Int get() {
        return 20
    }
}
