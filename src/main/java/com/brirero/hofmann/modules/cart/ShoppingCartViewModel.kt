/*
 * Holds the shopping cart list loaded from SharedPreferencesManager, publishes it through LiveData
 * and writes it back after every change. The list holds both cart items and saved-for-later items,
 * told apart by isInShoppingCart. Construction clears the current and editing product, then starts
 * a price request for every product. Each response stores per-unit prices on the product, saves
 * the list and sets isPriceRefreshed. Each product's photos live in a private directory named by
 * its productId: getSize prunes unreferenced files through cleanFiles, and deleteProduct removes
 * them.
 */
package com.brirero.hofmann.modules.cart

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ShoppingCartViewModel(application: Application) : BaseViewModel(application) {
    private val _cartProductsList = MutableLiveData<ArrayList<Product>>()
    /**
     * Read once at construction; later changes go through saveCartProducts, which writes this same
     * list back.
     */
    var cartProducts: ArrayList<Product> = SharedPreferencesManager(getApplication()).shoppingCartProducts
    var isPriceRefreshed: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * True only when both stored flags are true, and read only when the view model is created.
     */
    var isCrossSellingActive: Boolean = SharedPreferencesManager(getApplication()).crossSellingDialog
            && SharedPreferencesManager(getApplication()).crossSellingProduct

    init {
        var sharedPrefs = SharedPreferencesManager(getApplication())
        // The stored current product is passed to clearProduct before the reference is set to
        // null.
        sharedPrefs.currentProduct?.let { sharedPrefs.clearProduct(it) }
        sharedPrefs.currentProduct = null
        sharedPrefs.editingProduct = null
        _cartProductsList.value = cartProducts
        // Each product gets its own request, so prices are refreshed in the background after the
        // list is already published.
        getProductPrice(cartProducts)
    }

    fun getCartProductsList(): LiveData<ArrayList<Product>> {
        return _cartProductsList
    }

    /**
     * Replaces every in-memory entry whose productId matches the editing product with the stored
     * copy that has the same id. The list is saved even when there is no editing product.
     */
    fun refreshEditedProduct() {
        SharedPreferencesManager(getApplication()).editingProduct?.let { editedProd ->
            val products = SharedPreferencesManager(getApplication()).shoppingCartProducts
            for (i in 0 until cartProducts.size) {
                if (cartProducts[i].productId == editedProd.productId)
                    products.find { it.productId == editedProd.productId }
                        ?.let { cartProducts[i] = it }
            }
        }
        saveCartProducts()
    }

    /**
     * Returns LiveData that is filled only when the repository callback runs, with quantity "1".
     * When the response has a standardValue of 0, the first entry of the photo book's own prices
     * map is used instead.
     */
    fun getPhotoBookPrice(photoBook: PhotoBook) : LiveData<Price> {
        val price = MutableLiveData<Price>()

        ProductsRepository.retrieveProductPriceFromPriceCode(
            getApplication(),
            photoBook.getItemId(getApplication()),
            "1"
        ) {
            if (it.standardValue == 0.0f)
                price.value = photoBook.prices.values.first()
            else price.value = it
        }

        return price
    }

    /**
     * Adds one price per tile photo, using the discounted value when present. Sizes with no price
     * add 0. Example: sizes priced 10 and 10 with discount 8 give 18. The product count is not
     * applied here.
     */
    fun getTilesPrice(tiles: Tiles): Float {
        var totalTilesPrice = 0f
        tiles.tilePhotos.forEach { tilePhoto ->
            val tilePrice = tiles.getPriceForSize(tilePhoto.size)
            val price = tilePrice?.discountedValue ?: tilePrice?.standardValue ?: 0f
            totalTilesPrice += price
        }
        return totalTilesPrice
    }


    /**
     * Each print's unit price (discounted first) is multiplied by that print's count, and sizes
     * without a price are skipped. Example: 3 prints at 0.5 plus 2 at 1.0 give 3.5.
     */
    fun getPrintsTotalPrice(printsPack: PrintsPack): Float {
        var totalPrintPrice = 0f
        printsPack.prints.forEach { print ->
            printsPack.getPriceForSize(print.size)?.let {
                totalPrintPrice +=
                        (it.discountedValue
                            ?: it.standardValue) * print.count
            }
        }
        return totalPrintPrice
    }

    fun getSmartDecoTotalPrice(smartDeco: SmartDeco): Float {
        var totalPrintPrice = 0f
        // The unit price (discounted first) is multiplied by smartDeco.count. A null price leaves
        // the total at 0.
        smartDeco.getPrice(context)?.let {
            totalPrintPrice += (it.discountedValue ?: it.standardValue) * smartDeco.count
        }
        return totalPrintPrice
    }

    /**
     * Compares the number of files in the product directory with the number of photos the product
     * refers to. On a mismatch it calls cleanFiles before summing file sizes in megabytes.
     */
    fun getSize(product: Product, context: Context): Float {
        val file = context.getDir(product.productId, Context.MODE_PRIVATE)
        // Only Album, PhotoBook and Calendar add their cover photos to the expected file count.
        val cover = when (product) {
            is Album -> product.coverPhotos.size
            is PhotoBook -> product.coverPhotos.size
            is Calendar -> product.coverPhotos.size
            else -> 0
        }

        if (product is DynamicProductExtended) {
            // For dynamic products, the expected count is the number of non-null photos across all
            // pages. Cover photos are not counted.
            var photoCount = 0
            product.pages.forEach {
                photoCount += it?.photos?.filterNotNull()?.size!!
            }
            if (file != null) {
                if (file.listFiles()?.size != photoCount) cleanFiles(
                    product,
                    context
                )
            } else cleanFiles(product, context)
        } else {
            if (file != null) {
                if (file.listFiles()?.size != product.photos.size + cover) cleanFiles(
                    product,
                    context
                )
            } else cleanFiles(product, context)
        }

        var size = 0f
        file?.let {
            if (it.listFiles() != null) {
                for (photo in it.listFiles()!!) {
                    // Bytes are divided by 1024 twice, so a file of 2,097,152 bytes adds 2.0.
                    size += photo.length() / 1024f / 1024f
                }
            }
        }

        return size
    }

    /**
     * Deletes the files first because File.delete does not remove a non-empty directory. Only
     * top-level entries are deleted.
     */
    private fun deleteProductFiles(product: Product) {
        val dir = (getApplication() as App).getDir(product.productId, Context.MODE_PRIVATE)
        if (dir != null) {
            if (dir.listFiles() != null) {
                dir.listFiles()?.forEach {
                    it.delete()
                }
            }
        }

        if (dir != null) {
            dir.delete()
        }

        // Custom text images sit in a subfolder of "customTextImages" named by productId, or by
        // "default" when the id is null.
        val customTextFiles =
            Utils.getDirectoryByName(
                ContextWrapper(context).getDir("customTextImages", Context.MODE_PRIVATE),
                product.productId ?: "default"
            )

        if (customTextFiles.listFiles() != null) {
            customTextFiles.listFiles()?.forEach {
                it.delete()
            }
        }

        customTextFiles.delete()
    }

    /**
     * Keeps only files whose name equals some photo's originalFileName. Names containing "_cover"
     * are handled separately.
     */
    private fun cleanFiles(product: Product, context: Context) {
        // delete all not needed files
        SharedPreferencesManager(getApplication()).clearEditedPhotosFiles(product)
        val dir = context.getDir(product.productId, Context.MODE_PRIVATE)
        if (dir != null) {
            if (dir.listFiles() != null && dir.listFiles()!!.isNotEmpty()) {
                dir.listFiles()!!.filter { !it.name.contains("_cover") }.forEach {
                    if (product is DynamicProductExtended) {
                        // For dynamic products, photos from all pages are gathered so a file
                        // survives if any page uses it.
                        val photos = mutableListOf<Photo?>()
                        product.pages.forEach {
                            it?.photos?.let { it1 -> photos.addAll(it1) }
                        }
                        if (photos.all { photo -> photo?.originalFileName != it.name }) {
                            it.delete()
                        }
                    } else {
                        if (product.photos.all { photo -> photo.originalFileName != it.name }) {
                            it.delete()
                        }
                    }
                }
            }
        }

        // Cover files are checked against coverPhotos only for Album and PhotoBook. Cover files of
        // other product types are left in place.
        if (product is Album) {
            dir?.let { directory ->
                directory.listFiles()?.let {
                    it.filter { file -> file.name.contains("_cover") }.forEach { file ->
                        if (product.coverPhotos.all { photo -> photo?.originalFileName != file.name }) {
                            file.delete()
                        }
                    }
                }
            }
        } else if (product is PhotoBook) {
            dir?.let { directory ->
                directory.listFiles()?.let {
                    it.filter { file -> file.name.contains("_cover") }.forEach { file ->
                        if (product.coverPhotos.all { photo -> photo?.originalFileName != file.name }) {
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums only items flagged isInShoppingCart, so saved-for-later items add nothing. Tiles,
     * prints and SmartDeco use the helpers above. Other types pick one Price and multiply it by
     * the product count.
     */
    fun getTotalPrice(context: Context): Float {
        var totalPrice = 0f

        val products = cartProducts.filter { it.isInShoppingCart }
        products.forEach {
            if (it is Tiles) {
                totalPrice += getTilesPrice(it)
            } else if (it is PrintsPack) {
                totalPrice += getPrintsTotalPrice(it)
            } else if (it is SmartDeco) {
                totalPrice += getSmartDecoTotalPrice(it)
            } else {
                var price: Price?
                when (it) {
                    is Calendar -> price = it.prices.values.firstOrNull()
                    is SmartAlbum -> price =
                        it.priceForPagesCount(it.pagesCount)
                    is StandardAlbum -> price =
                        it.priceForPhotosCap(it.getCurrentPhotosCap(context))
                    is PhotoBook -> return@forEach
                    else -> price = it.getPrice(context)
                }
                // A null price adds nothing. Example: a unit price of 9 with count 2 adds 18.
                price?.let { it1 ->
                    totalPrice += getPrice(it1) * it.count
                }
            }
        }

        return totalPrice
    }

    /**
     * Prefers the discounted value. Example: standard 12 with discounted 9 returns 9, and a null
     * discount returns 12.
     */
    fun getPrice(price: Price): Float {
        return price.discountedValue?.let { discountedPrice ->
            discountedPrice
        } ?: price.standardValue
    }


    fun deleteProduct(product: Product) {
        // Files are removed while the product is still available for its productId. remove then
        // drops the entry matched by equals.
        deleteProductFiles(product)
        cartProducts.remove(product)
        saveCartProducts()
    }

    fun incrementCount(index: Int) {
        // The guard only checks that the list is not empty, so index must be a valid position. The
        // price is fetched again because the repository price is requested for the new quantity.
        if (cartProducts.size >= 1) {
            cartProducts[index].count += 1
            getProductPrice(arrayListOf(cartProducts[index]))
            saveCartProducts()
        }
    }

    /**
     * Returns true without changing anything when the count is already 1, leaving the caller to
     * decide what to do. Returns false after a decrement.
     */
    fun decrementCount(index: Int): Boolean {
        val product = cartProducts[index]
        if (product.count > 1) {
            product.count -= 1
            getProductPrice(arrayListOf(cartProducts[index]))
            saveCartProducts()
            return false
        }

        return true
    }

    fun saveProductLater(position: Int, product: Product) {
        // The insertion index is computed after the removal, so the product lands after as many
        // entries as are flagged isInShoppingCart.
        cartProducts.removeAt(position)
        cartProducts.add(cartProductsCount(), product)
        saveCartProducts()
    }

    fun moveToCart(position: Int, product: Product) {
        cartProducts.removeAt(position)
        // Moves the product to the front of the list.
        cartProducts.add(0, product)
        saveCartProducts()
    }

    fun savedProducts(): Int = cartProducts.filter { it.isInShoppingCart == false }.size

    fun cartProductsCount(): Int = cartProducts.filter { it.isInShoppingCart }.size


    fun saveCartProducts() {
        // setValue must run on the main thread. The same list object is then written to
        // preferences.
        _cartProductsList.value = cartProducts
        SharedPreferencesManager(getApplication()).shoppingCartProducts = cartProducts
    }

    /**
     * The parameter shadows the cartProducts field, so only the given products are priced.
     */
    private fun getProductPrice(cartProducts: ArrayList<Product>) {
        cartProducts.forEach { product ->
            val priceCodes = arrayListOf<String>()
            if (product is DynamicProductExtended)
                // Dynamic products are priced by production code, and all other products by their
                // price code.
                priceCodes.add(product.getProductionCode(context))
            else
                priceCodes.add(product.getPriceCode(context).code)

            // Set false before each request and true after each response. With several products it
            // can read true while other requests are still pending.
            isPriceRefreshed.value = false

            ProductsRepository.retrieveProductPricesFromPriceCodeList(
                context,
                priceCodes,
                arrayListOf(product.count.toString())
            ) { prices ->
                prices.forEach {
                    // Responses with standardValue 0 are ignored, so the product keeps its
                    // previous prices.
                    if (it.standardValue != 0f) {
                        if (product is DynamicProductExtended) {
                            product.pricesDynamics?.get(it.id)?.standardValue =
                                it.standardValue / product.count
                            product.pricesDynamics?.get(it.id)?.discountedValue =
                                it.discountedValue?.div(product.count)
                        } else {
                            // The response id is mapped back to a PriceCode key. A null id is
                            // mapped from an empty string.
                            product.prices[Product.PriceCode.fromValue(it.id ?: "")]?.standardValue =
                                it.standardValue / product.count
                            product.prices[Product.PriceCode.fromValue(it.id ?: "")]?.discountedValue =
                                it.discountedValue?.div(product.count)
                        }
                    }
                }
                // The returned total is discarded. Observers get the new prices through the saved
                // list.
                getTotalPrice(context)
                saveCartProducts()
                isPriceRefreshed.value = true
            }
        }
    }


}
