/*
 * Builds analytics screen paths and event payloads for AnalyticsWrapper, and turns products and
 * the cart stored through SharedPreferencesManager into custom dimension text. gaTrackScreen and
 * gaTrackEvent derive a lowercased path from the screen and an optional page name, or take the
 * page name from a dynamic analytics entry. The getCustomDimension methods price PrintsPack items
 * per print size, using the discounted price when present, and price other products through
 * getPriceValue.
 */
package com.brirero.hofmann.common.tracking

import android.content.Context
import android.util.Log

import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAPageName
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.util.Locale

object GATrackHelper {
    /**
     * Dimension index keys for customDimensions maps; only KEY_CUSTOM_DIMENSION_INSTALLATION_ID is
     * used inside this object.
     */
    const val KEY_CUSTOM_DIMENSION_CART_PRODUCT_MODIFIED = 42
    const val KEY_CUSTOM_DIMENSION_CART_PRODUCTS = 35
    const val KEY_CUSTOM_DIMENSION_PRICE_TOTAL_CART = 33
    const val KEY_CUSTOM_DIMENSION_INSTALLATION_ID = 39

    const val KEY_CUSTOM_DIMENSION_PRODUCT_CATEGORY = 2
    const val KEY_CUSTOM_DIMENSION_PRODUCT_CODE = 7

    fun gaTrackScreen(
        context: Context,
        screen: GAScreenNames,
        pageName: GAPageName? = null,
        pageCategory: GAPageCategory,
        customDimensions: HashMap<Int, String>? = null,
        dynamicAnalytic: ProductCategory.Analytics? = null
    ) {
        val screenName: String
        val pageNameForUrl: String
        // When dynamicAnalytic is given, its pageName is sent unchanged and both screen and
        // pageName are ignored.
        if (dynamicAnalytic != null) {
            AnalyticsWrapper(context).sendView(
                dynamicAnalytic.pageName,
                pageCategory.name,
                customDimensions
            )
        } else {
            if (pageName != null) {
                screenName = screen.name
                pageNameForUrl = pageName.value
                // Example: screen HOME with page value "Detail" gives "/home/detail"; lowercasing
                // uses the device's default locale.
                val fullScreenPath: String =
                    String.format("/%s/%s", screenName, pageNameForUrl).lowercase(Locale.getDefault())
                AnalyticsWrapper(context).sendView(
                    fullScreenPath,
                    pageCategory.name,
                    customDimensions
                )
            } else {
                val fullScreenPath: String = String.format("/%s", screen.name).lowercase(Locale.getDefault())
                AnalyticsWrapper(context).sendView(fullScreenPath, pageCategory.name, customDimensions)
            }
        }
    }

    fun gaTrackEvent(
        context: Context,
        screen: GAScreenNames,
        pageName: GAPageName? = null,
        eventCategory: GAEventCategories,
        action: GAActions,
        label: String,
        value: Long? = null,
        customDimensions: HashMap<Int, String>? = null,
        dynamicAnalytic: ProductCategory.Analytics? = null
    ) {
        // dynamicAnalytic is consulted only when pageName is non-null; a null pageName always
        // yields "/screen", e.g. "/home".
        val screenName = pageName?.let {
            if (dynamicAnalytic != null) {
                dynamicAnalytic.pageName
            } else if (!pageName.value.contains(screen.name, true)) {
                String.format("/%s/%s", screen.name, pageName.value).lowercase(Locale.getDefault())
            } else {
                // The page value already contains the screen name, ignoring case (e.g.
                // "Home_Detail" with HOME), so it is used alone, lowercased, with no slash added.
                pageName.value.lowercase(Locale.getDefault())
            }
        } ?: String.format("/%s", screen.name).lowercase(Locale.getDefault())
        // add installation custom dimension
        AnalyticsWrapper(context).sendEvent(
            screenName,
            eventCategory.value,
            action.name.lowercase(Locale.getDefault()),
            label,
            value,
            customDimensions?.apply {
                // A caller's map is changed in place and keeps the installation id after the call;
                // a null map is replaced by a new one holding only that entry.
                this[KEY_CUSTOM_DIMENSION_INSTALLATION_ID] = SharedPreferencesManager(context).installationId
            } ?: hashMapOf(
                KEY_CUSTOM_DIMENSION_INSTALLATION_ID to SharedPreferencesManager(context).installationId
            )
        )
    }

    // Total price of the products in the shopping cart
    fun getCustomDimension33(context: Context): String {
        var pricetotal = 0F
        // Only products whose isInShoppingCart is exactly true count, so false and null are
        // skipped.
        SharedPreferencesManager(context).getShoppingCartProducts()
            .filter { it.isInShoppingCart == true }
            .forEach {
                // Each print is priced by its size, at the discounted price if present or else the
                // standard price, times its count; sizes without a price add nothing. Example: 3
                // prints at 0.5 and 2 at 1.0 give 3.5.
                if (it is PrintsPack) {
                    val prints = it.prints
                    prints.forEach { p ->
                        val price = it.getPriceForSize(p.size)
                        if (price != null) {
                            val value: Float = (price.discountedValue ?: price.standardValue)
                            pricetotal += (value * p.count).toFloat()
                        }
                    }
                } else {
                    // A missing price counts as zero.
                    val value = (it.getPriceValue(context) ?: 0F).toFloat()
                    pricetotal += (value * it.count)
                }
            }
        return "$pricetotal"
    }

    fun getCustomDimension42(context: Context, product: Product, label: String): String {
        // Result has the form "label: (code,1,price)", e.g. "add: (X,1,2.5)"; for a PrintsPack the
        // price is the sum over all prints times their counts.
        val code = product.getProductionCode(context)
        var price = 0F
        if (product is PrintsPack) {
            val prints = product.prints
            prints.forEach { p ->
                val size = product.getPriceForSize(p.size)
                if (size != null) {
                    price += ((size.discountedValue ?: size.standardValue) * p.count).toFloat()
                }
            }
        } else {
            // No count is applied here, only the single unit price, or zero when it is missing.
            price = (product.getPriceValue(context) ?: 0F).toFloat()

        }
        return "$label: ($code,1,$price)"
    }

    // Cart entries as "code,quantity,unit price,total price;"
    fun getCustomDimension35(context: Context): String {
        var result = ""
        SharedPreferencesManager(context).getShoppingCartProducts()
            .filter { it.isInShoppingCart == true }
            .forEach {
                if (it is PrintsPack) {

                    // Prints are grouped by getPhotoPrintProductCode, so each code yields one
                    // entry; groups come out in HashMap order, not print order.
                    val dic = HashMap<String, ArrayList<Print>>()
                    it.prints.forEach { p ->
                        val code = it.getPhotoPrintProductCode(context, p)
                        if (!dic.containsKey(code)) {
                            dic[code] = arrayListOf()
                        }
                        dic[code]?.add(p)
                    }

                    dic.keys.forEach { key ->
                        val list = dic[key]
                        list?.let { print ->
                            var quantity = 0
                            var value = 0F
                            print.map { p ->
                                quantity += p.count
                                val price = it.getPriceForSize(p.size)
                                if (price != null) {
                                    value += (price.discountedValue ?: price.standardValue) * p.count
                                }
                            }
                            // Each group holds at least one print, so first() has an element; the
                            // unit price comes from that print's size and is written as "null"
                            // when the size has no price. Example: code A with counts 2 and 3 at
                            // 0.5 gives "A,5,0.5,2.5;".
                            val unitValue = it.getPriceForSize(print.first().size)
                            result += "$key,$quantity,${unitValue?.discountedValue ?: unitValue?.standardValue},$value;"
                        }
                    }

                } else {
                    // A missing getPriceValue writes "null" for both price fields.
                    val code = it.getProductionCode(context)
                    val qty = it.count
                    val unitprice =  it.getPriceValue(context)
                    val price = unitprice?.times(qty)
                    result += "$code,$qty,$unitprice,$price;"
                }

            }

        Log.e("CD35",result)
        return result
    }


}
