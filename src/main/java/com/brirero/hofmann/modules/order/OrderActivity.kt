/*
 * Runs the order screen: it compiles and uploads each product held by the view model one at a
 * time, then opens a payment page in a WebView and reports checkout and purchase events to several
 * analytics services. setUpViews sets up the WebView and subscribes to the view model's
 * compilation progress and finished results before it starts the first compilation. Each finished
 * result then decides whether to upload, move to the next product, retry from the start or show an
 * error. The shared field productIndex walks the product list, and the timestamps startSend and
 * finishSend give the transfer rate sent with project tracking. Once every product is uploaded the
 * payment page loads, each page start is checked for a payment flag and close addresses, and
 * script in the page calls the registered JavaScript interface to report purchases.
 */
package com.brirero.hofmann.modules.order

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.adobe.marketing.mobile.MobileCore
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.HofmannTrack
import com.brirero.hofmann.common.tracking.HofmannTrackData
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.tracking.TrackAction
import com.brirero.hofmann.common.utils.compilers.OrderPackageCompiler
import com.brirero.hofmann.databinding.ActivityOrderBinding
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.math.BigDecimal
import java.util.Currency
import java.util.Date

import kotlin.math.max

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen built on BaseActivity with OrderViewModel and the generated ActivityOrderBinding for
 * activity_order. All work is driven from setUpViews, and the screen ends through goBack,
 * closeActivity or a move to the main activity.
 */
class OrderActivity :
    BaseActivity<OrderViewModel, ActivityOrderBinding>(
        R.layout.activity_order
    ) {

    /**
     * Holds the upload retry limit and the factory for the intent that starts this screen.
     */
    companion object {
        /**
         * Number of extra attempts allowed after an upload failure before the product is counted
         * as failed; for example, failures with mTriesUpload at 0, 1 and 2 each restart the run,
         * and the fourth failure, at 3, does not.
         */
        private const val kMaxTriesUpload = 3

        /**
         * Builds an explicit intent for OrderActivity with no extras, so the products to send must
         * already be in the view model.
         */
        fun createIntent(context: Context) = Intent(
            context, OrderActivity::class.java
        )
    }

    /**
     * Index into viewModel.products of the product now being compiled or uploaded; it also forms
     * the "n/total" suffix shown in the progress dialog. It is reset to 0 before each full
     * restart.
     */
    var productIndex = 0

    /**
     * Last compilation stage for which screen hits were sent, so that one set of hits per product
     * goes out only when the stage changes, not on every progress update.
     */
    private var currentProcessStage: OrderPackageCompiler.Process? = null
    /**
     * Stops showErrorFailedProducts from stacking a second dialog while one is open; only that
     * dialog's buttons clear it.
     */
    private var dialogIsVisible = false
    /**
     * Time in milliseconds when the last upload result arrived; 0 means no upload has finished
     * yet, which cancelUploadThenGoBack checks.
     */
    private var finishSend: Long = 0
    /**
     * Number of upload retries used so far; it is shared by all products during this activity's
     * life.
     */
    private var mTriesUpload = 0

    /**
     * Single progress dialog reused for every product and stage; it is created lazily in
     * startCompilationProcess.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Time in milliseconds when the upload of the current product started, set when compression
     * finishes or a product is skipped.
     */
    private var startSend: Long = 0

    //region LifeCycle Methods

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUpViews() {
        // Font scale is applied before the toolbar and WebView are set up, so the page text
        // follows the app's scaling.
        adjustFontScale(resources.configuration)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar's back button goes through the same back logic as the system button,
        // including WebView history and purchase confirmation.
        binding.buttonBack.setOnClickListener { onBackPressed() }
        // Exposes AnalyticsWebInterface to page script under the name "AnalyticsWebInterface"; the
        // payment page's purchase and step events come in through this bridge.
        binding.orderWebView.addJavascriptInterface(
            AnalyticsWebInterface(this), "AnalyticsWebInterface")
        // Uses the normal cache policy, although the cache itself is cleared further down before
        // any page loads.
        binding.orderWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        with(binding.orderWebView.settings) {
            // Zoom gestures stay on while the on-screen zoom buttons are hidden.
            builtInZoomControls = true
            displayZoomControls = false
            // DOM storage and JavaScript are needed by the payment page and by the JavaScript
            // interface registered above.
            domStorageEnabled = true
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            textSize = WebSettings.TextSize.NORMAL
            // Compatibility mode lets a secure page load some insecure sub-resources instead of
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Client that checks every URL as it starts loading and hides the spinner once a page has
        // finished.
        binding.orderWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Checked at page start, not at finish, so the payment flag and close addresses
                // act as soon as navigation begins.
                url?.let { handleUrl(it) }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The progress bar made visible in goToPayWeb stays up until the first page
                // finishes loading.
                super.onPageFinished(view, url)
                // Hide the loading indicator
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
        // Clears cache, history, form data and cookies before the payment page is opened, so no
        // earlier session carries over into checkout.
        binding.orderWebView.clearCache(true)
        binding.orderWebView.clearHistory()
        binding.orderWebView.clearFormData()
        clearCookies(this)

        // Progress observer: it updates the dialog text and percentage, and sends one set of
        // screen hits per product each time the compilation stage changes.
        viewModel.packageCompilationProgress.observe(this) { result ->
            runOnUiThread {
                // Each result holds the stage, the bytes done so far and the total bytes for the
                // current product.
                val (process, writtenBytes, totalBytes) = result
                // For example, productIndex 0 with three products gives " 1/3" after the stage
                // text.
                val suffix = " ${productIndex + 1}/${viewModel.products.size}"
                // The stage is mapped to its label in an exhaustive when, so a new stage value
                // must be added here before this code compiles.
                val newMessage = when (process) {
                    OrderPackageCompiler.Process.Compress -> getString(R.string.compressing)
                    OrderPackageCompiler.Process.Upload -> getString(R.string.uploading)
                    OrderPackageCompiler.Process.Encrypt -> getString(R.string.encrypting)
                    OrderPackageCompiler.Process.Process -> getString(R.string.processing)
                } + suffix
                progressDialog?.setMessage(newMessage)
                // A total of 0 would divide by zero, so the bar keeps its last value until a real
                // total arrives.
                if (totalBytes != 0) {
                    // The product is worked out in Long because writtenBytes * 100 overflows Int
                    // once more than about 21.4 million bytes are written; for example, 512 of
                    // 2048 bytes gives 25.
                    progressDialog?.progress = (writtenBytes.toLong() * 100 / totalBytes).toInt()
                }
                // Sends hits only on a stage change; currentProcessStage starts as null, so the
                // first progress update always sends them.
                if (currentProcessStage != process) {
                    // Hits are sent for every product in the order, not only the one being
                    // processed, each tagged with its type label and production code.
                    viewModel.products.forEach { product ->
                        val screenName = when (process) {
                            // Compress and Encrypt each have their own page name, while Upload and
                            // Process both report as the sending page.
                            OrderPackageCompiler.Process.Compress -> GAEnums.GAPageName.CompilationProduct
                            OrderPackageCompiler.Process.Encrypt -> GAEnums.GAPageName.CipherProduct
                            else -> GAEnums.GAPageName.SendingProduct
                        }
                        GATrackHelper.gaTrackScreen(
                            context = this,
                            screen = GAEnums.GAScreenNames.Studio,
                            pageName = screenName,
                            pageCategory = GAEnums.GAPageCategory.Studio,
                            customDimensions = hashMapOf(
                                2 to getCustomDimension(product),
                                7 to product.getProductionCode(this)))
                    }
                    // Stored after the loop so the next update in the same stage skips tracking.
                    currentProcessStage = process
                }
            }
        }

        // Finished observer: it drives the per-product state machine, where a finished compression
        // starts the upload and a finished upload moves to the next product, retries or ends.
        viewModel.packageCompilationFinished.observe(this) { result ->
            runOnUiThread {
                // The product in the result may be null, so it is only used through safe calls
                // when it is added to the error list.
                val (finishedProcess, status, product) = result
                // A cancelled result ends the screen at once, whatever the stage, after the
                // tracking that cancelUploadThenGoBack sends.
                if (status == OrderPackageCompiler.Result.CANCELLED) {
                    cancelUploadThenGoBack()
                    // The loop variable shadows the product from the result; each product in the
                    // order gets one cancel event for the stage that was cancelled.
                    viewModel.products.forEach { product ->
                        val screenName = when(finishedProcess) {
                            OrderPackageCompiler.Process.Compress -> GAEnums.GAPageName.CompilationProduct
                            OrderPackageCompiler.Process.Encrypt -> GAEnums.GAPageName.CipherProduct
                            else -> GAEnums.GAPageName.SendingProduct
                        }
                        GATrackHelper.gaTrackEvent(
                            context = this,
                            screen = GAEnums.GAScreenNames.Studio,
                            pageName = screenName,
                            eventCategory = GAEnums.GAEventCategories.Studio,
                            action = GAEnums.GAActions.Touch,
                            label = GAEnums.GALabels.Cancel.value,
                            value = null,
                            customDimensions = hashMapOf(
                                2 to getCustomDimension(product),
                                7 to product.getProductionCode(this))
                        )
                    }
                } else {
                    // Compress results either start the upload or handle a failure; other stages
                    // besides Upload are ignored here.
                    if (finishedProcess == OrderPackageCompiler.Process.Compress) {
                        // With one product, every compression error gets its own dialog. With
                        // several products, a failed product is skipped and listed later instead.
                        if (status == OrderPackageCompiler.Result.OK || viewModel.products.size <= 1) {
                            when (status) {
                                OrderPackageCompiler.Result.OK -> {
                                    // The upload timer starts here, so the rate measured later
                                    // includes only upload time, not compression.
                                    startSend = System.currentTimeMillis()
                                    // Guards the list index in case productIndex has already
                                    // passed the end.
                                    if (productIndex < viewModel.products.size) {
                                        viewModel.uploadCompiledPackage(viewModel.products[productIndex])
                                    }
                                }
                                // Both storage failures share one message, and accepting it leaves
                                // the screen through goBack.
                                OrderPackageCompiler.Result.ERROR_STORAGE_IS_NOT_AVAILABLE,
                                OrderPackageCompiler.Result.ERROR_STORAGE_IS_READ_ONLY -> {
                                    // The dialog has no cancel action of its own, so closing the
                                    // progress dialog and leaving happen only on accept.
                                    val dialog = MessageDialog(this)
                                    dialog.setValues(null, null,
                                        R.string.message_ExternalStorageNotAvailable, null, null)
                                    dialog.listener = object : MessageDialog.Listener {
                                        override fun acceptButtonClicked() {
                                            progressDialog?.dismiss()
                                            goBack()
                                        }

                                        override fun cancelButtonClicked() = Unit
                                    }
                                    dialog.show()
                                }
                                // Missing package files, of either kind, show a file error and
                                // leave the screen.
                                OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_XML,
                                OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD -> {
                                    val dialog = MessageDialog(this)
                                    dialog.setValues(null, null,
                                        R.string.message_FileError, null, null)
                                    dialog.listener = object : MessageDialog.Listener {
                                        override fun acceptButtonClicked() {
                                            progressDialog?.dismiss()
                                            goBack()
                                        }

                                        override fun cancelButtonClicked() = Unit
                                    }
                                    dialog.show()
                                }
                                // A null product shows the same file error, but accepting opens
                                // the main activity through Navigator instead of going back.
                                OrderPackageCompiler.Result.ERROR_PRODUCT_NULL -> {
                                    val dialog = MessageDialog(this)
                                    dialog.setValues(null, null,
                                        R.string.message_FileError, null, null)
                                    dialog.listener = object : MessageDialog.Listener {
                                        override fun acceptButtonClicked() {
                                            progressDialog?.dismiss()
                                            Navigator.startMainActivity(this@OrderActivity, true)
                                        }

                                        override fun cancelButtonClicked() = Unit
                                    }
                                    dialog.show()
                                }
                                else -> {
                                    // Any other compression result shows an unknown-error message
                                    // and leaves the screen.
                                    val dialog = MessageDialog(this)
                                    dialog.setValues(null, null,
                                        R.string.message_UnknownError, null, null)
                                    dialog.listener = object : MessageDialog.Listener {
                                        override fun acceptButtonClicked() {
                                            progressDialog?.dismiss()
                                            goBack()
                                        }

                                        override fun cancelButtonClicked() = Unit
                                    }
                                    dialog.show()
                                }
                            }
                        } else {
                            // With several products, a failed compression records the product and
                            // moves on without uploading it.
                            product?.let { viewModel.productsWithErrors.add(it) }
                            // The timer is reset so that a later upload result does not measure
                            // from an older start time.
                            startSend = System.currentTimeMillis()
                            productIndex++
                            if (productIndex == viewModel.products.size) {
                                // After the last product, the failure list is shown and its retry
                                // button restarts from index 0.
                                progressDialog?.dismiss()
                                showErrorFailedProducts(this)
                            } else {
                                startCompilationProcess()
                            }
                        }
                    } else if (finishedProcess == OrderPackageCompiler.Process.Upload) {
                        // Rate as tracked: elapsed seconds are floored to at least 1, so for a 300
                        // ms upload the divisor is 1, and 4500 ms gives 4 seconds; a fileSize of
                        // 2,000,000 over 4 seconds gives 500,000 per second.
                        finishSend = System.currentTimeMillis()
                        val speed = max(1L, (finishSend - startSend) / 1000)
                        val velocidad = viewModel.fileSize.toFloat() / speed
                        when (status) {
                            // A successful upload records the product as sent and moves the index
                            // forward.
                            OrderPackageCompiler.Result.OK -> {
                                if (productIndex < viewModel.products.size) {
                                    viewModel.productsSent.add(viewModel.products[productIndex])
                                }
                                productIndex++
                                if (productIndex == viewModel.products.size) {
                                    // Reaching the end with earlier compression failures shows the
                                    // failure list instead of opening payment.
                                    if (viewModel.productsWithErrors.isNotEmpty()) {
                                        hideProgressDialog()
                                        showErrorFailedProducts(this)
                                    } else {
                                        // Payment opens only when every product was compiled and
                                        // uploaded with no errors; after that, one send event is
                                        // tracked for each product.
                                        goToPayWeb()

                                        viewModel.products.forEach {
                                            // Label rule used by every tracking loop in this
                                            // class: the order name, plus the multi-format text
                                            // when tiles have photos of different sizes or a
                                            // prints pack has more than one compiled package.
                                            var labelSend = it.orderName
                                            // Tile photos are compared with the size of the first
                                            // photo; for example, sizes A, A and B leave 2 of 3
                                            // matching, so the label changes.
                                            if (it is Tiles) {
                                                val photos = it.tilePhotos.filter { photo ->
                                                    photo.size == it.tilePhotos[0].size
                                                }
                                                if (photos.size != it.tilePhotos.size) {
                                                    labelSend += "( " + getString(R.string.print_multi_format) + ")"
                                                }
                                            } else if (it is PrintsPack) {
                                                if (it.compiledPackages.size != 1) {
                                                    labelSend += " ("+ getString(R.string.print_multi_format) +")"
                                                }
                                            }

                                            // Send event for a finished project, carrying the
                                            // photo count, file size and rate; the sixth argument
                                            // is 0 here, while the cancel path passes 1.
                                            HofmannTrack.sendTrackRetrofit(this,
                                                HofmannTrackData(
                                                    TrackAction.ACTION_PROJECT_SEND,
                                                    labelSend,
                                                    it.getItemId(this),
                                                    it.getProductionCode(this),
                                                    null,
                                                    0,
                                                    it.photos.size,
                                                    it.trackId,
                                                    viewModel.fileSize.toInt(),
                                                    velocidad,
                                                    null
                                                ))
                                        }
                                    }
                                } else {
                                    // More products remain, so the next one is compiled; each
                                    // product goes through compile and then upload before the next
                                    // one starts.
                                    if (productIndex < viewModel.products.size) {
                                        startCompilationProcess()
                                    }
                                }
                            }
                            // An upload failure restarts the whole run from the first product
                            // while retries remain, so products already sent go through the
                            // process again.
                            OrderPackageCompiler.Result.ERROR_UPLOAD_FAILED -> {
                                if (mTriesUpload < kMaxTriesUpload) {
                                    mTriesUpload++
                                    viewModel.products[productIndex].requestCode
                                    // restartCompilation is called on the view model before the
                                    // index is reset and compilation starts again.
                                    viewModel.restartCompilation()
                                    productIndex = 0
                                    startCompilationProcess()
                                } else {
                                    // Retries are used up, so the failed product is recorded and
                                    // the run goes on with the rest.
                                    product?.let { viewModel.productsWithErrors.add(it) }
                                    productIndex++
                                    if (productIndex >= viewModel.products.size) {
                                        // With several products, the list of failures is shown; a
                                        // single product gets the plain upload-failed message
                                        // instead.
                                        if (viewModel.products.size > 1) {
                                            showErrorFailedProducts(this)
                                        } else {
                                            showGenericErrorMessage()
                                        }
                                    } else {
                                        startCompilationProcess()
                                    }
                                }
                            }
                            else -> {
                                // Any other upload result shows an unknown error, and accepting it
                                // sends cancel tracking before leaving.
                                val dialog = MessageDialog(this)
                                dialog.setValues(null, null,
                                    R.string.message_UnknownError, null, null)
                                dialog.listener = object : MessageDialog.Listener {
                                    override fun acceptButtonClicked() {
                                        progressDialog?.dismiss()
                                        cancelUploadThenGoBack()
                                    }

                                    override fun cancelButtonClicked() = Unit
                                }
                                dialog.show()
                            }
                        }
                    }
                }
            }
        }

        // Compilation starts only with a network. Wi-Fi starts at once, while another network
        // first asks whether to continue.
        if (viewModel.isNetworkAvailable()) {
            if (viewModel.isWiFiNetworkAvailable()) {
                // Keeps the screen on while packages are compiled and uploaded; goToPayWeb clears
                // the flag again.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                startCompilationProcess()
            } else {
                // Accepting the no-Wi-Fi prompt starts compilation over the current network, and
                // cancelling goes back.
                val dialog = MessageDialog(this)
                dialog.setValues(null, null,
                    R.string.no_wifi, null, getString(R.string.continue_), getString(R.string.cancel))
                dialog.listener = object : MessageDialog.Listener {
                    override fun acceptButtonClicked() {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        startCompilationProcess()
                    }

                    override fun cancelButtonClicked() {
                        onBackPressed()
                    }
                }
                dialog.show()
            }
        } else {
            // With no network, the only choice is to go back.
            val dialog = MessageDialog(this)
            dialog.setValues(null, null,
                R.string.no_internet, null, null)
            dialog.listener = object : MessageDialog.Listener {
                override fun acceptButtonClicked() {
                    onBackPressed()
                }

                override fun cancelButtonClicked() = Unit
            }
            dialog.show()
        }
    }

    /**
     * The home/up button shares the back logic.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back order: after payment the screen closes without asking; before payment the WebView
     * history is used first, and then a confirmation to cancel the purchase.
     */
    override fun onBackPressed() {
        if (viewModel.paymentFinished) {
            closeActivity(false)
        } else {
            if (binding.orderWebView.canGoBack()) {
                binding.orderWebView.goBack()
            } else {
                closeActivity()
            }
        }
    }

    /**
     * Bridge called by script in the loaded page. It parses the JSON string it is given and
     * forwards events to Facebook, AppsFlyer, Firebase, Adobe and Google Analytics.
     */
    private inner class AnalyticsWebInterface(val context: Context) {

        /**
         * Any missing required key makes the org.json getters throw JSONException, which ends the
         * call before the events that come after it.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun logEvent(name: String, jsonParams: String) {
            // The parameters arrive as a JSON string, because only simple types cross the
            // JavaScript bridge.
            val json = JSONObject(jsonParams)
            // Only the "ecommerce" and "intermediate_steps" names do anything; any other name is
            // ignored.
            if (name == "ecommerce") {
                val orderId: String = json.getString("pedido")
                val promoCode: String? = json.getString("promocode")
                val totalFactura: Double = json.getDouble("totalfactura")
                val tax: Double = json.getDouble("tax")
                val AFcontent_id_list = ArrayList<String>()
                // optJSONArray gives null when the key is missing or is not an array, so each af_
                // field may be a per-product array or one scalar shared by all products.
                val AFcontent_id_json = json.optJSONArray("af_content_id")
                if (null != AFcontent_id_json) {
                    for (i in 0 until AFcontent_id_json.length()) {
                        AFcontent_id_list.add(AFcontent_id_json.getString(i))
                    }
                }
                val AFcontent_type_list = ArrayList<String>()
                val AFcontent_type_json = json.optJSONArray("af_content_type")
                if (null != AFcontent_type_json) {
                    for (i in 0 until AFcontent_type_json.length()) {
                        AFcontent_type_list.add(AFcontent_type_json.getString(i))
                    }
                }
                val AFcontent_quantity_list = ArrayList<Int>()
                val AFcontent_quantity_json = json.optJSONArray("af_content_quantity")
                if (null != AFcontent_quantity_json) {
                    for (i in 0 until AFcontent_quantity_json.length()) {
                        AFcontent_quantity_list.add(AFcontent_quantity_json.getInt(i))
                    }
                }
                var content = ""
                // The product array is read before the duplicate check, so a payload without it
                // throws even when the order was already reported.
                val productos: JSONArray = json.getJSONArray("productos")
                // Starts the pipe-joined category string with the first product's category.
                var categoryProd: String = productos.getJSONObject(0).getString("category")
                // Reports each order id only once per view model; a repeated call with the same id
                // returns before any event is logged.
                if (viewModel.sentTrackingOrderId.isNullOrEmpty() ||
                    orderId != viewModel.sentTrackingOrderId) {
                    viewModel.sentTrackingOrderId = orderId
                } else {
                    return
                }
                var contentType: String
                var contentID: String
                var qty: Int
                var orderID: String
                var afRevenue: Double
                var categoryProd_aux: String
                var af_params = ""
                var products_ids = ""
                // Logs one purchase to Facebook, AppsFlyer and Firebase for each sub-order, using
                // that sub-order's total as revenue.
                for (i in 0 until productos.length()) {
                    // Uses the i-th array entry when an array was sent, otherwise the same scalar
                    // value for every product.
                    contentID = if (AFcontent_id_list.size > 0) {
                        AFcontent_id_list[i]
                    } else {
                        json.getString("af_content_id")
                    }
                    contentType = if (AFcontent_type_list.size > 0) {
                        AFcontent_type_list[i]
                    } else {
                        json.getString("af_content_type")
                    }
                    qty = if (AFcontent_quantity_list.size > 0) {
                        AFcontent_quantity_list.get(i)
                    } else {
                        json.getInt("af_content_quantity")
                    }
                    // Sub-order id and total come from each product object, not from the top-level
                    // order.
                    orderID = productos.getJSONObject(i).getString("suborder_id")
                    afRevenue = productos.getJSONObject(i).getDouble("totalsubpedido")
                    /* Facebook */
                    val values = Bundle().apply {
                        putString("fb_order_id", orderID)
                        putString("fb_content_type", contentType)
                        putString("fb_currency", "EUR")
                        putInt("fb_num_items", qty)
                    }
                    val afValues: MutableMap<String, Any?> = mutableMapOf()
                    afValues[AFInAppEventParameterName.RECEIPT_ID] = orderID
                    afValues[AFInAppEventParameterName.CONTENT_TYPE] = contentType
                    afValues["af_currency"] = "EUR"
                    afValues[AFInAppEventParameterName.QUANTITY] = qty
                    afValues[AFInAppEventParameterName.REVENUE] = afRevenue
                    // Each AppsFlyer purchase also carries the stored installation id.
                    afValues["af_param_1"] = SharedPreferencesManager(context).installationId
                    /** GA */
                    val googleProducts = Bundle().apply {
                        // The Firebase purchase uses the sub-order total as value but the whole
                        // order's tax.
                        putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderID)
                        putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                        putDouble(FirebaseAnalytics.Param.VALUE, afRevenue)
                        putDouble(FirebaseAnalytics.Param.TAX, tax)
                    }

                    // Tiles and Print products send their whole product object as content; other
                    // products send only the content id.
                    categoryProd_aux = productos.getJSONObject(i).getString("category").toString()
                    if (categoryProd_aux == "Tiles" || categoryProd_aux == "Print") {
                        // These keys are removed so that only the remaining product fields are
                        // serialised into the content string.
                        productos.getJSONObject(i).remove("suborder_id")
                        productos.getJSONObject(i).remove("category")
                        productos.getJSONObject(i).remove("totalsubpedido")
                        productos.getJSONObject(i).remove("cd47")
                        // Reads the product object after removal, so content holds only its
                        // remaining keys.
                        content = productos.getJSONObject(i).toString()
                        values.putString("fb_content", content)
                        afValues["af_content"] = content
                        googleProducts.putString("content", content)
                        // Category is put back because the Google Analytics loop below reads it;
                        // that loop does not read the other removed keys.
                        productos.getJSONObject(i).put("category", categoryProd_aux)
                        Log.e("content_view_ecommerce", content)
                    } else {
                        // Non-pack products send only the id taken from the af_content_id data.
                        values.putString("fb_content_id", contentID)
                        afValues[AFInAppEventParameterName.CONTENT_ID] = contentID
                        googleProducts.putString("item_id", contentID)
                    }

                    // Facebook purchase event
                    AppEventsLogger.newLogger(context).logPurchase(BigDecimal(afRevenue), Currency.getInstance("EUR"), values)
                    // AppsFlyer purchase for this sub-order, with receipt id, quantity and
                    // revenue.
                    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, afValues )
                    FirebaseAnalytics.getInstance(context)
                        .logEvent(FirebaseAnalytics.Event.PURCHASE, googleProducts)
                    // Builds pipe-joined quantities; for example, quantities 2 and 1 give "2 | 1".
                    af_params = if (i > 0) {
                        af_params + " | $qty"
                    } else {
                        "$qty"
                    }
                    // Builds the pipe-joined content ids in the same order as the quantities.
                    products_ids = if (i > 0) {
                        products_ids + " | $contentID"
                    } else {
                        contentID
                    }
                    // The first pass keeps the first category; later passes append, so "Print"
                    // then "Canvas" gives "Print | Canvas".
                    categoryProd = if (i > 0) {
                        categoryProd + " | $categoryProd_aux"
                    } else {
                        categoryProd
                    }
                }
                // One Adobe purchase action for the whole order, carrying the joined strings and
                // the installation id.
                val sharedPref: SharedPreferencesManager = SharedPreferencesManager(this@OrderActivity)
                val adobeEventData = hashMapOf<String, Any?>(
                    "appId" to sharedPref.installationId,
                    "orderRef" to orderId,
                    "purchaseDate" to Date().toString(),
                    "productQuantities" to af_params,
                    "productNames" to categoryProd,
                    "productIds" to products_ids)
                // The offer code is added only when a non-empty promo code was sent.
                if (!promoCode.isNullOrEmpty()) {
                    adobeEventData["offerCode"] = promoCode
                }
                MobileCore.trackAction(
                    "purchase",
                    adobeEventData
                )
                // Google Analytics transaction for the whole order uses the invoice total, unlike
                // the per-sub-order events above.
                val productAction = ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId(orderId)
                    .setTransactionAffiliation("android_app")
                    .setTransactionRevenue(totalFactura)
                    .setTransactionTax(tax)
                val hitBuilder = HitBuilders.ScreenViewBuilder()
                // Each product is read again here, after the loop above restored its category.
                for (i in 0 until productos.length()) {
                    val productObj = productos.getJSONObject(i)
                    val product = com.google.android.gms.analytics.ecommerce.Product()
                        .setId(productObj.getString("id"))
                        .setName(productObj.getString("name"))
                        .setCategory(productObj.getString("category"))
                        .setPrice(productObj.getDouble("price"))
                        .setQuantity(productObj.getInt("quantity"))

                    hitBuilder.addProduct(product)
                }
                hitBuilder.setProductAction(productAction)
                // A new tracker is made for each purchase from the tracking id resource; the
                // currency is set on the tracker before the hit is sent.
                val mTracker: Tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId))
                mTracker.setScreenName("transaction")
                mTracker.set("&cu", "EUR")
                mTracker.send(hitBuilder.build())
            } else if (name == "intermediate_steps") {
                // A checkout step name from the page becomes the AppsFlyer event name, with the
                // installation id as its only parameter.
                val step: String = json.getString("step_name")
                val sharedPref: SharedPreferencesManager = SharedPreferencesManager(application)
                val afValues: MutableMap<String, Any?> = mutableMapOf()
                afValues["af_param_1"] = sharedPref.installationId
                AppsFlyerLib.getInstance().logEvent(context, step, afValues)
            }
        }

        /**
         * Passes a user property from the page straight to Firebase Analytics.
         */
        @JavascriptInterface
        fun setUserProperty(name: String, value: String) {
            FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
        }
    }

    //endregion

    //region OrderActivity Methods

    private fun handleUrl(url: String) {
        // Check if this is end or cancellation on payment
        val uri = Uri.parse(url)
        // Only hierarchical URLs can be queried; opaque ones are skipped, including the
        // close-address check below.
        if (uri.isHierarchical) {
            // Payment flag in the query string: "1" marks payment finished and clears the product
            // data, and "0" sends pay tracking for each product. Any other value does nothing.
            uri.getQueryParameter("p_r_t")?.let {
                when(it) {
                    "1" -> {
                        // Once set, back and closeActivity take the after-payment path: pay
                        // tracking, then the main activity.
                        viewModel.paymentFinished = true
                        viewModel.clearProductData()
                    }
                    "0" -> {
                        // The sixth tracking argument is 1 here and 0 in the after-payment close,
                        // and each event carries the product's price value.
                        viewModel.products.forEach {
                            var labelSend = it.orderName
                            if (it is Tiles) {
                                val photos = it.tilePhotos.filter { photo ->
                                    photo.size == it.tilePhotos[0].size
                                }
                                if (photos.size != it.tilePhotos.size) {
                                    labelSend += "( " + getString(R.string.print_multi_format) + ")"
                                }
                            } else if (it is PrintsPack) {
                                if (it.compiledPackages.size != 1) {
                                    labelSend += " ("+ getString(R.string.print_multi_format) +")"
                                }
                            }
                            HofmannTrack.sendTrackRetrofit(this, HofmannTrackData(
                                TrackAction.ACTION_PROJECT_PAY,
                                labelSend,
                                it.getItemId(this),
                                it.getProductionCode(this),
                                null,
                                1,
                                it.photos.size,
                                it.trackId,
                                null,
                                it.getPriceValue(this),
                                null
                            ))
                        }
                    }
                }
            }
            // Reaching either close address ends the screen with no confirmation; what happens
            // then depends on paymentFinished.
            val orderCloseUrl = getString(R.string.order_close_url)
            val orderCloseUrlAux = getString(R.string.order_close_url_aux)
            if (url.contains(orderCloseUrl) || url.contains(orderCloseUrlAux)) {
                closeActivity(false)
            }
        }
    }

    /**
     * Switches from the upload phase to the payment page once every product is uploaded.
     */
    private fun goToPayWeb() {
        progressDialog?.dismiss()
        viewModel.isPackageUploaded = true
        loadPayWebSite()
        // The spinner stays visible until onPageFinished hides it.
        binding.progressBar.visibility = View.VISIBLE // show progress while loading the web page
        // Undoes the keep-screen-on flag added when compilation started.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Builds the payment URL from resource strings and the view model, then sends checkout
     * tracking for each product.
     */
    private fun loadPayWebSite() {
        val language = getString(R.string.ecommerce_language)
        // Value returned by getCurrentLocaleIndex, passed in the format's currency position.
        val currency = viewModel.getCurrentLocaleIndex()
        // The order_url_pro format must take six arguments in this order: language, short company
        // name, version, partner code, currency value and push token.
        var url = java.lang.String.format(
            getString(R.string.order_url_pro),
            language, getString(R.string.short_company_name), getString(R.string.hda_version),
            getString(R.string.default_partner_code), currency, SharedPreferencesManager(this).pushToken)
        // The stored session id is appended as an extra query parameter.
        url += java.lang.String.format("&sessionId=%s", SharedPreferencesManager(this).sessionId)
        binding.orderWebView.loadUrl(url)
        sendCheckoutTrackingEvent()
    }

    /**
     * Sends one initiated-checkout event per product to Facebook, AppsFlyer and Firebase, using
     * the same price for all three.
     */
    private fun sendCheckoutTrackingEvent() {
        viewModel.products.forEach {
            val facebookValues = Bundle().apply {
                putString("fb_content_type", "product")
                putString("fb_currency", "EUR")
            }
            val afValues: MutableMap<String, Any?> = mutableMapOf()
            afValues["af_content_type"] = "product"
            afValues["af_currency"] = "EUR"
            var pricePack: Double
            // Packs and tiles use ProductTracker content data: first is the content list, whose
            // entry count is the item count, and second is the price.
            if (it is PrintsPack || it is Tiles) {
                val contentIds = ProductTracker.getContentData(it, this)
                pricePack = ProductTracker.getContentData(it, this).second.toDouble()
                facebookValues.apply {
                    putString("fb_content", contentIds.first.toString())
                    putInt("fb_num_items", contentIds.first.length())
                }
                val content = contentIds.first.toString()
                afValues.apply {
                    put("af_content", content)
                    put("af_quantity", contentIds.first.length())
                }
            } else if (it is DynamicProductExtended) {
                // Dynamic products are priced by their dynamic price code
                val code = it.getDynamicPriceCode(this)
                // Dynamic products report their dynamic price code as the content id, with one
                // item.
                facebookValues.apply {
                    putString("fb_content_id", code)
                    putInt("fb_num_items", 1)
                }
                afValues.apply {
                    put("af_content_id", code)
                    put("af_quantity", 1)
                }
                // Price is the discounted value when one exists, otherwise the standard value, and
                // 0.0 when the code has no price entry.
                pricePack = run {
                    it.pricesDynamics?.get(code)?.let { price ->
                        price.discountedValue?.toDouble() ?: price.standardValue.toDouble()
                    } ?: 0.0
                }
            } else {
                // Other products use their price code and the prices map, with the same
                // discount-first rule and 0.0 fallback.
                val code = it.getPriceCode(this)
                facebookValues.apply {
                    putString("fb_content_id", code.code)
                    putInt("fb_num_items", 1)
                }
                afValues.apply {
                    put("af_content_id", code.code)
                    put("af_quantity", 1)
                }
                pricePack = run {
                    it.prices[code]?.let { price ->
                        price.discountedValue?.toDouble() ?: price.standardValue.toDouble()
                    } ?: 0.0
                }
            }

            /** Checkout facebook pixel event for facebook analytics*/
            AppEventsLogger.newLogger(this).logEvent(
                AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                pricePack,
                facebookValues
            )

            /** Checkout appsflyer pixel event for appsflyer analytics*/
            afValues[AFInAppEventParameterName.REVENUE] = pricePack
            afValues["af_param_1"] = SharedPreferencesManager(this).installationId
            // AppsFlyer checkout event carrying revenue and the installation id.
            AppsFlyerLib.getInstance().logEvent(this, AFInAppEventType.INITIATED_CHECKOUT, afValues)

            /** Checkout firebase analytics*/
            val googleValues = Bundle().apply {
                putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                putDouble(FirebaseAnalytics.Param.VALUE, pricePack)
            }
            // Firebase begin-checkout event with currency and value only.
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, googleValues)
        }
    }

    /**
     * Starts compiling the product at productIndex, creating or reusing the progress dialog; the
     * finished observer continues the chain.
     */
    private fun startCompilationProcess() {
        // With no products, the failure dialog is shown instead of indexing into an empty list.
        if (viewModel.products.isEmpty()) {
            showErrorFailedProducts(this)
            return
        }
        val suffix = " ${productIndex + 1}/${viewModel.products.size}"
        // Reusing the dialog resets the bar to 0 and shows the new product number, so the process
        // moves through products without reopening it.
        if (progressDialog != null) {
            progressDialog?.progress = 0
            progressDialog?.setMessage(getString(R.string.processing) + suffix)
        }
        else {
            // The dialog cannot be dismissed by back; its cancel button is the only way out during
            // compilation.
            progressDialog = ProgressDialog(this).apply {
                setCancelable(false)
                setMessage(getString(R.string.processing) + suffix)
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setProgressNumberFormat("")
                progress = 0
                max = 100
                // Cancel asks the view model to stop only while it reports compilingPackage. A
                // CANCELLED result that reaches the finished observer then leads to
                // cancelUploadThenGoBack.
                setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) {
                        dialog, _ ->
                    if (viewModel.compilingPackage) {
                        viewModel.cancelPackageCompilation()
                    }
                    dialog.dismiss()
                }
                show()
                }
            }
        // Compiles the current product; callers must keep productIndex inside the list.
        viewModel.startPackageCompilation(viewModel.products[productIndex])
    }

    /**
     * Shows the shared dialog, creating a plain one if none exists, but not while the activity is
     * finishing.
     */
    private fun showProgressDialog() {
        if (!isFinishing) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this)
                progressDialog?.setCancelable(false)
            }
            progressDialog?.show()
        }
    }

    /**
     * Dismisses only a showing dialog of an activity that is not finishing, and logs any exception
     * from dismiss instead of throwing it.
     */
    private fun hideProgressDialog() {
        if (progressDialog != null && progressDialog?.isShowing == true && !isFinishing) {
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Upload-failed message for a single product; accepting it sends cancel tracking and leaves.
     */
    private fun showGenericErrorMessage() {
        val dialog = MessageDialog(this)
        dialog.setValues(null, null, R.string.uploadedFailed, null, null)
        dialog.listener = object : MessageDialog.Listener {
            override fun acceptButtonClicked() {
                progressDialog?.dismiss()
                cancelUploadThenGoBack()
            }

            override fun cancelButtonClicked() = Unit
        }
        dialog.show()
    }

    /**
     * Lists the failed products by order name, joined with commas, and offers to retry everything
     * or to leave.
     */
    private fun showErrorFailedProducts(context: Context) {
        var failedNames = ""
        viewModel.productsWithErrors.forEach {
            failedNames += it.orderName + ", "
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.error_uploading_products_title))
        // removeSuffix drops the last ", "; with no failed products, the message ends with an
        // empty line.
        builder.setMessage(getString(R.string.error_uploading_products_message) + "\n" + failedNames.removeSuffix(", "))
        // Retry clears the visible flag and restarts from the first product after
        // restartCompilation.
        builder.setPositiveButton(getString(R.string.error_uploading_products_try)) {
                dialog: DialogInterface, which: Int ->
            dialogIsVisible = false
            viewModel.restartCompilation()
            productIndex = 0
            startCompilationProcess()
        }
        // Cancel hides the progress dialog, sends cancel tracking and leaves the screen.
        builder.setNeutralButton(getString(R.string.error_uploading_products_cancel)) {
                dialog: DialogInterface, which: Int ->
            hideProgressDialog()
            dialogIsVisible = false
            cancelUploadThenGoBack()
        }
        val dialog = builder.create()
        // Show and set the flag happen together, so a second call while the dialog is open builds
        // a dialog that is never shown.
        if (!dialogIsVisible) {
            dialog.show()
            dialogIsVisible = true
        }
    }

    /**
     * Sends a send event for each product with the view model's error text and the rate, then
     * leaves through goBack.
     */
    internal fun cancelUploadThenGoBack() {
        // No upload result has arrived yet, so the current time ends the measured interval.
        if (finishSend == 0L) {
            finishSend = System.currentTimeMillis()
        }
        // Same rate rule as a finished upload: at least 1 second, with fileSize divided by the
        // seconds.
        val speed = max(1L, (finishSend - startSend) / 1000)
        val velocidad = viewModel.fileSize.toFloat() / speed
        viewModel.products.forEach {
            var labelSend = it.orderName
            if (it is Tiles) {
                val photos = it.tilePhotos.filter { photo -> photo.size == it.tilePhotos[0].size }
                if (photos.size != it.tilePhotos.size) {
                    labelSend += "( " + getString(R.string.print_multi_format) + ")"
                }
            } else if (it is PrintsPack) {
                if (it.compiledPackages.size != 1) {
                    labelSend += " ("+ getString(R.string.print_multi_format) +")"
                }
            }
            HofmannTrack.sendTrackRetrofit(this, HofmannTrackData(
                TrackAction.ACTION_PROJECT_SEND,
                labelSend,
                it.getItemId(this),
                it.getProductionCode(this),
                viewModel.errorText,
                1,
                it.photos.size,
                it.trackId,
                viewModel.fileSize.toInt(),
                velocidad,
                null
            ))
        }
        // goBack cancels compilation and cleans it up before finishing.
        goBack()
    }

    /**
     * Stops any running compilation and cleans compiled data before closing, in that order.
     */
    internal fun goBack() {
        viewModel.cancelPackageCompilation()
        viewModel.cleanCompilation()
        finish()
    }

    /**
     * Closes after payment with pay tracking and the main activity. Before payment it optionally
     * asks first, then cleans the compilation and finishes.
     */
    private fun closeActivity(confirmationRequired: Boolean = true) {
        // After payment, the sixth tracking argument is 0; confirmed cancellation below sends 1.
        if (viewModel.paymentFinished) {
            viewModel.products.forEach {
                var labelSend = it.orderName
                if (it is Tiles) {
                    val photos = it.tilePhotos.filter { photo -> photo.size == it.tilePhotos[0].size }
                    if (photos.size != it.tilePhotos.size) {
                        labelSend += "( " + getString(R.string.print_multi_format) + ")"
                    }
                } else if (it is PrintsPack) {
                    if (it.compiledPackages.size != 1) {
                        labelSend += " ("+ getString(R.string.print_multi_format) +")"
                    }
                }
                HofmannTrack.sendTrackRetrofit(this, HofmannTrackData(
                    TrackAction.ACTION_PROJECT_PAY,
                    labelSend,
                    it.getItemId(this),
                    it.getProductionCode(this),
                    null,
                    0,
                    it.photos.size,
                    it.trackId,
                    null,
                    it.getPriceValue(this),
                    null
                ))
            }
            // Opens the main activity before finishing, so the user lands there and not on the
            // screen below this one.
            Navigator.startMainActivity(this, true)
            finish()
        } else {
            // Back uses the confirmation; close addresses and the back action after payment pass
            // false to skip it.
            if (confirmationRequired) {
                // Yes sends pay tracking for each product, cleans up and finishes; No leaves the
                // screen as it is.
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.cancel_purchase_confirmation)
                    .setPositiveButton(R.string.yes) { dialog: DialogInterface?, which: Int ->
                        viewModel.products.forEach {
                            var labelSend = it.orderName
                            if (it is Tiles) {
                                val photos = it.tilePhotos.filter { photo -> photo.size == it.tilePhotos[0].size }
                                if (photos.size != it.tilePhotos.size) {
                                    labelSend += "( " + getString(R.string.print_multi_format) + ")"
                                }
                            } else if (it is PrintsPack) {
                                if (it.compiledPackages.size != 1) {
                                    labelSend += " ("+ getString(R.string.print_multi_format) +")"
                                }
                            }
                            HofmannTrack.sendTrackRetrofit(this, HofmannTrackData(
                                TrackAction.ACTION_PROJECT_PAY,
                                labelSend,
                                it.getItemId(this),
                                it.getProductionCode(this),
                                null,
                                1,
                                it.photos.size,
                                it.trackId,
                                null,
                                it.getPriceValue(this),
                                null
                            ))
                        }
                        viewModel.cleanCompilation()
                        finish()
                    }.setNegativeButton(R.string.no, null).create().show()
            } else {
                // Without confirmation the screen closes with no tracking.
                viewModel.cleanCompilation()
                finish()
            }
        }
    }

    /**
     * Clears web cache, history and all cookies, using the CookieManager calls that fit the
     * device's API level.
     */
    private fun clearCookies(context: Context) {
        // CookieSyncManager is used to synchronize the browser cookie store between RAM and permanent storage.
        @Suppress("DEPRECATION")
        WebView(context).clearCache(true)
        // Both calls act on new WebView instances, not on orderWebView, which is cleared
        // separately in setUpViews.
        @Suppress("DEPRECATION")
        WebView(context).clearHistory()

        // Check we are on or above API level 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and above, all cookies are removed without a callback and the store is
            // flushed to storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // Older devices use CookieSyncManager around the removal and force a sync at the end.
            @Suppress("DEPRECATION")
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            @Suppress("DEPRECATION")
            cookieManager.removeAllCookie()
            @Suppress("DEPRECATION")
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    /**
     * Type label used in screen and event hits; when checks the types in order, so the first match
     * wins, and unlisted types give an empty string.
     */
    private fun getCustomDimension(product: Product) = when(product) {
        is Album -> "Album"
        is PhotoBook -> "Photobook"
        is Calendar -> "Calendar"
        is PrintsPack -> "Prints"
        is SmartDeco -> "SmartDeco"
        is Canvas -> "Canvas"
        is SquareMagnet -> "Magnets"
        else -> ""
    }

    //endregion
}
