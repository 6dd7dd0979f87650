/*
 * Reports product view and add-to-cart events to Facebook App Events, AppsFlyer and Firebase
 * Analytics, each with content type "product", currency "EUR" and a revenue figure. Prints packs
 * and tiles are described by getContentData, which groups their items by price code into a JSON
 * array of id, quantity and price entries and totals their cost. Any other product is described
 * only by the caller's price code and price. Both event methods build the three parameter sets
 * side by side, fill them in one branch, then send to each SDK in turn, adding the installation id
 * from SharedPreferencesManager to the AppsFlyer map; the object keeps no state between calls.
 */
package com.brirero.hofmann.common.tracking

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ProductTracker {

    /**
     * Logs a content-view event; productPriceCode and price are read only for products that are
     * neither PrintsPack nor Tiles, whose contents come from getContentData instead.
     */
    fun sendContentViewedTrackingEvent(context: Context, product: Product, productPriceCode: String, price:Price?) {
        // Stays 0 when the price is null or a pack has no items, and that 0 is still sent to all
        // three SDKs.
        var revenue = 0.0f
        val facebookParams = Bundle()
        facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
        facebookParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "EUR")

        val afParams = mutableMapOf<String, Any>()
        afParams[AFInAppEventParameterName.CONTENT_TYPE] = "product"
        afParams[AFInAppEventParameterName.CURRENCY] = "EUR"

        val firebaseParams = Bundle()
        firebaseParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "product")
        firebaseParams.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")

        // Built only for packs and tiles: ids joined with ", ", so entries with ids A and B give
        // "A, B", and an empty array leaves it empty.
        var contentString = ""
        when (product) {
            is PrintsPack,
            is Tiles -> {
                val content = getContentData(product, context)
                for (i in 0 until content.first.length()) {
                    var productId = content.first.getJSONObject(i).getString("id")
                    // Skips the separator after the last id so the string has no trailing comma.
                    if (i != content.first.length() - 1) {
                        productId += ", "
                    }
                    contentString += productId
                }
                revenue = content.second
                // Facebook and AppsFlyer get the whole JSON array text, Firebase only the joined
                // id string.
                facebookParams.putString("fb_content", content.first.toString())
                afParams["af_content"] = content.first.toString()
                firebaseParams.putString("content", contentString)

                // Writes the content JSON at error level on every call for packs and tiles.
                Log.e("contentView", content.first.toString())
            } else -> {
                facebookParams.putString("fb_content_id", productPriceCode)
                afParams[AFInAppEventParameterName.CONTENT_ID] = productPriceCode
                firebaseParams.putString("item_id", productPriceCode)
                var amount = 0.0f
                price?.let {
                    // Prefers the discounted value and falls back to the standard value; a null
                    // price leaves amount at 0.
                    amount = it.discountedValue ?: it.standardValue
                }
                revenue = amount
            }
        }

        val fbLogger = AppEventsLogger.newLogger(context)
        // The revenue is passed as the event's value to sum, widened from Float to Double.
        fbLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, revenue.toDouble(), facebookParams)
        // This event stores the amount under REVENUE, whereas the add-to-cart event uses PRICE.
        afParams[AFInAppEventParameterName.REVENUE] = revenue
        val sharedManager = SharedPreferencesManager(context)
        val installId = sharedManager.getInstallationId()
        afParams[AFInAppEventParameterName.PARAM_1] = installId
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.CONTENT_VIEW, afParams)
        firebaseParams.putFloat("price", revenue)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("view_item", firebaseParams)
    }

    /**
     * Logs an add-to-cart event with the same parameter building as the content-view event; it
     * differs in the event names, in putting the amount under AppsFlyer PRICE rather than REVENUE,
     * and in adding Firebase "value" next to "price".
     */
    fun sendAddToCartTrackingEvent(context: Context, product: Product, productPriceCode: String, price:Price?) {
        var revenue = 0.0f
        val facebookParams = Bundle()
        facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
        facebookParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "EUR")

        val afParams = mutableMapOf<String, Any>()
        afParams[AFInAppEventParameterName.CONTENT_TYPE] = "product"
        afParams[AFInAppEventParameterName.CURRENCY] = "EUR"

        val firebaseParams = Bundle()
        firebaseParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "product")
        firebaseParams.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")

        var contentString = ""
        when (product) {
            is PrintsPack,
            is Tiles -> {
                val content = getContentData(product, context)
                for (i in 0 until content.first.length()) {
                    var productId = content.first.getJSONObject(i).getString("id")
                    if (i != content.first.length() - 1) {
                        productId += ", "
                    }
                    contentString += productId
                }
                revenue = content.second
                facebookParams.putString("fb_content", content.first.toString())
                afParams["af_content"] = content.first.toString()
                firebaseParams.putString("content", contentString)
                // Same error-level log as the content-view event, under tag "addCart".
                Log.e("addCart", content.first.toString())
            } else -> {
                facebookParams.putString("fb_content_id", productPriceCode)
                afParams[AFInAppEventParameterName.CONTENT_ID] = productPriceCode
                firebaseParams.putString("item_id", productPriceCode)
                var amount = 0.0f
                price?.let {
                    amount = it.discountedValue ?: it.standardValue
                }
                revenue = amount
            }
        }

        val fbLogger = AppEventsLogger.newLogger(context)
        fbLogger.logEvent("fb_mobile_add_to_cart", revenue.toDouble(), facebookParams)
        afParams[AFInAppEventParameterName.PRICE] = revenue
        val sharedManager = SharedPreferencesManager(context)
        val installId = sharedManager.getInstallationId()
        afParams[AFInAppEventParameterName.PARAM_1] = installId
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.ADD_TO_CART, afParams)
        firebaseParams.putFloat("price", revenue)
        // Firebase gets the amount twice, as "price" and as "value".
        firebaseParams.putFloat("value", revenue)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, firebaseParams)
    }

    // Groups the product's items by price code into id/quantity/price entries and sums their total price.
    fun getContentData(product: Product, context: Context): Pair<JSONArray, Float> {
        val jsonArray = JSONArray()
        var revenue = 0.0f
        when (product) {
            is PrintsPack -> {

                // Maps each photo-print product code to the prints carrying it; being a HashMap,
                // the order of entries in the resulting array is not fixed.
                val groups = HashMap<String, ArrayList<Print>>()
                for (print in product.prints) {
                    val code = product.getPhotoPrintProductCode(context, print)
                    // Reuses the code's list or creates one and stores it, so every print lands in
                    // exactly one group.
                    val list = groups[code] ?: ArrayList()
                    if (groups[code] == null) {
                        groups[code] = list
                    }
                    list.add(print)
                }
                for (code in groups.keys) {
                    try {
                        val quantity = groups[code]?.size ?: 0
                        val productItem = JSONObject()
                        productItem.put("id", code)
                        productItem.put("quantity", quantity)
                        // The price is looked up from the size of the group's first print only, so
                        // every print in a group is priced as that one.
                        groups[code]?.get(0)?.let { item ->
                            val priceCode = (product as PrintsPack).sizePriceCode(item.size)
                            val price = product.prices[priceCode]
                            var amount = 0.0f
                            price?.let {
                                amount = it.discountedValue ?: it.standardValue
                                // The float is widened to double and rounded to two places with
                                // HALF_EVEN, so 4.99f, stored as about 4.9899998, is written as
                                // 4.99.
                                productItem.put("price", BigDecimal(amount.toDouble()).setScale(2, RoundingMode.HALF_EVEN))
                            }
                            // Revenue adds the unrounded price times the group size, e.g. 3 prints
                            // at 4.99 add about 14.97; with no price nothing is added and the
                            // entry has no "price" key.
                            revenue += (amount*quantity)
                        }
                        jsonArray.put(productItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            is Tiles -> {
                // Counts tile photos per size price code; three photos where two share a size give
                // counts 2 and 1.
                val groups = HashMap<Product.PriceCode, Int>()
                for (photo in product.tilePhotos) {
                    val priceCode = product.sizePriceCode(photo.size)
                    if (groups.containsKey(priceCode)) groups[priceCode] = (groups[priceCode] ?: 0) + 1
                    else groups[priceCode] = 1
                }
                for (code in groups.keys) {
                    try {
                        val quantity = groups[code] ?: 0
                        val productItem = JSONObject()
                        // The entry id is the price code's code string, not the size.
                        productItem.put("id", code.code)
                        productItem.put("quantity", quantity)
                        val price = product.prices[code]
                        var amount = 0.0f
                        price?.let {
                            amount = it.discountedValue ?: it.standardValue
                            productItem.put("price", BigDecimal(amount.toDouble()).setScale(2, RoundingMode.HALF_EVEN))
                        }
                        // An absent price adds 0 to revenue and leaves out the "price" key, yet
                        // the entry with its quantity is still added.
                        revenue += (amount*quantity)
                        jsonArray.put(productItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // For a product of neither type the array is empty and the total 0.
        return Pair(jsonArray, revenue)
    }
}
