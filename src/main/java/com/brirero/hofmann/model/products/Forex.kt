/*
 * Describes a forex print product: an orientation (Format) selects a list of allowed sizes, and
 * the chosen Size supplies both the crop dimensions and, through getPriceCode, the key into the
 * fixed price table. Setting format always resets size to the first entry of that format's list,
 * so any code that sets both must set format first. getAvailableSize reads the offered sizes for
 * this category from shared preferences and fills availableSizes. It then picks a format and size
 * from them, trying the current format, then SQUARE, then LANDSCAPE.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.repositories.SharedPreferencesManager

class Forex : Product() {
    /**
     * Each size holds the width and height returned as crop dimensions, plus the width and height
     * as separate text values. Mirrored sizes such as _20X30 and _30X20 swap width and height.
     */
    enum class Size(
        val width: Float, val height: Float, val widthText: String, val heightText: String
    ) {
        _20X20(204F, 204F, "20", "20"),
        _20X30(204F, 304F, "20", "30"),
        _30X20(304F, 204F, "30", "20"),
        _30X30(304F, 304F, "30", "30"),
        _30X40(304F, 404F, "30", "40"),
        _40X30(404F, 304F, "40", "30"),
        _40X40(404F, 404F, "40", "40"),
        _40X50(404F, 504F, "40", "50"),
        _40X60(404F, 604F, "40", "60"),
        _50X40(504F, 404F, "50", "40"),
        _60X40(604F, 404F, "60", "40"),
        _60X80(604F, 804F, "60", "80"),
        _80X60(804F, 604F, "80", "60")
    }

    /**
     * Every size appears in exactly one format. The list order matters, because the format setter
     * and getAvailableSize both take the earliest matching entry.
     */
    enum class Format (private val sizes: ArrayList<Size>) {
        PORTRAIT(arrayListOf(Size._20X30, Size._30X40, Size._40X50, Size._40X60, Size._60X80)),
        SQUARE(arrayListOf(Size._20X20, Size._30X30, Size._40X40)),
        LANDSCAPE(arrayListOf(Size._30X20, Size._40X30, Size._50X40, Size._60X40, Size._80X60));

        fun getSizes(): ArrayList<Size> {
            return sizes
        }
    }

    companion object {
        const val CATEGORY_CODE = "PFD00N"

        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            name = context.getString(R.string.category_forex)
            imageUrl = R.drawable.forex_category.toString()
        }
    }

    override val categoryCode = CATEGORY_CODE

    /**
     * The default _20X30 is the first PORTRAIT size, which matches the default format, because the
     * format setter does not run at construction.
     */
    var size = Size._20X30
    var format = Format.PORTRAIT
        set(value) {
            field = value
            // Replaces any earlier size choice, so a size set before the format is lost.
            this.size = field.getSizes()[0]
        }
    /**
     * getAvailableSize only appends to this list and never clears it, so calling it again adds
     * duplicate entries.
     */
    val availableSizes = ArrayList<Size>()

    override val prices = hashMapOf(
        PriceCode.FOREX_20X20 to Price(19.95F),
        PriceCode.FOREX_30X20 to Price(21.95F),
        PriceCode.FOREX_30X30 to Price(22.95F),
        PriceCode.FOREX_40X30 to Price(24.95F),
        PriceCode.FOREX_40X40 to Price(27.95F),
        PriceCode.FOREX_50X40 to Price(30.95F),
        PriceCode.FOREX_60X40 to Price(34.95F),
        PriceCode.FOREX_80X60 to Price(54.95F),
    )

    override fun getPriceCode(context: Context): PriceCode {
        // Both orientations of a size share one price code, so _20X30 and _30X20 both resolve to
        // FOREX_30X20 at 19.95 plus 2, which is 21.95.
        return when (this.size) {
            Size._20X20 -> PriceCode.FOREX_20X20
            Size._20X30,
            Size._30X20 -> PriceCode.FOREX_30X20
            Size._30X30 -> PriceCode.FOREX_30X30
            Size._30X40,
            Size._40X30 -> PriceCode.FOREX_40X30
            Size._40X40 -> PriceCode.FOREX_40X40
            Size._40X50,
            Size._50X40 -> PriceCode.FOREX_50X40
            Size._40X60,
            Size._60X40 -> PriceCode.FOREX_60X40
            Size._60X80,
            Size._80X60 -> PriceCode.FOREX_80X60
        }
    }

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // The photo is ignored, so the crop depends only on the selected size.
        return Pair(this.size.width, this.size.height)
    }

    /*
    Get the available sizes of the forex product from the shared preferences.
    Each option's size text starts with the size name (20x30, 50x40, ...) followed by a space.
    First of all we select the sizes with the selected format, if there are no sizes, we check for the other formats.
    The first size of the list is selected.
     */
    fun getAvailableSize() {
        val context = MobileCore.getApplication()
        val preferencesManager = SharedPreferencesManager(context)
        // Uses the preferences entry whose code equals this product's category code, or null if
        // there is none.
        val productSize = preferencesManager.getProductSize().firstOrNull { it.code == CATEGORY_CODE }
        // With no entry or no options, both format and size keep their current values.
        if (productSize?.options.isNullOrEmpty()) return
        productSize?.options?.forEach { option ->
            Size.values().firstOrNull {
                // Takes the text before the first space and does a case-insensitive substring
                // match on the enum name. For example, "30x40 cm" gives "30x40", which matches
                // _30X40, and the first match in declaration order wins.
                it.name.contains(option.size.split(" ").first(), true)
            }?.let {
                this.availableSizes.add(it)
            }
        }

        // Keeps the current format if any offered size belongs to it.
        var baseSize = this.availableSizes.firstOrNull { this.format.getSizes().contains(it) }
        if (baseSize != null) {
            this.size = baseSize
            return
        }

        // The setter has already moved size to _20X20 before the search, so size changes even when
        // no match is found.
        this.format = Format.SQUARE
        baseSize = this.availableSizes.firstOrNull { this.format.getSizes().contains(it) }
        if (baseSize != null) {
            this.size = baseSize
            return
        }

        // If nothing matches here either, format stays LANDSCAPE with size _30X20, set by the
        // setter.
        this.format = Format.LANDSCAPE
        baseSize = this.availableSizes.firstOrNull { this.format.getSizes().contains(it) }
        if (baseSize != null) {
            this.size = baseSize
            return
        }
    }

    /**
     * Together with the minimum below, this makes a forex product take exactly one photo.
     */
    override fun getMaxPhotosCount(context: Context): Int {
        return 1
    }

    override fun getMinPhotosCount(context: Context): Int {
        return 1
    }
}
