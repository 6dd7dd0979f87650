/*
 * Shows a bottom sheet of cross-selling offers. Each catalog item is matched to a product from
 * preferences or from the local dynamic-product database, priced through ProductsRepository, and
 * added to the list that CrossSellingAdapter displays. onCreate resolves prices first, then wires
 * up the adapter and the close button. Tapping a row calls createProduct, which attaches the
 * optional photo, resets order and preference state, and opens the editor screen for the product's
 * concrete type.
 */
package com.brirero.hofmann.modules.cart.cross_selling

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.common.utils.room.repositories.DynamicProducRepository
import com.brirero.hofmann.databinding.DialogCrossSellingBinding
import com.brirero.hofmann.model.CrossSelling
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * imageProduct, when given, is attached to whichever product the user picks, so the new product
 * starts from that photo.
 */
class CrossSellingDialog(context: Context, val activity: Activity, private val crossSellingProductsList: List<CrossSelling.CrossSellingCatalogItem>,
                         private val imageProduct: Photo? = null):BottomSheetDialog(context) {

    private lateinit var binding: DialogCrossSellingBinding
    /**
     * Holds the priced products in the order their price callbacks finish, not the order of
     * crossSellingProductsList; the same list object is resubmitted to the adapter after every
     * addition.
     */
    val crossSellingProductAdapter:ArrayList<Product> = arrayListOf()
    /**
     * Assigned in initAdapters; the price callbacks started in getProductsPrices also use it, so
     * it must be set before any of them runs.
     */
    lateinit var adapter:CrossSellingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCrossSellingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Prices are requested before initAdapters runs, and the results reach the list only
        // through the callbacks.
        getProductsPrices(crossSellingProductsList)

        initAdapters()
        initListeners()
    }

    /**
     * Items that match neither a catalog product nor a stored dynamic product are skipped without
     * notice, so the list can end up shorter than the input.
     */
    private fun getProductsPrices(crossSellingProductsList:List<CrossSelling.CrossSellingCatalogItem>){
        val products = SharedPreferencesManager(context).products
        crossSellingProductsList.forEach { crossSellingProduct ->
            var product: Product? = products.firstOrNull {
                // A catalog product matches on either the template id or the product id, and the
                // first match wins.
                it.categoryCode == crossSellingProduct.productTemplateId || it.categoryCode == crossSellingProduct.productId
            }

            if (product == null) {
                // Not a catalog product: look it up among the locally stored dynamic products
                var dynamicProducts: List<DynamicProduct>? = null
                // runBlocking holds the calling thread until the database read on the IO
                // dispatcher returns, and this repeats for every unmatched item.
                runBlocking {
                    dynamicProducts =
                        withContext(Dispatchers.IO) {
                            val dao = App.db.dynamicProductDao()
                            val repository = DynamicProducRepository(dao)
                            repository.getAllDynamicProductsTest()
                        }
                }
                val dynamicProduct =
                    dynamicProducts?.firstOrNull {
                        (it.code?.base == crossSellingProduct.productTemplateId || it.code?.base == crossSellingProduct.productId)
                    }
                if (dynamicProduct != null) {
                    product = convertDynamicProductsToExtended(dynamicProduct)
                }
            }

                // The count is fixed at 1 before pricing, because the quantity sent with the price
                // request comes from it.
                product?.let { it ->
                    it.count = 1

                    if (it is DynamicProductExtended) {
                        runBlocking {
                            // Seeds pricesDynamics with zero prices for every article id, so each
                            // article has an entry before the returned prices are copied in.
                            initializeDynamicPricesHash(it)

                            // Only the product's production code is priced, with quantity "1".
                            val priceCodesList: ArrayList<String> = arrayListOf(it.getProductionCode(context))
                            val quantitiesList: ArrayList<String> = arrayListOf(it.count.toString())
                            ProductsRepository.retrieveProductPricesFromPriceCodeList(
                                context, priceCodesList, quantitiesList
                            ) { pricesList ->
                                pricesList.forEach { price ->
                                    if (price.standardValue == 0f) return@forEach
                                    // Prices are keyed by the returned price id; an id that was
                                    // not seeded leaves pricesDynamics unchanged because get
                                    // returns null.
                                    it.pricesDynamics?.get(price.id)?.standardValue = price.standardValue
                                    it.pricesDynamics?.get(price.id)?.discountedValue = price.discountedValue
                                }

                                // Appending and then notifying makes each product appear as soon
                                // as its own price arrives.
                                crossSellingProductAdapter.add(it)
                                adapter.submitList(crossSellingProductAdapter)

                                adapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // Catalog products are priced by their regular price code instead of a
                        // production code.
                        val priceCodesList: ArrayList<String> =
                            arrayListOf(it.getPriceCode(context).code)
                        val quantitiesList: ArrayList<String> = arrayListOf(it.count.toString())
                        ProductsRepository.retrieveProductPricesFromPriceCodeList(
                            context, priceCodesList, quantitiesList
                        ) { pricesList ->
                            pricesList.forEach { price ->
                                it.prices[Product.PriceCode.fromValue(price.id ?: "")]?.standardValue =
                                    price.standardValue / it.count
                                it.prices[Product.PriceCode.fromValue(price.id ?: "")]?.discountedValue =
                                    price.discountedValue?.div(it.count)
                            }

                            crossSellingProductAdapter.add(it)
                            adapter.submitList(crossSellingProductAdapter)

                            adapter.notifyDataSetChanged()
                        }
                    }

                }
        }
    }

    private fun initAdapters(){
        // The adapter gets the raw catalog items together with the priced products. Its click
        // callback hands the chosen Product to createProduct.
        adapter = CrossSellingAdapter(crossSellingProductsList) { product ->
            createProduct(product)
        }

        binding.recyclerCrossSelling.layoutManager = LinearLayoutManager(context)
        binding.recyclerCrossSelling.adapter = adapter
        // The list may still be empty here, because it fills as the price callbacks complete.
        adapter.submitList(crossSellingProductAdapter)
        adapter.notifyDataSetChanged()
    }

    private fun initListeners(){

        binding.buttonClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Resets the product's identifiers and order data so it is created as a new order, then
     * removes any product currently held in preferences and clears both the current and editing
     * slots.
     */
    private fun clearProductData(product: Product) {
        product.productId = null
        product.requestCode = null
        product.setOrderData()

        val sharedPreferencesManager = SharedPreferencesManager(context)

        val productInCart = sharedPreferencesManager.currentProduct
        productInCart?.let { product ->
            sharedPreferencesManager.clearProduct(product)
        }

        sharedPreferencesManager.currentProduct = null
        sharedPreferencesManager.editingProduct = null
    }

    /**
     * Used by the branches of createProduct whose target screen reads the product from preferences
     * instead of receiving it.
     */
    private fun saveProduct(product: Product) {
        val sharedPreferencesManager = SharedPreferencesManager(context)
        sharedPreferencesManager.currentProduct = product
    }

    /**
     * Returns the unique article ids it seeded. An article with a null id gets no entry.
     */
    private fun initializeDynamicPricesHash(dynamicProduct: DynamicProductExtended): ArrayList<String> {
        val saved: ArrayList<String> = arrayListOf()
        try {
            dynamicProduct.products?.forEach { local ->
                val articleId = local.articleId
                if (articleId != null) {
                    dynamicProduct.pricesDynamics?.put(articleId, Price(0f, null))
                    if (!saved.contains(articleId)) saved.add(articleId)
                }
            }
        } catch (e: Error) {
          Log.e("Error", "error on finding dynamicProducts $e")
        }

        return saved
    }

    /**
     * A stored URL makes the product a WebProduct; otherwise it becomes a plain
     * DynamicProductExtended. The code, products, adorners, card and helper fields are copied to
     * either one.
     */
    private fun convertDynamicProductsToExtended(dynamicProduct: DynamicProduct): DynamicProductExtended {
        var product: DynamicProductExtended? = null

        if (dynamicProduct.url != null) {
            val webProduct = WebProduct()
            webProduct.url = dynamicProduct.url

            product = webProduct
        } else product = DynamicProductExtended()

        product.code = dynamicProduct.code
        product.products = dynamicProduct.products
        product.adorners = dynamicProduct.adorners
        product.card = dynamicProduct.card
        product.helper = dynamicProduct.helper

        return product
    }

    /**
     * The order of steps matters. The photo is added first, then clearProductData wipes ids and
     * preference state, and only then is the product saved or passed to a screen.
     */
    private fun createProduct(product: Product){

        val sharedPreferencesManager = SharedPreferencesManager(context)
        // The cross-selling flag in preferences is set to false before the editor opens.
        sharedPreferencesManager.crossSellingProduct = false

        if (imageProduct != null){
            // The photo's edit data is cleared before reuse, so earlier edits do not carry over to
            // the new product.
            imageProduct.clearEditionData()
            product.addPhoto(imageProduct)
        }

        clearProductData(product)

        val priceCodes = ArrayList<Any?>()
        priceCodes.add(product.getPriceCode(context).code)

        // A product type with no branch here opens no screen, even though its state has already
        // been reset.
        when (product) {
            is Album -> {
                saveProduct(product)
                Navigator.startAutomaticStyleActivity(activity, product, false, 0, true)
            }
            is PhotoBook -> {
                saveProduct(product)
                Navigator.startAutomaticStyleActivity(activity, product, false, 0, true)
            }
            is Calendar -> {
                saveProduct(product)
                Navigator.startCalendarConfigurationActivity(activity, product, customizePrice = false)
            }
            is SmartDeco -> {
                // The SmartDeco launch call takes no product, so the saved product in preferences
                // is the only one set up for that flow.
                saveProduct(product)
                Navigator.startSmartDecoActivity(activity, asCrossSelling = true)
            }
            is Canvas -> {
                Navigator.startCanvasActivity(activity, product, false, true)
            }
            is Aluminum -> {
                Navigator.startAluminumActivity(activity, product, false, true)
            }
            is Methacrylate -> {
                Navigator.startMethacrylateActivity(activity, product, false, true)
            }
            is Tiles -> {
                saveProduct(product)
                // Tiles start at album selection, with the product stored only in preferences.
                Navigator.startAlbumSelectionActivity(activity, null, null, false, false, null, 0, true)
            }
            is PrintsPack -> {

                // A prints pack is reduced to a single print of the supplied photo, replacing any
                // photos the pack already had.
                if (imageProduct != null){
                    val singlePrint = Print(imageProduct)
                    product.clearPhotos()
                    product.addPhotos(listOf(singlePrint))
                }

                Navigator.startPrintConfigurationActivity(activity, product, customizePrice = false, crossSelling = true)
            }
            is SquareMagnet -> {
                Navigator.startSquareMagnetActivity(activity, product, false, true)
            }
            is ShapedMagnet -> {
                saveProduct(product)
                // Shaped magnets also start at album selection with the product taken from
                // preferences, unlike square magnets, which are passed directly.
                Navigator.startAlbumSelectionActivity(activity, null, null, false, false, null, 0, true)
            }
            is Cushion -> {
                Navigator.startSidesSelectionActivity(activity, product, false, false, 0, true)
            }
            is Forex -> {
                Navigator.startForexActivity(activity, product, false, true)
            }
            is Mask -> {
                Navigator.startMaskActivity(activity, product, false, true)
            }
            is Puzzle -> {
                Navigator.startPuzzleActivity(activity, product, false, true)
            }
            is DynamicProductExtended -> {
                // WebProduct is a kind of DynamicProductExtended, so it is checked inside this
                // branch and opens the web screen instead of the dynamic editor.
                if (product is WebProduct) Navigator.startWebProductActivity(activity, product)
                else Navigator.startDynamicProductActivity(activity, product, false, true)
            }
        }
    }
}
