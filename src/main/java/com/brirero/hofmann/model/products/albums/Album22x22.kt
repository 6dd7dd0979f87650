/*
 * Describes one square album product: its price table, its price-code lookup, and the fixed
 * geometry for cover, sheets and pages. Prices flow from a cap (from getCurrentPhotosCap or passed
 * in) into a code string, which is the paper prefix plus the cap zero-padded to three digits.
 * PriceCode.fromValue turns that string into a key for the prices map. The isPhotosPaper flag
 * picks the prefix in getPriceCode and priceForPhotosCap. Every layout getter builds new objects
 * on each access, so callers may change what they receive without affecting later reads.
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
import com.brirero.hofmann.model.products.Product.CoverDesign
import com.brirero.hofmann.model.products.Product.CoverMeasures
import com.brirero.hofmann.model.products.Product.PriceCode
import com.brirero.hofmann.model.products.Product.SheetMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

/**
 * Extends StandardAlbum and overrides its price, measure and design members; isPhotosPaper,
 * getCurrentPhotosCap and dbCover are not declared here and come from the superclass hierarchy.
 */
class Album22x22: StandardAlbum() {

    companion object {
        /**
         * Prefix for normal-paper price codes and the value of categoryCode; the photographic
         * prefix below differs only in its last letter, and both begin with sizeId.
         */
        const val CATEGORY_CODE = "ADPO"
        const val CATEGORY_PHOTOGRAPHIC_CODE = "ADPF"
        const val ALBUM_22_TEMPLATE_FACTOR = 0.76258993f
        const val ALBUM_22_COVER_VERTICAL_FACTOR = 500.0f / 632.0f
        const val ALBUM_22_COVER_HORIZONTAL_FACTOR = 0.7898089f

        /**
         * Builds a new ProductCategory on every call; imageUrl receives the drawable resource id
         * converted to a decimal string, not a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()
            category.code = CATEGORY_CODE
            category.name = context.getString(R.string.category_22x22_album)
            category.imageUrl = R.drawable.category_album_22.toString()
            return category
        }
    }

    /**
     * Caps run from 26 to 122 in steps of 4. Normal paper rises 3.40 per step (36.75 + 24 × 3.40 =
     * 118.35), photographic 5.00 per step (49.95 + 24 × 5.00 = 169.95).
     * Hands out the instance's own map, so changes made by callers affect later lookups.
     */
    override val prices: HashMap<PriceCode, Price>  = hashMapOf(
        Pair(PriceCode.ALBUM_22_26, Price(36.75f)),
        Pair(PriceCode.ALBUM_22_30, Price(40.15f)),
        Pair(PriceCode.ALBUM_22_34, Price(43.55f)),
        Pair(PriceCode.ALBUM_22_38, Price(46.95f)),
        Pair(PriceCode.ALBUM_22_42, Price(50.35f)),
        Pair(PriceCode.ALBUM_22_46, Price(53.75f)),
        Pair(PriceCode.ALBUM_22_50, Price(57.15f)),
        Pair(PriceCode.ALBUM_22_54, Price(60.55f)),
        Pair(PriceCode.ALBUM_22_58, Price(63.95f)),
        Pair(PriceCode.ALBUM_22_62, Price(67.35f)),
        Pair(PriceCode.ALBUM_22_66, Price(70.75f)),
        Pair(PriceCode.ALBUM_22_70, Price(74.15f)),
        Pair(PriceCode.ALBUM_22_74, Price(77.55f)),
        Pair(PriceCode.ALBUM_22_78, Price(80.95f)),
        Pair(PriceCode.ALBUM_22_82, Price(84.35f)),
        Pair(PriceCode.ALBUM_22_86, Price(87.75f)),
        Pair(PriceCode.ALBUM_22_90, Price(91.15f)),
        Pair(PriceCode.ALBUM_22_94, Price(94.55f)),
        Pair(PriceCode.ALBUM_22_98, Price(97.95f)),
        Pair(PriceCode.ALBUM_22_102, Price(101.35f)),
        Pair(PriceCode.ALBUM_22_106, Price(104.75f)),
        Pair(PriceCode.ALBUM_22_110, Price(108.15f)),
        Pair(PriceCode.ALBUM_22_114, Price(111.55f)),
        Pair(PriceCode.ALBUM_22_118, Price(114.95f)),
        Pair(PriceCode.ALBUM_22_122, Price(118.35f)),

        // Photographic paper prices
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_26, Price(49.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_30, Price(54.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_34, Price(59.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_38, Price(64.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_42, Price(69.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_46, Price(74.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_50, Price(79.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_54, Price(84.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_58, Price(89.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_62, Price(94.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_66, Price(99.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_70, Price(104.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_74, Price(109.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_78, Price(114.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_82, Price(119.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_86, Price(124.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_90, Price(129.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_94, Price(134.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_98, Price(139.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_102, Price(144.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_106, Price(149.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_110, Price(154.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_114, Price(159.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_118, Price(164.95f)),
        Pair(PriceCode.ALBUM_22_PHOTOGRAPHIC_122, Price(169.95f))
    )


    /**
     * The cap becomes a string and is left-padded to three digits, so cap 26 gives "ADPO026" and
     * cap 122 stays "ADPO122". When fromValue returns null, for example for cap 24 or 126, the
     * result falls back to ALBUM_22_26, the normal-paper code, even when isPhotosPaper is true.
     */
    override fun getPriceCode(context: Context): PriceCode {
        val productId = if (!isPhotosPaper) {
            CATEGORY_CODE + "%s".format(getCurrentPhotosCap(context)).padStart(3,'0')
        } else {
            CATEGORY_PHOTOGRAPHIC_CODE + "%s".format(getCurrentPhotosCap(context)).padStart(3,'0')
        }
        return PriceCode.fromValue(productId) ?: PriceCode.ALBUM_22_26
    }

    /**
     * Chooses the table half from isPhotosPaper; unlike getPriceCode there is no fallback, so a
     * cap outside 26..122 or off the step of 4 yields null.
     */
    override fun priceForPhotosCap(photosCap: Int): Price? {
        return if (!isPhotosPaper) {
            getNormalPaperPrice(photosCap)
        } else {
            getPhotographicPaperPrice(photosCap)
        }
    }

    /**
     * Builds the code the same way as getPriceCode, for example cap 38 gives "ADPO038" and then
     * 46.95. If fromValue returns null, the map lookup uses a null key, which is absent, so the
     * result is null.
     */
    override fun getNormalPaperPrice(photosCap: Int): Price? {
        val productId = CATEGORY_CODE + "%s".format(photosCap).padStart(3,'0')
        return prices[PriceCode.fromValue(productId)]
    }

    /**
     * Same path with the photographic prefix: cap 50 gives "ADPF050" and then 79.95.
     */
    override fun getPhotographicPaperPrice(photosCap: Int): Price? {
        val productId = CATEGORY_PHOTOGRAPHIC_CODE + "%s".format(photosCap).padStart(3,'0')
        return prices[PriceCode.fromValue(productId)]
    }

    /**
     * Always returns the normal-paper prefix, whatever isPhotosPaper holds.
     */
    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    /**
     * The three letters shared by both paper prefixes, so one value serves either paper type.
     */
    override val sizeId: String get() {
        return "ADP"
    }

    /**
     * Not an override; returns a new instance on each access.
     */
    val compilationCoverMeasures: CoverMeasures get() {
        return CoverMeasures(496.0f, 250.0f, 39.0f, 21.0f)
    }

    /**
     * Also serves as the fallback height source in createCoverDesign when the stored cover height
     * is not positive.
     */
    override val coverMeasures: CoverMeasures get() {
        return CoverMeasures(628.0f, 316.0f, 34.0f, 15.0f)
    }

    /**
     * Two pages side by side, each 215 wide and 218 high. The second item starts at x 215, where
     * the first ends, so 215 + 215 = 430, the sheet width.
     */
    override val sheetMeasures: SheetMeasures get() {
        return SheetMeasures(
            430.0f, 218.0f, arrayListOf(
                ItemMeasures(0.0f, 0.0f, 215.0f, 218.0f),
                ItemMeasures(215.0f, 0.0f, 215.0f, 218.0f),
            ), 3.0f)
    }

    /**
     * The same two-page spread scaled to square 212 pages: 2 × 212 = 424 wide.
     */
    override val previewSheetMeasures: SheetMeasures get() {
        return SheetMeasures(
            424.0f, 212.0f, arrayListOf(
                ItemMeasures(0.0f, 0.0f, 212.0f, 212.0f),
                ItemMeasures(212.0f, 0.0f, 212.0f, 212.0f),
            ), 3.0f)
    }

    /**
     * The list holds two designs and is rebuilt on each access. The first pairs one 221×250 image
     * with black text on a half-transparent white band. The second uses three images with white
     * text and a transparent band.
     */
    override val coverDesigns: ArrayList<CoverDesign> get() {
        return arrayListOf(
            // Simple with Decorators
            CoverDesign(
                arrayListOf(
                    ItemMeasures(276.0f, 0.0f, 221.0f, 250.0f)
                ),
                TextMeasures(276.0f, 180.0f, 221.0f, 31.0f, 18.0f, 140.4f, Gravity.CENTER),
                Color.WHITE and 0x80FFFFFF.toInt(), Color.BLACK, R.font.waiting_for_the_sunrise
            ),

            // One large and two small images
            CoverDesign(
                arrayListOf(
                    ItemMeasures(288.0f, 70.0f, 111.0f, 111.0f),
                    ItemMeasures(407.0f, 70.0f, 51.0f, 51.0f),
                    ItemMeasures(407.0f, 129.0f, 51.0f, 51.0f)
                ),
                TextMeasures(276.0f, 180.0f, 182.0f, 31.0f, 16.0f, 121.5f, (Gravity.END or Gravity.CENTER_VERTICAL)),
                Color.TRANSPARENT, Color.WHITE, R.font.waiting_for_the_sunrise
            )

        )
    }

    /**
     * Text colour comes only from hasBlackText. The text box takes its position and size from
     * coverText, but the text size values (11 and 86.4) and the centred gravity are the same for
     * every call.
     */
    override fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): CoverDesign {
        val textColor = if (hasBlackText) Color.BLACK else Color.WHITE
        var decoratorColor = Color.TRANSPARENT
        // A single image covering the full cover height gets a translucent white decorator
        if (coverImages.size == 1 && coverImages[0].height == (dbCover.info.size.height.takeIf { it > 0.0 } ?: coverMeasures.height).toFloat()) {
            // Color.WHITE is 0xFFFFFFFF; ANDing it with 0x80FFFFFF keeps the RGB bits and halves
            // the alpha to 0x80, giving white at about 50% opacity.
            decoratorColor = Color.WHITE and 0x80FFFFFF.toInt()
        }
        return CoverDesign(
            coverImages,
            TextMeasures(coverText.x, coverText.y, coverText.width, coverText.height, 11.0f, 86.4f, Gravity.CENTER),
            decoratorColor, textColor, R.font.waiting_for_the_sunrise
        )
    }

    /**
     * Not an override; returns 22 entries in a new list on each access, with BGWhite first.
     */
    val backgrounds: ArrayList<BackgroundColor>
        get() {
            return arrayListOf(
                BackgroundColor.BGWhite,   BackgroundColor.BG12793,  BackgroundColor.BG12794,  BackgroundColor.BG12795,
                BackgroundColor.BG12807,   BackgroundColor.BG14358,  BackgroundColor.BG14373,  BackgroundColor.BG14384,
                BackgroundColor.BG14385,   BackgroundColor.BG14386,  BackgroundColor.BG14387,  BackgroundColor.BG14403,
                BackgroundColor.BG14406,   BackgroundColor.BG14407,  BackgroundColor.BG14411,  BackgroundColor.BG14415,
                BackgroundColor.BG14419,   BackgroundColor.BG14420,  BackgroundColor.BG15014,  BackgroundColor.BG15015,
                BackgroundColor.BG7192,    BackgroundColor.BG7195,
            )
        }

    /**
     * Coordinates lie within the left page, which spans 0..215 across and 0..218 down, as in
     * sheetMeasures. In Four, the columns start at x 13 and 112 and are 91 wide, so the first ends
     * at 104 and leaves an 8-unit gap.
     */
    override val pageDesigns: ArrayList<PageDesign> get() {
        return arrayListOf(
            // Full Single
            PageDesign(arrayListOf(
                ItemMeasures(0.0f, 0.0f, 215.0f, 218.0f),
            )),
            // Centered Single
            PageDesign(arrayListOf(
                ItemMeasures(17.0f, 17.0f, 182.0f, 182.0f),
            )),

            // Dual Vertical
            PageDesign(arrayListOf(
                ItemMeasures(93.0f, 6.0f, 116.0f, 108.0f),
                ItemMeasures(6.0f, 115.0f, 203.0f, 95.0f),
            )),
            // Four
            PageDesign(arrayListOf(
                ItemMeasures(13.0f, 13.0f, 91.0f, 89.0f),
                ItemMeasures(112.0f, 13.0f, 91.0f, 89.0f),
                ItemMeasures(13.0f, 115.0f, 91.0f, 89.0f),
                ItemMeasures(112.0f, 115.0f, 91.0f, 89.0f),
            )),
            // Six
            PageDesign(arrayListOf(
                ItemMeasures(6.0f, 6.0f, 99.0f, 66.0f),
                ItemMeasures(107.0f, 6.0f, 99.0f, 66.0f),
                ItemMeasures(6.0f, 75.0f, 99.0f, 66.0f),
                ItemMeasures(107.0f, 75.0f, 99.0f, 66.0f),
                ItemMeasures(6.0f, 145.0f, 99.0f, 66.0f),
                ItemMeasures(107.0f, 145.0f, 99.0f, 66.0f),
            )),
            // Nine
            PageDesign(arrayListOf(
                ItemMeasures(6.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(73.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(140.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(6.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(73.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(140.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(6.0f, 145.0f, 65.0f, 66.0f),
                ItemMeasures(73.0f, 145.0f, 65.0f, 66.0f),
                ItemMeasures(140.0f, 145.0f, 65.0f, 66.0f),
            ))
        )
    }

    /**
     * Mirrors pageDesigns onto the right page in the same order. Most designs shift by 212 across,
     * for example Centered Single from 17 to 229 and Four from 13 to 225. Full Single shifts by
     * 215, from 0 to 215, to match the sheet's second item.
     */
    override val pageDesignsRight: ArrayList<PageDesign> get() {
        return arrayListOf(
            // Full Single
            PageDesign(arrayListOf(
                ItemMeasures(215.0f, 0.0f, 215.0f, 218.0f),
            )),
            // Centered Single
            PageDesign(arrayListOf(
                ItemMeasures(229.0f, 17.0f, 182.0f, 182.0f),
            )),

            // Dual Vertical
            PageDesign(arrayListOf(
                ItemMeasures(305.0f, 6.0f, 116.0f, 108.0f),
                ItemMeasures(218.0f, 115.0f, 203.0f, 95.0f),
            )),
            // Four
            PageDesign(arrayListOf(
                ItemMeasures(225.0f, 13.0f, 91.0f, 89.0f),
                ItemMeasures(324.0f, 13.0f, 91.0f, 89.0f),
                ItemMeasures(225.0f, 115.0f, 91.0f, 89.0f),
                ItemMeasures(324.0f, 115.0f, 91.0f, 89.0f),
            )),
            // Six
            PageDesign(arrayListOf(
                ItemMeasures(218.0f, 6.0f, 99.0f, 66.0f),
                ItemMeasures(319.0f, 6.0f, 99.0f, 66.0f),
                ItemMeasures(218.0f, 75.0f, 99.0f, 66.0f),
                ItemMeasures(319.0f, 75.0f, 99.0f, 66.0f),
                ItemMeasures(218.0f, 145.0f, 99.0f, 66.0f),
                ItemMeasures(319.0f, 145.0f, 99.0f, 66.0f),
            )),
            // Nine
            PageDesign(arrayListOf(
                ItemMeasures(218.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(285.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(352.0f, 6.0f, 65.0f, 66.0f),
                ItemMeasures(218.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(285.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(352.0f, 75.0f, 65.0f, 66.0f),
                ItemMeasures(218.0f, 145.0f, 65.0f, 66.0f),
                ItemMeasures(285.0f, 145.0f, 65.0f, 66.0f),
                ItemMeasures(352.0f, 145.0f, 65.0f, 66.0f),
            ))
        )
    }

    /**
     * Square, with both sides equal to the 218 page height used in sheetMeasures.
     */
    override val pageSize: Pair<Float, Float> get() {
        return Pair(218.0f, 218.0f)
    }

    /**
     * A constant for the class; every instance reports 17 regardless of its state.
     */
    override val coverTitleMaxLength: Int get() {
        return 17
    }
}
