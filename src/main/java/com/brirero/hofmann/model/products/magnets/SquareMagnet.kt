/*
 * Models a square photo magnet that takes exactly nine photos laid out in a 3x3 grid, offered in
 * two sizes. The chosen size sets the crop size of each photo, the price code looked up in prices,
 * and the slot positions. getAvailableSize reads the stored product options for this category,
 * collects the matching sizes into availableSizes and switches size to the first match. Call it
 * after construction: when size is initialised, availableSizes is still empty.
 */
package com.brirero.hofmann.model.products.magnets

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager

class SquareMagnet : Magnet() {

    companion object {
        const val CATEGORY_CODE = "MGSM"

        fun productCategory(context: Context): ProductCategory {
            val productCategory = ProductCategory()
            productCategory.code = CATEGORY_CODE
            productCategory.name = context.getString(R.string.category_square_magnets)
            // The drawable resource id is stored as its decimal string, not as a URL.
            productCategory.imageUrl = R.drawable.square_magnet.toString()
            return productCategory
        }
    }

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // All nine slots of a size share one width and height, so slot 0 gives the crop for any
        // photo, e.g. _50X50 gives (47, 47).
        val measures = size.photosMeasures[0]
        return Pair(measures.width, measures.height)
    }

    /**
     * The when has to cover every Size, so adding a size also needs a price code here and an entry
     * in prices.
     */
    override fun getPriceCode(context: Context): Product.PriceCode = when (size) {
        Size._50X50 -> Product.PriceCode.MAGNET_SQUARE_50X50
        Size._75X75 -> Product.PriceCode.MAGNET_SQUARE_75X75
    }

    override val categoryCode: String get() {
        return CATEGORY_CODE
    }
    /**
     * Minimum and maximum are both 9, matching the nine slots each Size defines.
     */
    override fun getMinPhotosCount(context: Context) = 9

    override fun getMaxPhotosCount(context: Context) = 9

    override val prices = hashMapOf(
        Product.PriceCode.MAGNET_SQUARE_50X50 to Price(12.95f),
        Product.PriceCode.MAGNET_SQUARE_75X75 to Price(16.95f)
    )

    val availableSizes = arrayListOf<Size>()

    // Keeps only the sizes the stored product options offer for this category
    fun getAvailableSize() {
        // Only the stored category whose code equals CATEGORY_CODE is used.
        val serverProductCategory = SharedPreferencesManager(MobileCore.getApplication()).productSize
            .firstOrNull { it.code == categoryCode }
        serverProductCategory?.let {
            it.options?.let {
                if (it.isNotEmpty()) {
                    // The first space-separated token of each option's size is matched
                    // case-insensitively as a substring of nameType, trying _50X50 first, e.g.
                    // "7,5x7,5 cm" gives "7,5x7,5" and so _75X75.
                    it.forEach { option ->
                        Size.values().firstOrNull { it.nameType.contains(option.size.split(" ").first(), true) }?.let {
                            availableSizes.add(it)
                        }
                    }
                    // Keeps the current size if options exist but none matched a Size.
                    // Calling again appends the same sizes a second time.
                    size = availableSizes.firstOrNull() ?: size
                }
            }
        }
    }

    /**
     * Slots step by slot size plus 3 with a 1.5 margin, e.g. _50X50 puts 47-wide slots at x 1.5,
     * 51.5 and 101.5, the last ending at 148.5 of 150.
     */
    enum class Size(val nameType: String, val width: Float, val height: Float, val widthText: String, val heightText: String, val photosMeasures: ArrayList<ItemMeasures>) {

        _50X50("5x5", 150f, 150f, "5", "5", arrayListOf(
            ItemMeasures(1.5f, 1.5f, 47f, 47f),
            ItemMeasures(51.5f, 1.5f, 47f, 47f),
            ItemMeasures(101.5f, 1.5f, 47f, 47f),
            ItemMeasures(1.5f, 51.5f, 47f, 47f),
            ItemMeasures(51.5f, 51.5f, 47f, 47f),
            ItemMeasures(101.5f, 51.5f, 47f, 47f),
            ItemMeasures(1.5f, 101.5f, 47f, 47f),
            ItemMeasures(51.5f, 101.5f, 47f, 47f),
            ItemMeasures(101.5f, 101.5f, 47f, 47f),
        )),

        _75X75("7,5x7,5", 225f, 225f, "7,5", "7,5", arrayListOf(
            ItemMeasures(1.5f, 1.5f, 72f, 72f),
            ItemMeasures(76.5f, 1.5f, 72f, 72f),
            ItemMeasures(151.5f, 1.5f, 72f, 72f),
            ItemMeasures(1.5f, 76.5f, 72f, 72f),
            ItemMeasures(76.5f, 76.5f, 72f, 72f),
            ItemMeasures(151.5f, 76.5f, 72f, 72f),
            ItemMeasures(1.5f, 151.5f, 72f, 72f),
            ItemMeasures(76.5f, 151.5f, 72f, 72f),
            ItemMeasures(151.5f, 151.5f, 72f, 72f),
        ))
    }

    /**
     * Declared after availableSizes, which is empty at this point, so a new instance always starts
     * at _50X50.
     */
    var size: Size = availableSizes.firstOrNull() ?: Size._50X50
}
