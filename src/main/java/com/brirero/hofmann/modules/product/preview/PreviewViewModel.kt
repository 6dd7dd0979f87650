/*
 * Holds the state behind a product preview screen, starting from the product stored in
 * SharedPreferencesManager. The current product takes precedence over the editing product.
 * initData either marks loading as finished (when editing) or downloads the product's photos
 * through PhotosDownloader, reporting progress, errors and completion through LiveData. Page edits
 * such as moving sheets or swapping a smart album photo change product in memory and then write it
 * back through saveProduct, which picks whichever preference slot holds a current product. It also
 * deletes orphaned custom-text images for albums and looks up a price through ProductsRepository.
 */
package com.brirero.hofmann.modules.product.preview

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.util.Collections

class PreviewViewModel(private val application: Application) : BaseViewModel(application) {
    var templateSelected: Template? = null
    /**
     * Read once in init and never refreshed, unlike product, which updateProduct reloads.
     */
    var currentProduct: Product? = null
        private set

    private var editingProduct: Product? = null
    /**
     * The product that every method reads and mutates; it is null only when neither preference
     * slot holds a product.
     */
    var product: Product? = null
    /**
     * Photo count captured when initData runs in edit mode; it stays null otherwise, and
     * productCodeHasChange counts null as changed.
     */
    var photosSizeWithoutEdition: Int? = null

    var editing = false
    var isCrossSellingProduct = false

    // Photos loading progress
    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress

    // Photos loading error
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>>
        get() = _photoLoadingError

    // Photos loading finished
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    var setTransparency = 1.0f

    /**
     * -1 means no page index was chosen, so updateSmartAlbumPage looks the photo up by id instead.
     */
    var modifyingIndex = -1
    var resetCover = false

    var pagesNumberOldAux: Int? = null

    // initData runs again when the activity is recreated; the photos are loaded once
    private var photosLoadStarted = false

    /**
     * Each preference is read through a fresh SharedPreferencesManager; product falls back to the
     * editing product only when no current product is stored.
     */
    init {
        currentProduct = SharedPreferencesManager(application).currentProduct
        editingProduct = SharedPreferencesManager(application).editingProduct
        this.product = currentProduct ?: editingProduct
    }

    override fun initData(data: Bundle) {
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        if (editing) {
            // Set on every call, including recreations, so the baseline follows whatever product
            // holds at that time.
            photosSizeWithoutEdition = product?.photos?.size
        }

        // The flag lives in the ViewModel, so it survives activity recreation and prevents a
        // second download.
        if (!photosLoadStarted) {
            photosLoadStarted = true
            if (editing) {
                // When editing, photos download is not needed
                _photoLoadingFinished.value = true
            } else {
                loadPhotos()
            }
        }
    }

    fun loadPhotos() {
        // Reset before the null check, so observers see 0 even when there is no product to load.
        _photoLoadingProgress.value = 0

        product?.let { product ->

            val downloaderListener = object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    _photoLoadingError.value = Pair(true, errorCode)
                }

                override fun downloadFinished() {
                    // Persists before signalling, so the stored copy is written before observers
                    // are told loading ended.
                    saveProduct()
                    _photoLoadingFinished.value = true
                }
            }

            // Calendars use the compose path; every other product type only downloads its photos.
            if (product is Calendar) {
                PhotosDownloader(context, viewModelScope, viewModelScope).downloadAndComposeCalendarPhotos(product, downloaderListener)
            } else {
                PhotosDownloader(context, viewModelScope, viewModelScope).downloadProductPhotos(product, downloaderListener)
            }
        }
    }

    /**
     * Only albums are cleaned; it walks customTextImages, then each subfolder, then each page
     * folder, and passes the page folders to removeFilesFromFolder. A null listFiles result skips
     * that level.
     */
    fun removeUnnecessaryFiles() {
        if (product is Album){
            val cw = ContextWrapper(context)
            val folderFiles = cw.getDir("customTextImages", Context.MODE_PRIVATE)

            folderFiles.listFiles()?.forEach { fileFolder ->
                if (fileFolder.isDirectory) {

                    fileFolder.listFiles()?.forEach { pageFilesFolder ->
                        if (pageFilesFolder.isDirectory) {
                            removeFilesFromFolder(pageFilesFolder)
                        }
                    }
                }
            }
        }
    }

    // Deletes the files that don't belong to any custom text of the album's pages
    private fun removeFilesFromFolder(fileFolder: File) {
        // A file is kept only when the text between its first underscore and the next dot equals
        // the hashCode of some album page's custom text, e.g. "x_12345.png" is compared with
        // "12345". Because of the "!= true" test, a file is deleted whenever product is not an
        // Album or has no pages.
        if (fileFolder.exists()) {
            fileFolder.listFiles()?.forEach { file ->
                if ((product as? Album)
                    ?.pages?.any { page ->
                        page.customTexts?.any { text ->
                            file.name.split("_")[1].split(".")[0] == text.hashCode().toString()
                        } == true
                    } != true) {
                    file.delete()
                }
            }
        }
    }

    fun reloadCalendarMonths(){
        // Clears cached calendar files for the product id before rebuilding them; for non-calendar
        // products the files are still cleared, but nothing is downloaded and no finished event is
        // sent.
        val sharedPreferencesManager = SharedPreferencesManager(application)
        sharedPreferencesManager.clearCalendarFiles(product?.productId ?: "")
        _photoLoadingProgress.value = 0

        (product as? Calendar)?.let { calendar ->
            PhotosDownloader(context, viewModelScope).downloadAndComposeCalendarPhotos(calendar, object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    _photoLoadingError.value = Pair(true, errorCode)
                }

                // Unlike loadPhotos, completion here does not call saveProduct.
                override fun downloadFinished() {
                    _photoLoadingFinished.value = true
                }
            })
        }
    }

    fun updateProduct(){
        // Uses the same precedence as init, current before editing.
        product = SharedPreferencesManager(application).currentProduct ?: SharedPreferencesManager(application).editingProduct
    }

    fun saveProduct() {
        // Writes to the current slot when it is filled; otherwise the editing slot is overwritten,
        // even with a null product.
        if (SharedPreferencesManager(application).currentProduct != null) {
            SharedPreferencesManager(application).currentProduct = product
        } else {
            SharedPreferencesManager(application).editingProduct = product
        }
    }

    /**
     * Returns a new LiveData on each call, filled later by the repository callback; it stays empty
     * when product is null.
     */
    fun getPhotoBookPrice(): LiveData<Price> = MutableLiveData<Price>().apply {
        product?.let { product ->
            ProductsRepository.retrieveProductPriceFromPriceCode(application, product.getItemId(application), "1") {
                if (it.standardValue == 0f) {
                    // Without a standard value, fall back to the product's first price.
                    value = product.prices.values.first()
                } else {
                    value = it
                }
            }
        }
    }

    /**
     * True when there is no baseline or the count differs, e.g. a baseline of 20 photos and 22 now
     * gives true.
     */
    fun productCodeHasChange(): Boolean {
        product?.let {
            val photoSize = it.photos.size
            val photosSize = photosSizeWithoutEdition
            if (photosSize == null || photoSize != photosSize) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    // Moves a sheet (two pages) by swapping it step by step with its neighbours
    fun moveSheet(fromPosition: Int, toPosition: Int) {
        // Tracks the sheet that currently holds the pair being moved.
        var actualPages = fromPosition
        when (product) {
            is Album -> {
                val product = product as Album
                if (actualPages >= toPosition) {
                    // Backward moves need a target of at least 2, so sheet 1 (page 0) never moves;
                    // equal positions leave the loop empty.
                    if (toPosition in 2..actualPages) {
                        for (sheet in actualPages downTo toPosition + 1) {
                            Collections.swap(product.pages, (sheet - 1) * 2 - 1, (sheet - 1) * 2 - 3)
                            Collections.swap(product.pages, (sheet - 1) * 2, (sheet - 1) * 2 - 2)
                        }

                    }
                } else {
                    while (actualPages < toPosition) {
                        Collections.swap(product.pages, (actualPages - 1) * 2 - 1, ((actualPages - 1) * 2) + 1)
                        Collections.swap(product.pages, ((actualPages - 1) * 2), ((actualPages - 1) * 2) + 2)
                        actualPages++
                    }
                }
            }
            is PhotoBook -> {
                // Same sheet arithmetic as the Album branch, applied to PhotoBook pages.
                val product = product as PhotoBook
                if (actualPages >= toPosition) {
                    if (toPosition in 2..actualPages) {
                        for (sheet in actualPages downTo toPosition + 1) {
                            Collections.swap(product.pages, (sheet - 1) * 2 - 1, (sheet - 1) * 2 - 3)
                            Collections.swap(product.pages, (sheet - 1) * 2, (sheet - 1) * 2 - 2)
                        }
                    }

                } else {
                    while (actualPages < toPosition) {
                        Collections.swap(product.pages, (actualPages - 1) * 2 - 1, ((actualPages - 1) * 2) + 1)
                        Collections.swap(product.pages, ((actualPages - 1) * 2), ((actualPages - 1) * 2) + 2)
                        actualPages++
                    }
                }
            }
        }

        // Runs for every product type, even when nothing was moved.
        saveProduct()
    }

    /**
     * With page 0 standing alone, an odd page count means every later sheet is full: 7 pages gives
     * page 0 plus three pairs, so true; 6 pages leaves the last sheet with one page.
     */
    fun canMoveLastSheet(): Boolean {
        return when (product) {
            is Album -> {
                (product as Album).pages.size % 2 != 0
            }
            is PhotoBook -> {
                (product as PhotoBook).pages.size % 2 != 0
            }
            else -> false
        }
    }

    /**
     * E.g. 7 pages gives 1 + 3 = 4, and sheet 4 covers indices 5 and 6; any other product type
     * gives 0.
     */
    fun lastSheetIndex(): Int {
        return when (product) {
            is Album -> {
                1 + (product as Album).pages.size / 2
            }

            is PhotoBook -> {
                1 + (product as PhotoBook).pages.size / 2
            }

            else -> 0

        }
    }

    /**
     * Delegates to the album or photo book; any other product type is left unchanged.
     */
    fun updatePhotos() {
        when (product) {
            is Album -> {
                (product as Album).updatePhotosWithPagePhotos()
            }
            is PhotoBook -> {
                (product as PhotoBook).updatePhotosWithPagePhotos()
            }
        }
    }

    fun updateSmartAlbumPage(photo: Photo) {
        // The photo's position in product.photos is used directly as the page index, and only the
        // first photo matching both id and albumId is found.
        val index = modifyingIndex.takeIf { it != -1 }
            ?: product?.photos?.find { it.id == photo.id && it.albumId == photo.albumId }?.let { product?.photos?.indexOf(it) }

        if (index != null) {
            (product as? SmartAlbum)?.pages?.get(index)?.replacePhotoPage(0, photo)
        }

        // Saves whether or not a page was replaced.
        saveProduct()
    }

    /**
     * Clears every page, then fills the pages in order with up to templateSize photos each. For
     * example, 10 photos, a templateSize of 4 and 3 pages give 4, 4 and 2 photos; extra pages stay
     * empty and surplus photos are left out. It does not call saveProduct itself.
     */
    fun sortPhotosByTemplatesSize(templateSize: Int) {
        when (product) {
            is Album -> {
                (product as Album).let { product ->
                    var photoIndex = 0
                    product.pages.forEach { page ->
                        page.photos.clear()
                        var index = 0
                        while (photoIndex < product.photos.size && index < templateSize) {
                            page.photos.add(product.photos[photoIndex])
                            photoIndex++
                            index++
                        }
                    }
                }
            }
            is PhotoBook -> {
                (product as PhotoBook).let { product ->
                    var photoIndex = 0
                    product.pages.forEach { page ->
                        page.photos.clear()
                        var index = 0
                        while (photoIndex < product.photos.size && index < templateSize) {
                            page.photos.add(product.photos[photoIndex])
                            photoIndex++
                            index++
                        }
                    }
                }
            }
        }
    }
}
