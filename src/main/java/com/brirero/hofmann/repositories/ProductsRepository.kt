/*
 * Fetches product prices and estimated delivery dates over Retrofit and hands the results back
 * through completion callbacks. Each public method builds a service, either from a URL string
 * resource through createJsonWS or from the context through createWebservice. It enqueues one or
 * more calls and parses the JSON array body into Price or EstimatedDate models. On failure it
 * falls back to an empty collection or a zero Price. The two private parsers run on a background
 * process through ProcessDispatcher, stream an XML document from a URL through a SAX reader and
 * content handler, and pass the handler's result to a listener.
 */
package com.brirero.hofmann.repositories

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.handlers.FeaturesContentHandler
import com.brirero.hofmann.model.EstimatedDate
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ShippingType
import com.brirero.hofmann.repositories.webservices.ProductsWebservice
import okhttp3.ResponseBody
import org.json.JSONArray
import org.xml.sax.InputSource
import retrofit2.Call
import retrofit2.Response
import java.io.StringReader
import java.net.URL
import javax.xml.parsers.SAXParserFactory

/**
 * Holds no state between calls: each method creates its own service and its own result containers.
 */
object ProductsRepository: BaseRepository()  {
    fun retrieveProductPrices(context: Context, completion:(HashMap<String, Price>) -> Unit) {
        val url = context.getString(R.string.product_price_new_url)
        val service: ProductsWebservice = createJsonWS(url)
        // Keyed by product code, so a code repeated in the response keeps only its last entry. The
        // completion gets this map as it stands, and it is empty on failure.
        val pricesMap: HashMap<String, Price> = HashMap()
        // The call is asynchronous, so this method returns before the map is filled and the result
        // only arrives through completion.
        service.getProductPrice(context.getString(R.string.product_price_new_url_language)).enqueue(object: retrofit2.Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(pricesMap)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Retrofit gives a null body for non-2xx responses, so those end with an empty
                // map, the same as a network failure.
                if(response.body() != null) {
                    // A body that is no JSON array gives no prices.
                    val pricesArray = try { JSONArray(response.body()?.string()) } catch (e: Exception) { JSONArray() }

                    for (index in 0 until pricesArray.length()) {
                        val jsonObject = pricesArray.getJSONObject(index)

                        // Prices arrive as JSON doubles and are narrowed to Float before being
                        // compared.
                        val basePrice  = jsonObject.getDouble("precioBase").toFloat()
                        val discountPrice = jsonObject.getDouble("precioConDto").toFloat()
                        val productCode = jsonObject.getString("codProducto")

                        // A discount is kept only when it differs from the base price: precioBase
                        // 20.0 and precioConDto 15.0 give Price(20f, 15f, code), while 20.0 and
                        // 20.0 give Price(20f, null, code).
                        val price = Price(basePrice, if(basePrice != discountPrice)discountPrice else null, productCode)
                        pricesMap[productCode] = price
                    }
                }
                completion(pricesMap)
            }
        })
    }

    /**
     * Asks for the price of one price code at a given quantity and yields a single Price, never
     * null.
     */
    fun retrieveProductPriceFromPriceCode(context: Context, priceCode: String, quantity: String, completion: (Price) -> Unit) {
        val service = createWebservice(context, ProductsWebservice::class.java)
        // The endpoint path is formatted from a string resource with the price code, the quantity
        // and "b2c", then passed to the same getProductPrice call used above.
        val productPriceEndPoint = context.getString(R.string.product_price_endpoint, priceCode, quantity, "b2c")

        service.getProductPrice(productPriceEndPoint).enqueue(object: retrofit2.Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Price(0f, null) is the fallback for every unsuccessful path in this method:
                // failure, null body, or a parse error.
                completion(Price(0f, null))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.let {
                    // The whole parse sits in one try, so a non-JSON body, an empty array
                    // (getJSONObject(0) throws) or a missing key all become the zero Price. Only
                    // the first array element is read.
                    val price = try {
                        val pricesArray = JSONArray(it.string())
                        val jsonObject = pricesArray.getJSONObject(0)
                        val basePrice  = jsonObject.getDouble("precioBase").toFloat()
                        val discountPrice = jsonObject.getDouble("precioConDto").toFloat()
                        val productCode = jsonObject.getString("codProducto")

                        Price(basePrice, if(basePrice != discountPrice) discountPrice else null, productCode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Price(0f, null)
                    }
                    completion(price)
                } ?:run {
                    completion(Price(0f, null))
                }
            }
        })
    }

    /**
     * Fires one call per price code, all at once, and completes once every code has answered. With
     * no price codes no call is made and completion is never invoked.
     */
    fun retrieveProductPricesFromPriceCodeList(context: Context, priceCodes: ArrayList<String>, quantity: ArrayList<String>, completion: (ArrayList<Price>) -> Unit) {
        val service = createWebservice(context, ProductsWebservice::class.java)

        // Counts answered codes whether they succeeded or not. Duplicate codes each add their own
        // entry, so the count still reaches priceCodes.size.
        val calledQueries = ArrayList<String>()
        // Filled in order of response arrival, not in priceCodes order. Codes that fail or do not
        // parse are left out, so the list can be shorter than priceCodes.
        val pricesList = ArrayList<Price>()

        for ((index, priceCode) in priceCodes.withIndex()) {
            // The quantity is taken by the same index, falling back to the first one. For example,
            // codes [A, B, C] with quantities ["2"] all use "2". quantity must therefore be
            // non-empty whenever priceCodes is.
            service.getProductPrice(context.getString(R.string.product_price_endpoint,
                    priceCode,
                    quantity.getOrNull(index) ?: quantity[0],
                    "b2c")).enqueue(object: retrofit2.Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    calledQueries.add(priceCode)
                    if(calledQueries.size == priceCodes.size) {
                        completion(pricesList)
                    }
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    response.body()?.let {
                        try {
                            val pricesArray = JSONArray(it.string())
                            val jsonObject = pricesArray.getJSONObject(0)
                            val basePrice  = jsonObject.getDouble("precioBase").toFloat()
                            val discountPrice = jsonObject.getDouble("precioConDto").toFloat()
                            // The value is discarded, but the call still throws when codProducto
                            // is missing, which sends that response to the catch and leaves it out
                            // of the list.
                            jsonObject.getString("codProducto")
                            // The stored code is the requested priceCode, not the one in the
                            // response.
                            pricesList.add(Price(basePrice, if(basePrice != discountPrice) discountPrice else null, priceCode))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Counted after the try, so a response that fails to parse still moves the
                        // completion check forward.
                        calledQueries.add(priceCode)
                        if(calledQueries.size == priceCodes.size) {
                            completion(pricesList)
                        }
                    }?:run {
                        // A null body counts as answered too; without this, completion would never
                        // fire.
                        calledQueries.add(priceCode)
                        if(calledQueries.size == priceCodes.size) {
                            completion(pricesList)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reads the stored features URL, parses that XML with FeaturesContentHandler and reports
     * whether the slashed-prices feature supplies a prices data URL.
     */
    private fun parseGenericUrl(context: Context, listener:(HashMap<String, String?>) -> Unit) {
        ProcessDispatcher.dispatchBackgroundProcess({
                                                        val map: HashMap<String, String?> = HashMap()

                                                        try {
                                                            val hdaUrl = SharedPreferencesManager(context).hdaGenericUrl

                                                            val rd = SAXParserFactory.newInstance().newSAXParser().xmlReader
                                                            // Never resolve external entities of the downloaded document
                                                            rd.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                                                            val contentHandler = FeaturesContentHandler()
                                                            rd.contentHandler = contentHandler

                                                            // use closes the stream once the blocking parse
                                                            // ends, which is why the parse runs on the
                                                            // background process.
                                                            URL(hdaUrl).openStream().use { rd.parse(InputSource(it)) }

                                                            val slashedPricesFeature = contentHandler.getSlashedPricesFeatureData()

                                                            // The key is set to null when the feature is
                                                            // inactive. If parsing throws before this line, the
                                                            // key is missing altogether.
                                                            map["pricesDataUrl"] = if(slashedPricesFeature.isActive) slashedPricesFeature.featureUrl else null
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }

                                                        // The map is returned even after an exception, so
                                                        // the listener still gets a possibly empty map.
                                                        return@dispatchBackgroundProcess map
                                                    }, { dataMap ->
            (dataMap as? HashMap<String, String?>)?.let {
                // The background result comes back untyped and only reaches the listener if it
                // casts to HashMap.
                listener(it)
            }
        })
    }

    /**
     * Downloads and parses the prices XML at pricesDataUrl into a map from a string key to a Float
     * price, using PricesContentHandler.
     */
    private fun parseDiscountedPricesUrl(pricesDataUrl: String, listener: (HashMap<String, Float>) -> Unit) {
        ProcessDispatcher.dispatchBackgroundProcess({
                                                        try {
                                                            val rd = SAXParserFactory.newInstance().newSAXParser().xmlReader
                                                            // Never resolve external entities of the downloaded document
                                                            rd.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                                                            val contentHandler = com.brirero.hofmann.common.utils.handlers.PricesContentHandler()
                                                            rd.contentHandler = contentHandler

                                                            URL(pricesDataUrl).openStream().use { rd.parse(InputSource(it)) }

                                                            return@dispatchBackgroundProcess contentHandler.pricesMap
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                        // Reached only after an exception. The null fails
                                                        // the cast below, so the listener is not called at
                                                        // all in that case.
                                                        return@dispatchBackgroundProcess null
                                                    }, {prices -> (prices as? HashMap<String, Float>)?.let {
            listener(it)
        } })
    }

    /**
     * Loads the estimated delivery data for products, including each product's list of shipping
     * options. On failure the completion receives an empty list.
     */
    fun retrieveEstimatedDates(context: Context, completion: (List<EstimatedDate>) -> Unit) {
        val estimatedDateList = ArrayList<EstimatedDate>()

        val url = context.getString(R.string.estimated_date_url)
        val service: ProductsWebservice = createJsonWS(url)
        service.getEstimatedDate(context.getString(R.string.estimated_date_url_language)).enqueue(object: retrofit2.Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(estimatedDateList)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                // Unlike the price calls, this one also checks isSuccessful. Any other outcome
                // completes with an empty list.
                if(response.isSuccessful && response.body() != null) {
                    val estimatedDateArray = try { JSONArray(response.body()?.string()) } catch (e: Exception) { JSONArray() }

                    for (index in 0 until estimatedDateArray.length()) {
                        // Each product entry has its own try, so one malformed entry is skipped
                        // while the others are kept.
                        try {
                            val jsonObject = estimatedDateArray.getJSONObject(index)

                            val productCode = jsonObject.getString("codigoProducto")
                            val onPromise = jsonObject.getBoolean("onPromise")
                            val textoLargo = jsonObject.getString("textoLargo")
                            val textoCorto = jsonObject.getString("textoCorto")
                            val shippingArray = jsonObject.getJSONArray("envio")

                            val shippingTypeList = ArrayList<ShippingType>()
                            // An error in any shipping element throws out of this loop and drops
                            // the whole product entry, not just that shipping option.
                            for (shippingIndex in 0 until shippingArray.length()) {
                                val jsonObjectShipping = shippingArray.getJSONObject(shippingIndex)

                                val tipoEnvio = jsonObjectShipping.getString("tipoEnvio")
                                val lastOrderDay = jsonObjectShipping.getString("lastOrderDay")
                                val onPromiseShipping = jsonObjectShipping.getBoolean("onPromise")
                                val textoLargoDetalle = jsonObjectShipping.getString("textoLargoDetalle")
                                val textoCortoDetalle = jsonObjectShipping.getString("textoCortoDetalle")

                                shippingTypeList.add(ShippingType(tipoEnvio, lastOrderDay, onPromiseShipping, textoLargoDetalle, textoCortoDetalle))
                            }

                            val estimatedDate = EstimatedDate(productCode, onPromise, textoLargo, textoCorto, shippingTypeList)
                            estimatedDateList.add(estimatedDate)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // Called whether or not the response was usable, with whatever entries parsed.
                completion(estimatedDateList)
            }
        })
    }

}
