/*
 * Models a cushion whose price code is chosen from material, whether it is double, and size.
 * Setting double also raises the photo count from one to two, and the production code is cut from
 * the price code. getAvailableSize reads stored options for this category into availableSizes
 * without touching the current size or material. Crop dimensions depend only on size and the fixed
 * MARGIN.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.repositories.SharedPreferencesManager

class Cushion : Gift() {

    /**
     * Both photo-count methods return 2 when this is true and 1 otherwise.
     */
    var double = false

    /**
     * Sixteen prices: four sizes for each pairing of material with single or double; getPriceCode
     * chooses the key.
     */
    override val prices = hashMapOf(
        PriceCode.CUSHION_30X30 to Price(19.95f),
        PriceCode.CUSHION_45X45 to Price(29.95f),
        PriceCode.CUSHION_55X55 to Price(44.95f),
        PriceCode.CUSHION_70X70 to Price(62.95f),

        PriceCode.CUSHION_DOUBLE_30X30 to Price(22.95f),
        PriceCode.CUSHION_DOUBLE_45X45 to Price(32.95f),
        PriceCode.CUSHION_DOUBLE_55X55 to Price(47.95f),
        PriceCode.CUSHION_DOUBLE_70X70 to Price(65.95f),

        PriceCode.CUSHION_VELVET_30X30 to Price(23.95f),
        PriceCode.CUSHION_VELVET_45X45 to Price(34.95f),
        PriceCode.CUSHION_VELVET_55X55 to Price(49.95f),
        PriceCode.CUSHION_VELVET_70X70 to Price(68.95f),

        PriceCode.CUSHION_VELVET_DOUBLE_30X30 to Price(26.95f),
        PriceCode.CUSHION_VELVET_DOUBLE_45X45 to Price(37.95f),
        PriceCode.CUSHION_VELVET_DOUBLE_55X55 to Price(52.95f),
        PriceCode.CUSHION_VELVET_DOUBLE_70X70 to Price(71.95f))

    var material = Material.SAILCLOTH
    var size = Size._28X28
    /**
     * Parallel lists: the material entry at index i belongs to the size at index i.
     */
    val availableSizes: Pair<ArrayList<Size>, ArrayList<ProductSize.CushionMaterial?>> = Pair(arrayListOf(), arrayListOf())

    companion object {
        const val CATEGORY_CODE = "CUSHION"
        const val MARGIN = 10f

        fun productCategory(context: Context): ProductCategory =
            ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_cushions)
                imageUrl = R.drawable.category_cushions.toString()
            }
    }

    enum class Material {
        SAILCLOTH,
        VELVET
    }

    /**
     * Names carry different numbers than the price codes; getPriceCode maps _28X28 to the 30X30
     * codes, _43X43 to 45X45, and so on.
     */
    enum class Size(val width: Float, val height: Float, val widthText: String, val heightText: String) {
        _28X28(317f, 317f, "28", "28"),
        _43X43(470f, 470f, "43", "43"),
        _53X53(571.5f, 571.5f, "53", "53"),
        _65X65(720f, 720f, "65", "65")
    }

    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    override fun getPriceCode(context: Context): PriceCode {
        // Choice order is material, then double, then size; for example VELVET, double and _53X53
        // give CUSHION_VELVET_DOUBLE_55X55.
        return when(material) {
            Material.SAILCLOTH -> when(double) {
                true -> when(size) {
                    Size._28X28 -> PriceCode.CUSHION_DOUBLE_30X30
                    Size._43X43 -> PriceCode.CUSHION_DOUBLE_45X45
                    Size._53X53 -> PriceCode.CUSHION_DOUBLE_55X55
                    Size._65X65 -> PriceCode.CUSHION_DOUBLE_70X70
                }
                else -> when(size) {
                    Size._28X28 -> PriceCode.CUSHION_30X30
                    Size._43X43 -> PriceCode.CUSHION_45X45
                    Size._53X53 -> PriceCode.CUSHION_55X55
                    Size._65X65 -> PriceCode.CUSHION_70X70
                }
            }

            Material.VELVET -> when(double) {
                true -> when(size) {
                    Size._28X28 -> PriceCode.CUSHION_VELVET_DOUBLE_30X30
                    Size._43X43 -> PriceCode.CUSHION_VELVET_DOUBLE_45X45
                    Size._53X53 -> PriceCode.CUSHION_VELVET_DOUBLE_55X55
                    Size._65X65 -> PriceCode.CUSHION_VELVET_DOUBLE_70X70
                }
                else -> when(size) {
                    Size._28X28 -> PriceCode.CUSHION_VELVET_30X30
                    Size._43X43 -> PriceCode.CUSHION_VELVET_45X45
                    Size._53X53 -> PriceCode.CUSHION_VELVET_55X55
                    Size._65X65 -> PriceCode.CUSHION_VELVET_70X70
                }
            }
        }
    }

    // The production code is the price code without its last character.
    override fun getProductionCode(context: Context): String {
        val code = getPriceCode(context).code
        // An empty price code makes the end index -1, so substring throws.
        return code.substring(0, code.length - 1)
    }
    override fun getMinPhotosCount(context: Context): Int {
        return when(double) {
            true -> 2
            else -> 1
        }
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return when(double) {
            true -> 2
            else -> 1
        }
    }

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // For example _43X43 gives 470 - 20 = 450 in both directions.
        return size.width - MARGIN * 2 to size.height - MARGIN * 2
    }

    fun getAvailableSize() {
        // No entry for this category, or null options, leaves both lists unchanged.
        SharedPreferencesManager(MobileCore.getApplication()).getProductSize().find {
            it.code == categoryCode
        }?.options?.forEach { productOption ->
            val matchedSize = Size.values().find { size ->
                size.name.contains(productOption.size.split(" ").first(), ignoreCase = true)
            }
            // Both lists grow only together, keeping indexes aligned; options whose first size
            // token matches no enum name are left out of both. Repeated calls append duplicates.
            if (matchedSize != null) {
                availableSizes.first.add(matchedSize)
                availableSizes.second.add(productOption.cushionMaterials)
            }
        }
    }
}
