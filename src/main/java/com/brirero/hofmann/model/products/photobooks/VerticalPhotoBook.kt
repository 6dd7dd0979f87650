/*
 * Defines the fixed geometry, pricing and identifiers for a vertical photo book product by
 * overriding the PhotoBook properties. Each layout property is a getter that builds a new object
 * or list on every read, so callers get a fresh copy each time, while the price table is built
 * once per instance. Measures describe a cover and a two-page sheet, and there are separate design
 * lists for left and right pages. The price code and item ID both join the category code with the
 * current page count, and the 26 to 60 photo limits match the price table's keys. The companion
 * object supplies the category entry used to list this product.
 */
package com.brirero.hofmann.model.products.photobooks

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.brirero.hofmann.R
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

class VerticalPhotoBook : PhotoBook() {
    override val categoryCode: String
        get() = CATEGORY_CODE

    override val sizeId: String
        get() = "LFC"

    override val borderedTemplateId: String
        get() = "32"

    override val coverMeasures: CoverMeasures
        get() = CoverMeasures(459f, 310f, 25f, 12f)

    /**
     * The sheet is a 416-wide spread split into two full-height 208-wide halves at x 0 and x 208
     * (208 + 208 = 416).
     */
    override val sheetMeasures: SheetMeasures
        get() = SheetMeasures(416f, 284f, arrayListOf(ItemMeasures(0f, 0f, 208f, 284f), ItemMeasures(208f, 0f, 208f, 284f)), 3f)

    /**
     * The preview spread is 6 units smaller than the sheet in each dimension (410 by 278), and its
     * halves split at x 205.
     */
    override val previewSheetMeasures: SheetMeasures
        get() = SheetMeasures(410f, 278f, arrayListOf(ItemMeasures(0f, 0f, 205f, 278f), ItemMeasures(205f, 0f, 205f, 278f)), 3f)

    override val pageSize: Pair<Float, Float>
        get() = Pair(211f, 284f)

    /**
     * The single design's image spans from x 242 to 459 (242 + 217), which is the cover's full
     * width of 459, and the full cover height of 310. The title box sits inside it at y 268. The
     * backdrop uses alpha 128 of 255, about half opacity.
     */
    override val coverDesigns: ArrayList<CoverDesign>

        get() {
            val coverDesigns = ArrayList<CoverDesign>()

            coverDesigns.add(CoverDesign(arrayListOf(ItemMeasures(242f, 0f, 217f, 310f)), TextMeasures(242f, 268f, 217f, 20f, 11f, 86.4f, Gravity.CENTER), Color.argb(128, 255, 255, 255), Color.BLACK, R.font.waiting_for_the_sunrise))

            return coverDesigns
        }

    override val pageDesigns: ArrayList<PageDesign>
        get() {
            // There are six left-page designs with one, one, two, two, two and four image slots.
            // List order sets each design's index, so reordering changes which layout an index
            // selects.
            val pageDesigns = ArrayList<PageDesign>()

            pageDesigns.add(PageDesign(  arrayListOf(ItemMeasures(0f, 0f, 208f, 284f))))
            pageDesigns.add(PageDesign(  arrayListOf(ItemMeasures(15f, 15f, 175f, 248f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(10f, 58f, 131f, 104f), ItemMeasures(145f, 58f, 131f, 104f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(18f, 19f, 117f, 181f), ItemMeasures(150f, 19f, 117f, 181f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(10f, 10f, 131f, 183f), ItemMeasures(144f, 105f, 130f, 103f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(18f, 19f, 117f, 83f), ItemMeasures(150f, 19f, 117f, 83f), ItemMeasures(18f, 117f, 117f, 83f), ItemMeasures(150f, 117f, 117f, 83f))))

            return pageDesigns

        }
    /**
     * This list keeps the same count and slot counts as pageDesigns. Its last four designs reuse
     * their left-page counterparts shifted right by 278, for example x 10 becomes 288 and x 145
     * becomes 423.
     */
    override val pageDesignsRight: ArrayList<PageDesign>
        get() {
            val pageDesigns = ArrayList<PageDesign>()

            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(281f, 0f, 281f, 218f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(296f, 19f, 248f, 181f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(288f, 58f, 131f, 104f), ItemMeasures(423f, 58f, 131f, 104f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(296f, 19f, 117f, 181f), ItemMeasures(428f, 19f, 117f, 181f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(288f, 10f, 131f, 183f), ItemMeasures(422f, 105f, 130f, 103f))))
            pageDesigns.add(PageDesign( arrayListOf(ItemMeasures(296f, 19f, 117f, 83f), ItemMeasures(428f, 19f, 117f, 83f), ItemMeasures(296f, 117f, 117f, 83f), ItemMeasures(428f, 117f, 117f, 83f))))

            return pageDesigns

        }
    override val coverTitleMaxLength: Int
        get() = 20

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
                BackgroundColor.BG7195)

    /**
     * There is one entry for each page count from 26 to 60, which makes 35 entries. Each step adds
     * 0.90, so 38.95 at 26 pages rises to 38.95 + 34 × 0.90 = 69.55 at 60 pages.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_26, Price(38.95f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_27, Price(39.85f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_28, Price(40.75f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_29, Price(41.65f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_30, Price(42.55f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_31, Price(43.45f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_32, Price(44.35f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_33, Price(45.25f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_34, Price(46.15f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_35, Price(47.05f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_36, Price(47.95f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_37, Price(48.85f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_38, Price(49.75f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_39, Price(50.65f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_40, Price(51.55f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_41, Price(52.45f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_42, Price(53.35f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_43, Price(54.25f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_44, Price(55.15f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_45, Price(56.05f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_46, Price(56.95f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_47, Price(57.85f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_48, Price(58.75f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_49, Price(59.65f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_50, Price(60.55f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_51, Price(61.45f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_52, Price(62.35f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_53, Price(63.25f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_54, Price(64.15f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_55, Price(65.05f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_56, Price(65.95f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_57, Price(66.85f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_58, Price(67.75f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_59, Price(68.65f)),
                    Pair(PriceCode.VERTICAL_PHOTO_BOOK_60, Price(69.55f))
            )

    /**
     * Appends the unpadded page count to the category code, so 30 pages looks up "LFCO30". Any
     * string that PriceCode.fromValue does not resolve falls back to the 26-page code.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return PriceCode.fromValue(categoryCode + pages.size) ?: PriceCode.VERTICAL_PHOTO_BOOK_26
    }

    /**
     * Unlike the price code, the count is zero-padded to three digits, so 30 pages gives
     * "LFCO030".
     */
    override fun getItemId(context: Context): String {
        return categoryCode + String.format("%03d", pages.size)
    }

    /**
     * The upper limit of 60 matches the highest key in the price table.
     */
    override fun getMaxPhotosCount(context: Context): Int {
        return 60
    }

    /**
     * The lower limit of 26 matches the lowest price key and the fallback used in getPriceCode.
     */
    override fun getMinPhotosCount(context: Context): Int {
        return 26
    }

    // A single full-height cover image gets a translucent white backdrop behind the title
    override fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): CoverDesign {
        // The full-height check compares against the stored cover height when it is positive, and
        // otherwise against coverMeasures.height of 310. For example, one image 310 high with no
        // stored height gets the half-transparent white backdrop, while two images, or one shorter
        // image, get a transparent one. Text size, line value and centring are fixed, and only the
        // position and size come from coverText.
        return CoverDesign(coverImages, TextMeasures(coverText.x, coverText.y, coverText.width, coverText.height, 11f, 86.4f, Gravity.CENTER), if (coverImages.size == 1 && coverImages[0].height == (dbCover.info.size.height.takeIf { it > 0 } ?: coverMeasures.height).toFloat()) Color.argb(128, 255, 255, 255) else Color.TRANSPARENT, if (hasBlackText) Color.BLACK else Color.WHITE, R.font.waiting_for_the_sunrise)
    }

    companion object {
        /**
         * This code is the prefix of both the price-code lookup string and the item ID.
         */
        const val CATEGORY_CODE = "LFCO"

        /**
         * Builds the listing entry from the shared code and a localized name. imageUrl holds the
         * drawable resource ID converted to a decimal string, not a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()

            category.code = CATEGORY_CODE
            category.name = context.getString(R.string.category_vertical_photo_book)
            category.imageUrl = R.drawable.verticalprodheft.toString()

            return category
        }
    }
}
