/*
 * Models a catalogue category as a Product with fixed settings: category code REGALOS, zero
 * minimum and maximum photos, and the A3 calendar price code. It also carries display data such as
 * subtitle styling, nested subcategories, lowest price and analytics fields.
 */
package com.brirero.hofmann.model

import android.content.Context
import com.brirero.hofmann.model.products.Product
import java.io.Serializable

/**
 * ProductCategory.kt
 * Objeto que representa una categoría de producto
 */
class ProductCategory : Product() {

    /**
     * Returns a 204 by 204 crop only when a photo with the same id is in photos; otherwise 0 by 0.
     */
    override fun getCropDimensions(context: Context, photo: Photo) = Pair(204F, 204F).takeIf { photos.indexOfFirst { it.id == photo.id }.takeIf {it != -1 } != null } ?: Pair(0F, 0F)

    var code: String = ""
    var articlesId: List<String>? = null
    var subtitle: Subtitle? = null
    var imageUrl: String = ""
    var backgroundProduct = ""
    var estimatedDate: EstimatedDate? = null
    var subcategories = ArrayList<ProductCategory>()
    var lowestCategoryPrice: Price? = null
    var outOfStock: Boolean = false
    var deeplinks: String? = null
    var analytics: Analytics? = null
    /**
     * Prices keyed by price code, empty until filled.
     */
    override val prices = HashMap<PriceCode, Price>()

    override val categoryCode get() = "REGALOS"
    override fun getMinPhotosCount(context: Context) = 0
    override fun getMaxPhotosCount(context: Context) = 0
    override fun getPriceCode(context: Context) = PriceCode.A3_CALENDAR

    class Subtitle : Serializable {
        var text = ""
        var color = ""
        var background = ""
        var border = ""
    }

    class Analytics : Serializable {
        var pageName = ""
        var pageCategory = ""
        var eventCategory = ""
        var eventAction = ""
        var eventLabel = ""
        var cd2 = ""
    }
}
