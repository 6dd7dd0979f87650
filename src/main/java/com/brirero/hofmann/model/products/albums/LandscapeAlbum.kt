/*
 * Describes a landscape photo album product: its catalogue category, a price table, fixed cover,
 * sheet and page geometry, and how a cover design is built from user-placed items. Prices are
 * found by joining a paper-type prefix to a photo capacity, turning that string into a PriceCode
 * and looking it up in the prices map. The paper type comes from the inherited isPhotosPaper flag,
 * and the capacity comes from getCurrentPhotosCap. Every geometry getter builds new objects on
 * each access, so callers can change the lists they get without affecting later reads.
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

class LandscapeAlbum : StandardAlbum() {
    companion object {
        const val CATEGORY_CODE = "ADLO"
        const val CATEGORY_PHOTOGRAPHIC_CODE = "ADLF"

        /**
         * Builds a new ProductCategory on each call; imageUrl holds the drawable resource id
         * written as a decimal string, not a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()
            category.code = LandscapeAlbum.CATEGORY_CODE
            category.name = context.getString(R.string.category_landscape_album)
            category.imageUrl = R.drawable.category_thumb_landscape_album.toString()

            return category
        }
    }

    /**
     * The same code serves as the normal-paper prefix in the price-code strings built below, so
     * changing it also changes every price lookup.
     */
    override val categoryCode: String get() = LandscapeAlbum.CATEGORY_CODE

    /**
     * Keys cover two paper types at different capacity steps. Photographic runs from 26 to 122 in
     * steps of 4, while normal paper also has 48, 52, 56, 60 and 64. A capacity found in only one
     * table, such as 50 (photographic only), gives a null price on the other paper type.
     */
    override val prices: HashMap<Product.PriceCode, Price> = hashMapOf(
        // paper prices
        PriceCode.LANDSCAPE_ALBUM_26 to Price(36.35f),
        PriceCode.LANDSCAPE_ALBUM_30 to Price(39.55f),
        PriceCode.LANDSCAPE_ALBUM_34 to Price(42.75f),
        PriceCode.LANDSCAPE_ALBUM_38 to Price(45.95f),
        PriceCode.LANDSCAPE_ALBUM_42 to Price(49.15f),
        PriceCode.LANDSCAPE_ALBUM_46 to Price(52.35f),
        PriceCode.LANDSCAPE_ALBUM_48 to Price(53.95f),
        PriceCode.LANDSCAPE_ALBUM_52 to Price(54.6f),
        PriceCode.LANDSCAPE_ALBUM_56 to Price(54.6f),
        PriceCode.LANDSCAPE_ALBUM_58 to Price(61.95f),
        PriceCode.LANDSCAPE_ALBUM_60 to Price(64.2f),
        PriceCode.LANDSCAPE_ALBUM_62 to Price(65.15f),
        PriceCode.LANDSCAPE_ALBUM_64 to Price(64.2f),
        PriceCode.LANDSCAPE_ALBUM_66 to Price(68.35f),
        PriceCode.LANDSCAPE_ALBUM_70 to Price(71.55f),
        PriceCode.LANDSCAPE_ALBUM_74 to Price(74.75f),
        PriceCode.LANDSCAPE_ALBUM_78 to Price(77.95f),
        PriceCode.LANDSCAPE_ALBUM_82 to Price(81.15f),
        PriceCode.LANDSCAPE_ALBUM_86 to Price(84.35f),
        PriceCode.LANDSCAPE_ALBUM_90 to Price(87.55f),
        PriceCode.LANDSCAPE_ALBUM_94 to Price(90.75f),
        PriceCode.LANDSCAPE_ALBUM_98 to Price(93.95f),
        PriceCode.LANDSCAPE_ALBUM_102 to Price(97.15f),
        PriceCode.LANDSCAPE_ALBUM_106 to Price(100.35f),
        PriceCode.LANDSCAPE_ALBUM_110 to Price(103.55f),
        PriceCode.LANDSCAPE_ALBUM_114 to Price(106.75f),
        PriceCode.LANDSCAPE_ALBUM_118 to Price(109.95f),
        PriceCode.LANDSCAPE_ALBUM_122 to Price(113.15f),

        // photographic paper prices
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_26 to Price(53.75f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_30 to Price(60.15f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_34 to Price(66.55f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_38 to Price(72.95f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_42 to Price(79.35f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_46 to Price(85.75f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_50 to Price(92.15f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_54 to Price(98.55f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_58 to Price(104.95f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_62 to Price(111.35f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_66 to Price(117.75f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_70 to Price(124.15f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_74 to Price(130.55f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_78 to Price(136.95f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_82 to Price(143.35f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_86 to Price(149.75f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_90 to Price(156.15f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_94 to Price(162.55f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_98 to Price(168.95f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_102 to Price(175.35f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_106 to Price(181.75f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_110 to Price(188.15f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_114 to Price(194.55f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_118 to Price(200.95f),
        PriceCode.LANDSCAPE_ALBUM_PHOTOGRAPHIC_122 to Price(207.35f)
    )

    override val sizeId get() = "ADL"

    override val coverMeasures get() = CoverMeasures(628F, 256F, 34F, 15F)

    /**
     * The two items sit side by side at x 0 and 281, each 281 wide, so together they fill the
     * 562-wide, 218-high sheet.
     */
    override val sheetMeasures get() = SheetMeasures(
        562F, 218F, arrayListOf(
            ItemMeasures(0f, 0f, 281f, 218f),
            ItemMeasures(281f, 0f, 281f, 218f)
        ), 3F
    )

    /**
     * Uses the same two-halves layout as sheetMeasures, scaled down to 278×205 per half, for a
     * total of 556.
     */
    override val previewSheetMeasures get() = SheetMeasures(
        556F, 205F, arrayListOf(
            ItemMeasures(0f, 0f, 278f, 205f),
            ItemMeasures(278f, 0f, 278f, 205f)
        ), 3F
    )

    /**
     * In the first preset, a single image spans x 350 to 628 (the cover's right edge) at the full
     * 256 height. createCoverDesign gives that same case the same translucent white text
     * background.
     */
    override val coverDesigns get() = arrayListOf(
        CoverDesign(
            arrayListOf(ItemMeasures(350f, 0f, 278f, 256f)),
            TextMeasures(350f, 180f, 278f, 40f, 18f, 140.4f, Gravity.CENTER),
            Color.argb(128, 255, 255, 255),
            Color.BLACK,
            R.font.waiting_for_the_sunrise
        ),
        CoverDesign(
            arrayListOf(ItemMeasures(350f, 65f, 168f, 126f), ItemMeasures(525.5f, 65f, 80f, 126f)),
            TextMeasures(350f, 191f, 255.5f, 40f, 16f, 121.5f, Gravity.END or Gravity.CENTER_VERTICAL),
            Color.TRANSPARENT,
            Color.WHITE,
            R.font.waiting_for_the_sunrise
        )
    )

    /**
     * Not an override; a new list of the selectable background colours is built on each read.
     */
    val backgrounds: ArrayList<BackgroundColor>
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

    /**
     * Gives left-page layouts in sheet coordinates, with the page starting at x 0. Each entry
     * pairs by index with pageDesignsRight, so the two lists must keep the same order and length.
     */
    override val pageDesigns get() = arrayListOf(
        PageDesign(arrayListOf(ItemMeasures(0f, 0f, 281f, 218f))),
        PageDesign(arrayListOf(ItemMeasures(18f, 19f, 248f, 181f))),
        PageDesign(
            arrayListOf(
                ItemMeasures(18f, 19f, 117f, 181f),
                ItemMeasures(150f, 19f, 117f, 181f)
            )
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(10f, 58f, 128f, 103f),
                ItemMeasures(147f, 58f, 128f, 103f)
            )
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(10f, 104f, 130f, 103f),
                ItemMeasures(144f, 10f, 131f, 183f)
            )
        ),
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
     * Each entry mirrors the same index in pageDesigns. The full-bleed first entry moves right by
     * 281 (the half-sheet width), and the inset layouts move by 278, for example 18→296 and
     * 150→428. Widths and heights are unchanged.
     */
    override val pageDesignsRight get() = arrayListOf(
        PageDesign(arrayListOf(ItemMeasures(281f, 0f, 281f, 218f))),
        PageDesign(arrayListOf(ItemMeasures(296f, 19f, 248f, 181f))),
        PageDesign(
            arrayListOf(
                ItemMeasures(296f, 19f, 117f, 181f),
                ItemMeasures(428f, 19f, 117f, 181f)
            )
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(288f, 58f, 128f, 103f),
                ItemMeasures(425f, 58f, 128f, 103f)
            )
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(288f, 104f, 130f, 103f),
                ItemMeasures(422f, 10f, 131f, 183f)
            )
        ),
        PageDesign(
            arrayListOf(
                ItemMeasures(296f, 19f, 117f, 83f),
                ItemMeasures(428f, 19f, 117f, 83f),
                ItemMeasures(296f, 117f, 117f, 83f),
                ItemMeasures(428f, 117f, 117f, 83f)
            )
        )
    )

    override val pageSize get() = Pair(284f, 218f)

    /**
     * Picks the prefix from the paper type and appends the current capacity. For example, normal
     * paper with capacity 30 gives "ADLO30". If fromValue finds no code for the string,
     * LANDSCAPE_ALBUM_26 is returned, even for photographic paper.
     */
    override fun getPriceCode(context: Context): Product.PriceCode {
        val prefix = if (!isPhotosPaper)
            LandscapeAlbum.CATEGORY_CODE
        else
            LandscapeAlbum.CATEGORY_PHOTOGRAPHIC_CODE

        return PriceCode.fromValue("$prefix${getCurrentPhotosCap(context)}") ?: PriceCode.LANDSCAPE_ALBUM_26
    }

    /**
     * Returns null when the prices map has no entry for the capacity on the current paper type.
     */
    override fun priceForPhotosCap(photosCap: Int): Price? {
        return if (!isPhotosPaper)
            getNormalPaperPrice(photosCap)
        else
            getPhotographicPaperPrice(photosCap)
    }

    override fun getNormalPaperPrice(photosCap: Int): Price? {
        // An unresolved code string leads to a lookup that finds nothing, so the result is null
        // and no exception is thrown.
        return prices[PriceCode.fromValue("${LandscapeAlbum.CATEGORY_CODE}$photosCap")]
    }

    override fun getPhotographicPaperPrice(photosCap: Int): Price? {
        return prices[PriceCode.fromValue("${LandscapeAlbum.CATEGORY_PHOTOGRAPHIC_CODE}$photosCap")]
    }

    override fun createCoverDesign(
        coverImages: ArrayList<ItemMeasures>,
        coverText: ItemMeasures,
        hasBlackText: Boolean
    ): CoverDesign {

        val textColor = if (hasBlackText) Color.BLACK else Color.WHITE
        // 0 is the value of Color.TRANSPARENT, so covers that don't match the rule below get no
        // text background.
        var backgroundColor = 0

        // a single image covering the full cover height gets a translucent white text background
        if (coverImages.size == 1) {
            // The elvis operator binds tighter than ==, so the image height is compared with
            // either the stored cover height (used only when it is non-null and above 0) or
            // coverMeasures.height. The comparison is exact float equality. For example, with no
            // stored height, an image 256 high matches and gets the background, while 255.5 does
            // not.
            if (coverImages[0].height == dbCover.info.size.height
                    ?.takeIf { it > 0 }
                    ?.toFloat() ?: coverMeasures.height) {

                backgroundColor = Color.argb(128, 255, 255, 255)
            }
        }

        // The text is always centred and uses the fixed sizes 11 and 86.4, whatever values the
        // presets in coverDesigns use.
        return CoverDesign(
            coverImages,
            TextMeasures(coverText.x, coverText.y, coverText.width, coverText.height, 11f, 86.4f, Gravity.CENTER),
            backgroundColor,
            textColor,
            R.font.waiting_for_the_sunrise
        )
    }

    /**
     * Caps the cover title at 20 characters for this album.
     */
    override val coverTitleMaxLength get() = 20
}
