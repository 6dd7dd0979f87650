/*
 * Runs the start-up loading chain and then serves the loaded catalogue to the UI. The chain goes
 * loadData, loadUrls, continueWithoutUpdate, genericTest and parseGenericUrl. From there it either
 * goes through the dynamic-product path (checkDynamicVersion, parseDynamicUrl,
 * parseSpecificDynamicProduct, loadProductPrices) or goes straight to loadProductCategories, and
 * both reach parseProductsUrl. Most steps hop between background work through ProcessDispatcher or
 * IO coroutines and report back through callbacks or LiveData. The in-memory products list is
 * shared by every step: prices, automatic-album info and dynamic products are written into it in
 * place, and the lookup helpers read it. The remaining methods restore the product being edited
 * and remove cart products together with their files.
 */
package com.brirero.hofmann.modules.main

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirero.hofmann.R
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.SmartDecoChecker
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.common.utils.handlers.BlocksContentHandler
import com.brirero.hofmann.common.utils.handlers.FeaturesContentHandler
import com.brirero.hofmann.common.utils.handlers.MomentsContentHandler
import com.brirero.hofmann.common.utils.handlers.ProductCategoriesContentHandler
import com.brirero.hofmann.common.utils.handlers.ProductSizeContentHandler
import com.brirero.hofmann.common.utils.handlers.PromosContentHandler
import com.brirero.hofmann.common.utils.room.dao.DynamicProductDao
import com.brirero.hofmann.common.utils.room.dao.VersionDao
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.common.utils.room.entities.Version
import com.brirero.hofmann.common.utils.room.repositories.DynamicProducRepository
import com.brirero.hofmann.common.utils.room.repositories.VersionRepository
import com.brirero.hofmann.model.DefaultResources
import com.brirero.hofmann.model.EstimatedDate
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.MomentProduct
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Gift
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.magnets.Magnet
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.photobooks.VerticalPhotoBook
import com.brirero.hofmann.model.products.smartdeco.LandscapeSmartDeco
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco
import com.brirero.hofmann.repositories.ConfigurationRepository
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.InputSource
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.XMLReader

/**
 * Holds the loading flags, the LiveData observed by the UI and the in-memory product list. The
 * loading chain fills them, and the public lookup and cleanup methods read them.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Keys of the map that loadUrls puts into _alertData when the configuration returns a message
     * with both button texts.
     */
    companion object {
        const val KEY_ALERT_MESSAGE = "alert_message"
        const val KEY_POSITIVE_TEXT = "positive_text"
        const val KEY_NEGATIVE_TEXT = "negative_text"
        const val KEY_BLOCKS = "blocks"
    }


    /**
     * Each DAO comes from App.db and is wrapped in its repository. Both the DAO and the repository
     * are exposed through getters, so code outside this class can reach the same tables.
     */
    private val productDao: DynamicProductDao = App.db.dynamicProductDao()
    private val productRepository: DynamicProducRepository = DynamicProducRepository(productDao)
    private val versionDao: VersionDao = App.db.versionsDao()
    private val versionRepository: VersionRepository = VersionRepository(versionDao)

    /**
     * Public flag read only on the dynamic-product path. While it is true, neither
     * insertDynamicProductIntoTable nor parseSpecificDynamicProduct calls loadProductPrices.
     */
    var versionSaved: Boolean = false
    /**
     * Entries are matched by productId in checkDefaultCovers to give albums and photo books their
     * default cover, template and white-text covers.
     */
    var defaultResources: ArrayList<DefaultResources> = ArrayList()

    /**
     * Set to true once for each dynamic product whose price loadProductPrices copies in. It is
     * never set back to false here.
     */
    var dynamicPriceUpdated: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted true by parseProductsBackground only when the moments block is active and its order
     * is higher than the categories block's order.
     */
    var swipeLists: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives the splash title from parseSplashTitleUrl, and only when that parse returned a
     * String.
     */
    val splashTitle = MutableLiveData<String>()

    /**
     * Re-entry guard for loadData. It turns true when loading starts. It goes back to false when
     * loadUrls stops to show an alert, or when parseProductsUrl delivers its result at the end of
     * the chain.
     */
    private var loadingData: Boolean = false
    /**
     * Turns true once categories are published, either from stored data in loadProductCategories
     * or after the catalogue parse in parseProductsUrl.
     */
    var loadingCompleted: Boolean = false
    /**
     * Turns true only after the network price callback in loadProductPrices. The cached-price path
     * leaves it unchanged.
     */
    var priceLoaded: Boolean = false
    /**
     * Comes from the bundle in initData. When true, loadUrls, loadProductPrices, parseHolidays,
     * parseCrossSelling and loadProductCategories reuse stored data instead of going to the
     * network.
     */
    var dataAlreadyLoaded: Boolean = false
    /**
     * Read from the bundle in initData alongside dataAlreadyLoaded.
     */
    var orderCompleted: Boolean = false
    private val productDataLoaded = MutableLiveData<Boolean>()
    /**
     * Holds either the four-key alert map or null. continueWithoutUpdate sets it to null, so
     * observers can tell that the alert is over.
     */
    private val _alertData: MutableLiveData<HashMap<String, Any?>> = MutableLiveData()
    /**
     * Carries the orders URL parsed by parseOrdersUrl. parseGenericUrl sets it to null when the
     * generic data has no dynamic-products URL.
     */
    private val _ordersUrl: MutableLiveData<String?> = MutableLiveData()
    /**
     * Internal, so other code in the module can write it too. insertDynamicProductIntoTable
     * publishes the value returned by each database insert here.
     */
    internal val _dynamicProductId: MutableLiveData<Long> = MutableLiveData()
    private val _dynamicProductsUrl: MutableLiveData<String?> = MutableLiveData()
    /**
     * Mixed list: top-level categories, moments and the promos list, which is added as one nested
     * ArrayList element. That mix is why the element type is Any?.
     */
    private val _productsData = MutableLiveData<List<Any?>?>()
    /**
     * The getter hands out this same mutable list, so callers change it directly.
     */
    private val productCodeList: MutableList<String> = ArrayList()
    private val _estimatedDateData: MutableLiveData<List<EstimatedDate>> = MutableLiveData()

    /**
     * Dynamic products parsed from the remote definition. addDynamicProducts and
     * initializeDynamicPricesHash read it when prices load.
     */
    var dynamicProductList: MutableLiveData<List<DynamicProduct>?> = MutableLiveData()

    /**
     * Collects every successfully parsed dynamic product across parseSpecificDynamicProduct calls.
     * It is published as dynamicProductList when the call flagged as last arrives.
     */
    var dynamicProductListTemp: ArrayList<DynamicProduct> = ArrayList()
    /**
     * Receives the same wrapper objects that addDynamicProducts appends to products.
     */
    var dynamicProductExtendedList: ArrayList<DynamicProductExtended> = ArrayList()


    /**
     * Built-in product instances. Their price maps are overwritten in place by the price steps,
     * albums and photo books get automatic info, and dynamic wrappers are appended at the end.
     * Lookups by categoryCode take the first match, so for duplicate codes the order here decides
     * which instance is found. The three ShapedMagnet entries differ only in their shape argument.
     */
    private val products: ArrayList<Product> = arrayListOf(
        SquareSmartAlbum(),
        LandscapeSmartAlbum(),
        MaxiAlbum(),
        Album22x22(),
        LandscapeAlbum(),
        VerticalAlbum(),
        LandscapePhotoBook(),
        VerticalPhotoBook(),
        A3Calendar(),
        A4Calendar(),
        DesktopCalendar(),
        SquareSmartDeco(),
        LandscapeSmartDeco(),
        Canvas(),
        BrushedAluminum(),
        NormalAluminum(),
        Methacrylate(),
        Forex(),
        Tiles(),
        PrintsPack(),
        SquareMagnet(),
        ShapedMagnet(ShapedMagnet.Shape.CIRCLE),
        ShapedMagnet(ShapedMagnet.Shape.HEXAGON),
        ShapedMagnet(ShapedMagnet.Shape.HEART),
        Cushion(),
        Mask(),
        Puzzle()

    )

    /**
     * Published by requestWebNotificationData and requestWebNewsData. A failed download or parse
     * publishes null.
     */
    private val _webNotificationData = MutableLiveData<JSONObject?>()
    private val _webNewsData = MutableLiveData<JSONObject?>()
    /**
     * Exposes the backing MutableLiveData itself, so holders of this property can also set it.
     */
    val productsData: MutableLiveData<List<Any?>?>
        get() = _productsData

    /**
     * Both titles are posted from the background catalogue parse, or refilled from stored
     * preferences on the cached path when still empty.
     */
    private val productsTitle = MutableLiveData<String>()
    private val momentsTitle = MutableLiveData<String>()

    fun getProductsTitle(): MutableLiveData<String> {
        return productsTitle
    }

    fun getMomentsTitle(): MutableLiveData<String> {
        return momentsTitle
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so a bundle without these entries gives a
     * full network load.
     */
    override fun initData(data: Bundle) {
        dataAlreadyLoaded = data.getBoolean("dataAlreadyLoaded")
        orderCompleted = data.getBoolean("orderCompleted")
    }

    fun getVersionDao(): VersionDao {
        return versionDao
    }

    fun getVersionRepository(): VersionRepository {
        return versionRepository
    }

    fun getProductDao(): DynamicProductDao {
        return productDao
    }


    fun getProductRepository(): DynamicProducRepository {
        return productRepository
    }

    fun getProductDataLoaded(): MutableLiveData<Boolean> {
        return productDataLoaded
    }

    fun getAlertData(): MutableLiveData<HashMap<String, Any?>> {
        return _alertData
    }

    fun getOrdersUrl(): MutableLiveData<String?> {
        return _ordersUrl
    }

    /**
     * Typed as read-only LiveData, while the backing field stays writable inside the module.
     */
    fun getDynamicProductId(): LiveData<Long> = _dynamicProductId

    fun getDynamicProductsUrl(): LiveData<String?> {
        return _dynamicProductsUrl
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getProductCodeList(): MutableList<String> {
        return productCodeList
    }

    fun getEstimatedDateData(): LiveData<List<EstimatedDate>> {
        return _estimatedDateData
    }

    fun getWebNotificationData(): LiveData<JSONObject?> {
        return _webNotificationData
    }

    fun getWebNewsData(): LiveData<JSONObject?> {
        return _webNewsData
    }

    /**
     * Entry point of the loading chain. It needs a stored auth token before any configuration
     * request is made.
     */
    fun loadData() {

        // While a load is running, later calls return at once. The flag is cleared only by
        // loadUrls (when an alert is shown) or by parseProductsUrl.
        if (loadingData)
            return
        loadingData = true
        // Without a stored token, one is requested first, and loadUrls runs in the request's
        // callback. Otherwise loadUrls runs at once.
        if (SharedPreferencesManager(
                getApplication<Application>() as Context
            ).getAuthToken().isEmpty()
        ) {
            ConfigurationRepository.requestAuthToken(getApplication<Application>() as Context) {
                loadUrls()
            }
        } else {
            loadUrls()
        }
    }


    //region URLSRole

    private fun loadUrls() {
        //If data is already loaded go directly to test the version
        if (dataAlreadyLoaded) {
            // When the bundle marked the data as loaded, the configuration request is skipped and
            // the chain goes straight to the generic test.
            continueWithoutUpdate()
            return
        }
        // On the configuration callback, loadUrlsSuspend starts on an IO coroutine that nothing
        // waits for. The alert check or continueWithoutUpdate below then runs right away, in
        // parallel with it.
        ConfigurationRepository.loadConfiguration(getApplication<Application>() as Context) { message, positiveText, negativeText, blocks ->
            CoroutineScope(Dispatchers.IO).launch {
                loadUrlsSuspend()
            }
            // The alert is posted only when the message and both button texts are non-null. If the
            // message is set but a button text is null, no alert is posted, yet loading still
            // stops here.
            message?.let {
                positiveText?.let { positive ->
                    negativeText?.let { negative ->
                        _alertData.value = hashMapOf(
                            KEY_ALERT_MESSAGE to message,
                            KEY_POSITIVE_TEXT to positive,
                            KEY_NEGATIVE_TEXT to negative,
                            KEY_BLOCKS to blocks
                        )
                    }
                }
                // The guard is cleared so that a later loadData call can run again after the user
                // has answered the alert.
                loadingData = false
                return@loadConfiguration
            }
            // With no message, loading continues at once, with no user decision needed.
            continueWithoutUpdate()

        }
    }

    private suspend fun loadUrlsSuspend() {
        LoadUrlsJob(this).run()
    }

    /**
     * Public so the UI can resume the chain after the alert. It uses LiveData.setValue, so it must
     * be called on the main thread.
     */
    fun continueWithoutUpdate() {
        _alertData.value = null
        genericTest()
    }

    //endregion

    //region Generic
    private fun genericTest() {

        // A blank or missing generic URL means the configuration has to be fetched first.
        // GenericTestInitDbJob then starts on IO without being awaited, and parseGenericUrl runs
        // right away in the callback.
        if (SharedPreferencesManager(getApplication<Application>() as Context).getHdaGenericUrl()
                .isNullOrBlank()
        ) {
            ConfigurationRepository.loadConfiguration(getApplication<Application>() as Context) { message, positiveText, negativeText, blocks ->
                CoroutineScope(Dispatchers.IO).launch {
                    genericTestSuspend()
                }
                parseGenericUrl()
            }
        } else {
            parseGenericUrl()
        }
    }

    private suspend fun genericTestSuspend() {
        GenericTestInitDbJob(this).run()
    }


    /**
     * Fills product prices from one of two sources. The cached branch copies prices saved in
     * preferences into the built-in products. The network branch first appends dynamic wrappers
     * and seeds their price maps, then copies fetched prices into both regular and dynamic
     * products.
     */
    private fun loadProductPrices() {

        val ordersUrl = SharedPreferencesManager(getApplication<Application>() as Context).getOrdersUrl()
        val localProducts = ArrayList(SharedPreferencesManager(getApplication<Application>() as Context).getProducts())
        // The cached path needs four things: the bundle flag, a non-empty stored product list, no
        // null entries in that list (its size equals the size after filterNotNull), and a stored
        // orders URL. Otherwise prices are fetched again.
        if (dataAlreadyLoaded && localProducts.isNotEmpty() && localProducts.size == localProducts.filterNotNull().size && ordersUrl != null) {
            localProducts.forEach {
                it?.let {
                    it.prices?.let { prices ->
                        prices.entries.forEach {
                            // Each stored entry replaces the whole Price object, and only in the
                            // first product whose map already holds that key. For example, a
                            // stored entry for key K lands in the first catalogue product that
                            // contains K, and no other product gets it.
                            products.find { product -> product.prices.containsKey(it.key) }?.prices?.put(it.key, it.value)
                        }
                    }

                }
            }

            // On the cached path this method moves straight on to holidays and cross-selling,
            // because no network price callback has to finish first.
            parseHolidays()
            parseCrossSelling()
        } else {

            // The dynamic wrappers are appended and given zero-price entries before the request,
            // so the price callback can find their article ids in pricesDynamics.
            addDynamicProducts()
            initializeDynamicPricesHash()
            // Each fetched key is a price code string. Regular products are matched through
            // Product.PriceCode.fromValue, and the standard and discounted values are copied into
            // their existing Price objects rather than replacing them.
            ProductsRepository.retrieveProductPrices(getApplication<Application>() as Context) { productPrices ->
                productPrices.keys.forEach {
                    productPrices[it]?.let { price ->
                        val regularPrices = products.filter { product -> product.prices.containsKey(Product.PriceCode.fromValue(
                            it
                        )) }
                        regularPrices.forEach { product ->
                            product.prices.get(Product.PriceCode.fromValue(it))?.standardValue = price.standardValue
                            product.prices.get(Product.PriceCode.fromValue(it))?.discountedValue = price.discountedValue
                        }
                        // Dynamic products are updated when no regular product has the key, or
                        // when any dynamic product has it in pricesDynamics. For example, an
                        // article id known only to a dynamic product leaves regularPrices empty,
                        // so that product's seeded zero price takes the fetched values.
                        if (regularPrices.isEmpty() || products.filterIsInstance<DynamicProductExtended>().find { product -> product.pricesDynamics?.containsKey(it) == true } != null) {
                            try {
                                // A dynamic product whose pricesDynamics is null throws here. The
                                // catch below logs the error and drops the remaining dynamic
                                // updates for this key only.
                                val _products = products.filterIsInstance<DynamicProductExtended>().filter { product -> product.pricesDynamics!!.containsKey(it) }
                                if (_products.isNotEmpty()) {
                                    for (product in _products) {
                                        product.pricesDynamics?.get(it)?.standardValue = price.standardValue
                                        product.pricesDynamics?.get(it)?.discountedValue = price.discountedValue
                                        dynamicPriceUpdated.value = true
                                    }
                                }
                            } catch (error: Exception){
                                Log.e("Error", "error on finding dynamicProducts $error")
                            }


                        }
                    }
                }
                // Set once after all fetched keys have been applied.
                priceLoaded = true
            }
        }


    }

    /**
     * Requests the estimated dates and publishes the callback's list through setValue.
     */
    fun getEstimatedDates() {
        ProductsRepository.retrieveEstimatedDates(context) { estimatedDateList ->
            _estimatedDateData.value = estimatedDateList
        }
    }


    /**
     * Init prices base on the base code of each product that is DynamicProductExtended
     */
    private fun initializeDynamicPricesHash(): ArrayList<String> {
        // For each dynamic wrapper, takes the first dynamicProductList entry with the same code
        // base. It puts a zero Price under every non-null articleId of that entry's sub-products
        // and collects the ids without repeats. For example, two wrappers sharing a base whose
        // sub-products carry ids a1 and a2 both get a1 and a2 seeded, and the returned list is
        // [a1, a2].
        val articleIdList = ArrayList<String>()
        try {
            products.filterIsInstance<DynamicProductExtended>().forEach { product ->
                dynamicProductList.value?.find { it.code?.base == product.code?.base }?.products?.forEach { to ->
                    val articleId = to.articleId
                    if (articleId != null) {
                        // Any existing price under that id is replaced by the zero placeholder.
                        product.pricesDynamics?.put(articleId, Price(0f, null))
                        if (!articleIdList.contains(articleId)) articleIdList.add(articleId)
                    }
                }
            }
        } catch (error: Error){
            Log.e("Error", "error on finding dynamicProducts $error")
        }
        return articleIdList
    }

    /**
     * Turns each parsed dynamic product into a WebProduct when it has a url, otherwise into a
     * plain DynamicProductExtended. It copies the card, code, sub-products, adorners and helper,
     * then appends the wrapper to both lists.
     */
    private fun addDynamicProducts() {

        dynamicProductList.value?.forEach { product ->
            val dynamicProcuts: DynamicProductExtended = if (product.url != null) {
                WebProduct().apply { url = product.url }
            } else {
                DynamicProductExtended()
            }
            dynamicProcuts.apply {
                card = product.card
                code = product.code
                products = product.products
                adorners = product.adorners
                helper = product.helper
                // The explicit label is needed because, inside apply, the receiver's own products
                // property (assigned just above) would shadow the view model's list.
                this@MainViewModel.products.add(dynamicProcuts)
                dynamicProductExtendedList.add(dynamicProcuts)
            }

        }

    }
    //endregion

    //region DynamicURLs
    private fun parseGenericUrl() {
        // Stored cart texts are cleared before the generic data is parsed again.
        SharedPreferencesManager(getApplication<Application>() as Context).setCartTexts(null)
        // The background step parses the generic features XML into a map from feature name to URL.
        // Each URL is null when its feature is inactive.
        ProcessDispatcher.dispatchBackgroundProcess({
            val result: HashMap<String, Any?> = HashMap()
            try {
                val spf: SAXParserFactory = SAXParserFactory.newInstance()
                val sp: SAXParser = spf.newSAXParser()
                val xr: XMLReader = sp.xmlReader
                // Turning off external general and parameter entities stops the SAX parser from
                // loading content that the document references outside itself.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false)
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                val applicationGenericUrl: String? =
                    SharedPreferencesManager(getApplication<Application>() as Context).getHdaGenericUrl()
                val featuresContentHandler = FeaturesContentHandler()
                xr.contentHandler = featuresContentHandler
                // A null stored URL makes the URL constructor throw. The catch below then leaves
                // the map empty, which sends the chain straight to loadProductCategories.
                URL(applicationGenericUrl).openStream().use { xr.parse(InputSource(it)) }
                result["ordersDataUrl"] =
                    if (featuresContentHandler.dynamicOrdersFeatureData.isActive) featuresContentHandler.dynamicOrdersFeatureData.featureUrl else null
                // These two feature flags are written to preferences during the background parse,
                // not in the result lambda.
                SharedPreferencesManager(context).setSlashPriceIsActive(featuresContentHandler.slashedPricesFeatureData.isActive)
                result["otherDataUrl"] =
                    if (featuresContentHandler.otherSettingsFeatureData.isActive) featuresContentHandler.otherSettingsFeatureData.featureUrl else null
                SharedPreferencesManager(getApplication<Application>() as Context).setAppRateIsActive(
                    featuresContentHandler.likesFeatureData.isActive
                )
                result["cartTextDataUrl"] =
                    if (featuresContentHandler.cartTextFeatureData.isActive) featuresContentHandler.cartTextFeatureData.featureUrl else null
                result["defaultResourcesDataUrl"] =
                    if (featuresContentHandler.defaultResourcesFeatureData.isActive) featuresContentHandler.defaultResourcesFeatureData.featureUrl else null
                result["productsDataUrl"] =
                    if (featuresContentHandler.dynamicProductsFeatureData.isActive) featuresContentHandler.dynamicProductsFeatureData.featureUrl else null
                // The version is kept only alongside an active dynamic-products feature, and
                // checkDynamicVersion stores the two together.
                result["productsDataVersion"] =
                    if (featuresContentHandler.dynamicProductsFeatureData.isActive) featuresContentHandler.dynamicProductsFeatureData.featureVersion else null
                result["splashTitleDataUrl"] =
                    if (featuresContentHandler.splashTitleFeatureData.isActive) featuresContentHandler.splashTitleFeatureData.featureUrl else null
                result["autoAlbumDataUrl"] =
                    if (featuresContentHandler.autoAlbumFeatureData.isActive) featuresContentHandler.autoAlbumFeatureData.featureUrl else null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The map is returned even after a failure, possibly partly filled. The result lambda
            // casts it back and starts one background job for each non-null URL, and this code
            // does not fix the order in which those jobs finish.
            result
        }, { result ->

            var calledCallback = false

            (result as? HashMap<String, Any?>)?.let {
                (it["splashTitleDataUrl"] as? String)?.let { url ->
                    parseSplashTitleUrl(url)
                }
                (it["autoAlbumDataUrl"] as? String)?.let { url ->
                    parseAutoAlbumUrl(url)
                }
                (it["cartTextDataUrl"] as? String)?.let { url ->
                    parseBasketContentAreaUrl(url)
                }
                (it["defaultResourcesDataUrl"] as? String)?.let { url ->
                    parseDefaultResourcesUrl(url)
                }
                (it["ordersDataUrl"] as? String)?.let { url ->
                    parseOrdersUrl(url)
                }
                (it["otherDataUrl"] as? String)?.let { url ->
                    parseOtherSettingsUrl(url)
                }
                (it["productsDataUrl"] as? String)?.let { url ->
                    checkDynamicVersion(
                        url, it["productsDataVersion"] as? String
                    ); calledCallback = true
                }
            }

            // Only the dynamic-products URL continues the chain through checkDynamicVersion.
            // Without it, the orders URL is published as null (parseOrdersUrl may overwrite it
            // later) and categories load at once.
            if (!calledCallback) {
                _ordersUrl.value = null
                loadProductCategories()
            }
        })
    }


    /**
     * On an IO coroutine, all stored dynamic products are deleted before a Version row is written
     * and the definition is parsed again. Because of that order, the table holds only the products
     * inserted by this run.
     */
    private fun checkDynamicVersion(productsDataUrl: String, newProductsVersion: String? = null) {

        CoroutineScope(Dispatchers.IO).launch {
            productRepository.deleteAll()
            val version = Version()
            version.apply {
                url = productsDataUrl
                this.version = newProductsVersion
                // The language comes from the ecommerce_language string resource of the current
                // context.
                lang = context.getString(R.string.ecommerce_language)
            }

            versionRepository.insert(version)

            // Called from the IO coroutine. parseDynamicUrl hands its own work to
            // ProcessDispatcher again.
            parseDynamicUrl(productsDataUrl)
        }
    }

    private fun insertDynamicProductIntoTable(dynamicProduct: DynamicProduct, isLast: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // The insert runs on IO. The value it returns is then published as the new product id
            // on the main thread, because LiveData.setValue requires the main thread.
            val newProduct = productRepository.insert(dynamicProduct)
            withContext(Dispatchers.Main) {
                _dynamicProductId.value = newProduct
                // Prices load once, after the insert flagged as last, and only while versionSaved
                // is false, on the main thread, where the products list is read.
                if (!versionSaved) {
                    if (isLast) {
                        loadProductPrices()
                    }
                }
            }
        }
    }

    private suspend fun getAllDynamicProductsFromTable() {
        // Loads every stored dynamic product, publishes the list on the main thread and then loads
        // prices from it.
        val data = productRepository.getAllDynamicProductsTest()
        withContext(Dispatchers.Main) {
            dynamicProductList.value = data
            loadProductPrices()
        }
    }


    private fun parseOrdersUrl(ordersDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // The background step returns whatever ParseOrdersUrl produces. A non-String
                // result is saved and published as null.
                ParseOrdersUrl(ordersDataUrl)()
            },
            {
                val ordersUrl = it as? String
                // The stored orders URL is one of the conditions for the cached price path in
                // loadProductPrices.
                SharedPreferencesManager(getApplication<Application>() as Context).setOrdersUrl(
                    ordersUrl
                )
                _ordersUrl.value = ordersUrl
            }
        )
    }

    private fun parseOtherSettingsUrl(otherSettingsDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // The parser receives the view model itself, and no result lambda is given, so
                // nothing is published from this method.
                ParseOtherSettingsUrl(otherSettingsDataUrl, this)()
            },
            null
        )
    }

    private fun parseSplashTitleUrl(splashDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            { ParseSplashTitleUrl(splashDataUrl)() },
            { result ->
                val splashTitle = result as? String
                // A null or non-String result leaves the current splash title in place.
                if (splashTitle != null)
                    this@MainViewModel.splashTitle.value = splashTitle
            })
    }

    private fun parseAutoAlbumUrl(autoAlbumDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            { ParseAutoAlbumUrl(autoAlbumDataUrl)() },
            { result ->
                val infoList = result as? ArrayList<*>
                if (infoList != null) {
                    // Each AutomaticInfo is matched on productId against sizeId: first among
                    // StandardAlbum instances, then PhotoBook, then SmartAlbum, and the first hit
                    // wins. For example, an id found in no StandardAlbum but in a PhotoBook
                    // attaches the info to that photo book. An id with no match is skipped.
                    for (info: AutomaticInfo in infoList as ArrayList<AutomaticInfo>) {
                        var albumResult: Any? =
                            products.filterIsInstance<StandardAlbum>().firstOrNull { it.sizeId == info.productId }
                        if (albumResult == null) {
                            albumResult =
                                products.filterIsInstance<PhotoBook>().firstOrNull { it.sizeId == info.productId }
                            if (albumResult == null) {
                                albumResult =
                                    products.filterIsInstance<SmartAlbum>().firstOrNull { it.sizeId == info.productId }
                            }
                        }
                        if (albumResult is Album) {
                            albumResult.automaticInfo = info
                        } else if (albumResult is PhotoBook) {
                            albumResult.automaticInfo = info
                        }
                    }
                }
                // The whole product list is saved to preferences even when the result was not a
                // list.
                SharedPreferencesManager(getApplication<Application>() as Context).setProducts(
                    products
                )
            },
        )
    }

    private fun parseBasketContentAreaUrl(otherSettingsDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // Like the other-settings step, the parser gets the view model and there is no
                // result lambda.
                ParseBasketContentAreaUrl(otherSettingsDataUrl, this)()
            },
            null
        )
    }

    private fun parseDefaultResourcesUrl(defaultResourcesUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess({
            // The parser gets the view model, and no result is handled here.
            ParseDefaultResourcesUrl(defaultResourcesUrl, this)()
        }, null)
    }

    private fun parseDiscountedPricesUrl(pricesDataUrl: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // The background step is expected to return a map from price-category code to
                // discounted value. Any other result leaves prices untouched, but products are
                // still saved and the holiday and cross-selling steps still run.
                ParseDiscountedPricesUrl(pricesDataUrl)()
            },
            { result ->
                @Suppress("UNCHECKED_CAST")
                (result as? HashMap<String, Float?>)?.let { pricesMap ->
                    pricesMap.keys.forEach { category ->
                        products.forEach { product ->
                            product.prices.keys.find { key ->
                                key.code == category
                            }?.let {
                                // Only the first price key whose code matches is updated in each
                                // product, and a null map value clears its discounted value.
                                product.prices[it]?.discountedValue = pricesMap[category]
                            }
                        }
                    }
                }
                SharedPreferencesManager(getApplication<Application>() as Context).setProducts(
                    products
                )
                parseHolidays()
                parseCrossSelling()
            }
        )
    }


    //endregion

    //region Holidays
    private fun parseHolidays() {

        // Stored data skips the calendar requests and goes straight to categories.
        if (dataAlreadyLoaded) {
            loadProductCategories()
            return
        }

        // Calendar resources are saved when present. Then the holiday calendars are requested
        // inside that callback. The loadProductCategories call below does not wait for either
        // callback.
        ConfigurationRepository.loadCalendarResources(getApplication<Application>() as Context) { calendarResourcesList ->
            calendarResourcesList?.let {
                SharedPreferencesManager(getApplication<Application>() as Context).setCalendarResources(
                    it
                )
            }

            ConfigurationRepository.loadHolidaysCalendars(getApplication<Application>() as Context) {
                parseHolidaysCalendars(it)
            }
        }
        loadProductCategories()
    }

    private fun parseCrossSelling() {
        if (dataAlreadyLoaded) {
            loadProductCategories()
            return
        }

        // The cross-selling list is saved only when the callback delivers one. Category loading
        // below does not wait for it.
        ConfigurationRepository.loadCrossSellingProducts(getApplication<Application>() as Context) { crossSellingList ->
            crossSellingList?.let {
                SharedPreferencesManager(getApplication<Application>() as Context).setCrossSelling(
                    it
                )
            }
        }

        loadProductCategories()
    }


    private fun parseHolidaysCalendars(holidaysCalendars: Any?) {
        // The unchecked cast turns any non-list input into null before it reaches
        // ParseHolidaysCallback.
        ParseHolidaysCallback(this)(holidaysCalendars as? List<HolidaysCalendar>)
    }

    private fun loadBaseProductCategories() {
        // Fallback when the catalogue cannot be parsed. It builds seven top-level categories in a
        // fixed order: Album with six subcategories, PhotoBook with two, PrintsPack with none,
        // SmartDeco with eight, Calendar with three, Gift with three and Magnet with four.
        val productCategories: MutableList<Any?> = mutableListOf()
        Album.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                VerticalAlbum.productCategory(getApplication<Application>() as Context),
                SquareSmartAlbum.productCategory(getApplication<Application>() as Context),
                LandscapeSmartAlbum.productCategory(getApplication<Application>() as Context),
                MaxiAlbum.productCategory(getApplication<Application>() as Context),
                Album22x22.productCategory(getApplication<Application>() as Context),
                LandscapeAlbum.productCategory(getApplication<Application>() as Context)
            )
            productCategories.add(this)
        }
        PhotoBook.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                LandscapePhotoBook.productCategory(getApplication<Application>() as Context),
                VerticalPhotoBook.productCategory(getApplication<Application>() as Context)
            )
            productCategories.add(this)
        }
        PrintsPack.productCategory(getApplication<Application>() as Context).apply {
            productCategories.add(this)
        }
        SmartDeco.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                SquareSmartDeco.productCategory(getApplication<Application>() as Context),
                LandscapeSmartDeco.productCategory(getApplication<Application>() as Context),
                Canvas.productCategory(getApplication<Application>() as Context),
                BrushedAluminum.productCategory(getApplication<Application>() as Context),
                NormalAluminum.productCategory(getApplication<Application>() as Context),
                Methacrylate.productCategory(getApplication<Application>() as Context),
                Forex.productCategory(getApplication<Application>() as Context),
                Tiles.productCategory(getApplication<Application>() as Context)

            )
            productCategories.add(this)
        }
        Calendar.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                DesktopCalendar.productCategory(getApplication<Application>() as Context),
                A4Calendar.productCategory(getApplication<Application>() as Context),
                A3Calendar.productCategory(getApplication<Application>() as Context)
            )
            productCategories.add(this)
        }
        Gift.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                Cushion.productCategory(getApplication<Application>() as Context),
                Mask.productCategory(getApplication<Application>() as Context),
                Puzzle.productCategory(getApplication<Application>() as Context)
            )
            productCategories.add(this)
        }
        Magnet.productCategory(getApplication<Application>() as Context).apply {
            subcategories = arrayListOf(
                SquareMagnet.productCategory(getApplication<Application>() as Context),
                ShapedMagnet.productCategory(getApplication<Application>() as Context, ShapedMagnet.Shape.CIRCLE),
                ShapedMagnet.productCategory(getApplication<Application>() as Context, ShapedMagnet.Shape.HEXAGON),
                ShapedMagnet.productCategory(getApplication<Application>() as Context, ShapedMagnet.Shape.HEART)
            )
            productCategories.add(this)
        }
        // Uses setValue, so this fallback has to run on the thread that called it from
        // parseProductsUrl's result lambda.
        _productsData.value = productCategories
    }

    //endregion

    //region Products

    private fun loadProductCategories() {
        // Stored categories are reused only when the bundle flag is set and the stored list is
        // non-empty. postValue is used, so publishing does not depend on the calling thread.
        val storedProductsData: ArrayList<Any?> =
            SharedPreferencesManager(getApplication<Application>() as Context).getProductsData()
        if (dataAlreadyLoaded && storedProductsData.isNotEmpty()) {
            loadingCompleted = true
            _productsData.postValue(storedProductsData)
            // Titles posted earlier by the catalogue parse are kept. Only empty titles are
            // refilled from preferences.
            if (productsTitle.value.isNullOrEmpty())
                productsTitle.postValue(SharedPreferencesManager(getApplication<Application>() as Context).getCategoriesTitle())
            if (momentsTitle.value.isNullOrEmpty())
                momentsTitle.postValue(SharedPreferencesManager(getApplication<Application>() as Context).getMomentsTitle())
        } else {

            // A missing catalogue URL leads to a configuration request first.
            // LoadProductCategoriesJob then starts on IO unawaited, and parseProductsUrl runs
            // right away.
            if (SharedPreferencesManager(getApplication<Application>() as Context).getHdaCatalogueUrl().isNullOrBlank()
            ) {
                ConfigurationRepository.loadConfiguration(getApplication<Application>() as Context) { message, positiveText, negativeText, blocks ->
                    CoroutineScope(Dispatchers.IO).launch {
                        loadProductCategoriesSuspend()
                    }
                    parseProductsUrl()
                }
            } else {
                parseProductsUrl()
            }
        }
    }

    private suspend fun loadProductCategoriesSuspend() {
        LoadProductCategoriesJob(this).run()
    }

    /**
     * Runs DBUtils.initDB on the IO dispatcher and suspends the caller until the DAO, or null, is
     * returned.
     */
    internal suspend fun initDB(): ResourcesDao? = withContext(Dispatchers.IO) {
        val dbUtils = DBUtils(context)
        dbUtils.initDB()
    }

    private fun parseProductsUrl() {

        // Last step of the chain. Once the catalogue result comes back, the loading guard is
        // cleared and loading is marked complete, whether or not the parse succeeded.
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                parseProductsBackground()
            },
            {
                loadingData = false

                loadingCompleted = true
                // Any ArrayList is saved and published, even an empty one. Null, which the
                // background parse returns on an exception, falls back to the built-in category
                // tree.
                when (it) {
                    is ArrayList<*> -> {
                        SharedPreferencesManager(getApplication<Application>() as Context).setProductsData(
                            it as ArrayList<Any?>
                        )

                        _productsData.value = it
                    }
                    else -> {
                        loadBaseProductCategories()
                    }
                }
            }
        )

    }

    private fun parseProductsBackground(): ArrayList<Any?>? {
        // Reads the blocks XML from the catalogue URL, then fetches and parses a separate XML for
        // each active block. An exception outside the promos block aborts the whole parse and
        // returns null.
        try {
            val catalogueUrl: String? =
                SharedPreferencesManager(getApplication<Application>() as Context).getHdaCatalogueUrl()
            val xr: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false)
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            val blocksContentHandler = BlocksContentHandler()
            xr.contentHandler = blocksContentHandler
            URL(catalogueUrl).openStream().use { xr.parse(InputSource(it)) }
            val productsDataList = ArrayList<Any?>()

            var categoriesOrder = 0
            // Without an active categories block, categoriesOrder stays 0 for the promos and
            // moments ordering below.
            blocksContentHandler.getCategoriesData()?.let { categoriesData ->
                if (categoriesData.isActive) {
                    categoriesOrder = categoriesData.blockOrder ?: 0
                    // Posted from the background thread, and also saved so the cached path can
                    // restore it.
                    productsTitle.postValue(categoriesData.blockTitle)
                    SharedPreferencesManager(getApplication<Application>() as Context).setCategoriesTitle(
                        categoriesData.blockTitle ?: ""
                    )
                    val categoriesReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    categoriesReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    categoriesReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    val categoriesContentHandler = ProductCategoriesContentHandler()
                    categoriesReader.contentHandler = categoriesContentHandler
                    URL(categoriesData.blockUrl).openStream().use { categoriesReader.parse(InputSource(it)) }
                    productsDataList.addAll(categoriesContentHandler.categories)
                }
            }

            // Promos go before the categories unless their block order says otherwise
            var promosOrder = 0
            // Promo preferences are reset to non-fixed and no motion before anything else, so an
            // inactive or failing promos block leaves those defaults in place.
            blocksContentHandler.getPromosData()?.let { promosData ->
                SharedPreferencesManager(getApplication<Application>() as Context).setPromosAreFixed(false)
                SharedPreferencesManager(getApplication<Application>() as Context).setPromosMotion(0f)
                SharedPreferencesManager(getApplication<Application>() as Context).setMotionInterval(0f)
                if (promosData.isActive) {
                    // Promos have their own try/catch, so a failed promos download drops only the
                    // promos and the rest of the catalogue is still returned.
                    try {
                        SharedPreferencesManager(getApplication<Application>() as Context).setPromosAreFixed(
                            promosData.isFixed
                        )
                        if (promosData.isMotion) {
                            SharedPreferencesManager(getApplication<Application>() as Context).setPromosMotion(
                                promosData.speedMotion ?: 0f
                            )
                            SharedPreferencesManager(getApplication<Application>() as Context).setMotionInterval(
                                promosData.motionInterval ?: 0f
                            )
                        }
                        val promosReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                        promosReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                        promosReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                        val promosContentHandler = PromosContentHandler()
                        promosReader.contentHandler = promosContentHandler
                        URL(promosData.blockUrl).openStream().use { promosReader.parse(InputSource(it)) }
                        // The promos list goes in as a single element. For example, with
                        // categoriesOrder 2, a promosOrder of 1 puts it at index 0 and a
                        // promosOrder of 3 appends it. With no block order it goes to index 0.
                        val blockOrder = promosData.blockOrder
                        if (blockOrder != null) {
                            promosOrder = blockOrder
                            if (promosOrder < categoriesOrder) {
                                productsDataList.add(0, promosContentHandler.promos)
                            } else {
                                productsDataList.add(promosContentHandler.promos)
                            }
                        } else {
                            productsDataList.add(0, promosContentHandler.promos)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            blocksContentHandler.getMomentsData()?.let { momentsData ->
                if (momentsData.isActive) {
                    momentsTitle.postValue(momentsData.blockTitle)
                    SharedPreferencesManager(getApplication<Application>() as Context).setMomentsTitle(
                        momentsData.blockTitle ?: ""
                    )
                    val momentsReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    momentsReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    momentsReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    val momentsContentHandler = MomentsContentHandler()
                    momentsReader.contentHandler = momentsContentHandler
                    URL(momentsData.blockUrl).openStream().use { momentsReader.parse(InputSource(it)) }
                    // Moments are always appended after whatever is already in the list.
                    productsDataList.addAll(momentsContentHandler.moments)
                    val momentsOrder = momentsData.blockOrder
                    // For example, with categories at 1, moments at 2 and promos at 3, the promos
                    // first sit after the categories. The moments are then appended behind them,
                    // and the move below gives the order categories, moments, promos.
                    if (momentsOrder != null && momentsOrder > categoriesOrder) {
                        swipeLists.postValue(true)
                        if (promosOrder > momentsOrder) {
                            // Move the promos list behind the moments
                            val promos = productsDataList.filterIsInstance<ArrayList<*>>()[0]
                            productsDataList.remove(promos)
                            productsDataList.add(promos)
                        }
                    }
                }
            }

            blocksContentHandler.getProductSizesData()?.let { productSizesData ->
                if (productSizesData.isActive) {
                    val sizesReader: XMLReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    sizesReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    sizesReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    val productSizeContentHandler = ProductSizeContentHandler()
                    sizesReader.contentHandler = productSizeContentHandler
                    URL(productSizesData.blockUrl).openStream().use { sizesReader.parse(InputSource(it)) }
                    // Product sizes are only saved to preferences and never become part of the
                    // returned list.
                    SharedPreferencesManager(getApplication<Application>() as Context).setProductSize(
                        productSizeContentHandler.productSizes
                    )
                }
            }

            blocksContentHandler.getInfoView()?.let { infoView ->
                if (infoView.isActive) {
                    infoView.blockUrl?.let {
                        SharedPreferencesManager(getApplication<Application>() as Context).setInfoView(it)
                    }
                }
                // The active flag is always saved. The info-view URL is written only when the
                // block is active and has a URL.
                SharedPreferencesManager(getApplication<Application>() as Context).setActiveInfoView(infoView.isActive)
            }

            blocksContentHandler.getInfoPopUpProducts()?.let { infoPopUpProducts ->
                if (infoPopUpProducts.isActive) {
                    infoPopUpProducts.blockUrl?.let {
                        SharedPreferencesManager(getApplication<Application>() as Context).setInfoPopUpProducts(it)
                    }
                } else {
                    // An inactive pop-up block stores an empty string in place of a URL.
                    SharedPreferencesManager(getApplication<Application>() as Context).setInfoPopUpProducts("")
                }
            }
            return productsDataList
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun parseDynamicUrl(url: String) {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // ParseDynamicUrl receives the view model. When it finishes, holidays and
                // cross-selling run, and each of them leads on to loadProductCategories.
                ParseDynamicUrl(url, this)()
            },
            {
                parseHolidays()
                parseCrossSelling()
            })
    }

    fun parseSpecificDynamicProduct(dynamicUrl: String, name: String, isLast: Boolean = false) {
        // Parses one dynamic product in the background. The isLast flag marks the final call of a
        // batch, and that call publishes every product collected so far.
        ProcessDispatcher.dispatchBackgroundProcess(
        {
            ParseSpecificDynamicProduct(name, dynamicUrl)()
        },
        {
            val dynamicProduct = it as? DynamicProduct
            if (dynamicProduct != null) {
                // Each parsed product is kept in memory and also inserted into the table. After
                // the insert flagged as last, the insert step loads prices.
                dynamicProductListTemp.add(dynamicProduct)
                insertDynamicProductIntoTable(dynamicProduct, isLast)
                if (isLast) {
                    // The list is published right after the last insert is launched. The price
                    // load that follows that insert reads this list through addDynamicProducts and
                    // initializeDynamicPricesHash.
                    dynamicProductList.value = dynamicProductListTemp
                }
            } else {
                // When the last product fails to parse, no insert will trigger prices, so they are
                // loaded here directly, still only while versionSaved is false.
                if (isLast) {
                    dynamicProductList.value = dynamicProductListTemp
                    if (!versionSaved) {
                        loadProductPrices()
                    }
                }
            }
        })
    }

    fun categoryHasSinglePrice(categoryCode: String): Boolean? {
        // Null when no product has the category code. Otherwise true exactly when that product's
        // price map has one entry.
        return products.find { it.categoryCode == categoryCode }?.let { it.prices.entries.size == 1 }
    }

    fun getLowestPriceOnCategory(categoryCode: String): Price? {
        // Null when no product has the category code. Otherwise the lowest price as computed by
        // the first matching product.
        return products.find { it.categoryCode == categoryCode }?.getLowestPrice()
    }

    fun setSubcategoriesPrice(
        productCategory: ProductCategory, subCategoriesPrice: ArrayList<Price>
    ) {
        // For each price, the top-level category with the given code is looked up again, and the
        // subcategory whose code equals price.id takes that price as its lowest. For example, a
        // price with id S lands on subcategory S of that category. Prices with no matching
        // category or subcategory are ignored.
        for (price in subCategoriesPrice) {
            val category =
                (productsData.value as? List<*>)?.filterIsInstance<ProductCategory>()
                    ?.find { it.code == productCategory.code }
            val subcategory = category?.subcategories?.find { it.code == price.id }
            subcategory?.apply { lowestCategoryPrice = price }
        }
    }

    fun requestWebNotificationData() {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // Downloads the notification JSON from the URL in the web_notification_url
                // resource, joining lines with newlines. A malformed URL, an I/O error or invalid
                // JSON is printed and leaves the result null.
                var webNotificationData: JSONObject? = null
                var reader: BufferedReader? = null
                try {
                    val url = URL((getApplication<Application>() as App).getString(R.string.web_notification_url))
                    val builder = StringBuilder()
                    reader = BufferedReader(InputStreamReader(url.openStream()))
                    var line = reader.readLine()
                    while (line != null) {
                        builder.append(line)
                        builder.append("\n")
                        line = reader.readLine()
                    }
                    webNotificationData = JSONObject(builder.toString())
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // The reader is closed in finally whether or not the parse worked, and a
                    // failure while closing is only printed.
                    try {
                        reader?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                webNotificationData
            },
            { _webNotificationData.value = it as? JSONObject },
        )
    }

    fun requestWebNewsData() {
        ProcessDispatcher.dispatchBackgroundProcess(
            {
                // Same read-and-parse steps as the notification request, but with the web_news_url
                // resource, and the result goes to _webNewsData.
                var webNewsData: JSONObject? = null
                var reader: BufferedReader? = null
                try {
                    val url = URL((getApplication<Application>() as App).getString(R.string.web_news_url))
                    val builder = StringBuilder()
                    reader = BufferedReader(InputStreamReader(url.openStream()))
                    var line = reader.readLine()
                    while (line != null) {
                        builder.append(line)
                        builder.append("\n")
                        line = reader.readLine()
                    }
                    webNewsData = JSONObject(builder.toString())
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    try {
                        reader?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                webNewsData
            },
            { _webNewsData.value = it as? JSONObject },
        )
    }

    fun getCategoryProduct(categoryCode: String): Product? {
        // Returns the first catalogue product with this category code, or null when there is none.
        return products.find { it.categoryCode == categoryCode }
    }

    fun findProductCategory(categoryCode: String): ProductCategory? {
        // Searches top-level categories first and then one level of subcategories, returning the
        // first code match. For example, a subcategory code is found only after no top-level
        // category matched. Returns null when productsData is unset or nothing matches.
        val productCategoryList: MutableList<ProductCategory>? =
            (_productsData.value)?.filterIsInstance<ProductCategory>()?.toMutableList()
        productCategoryList?.find { it.code == categoryCode }?.let { return it }
        productCategoryList?.forEach {
            it.subcategories.find { subCategory -> subCategory.code == categoryCode }?.let { category ->
                return category
            }
        }
        return null
    }


    fun getSubcategoriesProducts(categoryCode: String): ArrayList<Product> {
        val products = ArrayList<Product>()
        // For a top-level category, returns the catalogue product of each subcategory in
        // subcategory order, clears any moment resources left on it, and returns after the cover
        // check.
        _productsData.value?.filterIsInstance<ProductCategory>()?.find { it.code == categoryCode }?.let { category ->
            for (subcategory in category.subcategories) {
                this@MainViewModel.products.find { it.categoryCode == subcategory.code }?.let {
                    it.momentDefaultResources = null
                    products.add(it)
                }
            }
            return checkDefaultCovers(products)
        }
        // When the code belongs to a moment instead, each moment product's code picks a catalogue
        // product, which gets that moment's default resources. A code that is neither yields an
        // empty list.
        _productsData.value?.filterIsInstance<MomentProduct>()?.find { it.code == categoryCode }?.let { moment ->
            for (momentProduct in moment.products) {
                val product = this@MainViewModel.products.find { it.categoryCode == momentProduct.code }
                if (product != null) {
                    // These are the shared catalogue instances, so the resources set here stay on
                    // the product until a category lookup clears them.
                    product.momentDefaultResources =
                        moment.products.find { it.code == product.categoryCode }?.defaultResources
                    products.add(product)
                }
            }
        }
        return checkDefaultCovers(products)
    }


    private fun checkDefaultCovers(products: ArrayList<Product>): ArrayList<Product> {
        // Copies cover defaults from defaultResources into the given products in place and returns
        // the same list.
        for (product in products) {
            // Being tested first, a SquareSmartAlbum is matched on the fixed id "ADI" and never
            // reaches the sizeId branch below.
            if (product is SquareSmartAlbum) {
                defaultResources.forEach ResourcesListLoop@{
                    if (it.productId == "ADI") {
                        product.defaultCover = it.defaultCover
                        product.defaultTemplate = it.defaultTemplate
                        // The white-text cover list is split on commas. For example, "a,b" becomes
                        // ["a", "b"].
                        product.whiteTextCovers = it.coversWhiteText.split(delimiters = charArrayOf(','))
                        return@ResourcesListLoop
                    }
                }
            } else if (product is Album) {
                defaultResources.forEach ResourcesListLoop@{
                    if (it.productId == product.sizeId) {
                        product.defaultCover = it.defaultCover
                        product.defaultTemplate = it.defaultTemplate
                        product.whiteTextCovers = it.coversWhiteText.split(delimiters = charArrayOf(','))
                        return@ResourcesListLoop
                    }
                }
            } else if (product is PhotoBook) {
                // Photo books get a cover and white-text covers but no default template.
                defaultResources.forEach ResourcesListLoop@{
                    if (it.productId == product.sizeId) {
                        product.defaultCover = it.defaultCover
                        product.whiteTextCovers = it.coversWhiteText.split(delimiters = charArrayOf(','))
                        return@ResourcesListLoop
                    }
                }
            }
        }
        return products
    }


    fun getExistingProduct(): Product? {
        // Returns the product currently saved in preferences, if any.
        return SharedPreferencesManager(getApplication<Application>() as Context).getCurrentProduct()
    }

    fun deleteExistingProduct(product: Product) {
        // The product's stored data is cleared first, and then the current-product pointer is set
        // to null.
        SharedPreferencesManager(getApplication<Application>() as Context).clearProduct(product)
        SharedPreferencesManager(getApplication<Application>() as Context).setCurrentProduct(null)
    }

    fun checkExistingProduct(context: Context): Product? {
        // Restores the product in progress. Images left directly in filesDir are moved into the
        // product's own directory, edit data is cleared and some product types are adjusted.
        // Otherwise, albums and photo books with no pages get one page per photo.
        var product = getExistingProduct()

        // Files are picked by a name that merely contains .jpg, .png or .jpeg, not by a name that
        // ends with it.
        context.filesDir.listFiles()?.toList()
            ?.filter { (it.name.contains(".jpg")) || (it.name.contains(".png")) || (it.name.contains(
                ".jpeg"
            )) }?.let {
            if (it.isNotEmpty()) {
                var directory: File? = null
                // The target directory exists only when there is a product with a productId, and
                // getDir creates it when needed.
                if (product != null && product.productId != null) {
                    directory = context.getDir(product.productId, Context.MODE_PRIVATE)
                }
                it.forEach { file ->
                    if (file.name.contains("_scaled")) {
                        file.delete()
                    }
                    if (file.name.contains("_edited")) {
                        file.delete()
                    }
                    // Each file keeps its name under the product directory.
                    file.renameTo(File(directory, file.name))
                }
                product?.photos?.forEach { photo ->
                    if (photo.isEdited) {
                        photo.clearEditionData()
                    }
                }
                if (product is Album) {
                    product.coverPhotos.forEach { photo ->
                        if (photo?.isEdited == true) {
                            photo.clearEditionData()
                        }
                    }
                } else if (product is PhotoBook) {
                    product.coverPhotos.forEach { photo ->
                        if (photo?.isEdited == true) {
                            photo.clearEditionData()
                        }
                    }
                } else if (product is Calendar) {
                    product.coverPhotos.forEach { photo ->
                        if (photo?.isEdited == true) {
                            photo.clearEditionData()
                        }
                    }
                }
                // The smart-deco checkers return a product that replaces the local reference
                // before it is returned.
                if (product is SquareSmartDeco) {
                    product = SmartDecoChecker.checkSquareSmartDeco(product)
                } else if (product is LandscapeSmartDeco) {
                    product = SmartDecoChecker.checkLandscapeSmartDeco(product)
                }
                // Exactly one cover photo selects the first cover design, and any other count
                // selects the second. For example, two cover photos give coverDesigns[1].
                if (product is LandscapeSmartAlbum) {
                    if (product.coverPhotos.size == 1) {
                        product.selectedCoverDesign = product.coverDesigns[0]
                    } else {
                        product.selectedCoverDesign = product.coverDesigns[1]
                    }
                }
                return product
            }
        }
        // No stray image files were found, so only albums and photo books with empty pages are
        // rebuilt.
        if (product is Album || product is PhotoBook) {

            if (product is Album) {
                if (product.pages.isEmpty()) {
                    // Among albums, only vertical and landscape ones have their photo edits
                    // cleared before the pages are rebuilt.
                    if (product is VerticalAlbum || product is LandscapeAlbum) {
                        product.photos.forEach { photo ->
                            photo.clearEditionData()
                        }
                    }
                    product.addPhotoPerPage(context)
                }
            } else if (product is PhotoBook) {
                if (product.pages.isEmpty()) {
                    product.photos.forEach { photo ->
                        photo.clearEditionData()
                    }
                    product.addPhotoPerPage(context)
                }
            }

        }
        return product
    }

    fun checkAlbumPhotoBookInCart(){

        // Applies the same empty-page rebuild to every album and photo book in the cart, and saves
        // each rebuilt item back to the cart.
        val shoppingCartProducts = SharedPreferencesManager(getApplication<Application>() as Context).getShoppingCartProducts()

        shoppingCartProducts.forEach {
            if(it is Album){
                if (it.pages.isEmpty()) {
                    if (it is VerticalAlbum || it is LandscapeAlbum) {
                        it.photos.forEach { photo ->
                            photo.clearEditionData()
                        }
                    }
                    it.addPhotoPerPage(context)
                    SharedPreferencesManager(getApplication<Application>() as Context).editProductShoppingCart(it)
                }
            } else if (it is PhotoBook) {
                if (it.pages.isEmpty()) {
                    it.photos.forEach { photo ->
                        photo.clearEditionData()
                    }
                    it.addPhotoPerPage(context)
                    SharedPreferencesManager(getApplication<Application>() as Context).editProductShoppingCart(it)
                }
            }
        }
    }

    fun removeProductsPastVersions(){
        // The current product and cart items that are albums or photo books without a
        // versionController are deleted. Other product types stay.
        val product = getExistingProduct()
        val shoppingCartProducts = SharedPreferencesManager(getApplication<Application>() as Context).getShoppingCartProducts()

        if(product != null){
            if(product is Album || product is PhotoBook){
                if(product.versionController == null){
                    deleteExistingProduct(product)
                }
            }
        }

        shoppingCartProducts.forEach {
            if(it is Album || it is PhotoBook){
                if(it.versionController == null){
                    deleteProduct(it)
                }
            }
        }
    }

    private fun deleteProductFiles(product: Product) {

        // Files inside the product directory are deleted first, because File.delete removes a
        // directory only when it is empty.
        var directory: File = (getApplication<Application>() as App).getDir(
            product.productId, Context.MODE_PRIVATE
        )
        directory?.listFiles()?.let { fileList ->
            for (file in fileList) {
                file.delete()
            }
        }
        directory?.delete()

        // The product's custom-text image folder is cleared the same way. A null productId uses
        // the "default" folder.
        val iconsDirectory: File = ContextWrapper(context).getDir("customTextImages", Context.MODE_PRIVATE)
        directory = Utils.getDirectoryByName(iconsDirectory, product.productId ?: "default")
        directory?.listFiles()?.let { fileList ->
            for (file in fileList) {
                file.delete()
            }
        }
        directory.delete()
    }


    fun deleteProduct(product: Product) {
        // Removes the product's files, then removes the saved cart entry with the same productId
        // and saves the cart again.
        deleteProductFiles(product)
        val productList: ArrayList<Product> = SharedPreferencesManager(
            getApplication<Application>() as Context
        ).getShoppingCartProducts()
        var productPosition = -1
        // The labelled run block lets the loop stop at the first index whose productId matches.
        run breaking@{
            productList.forEachIndexed { index, frameworkProduct ->
                if (frameworkProduct.productId == product.productId) {
                    productPosition = index
                    return@breaking
                }
            }
        }
        productList.removeAt(productPosition)
        SharedPreferencesManager(getApplication<Application>() as Context).setShoppingCartProducts(
            productList
        )
    }

    //endregion

}
