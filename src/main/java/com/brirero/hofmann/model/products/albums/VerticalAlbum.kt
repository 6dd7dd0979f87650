/*
 * Describes a vertical album product: its price tables, its cover, sheet and page geometry in
 * layout units, and the cover and page layouts a user can pick. Prices are found by building a
 * text code from a category prefix and the current photo capacity, then resolving it through
 * PriceCode.fromValue into the prices map. The isPhotosPaper flag chooses between the normal
 * prefix and the photographic prefix. createCoverDesign builds a custom cover, and uses the stored
 * cover height, or the fixed cover measures, to decide whether the title gets a backdrop.
 */
package com.brirero.hofmann.model.products.albums

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.brirero.hofmann.R
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product.BackgroundColor
import com.brirero.hofmann.model.products.Product.BackgroundColor.*
import com.brirero.hofmann.model.products.Product.CoverDesign
import com.brirero.hofmann.model.products.Product.CoverMeasures
import com.brirero.hofmann.model.products.Product.PriceCode
import com.brirero.hofmann.model.products.Product.PriceCode.*
import com.brirero.hofmann.model.products.Product.SheetMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

/**
 * Only fixed values and pricing rules are overridden here; shared album behaviour such as
 * isPhotosPaper, getCurrentPhotosCap and dbCover is used from StandardAlbum.
 */
class VerticalAlbum : StandardAlbum() {
    override val categoryCode: String
        get() = CATEGORY_CODE
    /**
     * Two series of capacities run from 26 to 122 in steps of 4. Each step adds 3.20 on normal
     * paper and 6.40 on photographic paper, so VERTICAL_ALBUM_30 is 36.35 + 3.20 = 39.55 and
     * VERTICAL_ALBUM_PHOTOGRAPHIC_30 is 53.75 + 6.40 = 60.15.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
            VERTICAL_ALBUM_26 to Price(36.35f),
            VERTICAL_ALBUM_30 to Price(39.55f),
            VERTICAL_ALBUM_34 to Price(42.75f),
            VERTICAL_ALBUM_38 to Price(45.95f),
            VERTICAL_ALBUM_42 to Price(49.15f),
            VERTICAL_ALBUM_46 to Price(52.35f),
            VERTICAL_ALBUM_50 to Price(55.55f),
            VERTICAL_ALBUM_54 to Price(58.75f),
            VERTICAL_ALBUM_58 to Price(61.95f),
            VERTICAL_ALBUM_62 to Price(65.15f),
            VERTICAL_ALBUM_66 to Price(68.35f),
            VERTICAL_ALBUM_70 to Price(71.55f),
            VERTICAL_ALBUM_74 to Price(74.75f),
            VERTICAL_ALBUM_78 to Price(77.95f),
            VERTICAL_ALBUM_82 to Price(81.15f),
            VERTICAL_ALBUM_86 to Price(84.35f),
            VERTICAL_ALBUM_90 to Price(87.55f),
            VERTICAL_ALBUM_94 to Price(90.75f),
            VERTICAL_ALBUM_98 to Price(93.95f),
            VERTICAL_ALBUM_102 to Price(97.15f),
            VERTICAL_ALBUM_106 to Price(100.35f),
            VERTICAL_ALBUM_110 to Price(103.55f),
            VERTICAL_ALBUM_114 to Price(106.75f),
            VERTICAL_ALBUM_118 to Price(109.95f),
            VERTICAL_ALBUM_122 to Price(113.15f),

            VERTICAL_ALBUM_PHOTOGRAPHIC_26 to Price(53.75f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_30 to Price(60.15f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_34 to Price(66.55f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_38 to Price(72.95f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_42 to Price(79.35f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_46 to Price(85.75f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_50 to Price(92.15f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_54 to Price(98.55f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_58 to Price(104.95f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_62 to Price(111.35f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_66 to Price(117.75f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_70 to Price(124.15f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_74 to Price(130.55f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_78 to Price(136.95f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_82 to Price(143.35f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_86 to Price(149.75f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_90 to Price(156.15f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_94 to Price(162.55f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_98 to Price(168.95f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_102 to Price(175.35f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_106 to Price(181.75f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_110 to Price(188.15f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_114 to Price(194.55f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_118 to Price(200.95f),
            VERTICAL_ALBUM_PHOTOGRAPHIC_122 to Price(207.35f)
        )
    override val sizeId: String
        get() = "ADC"
    override val coverMeasures: CoverMeasures
        get() = CoverMeasures(482f, 316f, 32f, 15f)
    /**
     * A spread of 416 by 284 is split into two 208-wide halves, left at x 0 and right at x 208.
     */
    override val sheetMeasures: SheetMeasures
        get() = SheetMeasures(
            416f, 284f,
            arrayListOf(
                ItemMeasures(0f, 0f, 208f, 284f),
                ItemMeasures(208f, 0f, 208f, 284f)
            ), 3f
        )
    /**
     * Same split as sheetMeasures, scaled down to 410 by 278 with 205-wide halves.
     */
    override val previewSheetMeasures: SheetMeasures
        get() = SheetMeasures(
            410f, 278f,
            arrayListOf(
                ItemMeasures(0f, 0f, 205f, 278f),
                ItemMeasures(205f, 0f, 205f, 278f)
            ), 3f
        )
    /**
     * The first design's image starts at x 277 and is 205 wide, so it ends at 482, the first
     * CoverMeasures value. Its title box sits inside the image, with a translucent white fill
     * behind black text. The second design places three photos and white text with a fill of 0.
     */
    override val coverDesigns: ArrayList<CoverDesign>
        get() = arrayListOf(
            CoverDesign(
                arrayListOf(ItemMeasures(277f, 0f, 205f, 316f)),
                TextMeasures(277f, 228f, 205f, 40f, 18f, 140.4f, Gravity.CENTER),
                Color.argb(128, 255, 255, 255),
                Color.BLACK,
                R.font.waiting_for_the_sunrise
            ),
            CoverDesign(
                arrayListOf(
                    ItemMeasures(292f, 63f, 150f, 100f),
                    ItemMeasures(292f, 169f, 72f, 48f),
                    ItemMeasures(370f, 169f, 72f, 48f)
                ),
                TextMeasures(292f, 218f, 150f, 40f, 16f, 121.5f, Gravity.END or Gravity.CENTER_VERTICAL),
                0,
                Color.WHITE,
                R.font.waiting_for_the_sunrise
            )
        )
    /**
     * The background colours offered for this album; the list is not an override, unlike the
     * members around it.
     */
    val backgrounds: ArrayList<BackgroundColor>
        get() = arrayListOf(
            BGWhite, BG12793, BG12794, BG12795,
            BG12807, BG14358, BG14373, BG14384, BG14385, BG14386, BG14387, BG14403,
            BG14406, BG14407, BG14411, BG14415, BG14419, BG14420, BG15014, BG15015, BG7192, BG7195
        )
    /**
     * Left-page layouts, in the coordinates of the 208-wide left half; each entry lists one, two,
     * three or four photo frames.
     */
    override val pageDesigns: ArrayList<PageDesign>
        get() = arrayListOf(
            PageDesign(arrayListOf(ItemMeasures(0f, 0f, 208f, 284f))),
            PageDesign(arrayListOf(ItemMeasures(23f, 23f, 165f, 238f))),
            PageDesign(arrayListOf(ItemMeasures(23f, 23f, 165f, 109f), ItemMeasures(23f, 152f, 165f, 109f))),
            PageDesign(arrayListOf(ItemMeasures(19f, 18f, 90f, 125f), ItemMeasures(19f, 149f, 175f, 117f))),
            PageDesign(arrayListOf(ItemMeasures(23f, 23f, 165f, 115f), ItemMeasures(23f, 158f, 79f, 103f), ItemMeasures(109f, 158f, 79f, 103f))),
            PageDesign(
                arrayListOf(
                    ItemMeasures(21f, 58f, 80f, 80f),
                    ItemMeasures(110f, 58f, 80f, 80f),
                    ItemMeasures(21f, 147f, 80f, 80f),
                    ItemMeasures(110f, 147f, 80f, 80f)
                )
            )
        )
    /**
     * Right-page layouts, kept in the same order as pageDesigns so that an index picks the same
     * layout on either side. The x values lie in the right half, and the full-page frame starts at
     * 208.
     */
    override val pageDesignsRight: ArrayList<PageDesign>
        get() = arrayListOf(
            PageDesign(arrayListOf(ItemMeasures(208f, 0f, 208f, 284f))),
            PageDesign(arrayListOf(ItemMeasures(228f, 23f, 165f, 238f))),
            PageDesign(arrayListOf(ItemMeasures(228f, 23f, 165f, 109f), ItemMeasures(228f, 152f, 165f, 109f))),
            PageDesign(arrayListOf(ItemMeasures(223f, 18f, 90f, 125f), ItemMeasures(223f, 149f, 175f, 117f))),
            PageDesign(arrayListOf(ItemMeasures(228f, 23f, 165f, 115f), ItemMeasures(228f, 158f, 79f, 103f), ItemMeasures(314f, 158f, 79f, 103f))),
            PageDesign(
                arrayListOf(
                    ItemMeasures(226f, 58f, 80f, 80f),
                    ItemMeasures(315f, 58f, 80f, 80f),
                    ItemMeasures(226f, 147f, 80f, 80f),
                    ItemMeasures(315f, 147f, 80f, 80f)
                )
            )
        )
    override val pageSize: Pair<Float, Float>
        get() = Pair(211f, 284f)

    /**
     * Returns null when the chosen series has no entry for photosCap, for example a capacity that
     * is not a multiple of 4 plus 2 within 26 to 122.
     */
    override fun priceForPhotosCap(photosCap: Int): Price? {
        return if (!isPhotosPaper) getNormalPaperPrice(photosCap) else getPhotographicPaperPrice(
            photosCap
        )
    }

    /**
     * Builds the code from the current capacity, for example prefix plus 30. When fromValue gives
     * null, VERTICAL_ALBUM_26 is returned, so callers always get a code even for a capacity that
     * has no price.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return PriceCode.fromValue(
            if (!isPhotosPaper) "$categoryCode${getCurrentPhotosCap(context)}" else "$CATEGORY_PHOTOGRAPHIC_CODE${getCurrentPhotosCap(
                context
            )}"
        ) ?: VERTICAL_ALBUM_26
    }

    /**
     * The code string is CATEGORY_CODE followed by the capacity; a code missing from prices gives
     * null.
     */
    override fun getNormalPaperPrice(photosCap: Int): Price? {
        return prices[PriceCode.fromValue("$CATEGORY_CODE$photosCap")]
    }

    /**
     * Same lookup as getNormalPaperPrice, with the photographic prefix.
     */
    override fun getPhotographicPaperPrice(photosCap: Int): Price? {
        return prices[PriceCode.fromValue("$CATEGORY_PHOTOGRAPHIC_CODE$photosCap")]
    }

    override fun createCoverDesign(
        coverImages: ArrayList<ItemMeasures>,
        coverText: ItemMeasures,
        hasBlackText: Boolean
    ): CoverDesign {
        // Black text is used when hasBlackText is true, and white otherwise.
        val textColor = if (hasBlackText) Color.BLACK else Color.WHITE
        // A single full-height cover image gets a translucent white backdrop behind the title
        val bgColor =
            if (coverImages.size == 1 && coverImages[0].height == (dbCover.info.size.height.takeIf { it.toDouble() > 0.0 }
                    ?: coverMeasures.height).toFloat()) Color.argb(
                128,
                255,
                255,
                255
            ) else Color.TRANSPARENT
        // The text box takes the position and size of coverText and adds fixed text settings.
        return CoverDesign(
            coverImages,
            TextMeasures(
                coverText.x, coverText.y, coverText.width, coverText.height,
                11f, 86.4f, 17
            ),
            bgColor,
            textColor,
            R.font.waiting_for_the_sunrise
        )
    }

    /**
     * Upper bound on the length of the cover title for this album.
     */
    override val coverTitleMaxLength: Int get() {
        return 17
    }

    companion object {
        /**
         * Prefix of the normal-paper price codes; it is also the category code.
         */
        const val CATEGORY_CODE = "ADCO"
        /**
         * Prefix of the photographic-paper price codes.
         */
        const val CATEGORY_PHOTOGRAPHIC_CODE = "ADCF"

        /**
         * Builds the catalogue entry for this album; the image is stored as the string form of a
         * drawable resource id, not as a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            return ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_vertical_album)
                imageUrl = R.drawable.adc.toString()
            }
        }
    }
}
