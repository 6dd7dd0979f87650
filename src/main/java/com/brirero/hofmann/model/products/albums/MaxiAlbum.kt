/*
 * Describes one album product as fixed data: cover and sheet geometry, page layouts for the left
 * and right halves of a two-page sheet, cover designs, background choices and a price table keyed
 * by price code. Pricing runs through getPriceCode and priceForPhotosCap. They join one of two
 * category codes with a photo count and look the result up through PriceCode.fromValue. The
 * inherited isPhotosPaper flag chooses between normal and photographic paper. Most list members
 * are getters, so each read builds a new list.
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

class MaxiAlbum : StandardAlbum() {
    /**
     * Returns the same "ADSO" as CATEGORY_CODE, so getPriceCode's normal-paper key and
     * getNormalPaperPrice build identical strings.
     */
    override val categoryCode: String get() = CATEGORY_CODE
    override val sizeId: String get() = "ADS"
    /**
     * The first two values are width 628 and height 316. The first cover design's photo spans x
     * 350 to 350 + 278 = 628 over the full 316 height, and createCoverDesign falls back to this
     * height.
     */
    override val coverMeasures: Product.CoverMeasures get() = Product.CoverMeasures(628f, 316f, 34f, 15f)
    /**
     * Built once per instance, unlike the getter members. Keys run from 26 to 122 photos in steps
     * of 4, 25 per paper type. Normal paper adds 4.00 per step (26 → 47.95, 30 → 51.95), and
     * photographic paper adds 8.80 (26 → 68.55, 30 → 77.35). A code absent from this map makes the
     * price getters below return null.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
        PriceCode.MAXI_ALBUM_26 to Price(47.95f),
        PriceCode.MAXI_ALBUM_30 to Price(51.95f),
        PriceCode.MAXI_ALBUM_34 to Price(55.95f),
        PriceCode.MAXI_ALBUM_38 to Price(59.95f),
        PriceCode.MAXI_ALBUM_42 to Price(63.95f),
        PriceCode.MAXI_ALBUM_46 to Price(67.95f),
        PriceCode.MAXI_ALBUM_50 to Price(71.95f),
        PriceCode.MAXI_ALBUM_54 to Price(75.95f),
        PriceCode.MAXI_ALBUM_58 to Price(79.95f),
        PriceCode.MAXI_ALBUM_62 to Price(83.95f),
        PriceCode.MAXI_ALBUM_66 to Price(87.95f),
        PriceCode.MAXI_ALBUM_70 to Price(91.95f),
        PriceCode.MAXI_ALBUM_74 to Price(95.95f),
        PriceCode.MAXI_ALBUM_78 to Price(99.95f),
        PriceCode.MAXI_ALBUM_82 to Price(103.95f),
        PriceCode.MAXI_ALBUM_86 to Price(107.95f),
        PriceCode.MAXI_ALBUM_90 to Price(111.95f),
        PriceCode.MAXI_ALBUM_94 to Price(115.95f),
        PriceCode.MAXI_ALBUM_98 to Price(119.95f),
        PriceCode.MAXI_ALBUM_102 to Price(123.95f),
        PriceCode.MAXI_ALBUM_106 to Price(127.95f),
        PriceCode.MAXI_ALBUM_110 to Price(131.95f),
        PriceCode.MAXI_ALBUM_114 to Price(135.95f),
        PriceCode.MAXI_ALBUM_118 to Price(139.95f),
        PriceCode.MAXI_ALBUM_122 to Price(143.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_26 to Price(68.55f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_30 to Price(77.35f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_34 to Price(86.15f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_38 to Price(94.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_42 to Price(103.75f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_46 to Price(112.55f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_50 to Price(121.35f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_54 to Price(130.15f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_58 to Price(138.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_62 to Price(147.75f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_66 to Price(156.55f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_70 to Price(165.35f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_74 to Price(174.15f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_78 to Price(182.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_82 to Price(191.75f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_86 to Price(200.55f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_90 to Price(209.35f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_94 to Price(218.15f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_98 to Price(226.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_102 to Price(235.75f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_106 to Price(244.55f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_110 to Price(253.35f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_114 to Price(262.15f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_118 to Price(270.95f),
        PriceCode.MAXI_ALBUM_PHOTOGRAPHIC_122 to Price(279.75f),
    )
    /**
     * Two 281 x 284 slots side by side fill the 562 x 284 sheet, and the second slot starts at x
     * 281, where the first ends.
     */
    override val sheetMeasures: Product.SheetMeasures get() = Product.SheetMeasures(
        562f,
        284f,
        arrayListOf(
            ItemMeasures(width = 281f, height = 284f, x = 0f, y = 0f),
            ItemMeasures(width = 281f, height = 284f, x = 281f, y = 0f),
        ),
        3f,
    )
    /**
     * Two fixed designs on the 628 x 316 cover, where the first four TextMeasures values are x, y,
     * width and height, as in createCoverDesign. The first puts one 278 x 316 photo at x 350 to
     * 628, with a 40-high title strip at y 228 over it in half-transparent white (alpha 128 of
     * 255) and black text. The second puts a 140 square beside two 65 squares at y 88 and 163 (88
     * + 65 + a 10 gap). Its title is 230 wide, end-aligned, on no background, in white text.
     */
    override val coverDesigns: ArrayList<Product.CoverDesign> get() = arrayListOf(
        Product.CoverDesign(
            photosMeasures = arrayListOf(
                ItemMeasures(width = 278f, height = 316f, x = 350f, y = 0f),
            ),
            titleMeasures = TextMeasures(
                350f,
                228f,
                278f,
                40f,
                18f,
                140.4f,
                Gravity.CENTER,
            ),
            titleBackgroundColor = Color.argb(128, 255, 255, 255),
            titleTextColor = Color.BLACK,
            fontResourceId = R.font.waiting_for_the_sunrise,
        ),
        Product.CoverDesign(
            photosMeasures = arrayListOf(
                ItemMeasures(width = 140f, height = 140f, x = 365f, y = 88f),
                ItemMeasures(width = 65f, height = 65f, x = 515f, y = 88f),
                ItemMeasures(width = 65f, height = 65f, x = 515f, y = 163f),
            ),
            titleMeasures = TextMeasures(
                350f,
                228f,
                230f,
                40f,
                16f,
                121.5f,
                Gravity.END or Gravity.CENTER_VERTICAL,
            ),
            titleBackgroundColor = Color.TRANSPARENT,
            titleTextColor = Color.WHITE,
            fontResourceId = R.font.waiting_for_the_sunrise,
        ),
    )
    /**
     * A fresh list of 22 background choices on every read, with BGWhite first; unlike the other
     * members here it is not an override.
     */
    val backgrounds: ArrayList<Product.BackgroundColor> get() = arrayListOf(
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
        BackgroundColor.BG7195,
    )

    /**
     * Repeats the two-slot sheet layout at 278 x 278 per page, 556 x 278 in all.
     */
    override val previewSheetMeasures: Product.SheetMeasures get() = Product.SheetMeasures(
        556f,
        278f,
        arrayListOf(
            ItemMeasures(width = 278f, height = 278f, x = 0f, y = 0f),
            ItemMeasures(width = 278f, height = 278f, x = 278f, y = 0f),
        ),
        3f,
    )
    override val pageSize: Pair<Float, Float> get() = Pair(284f, 284f)
    /**
     * Positional ItemMeasures here take x, y, width and height, as the x shift in pageDesignsRight
     * shows. The six designs hold 1, 1, 2, 4, 6 and 9 photos. In the 6-photo grid, columns at x 8
     * and 145 with width 132 leave a 5-unit gap (8 + 132 = 140).
     */
    override val pageDesigns: ArrayList<PageDesign> get() = arrayListOf(
        PageDesign(
            arrayListOf(
                ItemMeasures(0f, 0f, 281f, 284f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(23f, 23f, 238f, 238f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(122f, 8f, 154f, 141f),
                ItemMeasures(8f, 151f, 268f, 125f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(18f, 18f, 119f, 117f),
                ItemMeasures(147f, 18f, 119f, 117f),
                ItemMeasures(18f, 150f, 119f, 117f),
                ItemMeasures(147f, 150f, 119f, 117f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(8f, 8f, 132f, 86f),
                ItemMeasures(145f, 8f, 132f, 86f),
                ItemMeasures(8f, 99f, 132f, 86f),
                ItemMeasures(145f, 99f, 132f, 86f),
                ItemMeasures(8f, 190f, 132f, 86f),
                ItemMeasures(145f, 190f, 132f, 86f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(8f, 8f, 88f, 86f),
                ItemMeasures(98f, 8f, 88f, 86f),
                ItemMeasures(188f, 8f, 88f, 86f),
                ItemMeasures(8f, 99f, 88f, 86f),
                ItemMeasures(98f, 99f, 88f, 86f),
                ItemMeasures(188f, 99f, 88f, 86f),
                ItemMeasures(8f, 190f, 88f, 86f),
                ItemMeasures(98f, 190f, 88f, 86f),
                ItemMeasures(188f, 190f, 88f, 86f),
            ),
        ),
    )
    /**
     * Matches pageDesigns index for index, placed on the right page. Each rectangle moves 278 to
     * the right (23 → 301, 8 → 286), except the full-page one, which starts at 281, the x of the
     * sheet's second slot.
     */
    override val pageDesignsRight: ArrayList<PageDesign> get() = arrayListOf(
        PageDesign(
            arrayListOf(
                ItemMeasures(281f, 0f, 281f, 284f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(301f, 23f, 238f, 238f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(400f, 8f, 154f, 141f),
                ItemMeasures(286f, 151f, 268f, 125f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(296f, 18f, 119f, 117f),
                ItemMeasures(425f, 18f, 119f, 117f),
                ItemMeasures(296f, 150f, 119f, 117f),
                ItemMeasures(425f, 150f, 119f, 117f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(286f, 8f, 132f, 86f),
                ItemMeasures(423f, 8f, 132f, 86f),
                ItemMeasures(286f, 99f, 132f, 86f),
                ItemMeasures(423f, 99f, 132f, 86f),
                ItemMeasures(286f, 190f, 132f, 86f),
                ItemMeasures(423f, 190f, 132f, 86f),
            ),
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(286f, 8f, 88f, 86f),
                ItemMeasures(376f, 8f, 88f, 86f),
                ItemMeasures(466f, 8f, 88f, 86f),
                ItemMeasures(286f, 99f, 88f, 86f),
                ItemMeasures(376f, 99f, 88f, 86f),
                ItemMeasures(466f, 99f, 88f, 86f),
                ItemMeasures(286f, 190f, 88f, 86f),
                ItemMeasures(376f, 190f, 88f, 86f),
                ItemMeasures(466f, 190f, 88f, 86f),
            ),
        ),
    )

    override val coverTitleMaxLength: Int get() = 17

    /**
     * Joins the paper prefix with getCurrentPhotosCap; for example, photographic paper with a cap
     * of 30 gives "ADSF30". When fromValue finds no code, the result falls back to MAXI_ALBUM_26,
     * a normal-paper code, whatever the paper type.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return PriceCode.fromValue(
            "${if (isPhotosPaper) CATEGORY_PHOTOGRAPHIC_CODE else categoryCode}${getCurrentPhotosCap(context)}"
        ) ?: PriceCode.MAXI_ALBUM_26
    }

    /**
     * Picks the table half by isPhotosPaper, with no fallback, so a missing entry gives null.
     */
    override fun priceForPhotosCap(photosCap: Int): Price? {
        return if (isPhotosPaper) getPhotographicPaperPrice(photosCap) else getNormalPaperPrice(photosCap)
    }

    /**
     * Both lookups append the count to a prefix, so 42 gives "ADSO42" here and "ADSF42" below.
     * prices[] yields null when fromValue returns null and when the code has no entry.
     */
    override fun getNormalPaperPrice(photosCap: Int): Price? {
        return prices[PriceCode.fromValue("$CATEGORY_CODE$photosCap")]
    }

    override fun getPhotographicPaperPrice(photosCap: Int): Price? {
        return prices[PriceCode.fromValue("$CATEGORY_PHOTOGRAPHIC_CODE$photosCap")]
    }

    override fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): Product.CoverDesign {
        // A single image filling the whole cover height gets a translucent text background
        val hasTransparentBackground = coverImages.size == 1 && coverImages[0].height == (dbCover.info.size.height.takeIf { it > .0 } ?: coverMeasures.height).toFloat()
        // The text box keeps the caller's position and size but always uses 11f and 86.4f,
        // centered, in the same font as the fixed designs. Text is white unless hasBlackText is
        // set.
        return Product.CoverDesign(
            photosMeasures = coverImages,
            titleMeasures = TextMeasures(
                coverText.x,
                coverText.y,
                coverText.width,
                coverText.height,
                11f,
                86.4f,
                Gravity.CENTER,
            ),
            titleBackgroundColor = if (hasTransparentBackground) Color.argb(128, 255, 255, 255) else Color.TRANSPARENT,
            titleTextColor = if (hasBlackText) Color.BLACK else Color.WHITE,
            fontResourceId = R.font.waiting_for_the_sunrise,
        )
    }

    companion object {
        /**
         * The normal-paper prefix, also used as the ProductCategory code;
         * CATEGORY_PHOTOGRAPHIC_CODE is the photographic-paper prefix.
         */
        const val CATEGORY_CODE = "ADSO"
        const val CATEGORY_PHOTOGRAPHIC_CODE = "ADSF"

        /**
         * imageUrl receives the drawable's Int resource id as a decimal string, not a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            return ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_maxi_album)
                imageUrl = R.drawable.maxi_album_10x15.toString()
            }
        }
    }
}
