/*
 * Holds the state of an order checkout: the cart products being ordered, flags for upload and
 * payment, and an OrderPackageCompiler whose callbacks become LiveData for the UI. The compiler's
 * events are published with postValue, so they may arrive from background threads. A fresh session
 * id is written to shared preferences when the view model is created and on every restart. Start
 * and upload are guarded by isPackageUploaded, and upload, cancel and restart by the compiler's
 * isRunning flag.
 */
package com.brirero.hofmann.modules.order

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.compilers.OrderPackageCompiler
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.util.Calendar
import java.util.Locale
import java.util.UUID

class OrderViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These flags are written by callers. Of them, only errorText is set here, and once
     * isPackageUploaded is true it blocks both new compilation and upload.
     */
    var isPackageUploaded = false
    var paymentFinished = false
    var sentTrackingOrderId: String? = null
    var compilingProductsWithErros = false
    var errorText: String? = null

    /**
     * Holds the Triple of process, progress and total, exactly as reported by the compiler.
     */
    private val _packageCompilationProgress = MutableLiveData<Triple<OrderPackageCompiler.Process, Int, Int>>()
    /**
     * Holds the Triple of process or null, result, and product or null; the matching error text is
     * kept separately in errorText.
     */
    private val _packageCompilationFinished = MutableLiveData<Triple<OrderPackageCompiler.Process?, OrderPackageCompiler.Result, Product?>>()

    /**
     * This is a snapshot taken at construction, filtered to isInShoppingCart, so later cart
     * changes are not reflected.
     */
    val products: List<Product>
    private val orderPackageCompiler: OrderPackageCompiler

    var productsSent = arrayListOf<Product>()
    var productsWithErrors = arrayListOf<Product>()

    /**
     * Each access reads preferences afresh.
     */
    val shopNumber: String
        get() = SharedPreferencesManager(getApplication()).partnerId

    val fileSize: Long
        get() = orderPackageCompiler.packageSize

    val compilingPackage: Boolean
        get() = orderPackageCompiler.isRunning

    val packageCompilationProgress: LiveData<Triple<OrderPackageCompiler.Process, Int, Int>>
        get() = _packageCompilationProgress

    val packageCompilationFinished: LiveData<Triple<OrderPackageCompiler.Process?, OrderPackageCompiler.Result, Product?>>
        get() = _packageCompilationFinished

    init {
        products = SharedPreferencesManager(application).getShoppingCartProducts().filter { it.isInShoppingCart }
        getSessionId()

        orderPackageCompiler = OrderPackageCompiler(application, object: OrderPackageCompiler.Listener {
            override fun progressUpdate(process: OrderPackageCompiler.Process, progress: Int, total: Int) {
                _packageCompilationProgress.postValue(Triple(process, progress, total))
            }

            override fun processFinished(process: OrderPackageCompiler.Process?, result: OrderPackageCompiler.Result,
                                         error: String?, product: Product?) {
                // The error is stored before the finish event is posted, so observers reacting to
                // that event read the matching errorText.
                this@OrderViewModel.errorText = error
                _packageCompilationFinished.postValue(Triple(process, result, product))
            }
        })
    }

    /**
     * Maps the default language to a fixed index: en gives 2, de 3, fr 4, pt 5, and any other
     * language, such as es, gives 1.
     */
    fun getCurrentLocaleIndex(): Int {
        return when (Locale.getDefault().language) {
            "en" -> 2
            "de" -> 3
            "fr" -> 4
            "pt" -> 5
            else -> 1
        }
    }

    /**
     * Emits one "&key=value" per entry in Constants.partnerKeys, with values read from preferences
     * and not URL-encoded. For keys [a, b] with values 1 and 2 it returns "&a=1&b=2", and an empty
     * key list returns "". The leading & means it is appended to an existing query.
     */
    fun getPartnerIdParams(): String {
        val sb = StringBuilder()
        val sharedPrefs = SharedPreferencesManager(getApplication())
        for (s in Constants.partnerKeys) {
            sb.append("&$s=${sharedPrefs.getPartnerParam(s)}")
        }

        return sb.toString()
    }

    /**
     * Each call has a side effect: it reports the current productCount and then stores
     * productCount + 1. With a count of 3 it returns "...&origen1=3" and leaves 4 stored, so
     * calling it twice per order counts twice.
     */
    fun getTrackingParams(): String {
        val sharedPrefs = SharedPreferencesManager(getApplication())
        val sb = StringBuilder()
        sb.append("&idprog=${sharedPrefs.installationId}")
        sb.append("&dateinst=${sharedPrefs.installationTime}")
        sb.append("&origen1=${sharedPrefs.productCount}")

        sharedPrefs.setProductCount(sharedPrefs.productCount+1)
        return sb.toString()
    }

    fun isNetworkAvailable(): Boolean {
        return (getApplication<Application>() as App).isNetworkAvailable()
    }

    fun isWiFiNetworkAvailable(): Boolean {
        return (getApplication<Application>() as App).isWiFiNetworkAvailable()
    }

    fun startPackageCompilation(product: Product) {
        // This does not check isRunning; only a finished upload blocks it.
        if (!isPackageUploaded) {
            orderPackageCompiler.compilePackage(product)
        }
    }

    fun uploadCompiledPackage(product: Product) {
        // Upload proceeds only when nothing is uploaded yet, no compilation is running and the
        // last one was not cancelled.
        if (isPackageUploaded || orderPackageCompiler.isRunning || orderPackageCompiler.compilationCancelled) return
        orderPackageCompiler.uploadCompiledPackage(product)
    }

    fun cancelPackageCompilation() {
        if (orderPackageCompiler.isRunning) {
            orderPackageCompiler.cancelCompilation()
        }
    }

    fun restartCompilation() {
        // The new session id is stored even when nothing is running, but the compiler is restarted
        // only if it is running.
        getSessionId()
        if (orderPackageCompiler.isRunning) {
            orderPackageCompiler.restartCompilation()
        }
    }

    /**
     * Wipes the whole order state, including the ordered products in the cart; cleanCompilation
     * below drops only the session id and compiled files.
     */
    fun clearProductData() {
        val prefs = SharedPreferencesManager(getApplication())
        prefs.setCurrentProduct(null)
        prefs.setEditingProduct(null)
        prefs.setSessionId(null)
        prefs.clearAllFiles()
        prefs.removeOrderedProductsFromCart()
    }

    fun cleanCompilation() {
        with(SharedPreferencesManager(getApplication())) {
            setSessionId(null)
            clearCompiledFiles()
        }
    }

    // Generates a new session id and stores it
    private fun getSessionId() {
        // The id is "C1", then a random UUID string, then the current time in epoch milliseconds,
        // joined with no separators.
        val s = "C1${UUID.randomUUID()}${Calendar.getInstance().time.time}"
        SharedPreferencesManager(getApplication()).setSessionId(s)
    }
}
