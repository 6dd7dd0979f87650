/*
 * Models a magnet whose shape sets every shape-dependent value: category code, name and image,
 * price code, price and photo count. Each when covers all three shapes as an expression, so adding
 * a shape requires updating each of them. Photo counts come from SharedPreferencesManager per
 * shape, with 7 as the fallback, and every photo is cropped to 64 by 64.
 */
package com.brirero.hofmann.model.products.magnets

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ShapedMagnet(val shape: Shape) : Magnet() {

    companion object {
        const val CATEGORY_CODE_CIRCLE = "MG07CI"
        const val CATEGORY_CODE_HEXAGON = "MG07HX"
        const val CATEGORY_CODE_HEART = "MG07HE"

        fun productCategory(context: Context, shape: Shape) =
            ProductCategory().apply {
                // Builds a throwaway instance only to reuse the categoryCode mapping for the given
                // shape.
                code = ShapedMagnet(shape).categoryCode
                name = getCategoryName(context, shape)
                imageUrl = getCategoryImage(shape)
            }

        private fun getCategoryName(context: Context, shape: Shape) =
            when (shape) {
                Shape.CIRCLE -> context.getString(R.string.category_circle_magnets)
                Shape.HEXAGON -> context.getString(R.string.category_hexagon_magnets)
                Shape.HEART -> context.getString(R.string.category_heart_magnets)
            }

        private fun getCategoryImage(shape: Shape) =
            when (shape) {
                Shape.CIRCLE -> R.drawable.circle_magnets.toString()
                Shape.HEXAGON -> R.drawable.hexagon_magnets.toString()
                Shape.HEART -> R.drawable.heart_magnets.toString()
            }
    }

    override val categoryCode: String
        get() = when (shape) {
            Shape.CIRCLE -> CATEGORY_CODE_CIRCLE
            Shape.HEXAGON -> CATEGORY_CODE_HEXAGON
            Shape.HEART -> CATEGORY_CODE_HEART
        }

    override fun getPriceCode(context: Context) =
        when (shape) {
            Shape.CIRCLE -> PriceCode.MAGNET_CIRCLE
            Shape.HEXAGON -> PriceCode.MAGNET_HEXAGON
            Shape.HEART -> PriceCode.MAGNET_HEART
        }

    /**
     * Computed once at construction from shape. Circle and hexagon cost 15.95 and heart costs
     * 16.95, each keyed by the code that getPriceCode returns for that shape.
     */
    override val prices = when (shape) {
        Shape.CIRCLE -> hashMapOf(PriceCode.MAGNET_CIRCLE to Price(15.95f))
        Shape.HEXAGON -> hashMapOf(PriceCode.MAGNET_HEXAGON to Price(15.95f))
        Shape.HEART -> hashMapOf(PriceCode.MAGNET_HEART to Price(16.95f))
    }

    enum class Shape {
        CIRCLE,
        HEXAGON,
        HEART
    }

    /**
     * Min and max read the same stored amount, so a shape requires exactly that many photos. For
     * example, a null stored heart amount gives a min of 7 and a max of 7.
     */
    override fun getMinPhotosCount(context: Context) = when (shape) {
        Shape.CIRCLE -> SharedPreferencesManager(context).getShapedMagnetCircleAmount()
        Shape.HEXAGON -> SharedPreferencesManager(context).getShapedMagnetHexagonAmount()
        Shape.HEART -> SharedPreferencesManager(context).getShapedMagnetHeartAmount()
    } ?: 7

    override fun getMaxPhotosCount(context: Context) = when (shape) {
        Shape.CIRCLE -> SharedPreferencesManager(context).getShapedMagnetCircleAmount()
        Shape.HEXAGON -> SharedPreferencesManager(context).getShapedMagnetHexagonAmount()
        Shape.HEART -> SharedPreferencesManager(context).getShapedMagnetHeartAmount()
    } ?: 7

    /**
     * Fixed square crop, whatever the photo or shape.
     */
    override fun getCropDimensions(context: Context, photo: Photo) = Pair(64f, 64f)
}
