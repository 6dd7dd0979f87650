/*
 * Models a canvas print whose price, crop area and orientation label all follow from the selected
 * size and border. Assigning format resets size to that format's first size, so format must be set
 * before size when both change. getAvailableSize fills availableSizes from stored per-category
 * options, then tries formats until one holds a stored size. Prices map a size and its rotated
 * twin, such as 20X30 and 30X20, to one shared code.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.repositories.SharedPreferencesManager

class Canvas : Product() {

    /**
     * Six entries cover all ten sizes because rotated sizes share a code; getPrice reads this map
     * through sizePriceCode.
     */
    override val prices = hashMapOf(
        PriceCode.CANVAS_20X30 to Price(18.95f),
        PriceCode.CANVAS_30X40 to Price(22.99f),
        PriceCode.CANVAS_40X50 to Price(48.00f),
        PriceCode.CANVAS_40X60 to Price(54.00f),
        PriceCode.CANVAS_30X30 to Price(31.00f),
        PriceCode.CANVAS_40X40 to Price(39.00f))

    var format = Format.PORTRAIT
        set(value) {
            field = value
            // Keeps size consistent with the new format; for example setting SQUARE makes size
            // _30X30, dropping any size chosen before.
            size = value.sizes[0]
        }
    var border = Border.NONE

    val availableSizes = arrayListOf<Size>()
    /**
     * availableSizes is still empty when this initializer runs, so every new canvas starts at
     * _20X30.
     */
    var size = if (availableSizes.isNotEmpty()) availableSizes.first() else Size._20X30

    companion object {
        const val CATEGORY_CODE = "427"
        const val FRAME_SIZE = 25f

        fun productCategory(context: Context): ProductCategory {
            return ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_canvas)
                imageUrl = R.drawable.category_photocanvas.toString()
            }
        }
    }

    /**
     * Entry names are matched by substring against stored option text in getAvailableSize, so
     * renaming one changes which options match.
     */
    enum class Size(val width: Float, val height: Float, val widthText: String, val heightText: String) {
        _20X30(253f, 355f, "20", "30"),
        _30X40(355f, 456f, "30", "40"),
        _40X50(456f, 558f, "40", "50"),
        _40X60(456f, 660f, "40", "60"),

        _30X30(355f, 355f, "30", "30"),
        _40X40(456f, 456f, "40", "40"),

        _30X20(355f, 253f, "30", "20"),
        _40X30(456f, 355f, "40", "30"),
        _50X40(558f, 456f, "50", "40"),
        _60X40(660f, 456f, "60", "40")
    }

    enum class Format(val sizes: ArrayList<Size>) {
        PORTRAIT(arrayListOf(Size._20X30, Size._30X40, Size._40X50, Size._40X60)),
        SQUARE(arrayListOf(Size._30X30, Size._40X40)),
        LANDSCAPE(arrayListOf( Size._30X20, Size._40X30, Size._50X40, Size._60X40))
    }

    /**
     * size is the border width taken off each side in getCropDimensions.
     */
    enum class Border(val size: Float) {
        NONE(0f),
        THIN(35f),
        THICK(45f)
    }

    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    override fun getPriceCode(context: Context): PriceCode {
        // Uses the same mapping as sizePriceCode; both must change together.
        return when(size) {
            Size._20X30, Size._30X20 -> PriceCode.CANVAS_20X30
            Size._30X40, Size._40X30 -> PriceCode.CANVAS_30X40
            Size._40X50, Size._50X40 -> PriceCode.CANVAS_40X50
            Size._40X60, Size._60X40 -> PriceCode.CANVAS_40X60
            Size._30X30 -> PriceCode.CANVAS_30X30
            Size._40X40 -> PriceCode.CANVAS_40X40
        }
    }

    override fun getPrice(context: Context): Price? {
        return prices[sizePriceCode()]
    }
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // For example _30X40 with THIN gives 355 - 70 = 285 by 456 - 70 = 386.
        return size.width - border.size * 2 to size.height - border.size * 2
    }

    fun getOrientationName(): String {
        return when(size) {
            Size._20X30, Size._30X40, Size._40X50, Size._40X60 -> "Vertical"
            // Square sizes fall in this branch, so they report "Horizontal".
            Size._30X20, Size._40X30, Size._50X40, Size._60X40, Size._30X30, Size._40X40 -> "Horizontal"
        }
    }

    private fun sizePriceCode(): PriceCode {
        return when(size) {
            Size._20X30 -> PriceCode.CANVAS_20X30
            Size._30X20 -> PriceCode.CANVAS_20X30
            Size._30X40 -> PriceCode.CANVAS_30X40
            Size._40X30 -> PriceCode.CANVAS_30X40
            Size._40X50 -> PriceCode.CANVAS_40X50
            Size._50X40 -> PriceCode.CANVAS_40X50
            Size._40X60 -> PriceCode.CANVAS_40X60
            Size._60X40 -> PriceCode.CANVAS_40X60
            Size._30X30 -> PriceCode.CANVAS_30X30
            Size._40X40 -> PriceCode.CANVAS_40X40
        }
    }

    // Collects the stored sizes for this category, then picks one fitting the current
    // format, falling back to the square and then the landscape format.
    fun getAvailableSize() {
        // With no stored entry for this category code, productSize is null and nothing changes.
        val productSize = SharedPreferencesManager(MobileCore.getApplication()).getProductSize().find {
            it.code == categoryCode
        }
        if (!productSize?.options.isNullOrEmpty()) {
            // Each option's size text is cut at its first space and matched ignoring case, so
            // "30x40 cm" matches _30X40. Unmatched options are skipped, and sizes are appended, so
            // a second call adds duplicates.
            productSize?.options?.forEach { productOption ->
                val matchedSize = Size.values().find { size ->
                    size.name.contains(productOption.size.split(" ").first(), ignoreCase = true)
                }
                if (matchedSize != null) {
                    availableSizes.add(matchedSize)
                }
            }
            // The order of stored options decides which size wins, not the order of format.sizes.
            availableSizes.find { it in format.sizes }?.let { exactMatch ->
                size = exactMatch
                return
            }
            // This assignment runs the setter and resets size; if no format matches, the method
            // ends on LANDSCAPE with size _30X20.
            format = Format.SQUARE
            availableSizes.find { it in format.sizes }?.let { exactMatch ->
                size = exactMatch
                return
            }
            format = Format.LANDSCAPE
            availableSizes.find { it in format.sizes }?.let { exactMatch ->
                size = exactMatch
                return
            }
        }
    }

    override fun getMinPhotosCount(context: Context): Int {
        return 1
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return 1
    }
}
