package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Aluminum.Format.PORTRAIT
import com.brirero.hofmann.model.products.Aluminum.Size.*
import com.brirero.hofmann.repositories.SharedPreferencesManager

/**
 * Common behaviors for the aluminum products
 */
abstract class Aluminum : Product() {
    /**
     * Aluminum has three formats, portrait, square and landscape, each one allows
     * printing photos in different proportions, thus allowing different sizes.
     * When the format changes, the size is also reset to the first one of the new format.
     */
    enum class Format(val sizes: ArrayList<Size>) {
        /**
         * The order inside each list matters: the first size is the one the format setter falls
         * back to.
         */
        PORTRAIT(arrayListOf(_20X30, _30X40, _40X50, _40X60, _60X80)),
        SQUARE(arrayListOf(_20X20, _30X30, _40X40)),
        LANDSCAPE(arrayListOf(_30X20, _40X30, _50X40, _60X40, _80X60)),
    }

    /**
     * This is list of the sizes supported by the aluminum products.
     * Each size has a width and a height, plus two strings with the size of the product in cm.
     */
    enum class Size(val width: Float, val height: Float, val widthText: String, val heightText: String) {
        /**
         * width and height are returned as the crop box dimensions, while the text fields only
         * carry the cm labels.
         */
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
        _80X60(804F, 604F, "80", "60"),

    }

    /**
     * List of the sizes offered for this product according to the stored product sizes.
     */
    val availableSizes = arrayListOf<Size>()

    /**
     * The crop box dimensions are the ones of the selected size.
     */
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> = Pair(size.width, size.height)

    /**
     * Fills the available sizes from the stored product sizes and selects the first one that fits
     * the current format, then a square one, then a landscape one.
     */
    fun getAvailableSize() {
        // Filter the sizes comparing the names
        val productSize = SharedPreferencesManager(MobileCore.getApplication()).productSize.firstOrNull { it.code == categoryCode }
        // With no stored entry for this category or no options, availableSizes stays empty and the
        // format and size are left untouched.
        if (productSize?.options.isNullOrEmpty()) return

        productSize?.options?.forEach { option ->
            Size.values().firstOrNull {
                // Only the text before the first space is matched against the constant name,
                // ignoring case, so "30x40 cm" selects _30X40.
                it.name.contains(option.size.split(" ").first(), ignoreCase = true)
            }?.let {
                // Duplicates are not filtered, and calling this again appends the same sizes a
                // second time.
                availableSizes.add(it)
            }
        }

        // Select the first suitable size
        availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
            // Meaning it was able to find one of the sizes of the current format
            size = it
        } ?: run {
            // It was not able to find a size of the current format. Then looks for a square size
            format = Format.SQUARE
            // The format setter has already moved size to _20X20, which stays selected if no
            // square size is available.
            availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
                // Meaning it was able to find one of the square sizes
                size = it
            } ?: run {
                // It was not able to find a square size. Then looks for a landscape size.
                format = Format.LANDSCAPE
                // If nothing matches here either, the format stays LANDSCAPE with size _30X20,
                // even though that size is not available.
                availableSizes.firstOrNull { format.sizes.contains(it) }?.let {
                    // Meaning it was able to find one of the landscape sizes
                    size = it
                }
            }
        }
    }

    /**
     * The range of maximum and minimum number of photos is the same for all of the aluminum products
     */
    override fun getMaxPhotosCount(context: Context): Int = 1

    /**
     * Minimum and maximum are both 1, so exactly one photo is required.
     */
    override fun getMinPhotosCount(context: Context): Int = 1

    /**
     * This is the current selected format. It just changes the size to the first one in the new formats sizes list.
     */
    var format: Format = PORTRAIT
        set(value) {
            // The field must be assigned before size is reset so that both stay consistent.
            field = value
            size = value.sizes[0]
        }

    /**
     * This is the current selected size
     */
    var size: Size

    // Starts with the first available size, or 20x30 when there is none.
    init {
        // availableSizes is always empty while the constructor runs, so size always starts as
        // _20X30, which matches the default PORTRAIT format.
        size = if (availableSizes.isNotEmpty()) {
            availableSizes.first()
        } else {
            _20X30
        }
    }
}
