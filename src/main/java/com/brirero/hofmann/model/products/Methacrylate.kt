/*
 * Defines a methacrylate print product that holds exactly one photo, with a size chosen from a
 * format (portrait, square or landscape) and priced through a size-to-price-code table. Setting
 * `format` also resets `size` to that format's first entry. `getAvailableSize` fills
 * `availableSizes` from the product sizes stored in shared preferences for this category code,
 * then picks the first stored size that fits the current format, falling back to SQUARE and then
 * LANDSCAPE. The chosen `size` drives both the price code and the crop dimensions.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Methacrylate.Size.*
import com.brirero.hofmann.repositories.SharedPreferencesManager

class Methacrylate : Product() {

    companion object {
        const val CATEGORY_CODE = "PMD00N"

        /**
         * Builds the category entry; `imageUrl` holds the drawable resource id as a string, not a
         * URL.
         */
        fun productCategory(context: Context): ProductCategory {
            return ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_methacrylate)
                imageUrl = R.drawable.category_methacrylate.toString()
            }
        }
    }

    /**
     * Each list's first element is the size the `format` setter falls back to, e.g. SQUARE gives
     * _20X20.
     */
    enum class Format(val sizes: ArrayList<Size>) {
        PORTRAIT(arrayListOf(_20X30, _30X40, _40X50, _40X60, _60X80)),
        SQUARE(arrayListOf(_20X20, _30X30, _40X40)),
        LANDSCAPE(arrayListOf(_30X20, _40X30, _50X40, _60X40, _80X60))
    }

    /**
     * `width` and `height` are returned as-is as crop dimensions, while the text fields carry the
     * plain labels.
     */
    enum class Size(
        val width: Float,
        val height: Float,
        val widthText: String,
        val heightText: String
    ) {
        _20X20(204f, 204f, "20", "20"),
        _20X30(204f, 304f, "20", "30"),
        _30X20(304f, 204f, "30", "20"),
        _30X30(304f, 304f, "30", "30"),
        _30X40(304f, 404f, "30", "40"),
        _40X30(404f, 304f, "40", "30"),
        _40X40(404f, 404f, "40", "40"),
        _40X50(404f, 504f, "40", "50"),
        _40X60(404f, 604f, "40", "60"),
        _50X40(504f, 404f,  "50", "40"),
        _60X40(604f, 404f, "60", "40"),
        _60X80(604f, 804f, "60", "80"),
        _80X60(804f, 604f, "80", "60"),
    }

    /**
     * Holds one entry per price code, so sizes that differ only in orientation share a single
     * price.
     */
    override val prices =
        hashMapOf(
            PriceCode.METHACRYLATE_20X20 to Price(19.95f),
            PriceCode.METHACRYLATE_30X20 to Price(21.99f),
            PriceCode.METHACRYLATE_30X30 to Price(22.95f),
            PriceCode.METHACRYLATE_40X30 to Price(24.95f),
            PriceCode.METHACRYLATE_40X40 to Price(27.95f),
            PriceCode.METHACRYLATE_50X40 to Price(30.95f),
            PriceCode.METHACRYLATE_60X40 to Price(34.95f),
            PriceCode.METHACRYLATE_80X60 to Price(54.95f)
        )

    override val categoryCode = CATEGORY_CODE

    /**
     * Together with the maximum below, this requires exactly one photo.
     */
    override fun getMinPhotosCount(context: Context) = 1

    override fun getMaxPhotosCount(context: Context) = 1

    override fun getPriceCode(context: Context): PriceCode {
        // Swapped orientations map to the same code, e.g. _20X30 and _30X20 both give
        // METHACRYLATE_30X20 at 21.99.
        return when (size) {
            Size._20X20 -> PriceCode.METHACRYLATE_20X20
            Size._20X30, Size._30X20 -> PriceCode.METHACRYLATE_30X20
            Size._30X30 -> PriceCode.METHACRYLATE_30X30
            Size._30X40, Size._40X30 -> PriceCode.METHACRYLATE_40X30
            Size._40X40 -> PriceCode.METHACRYLATE_40X40
            Size._40X50, Size._50X40 -> PriceCode.METHACRYLATE_50X40
            Size._40X60, Size._60X40 -> PriceCode.METHACRYLATE_60X40
            Size._60X80, Size._80X60 -> PriceCode.METHACRYLATE_80X60
        }
    }

    /**
     * The photo is not used; the crop depends only on the current size.
     */
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        return Pair(size.width, size.height)
    }

    var format: Format = Format.PORTRAIT
        set(value) {
            field = value
            // Because the setter overwrites `size`, code that sets both must set `format` first.
            size = value.sizes[0]
        }

    val availableSizes = arrayListOf<Size>()

    /**
     * At construction `availableSizes` is still empty, so this always starts as _20X30.
     */
    var size: Size = if (availableSizes.isNotEmpty()) availableSizes.first() else _20X30

    fun getAvailableSize() {
        // Does nothing when no stored product entry matches this category code.
        SharedPreferencesManager(MobileCore.getApplication()).productSize.firstOrNull { it.code == categoryCode }?.let {

            if (it.options.isNullOrEmpty()) {
                return
            }

            it.options.forEach {
                // Keeps the text before the first space, e.g. "30x40 cm" becomes "30x40", which
                // matches _30X40 by case-insensitive name containment.
                val productSize = it.size.split(" ").first()
                val size = Size.values().firstOrNull { it.name.contains(productSize, ignoreCase = true) }
                size?.let { availableSizes.add(it) }
            }
            availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
                size = it
                return
            }

            // Setting the format here resets `size` to _20X20; the lines below replace it if a
            // stored square size exists.
            format = Format.SQUARE
            availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
                size = it
                return
            }

            // If no stored size is landscape either, the setter leaves `size` at _30X20.
            format = Format.LANDSCAPE
            availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
                size = it
                return
            }
        }
    }
}
