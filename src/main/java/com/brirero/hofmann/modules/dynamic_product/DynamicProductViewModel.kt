/*
 * Holds the state of one dynamic product while it is built or edited: the product, its ordered
 * options, the current page, and per-format default templates and backgrounds. initData must run
 * first, since the option list and default maps are derived from the product it reads from the
 * Bundle. Photo selection replaces the current page's photos, rebuilds the product's flat photo
 * list, then downloads the photos and reports progress, error and completion through LiveData.
 * saveProduct stores the product in SharedPreferencesManager as either the editing or the current
 * product, depending on whether its productId is in the shopping cart.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.DynamicPage
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager

class DynamicProductViewModel(application: Application) : BaseViewModel(application) {

    var dynamicProduct: DynamicProductExtended? = null
    var dynamicOptionsList: List<Option>? = null
    var currentPageIndex: Int = 0
    var editing: Boolean = false
    var editingMeasures: EditTextMeasures? = null
    var isCrossSellingProduct = false
    var isPhotoModified = false
    /**
     * Set in initData only when editing. productCodeHasChange compares against it, so a null here
     * counts as changed unless formArticleId also gives null.
     */
    private var productIdWithoutEdition: String? = null
     /**
      * Keyed by suboption format, then by suboption key, holding id lists; filled by
      * loadDefaultTemplatesAndBackgrounds.
      */
     var defaultTemplates: HashMap<String, HashMap<String, List<String>>> =
         HashMap()
     var defaultBackgrounds: HashMap<String, HashMap<String, List<String>>> =
         HashMap()
     /**
      * Read once when the view model is built; anything stored that is not a
      * DynamicProductExtended becomes null.
      */
     var currentProduct: DynamicProductExtended? =
     SharedPreferencesManager(application).getCurrentProduct() as? DynamicProductExtended
    var editingProduct: DynamicProductExtended? =
        SharedPreferencesManager(application).getEditingProduct() as? DynamicProductExtended


    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int> = _photoLoadingProgress
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>> = _photoLoadingError
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean> = _photoLoadingFinished
    /**
     * -1 means no photo is being replaced; updateProduct does nothing until this is set.
     */
    var modifyingPhotoIndex: Int = -1
    val isFragmentViewAvailable = MutableLiveData<Boolean>()


    override fun initData(data: Bundle) {
        dynamicProduct = data.getSerializable("product") as? DynamicProductExtended
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        // Must follow the product assignment, because sortedOptionList is computed from
        // dynamicProduct.
        dynamicOptionsList = sortedOptionList
        loadDefaultTemplatesAndBackgrounds()
        if (editing) {
            productIdWithoutEdition = dynamicProduct?.formArticleId()
        }
    }

    fun fragmentViewAvailable(result: Boolean) {
        isFragmentViewAvailable.value = result
    }

    /**
     * The template map is always reset, but the background map is reset and refilled only when
     * updateBackgrounds is true, so callers can rebuild templates and keep the backgrounds.
     * Nothing is filled if there is no "size" option or it has no suboptions.
     */
    fun loadDefaultTemplatesAndBackgrounds(updateBackgrounds: Boolean = true) {
        var defaultTemplatesMap = HashMap<String, List<String>>()
        var defaultBackgroundsMap = HashMap<String, List<String>>()
        defaultTemplates = HashMap()
        if (updateBackgrounds) {
            defaultBackgrounds =
                HashMap()
        }
        val sizeOption =
            dynamicOptionsList?.let { list -> list.firstOrNull { option -> option.key == "size" } }
                ?: return
        val sizeSuboptions = sizeOption.suboptions?.sortedBy { opt -> opt.format } ?: return
        // Suboptions are walked in format order, and suboptions of the same format share one inner
        // map. With formats A, A, B, index 1 finds A already present and keeps adding to the first
        // map, while index 2 starts new maps for B.
        sizeSuboptions.forEachIndexed { index, option ->
            if (index != 0) {
                if (!defaultTemplates.containsKey(option.format)) {
                    defaultTemplatesMap = HashMap()
                    defaultBackgroundsMap =
                        HashMap()
                }
            }

            if (!dynamicProduct?.momentDefaultResources.isNullOrEmpty()) {
                // Template ids come from the first resource entry with type 3, and background ids
                // from the first with type 1.
                val templatesIdsFormat = dynamicProduct?.momentDefaultResources
                    ?.firstOrNull{  it.type == 3}?.ids

                val backgroundIdsFormat = dynamicProduct?.momentDefaultResources
                    ?.firstOrNull{  it.type == 1}?.ids

                // The suboption's sorted index picks an id entry. Past the end, the last entry is
                // reused: with 2 entries, index 3 reads entry 1. Without one, the suboption's own
                // defaults are used.
                defaultTemplatesMap[option.key.toString()] = templatesIdsFormat?.getOrNull(if (index < templatesIdsFormat.size) index else templatesIdsFormat.lastIndex)?.id ?: option.defaultTemplate?.split(",") ?: listOf()

                defaultBackgroundsMap[option.key.toString()] = backgroundIdsFormat?.getOrNull(if (index < backgroundIdsFormat.size) index else backgroundIdsFormat.lastIndex)?.id ?: option.defaultBackground?.split(",") ?: listOf()
            } else {
                defaultTemplatesMap[option.key.toString()] =
                    option.defaultTemplate?.split(",") ?: listOf()
                defaultBackgroundsMap[option.key.toString()] =
                    option.defaultBackground?.split(",") ?: listOf()
            }
            // An empty or missing entry gets the inner map itself; otherwise the new keys are
            // merged into the existing one.
            if (defaultTemplates[option.format.toString()].isNullOrEmpty()) {
                defaultTemplates[option.format.toString()] = defaultTemplatesMap
            } else {
                defaultTemplates[option.format.toString()]?.putAll(defaultTemplatesMap)
            }
            if (updateBackgrounds) {
                if (defaultBackgrounds[option.format.toString()].isNullOrEmpty()) {
                    defaultBackgrounds[option.format.toString()] = defaultBackgroundsMap
                } else {
                    defaultBackgrounds[option.format.toString()]?.putAll(defaultBackgroundsMap)
                }
            }
        }
    }

    /**
     * Options with no position, or position -1, are left out; the rest are in ascending position.
     */
    val sortedOptionList: List<Option>?
        get() = dynamicProduct?.code?.options?.optionsList
            ?.filter {
                it.position != null && it.position != -1
            }?.sortedBy { option ->
                option.position
            }

    fun getSortedSubOptionList(option: Option): List<SubOption>? =
        option.suboptions?.sortedBy { subOption ->
            subOption.position
        }

    fun getProductIdWithoutEdition(): String? {
        return productIdWithoutEdition
    }

    fun setProductIdWithoutEdition(productIdWithoutEdition: String?) {
        this.productIdWithoutEdition = productIdWithoutEdition
    }

    /**
     * Assumes currentPageIndex is a valid page. The album is rebuilt before the download so the
     * downloader sees the new photos.
     */
    fun photosSelected(photos: ArrayList<Photo>) {
        dynamicProduct?.let { product ->
            product.pages[currentPageIndex]?.clearPhotosPage()
            product.pages[currentPageIndex]?.addPhotosPage(photos)
            updatePhotosInAlbum()
            PhotosDownloader(
                context,
                viewModelScope
            ).downloadProductPhotos(product, object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    // On failure the page's photos are cleared again and the album rebuilt, so no
                    // partly loaded selection remains; the Pair's first value is always true.
                    product.pages[currentPageIndex]?.clearPhotosPage()
                    updatePhotosInAlbum()
                    _photoLoadingError.value = Pair(true, errorCode)
                }

                override fun downloadFinished() {
                    // The product is persisted before completion is signalled, so observers
                    // reading stored products see the new photos.
                    saveProduct()
                    _photoLoadingFinished.value = true
                }
            })
        }
    }

    fun updateProduct(photo: Photo) {
        if (modifyingPhotoIndex != -1) {
            // The index is reset to -1 after the replacement, so a repeated call with another
            // photo does nothing until a new index is set.
            val productPhotoIndex = modifyingPhotoIndex
            dynamicProduct?.pages?.get(currentPageIndex)?.replacePhotoPage(productPhotoIndex, photo)
            modifyingPhotoIndex = -1
            updatePhotosInAlbum()
        }
    }

    fun saveProduct() {
        // A product whose productId is in the cart is stored as the editing product and the
        // current product is cleared; any other product becomes the current product.
        val isCartProduct = SharedPreferencesManager(context).getShoppingCartProducts()
            .firstOrNull { it.productId == dynamicProduct?.productId } != null
        if (isCartProduct) {
            SharedPreferencesManager(getApplication()).setEditingProduct(dynamicProduct)
            SharedPreferencesManager(getApplication()).setCurrentProduct(null)
        } else {
            SharedPreferencesManager(getApplication()).setCurrentProduct(dynamicProduct)
        }
    }

    fun productCodeHasChange(): Boolean {
        return productIdWithoutEdition != dynamicProduct?.formArticleId()
    }

    /**
     * Appends the text measures to the page's draggables, or creates the list with just this entry
     * when the page has none.
     */
    fun addText(measures: EditTextMeasures, page: Int) {
        dynamicProduct?.pages?.get(page)?.draggables?.let {
            dynamicProduct?.pages?.get(page)?.draggables?.add(measures)
        } ?: kotlin.run {
            dynamicProduct?.pages?.get(page)?.draggables = arrayListOf<Draggable>(measures)
        }
    }

    fun deleteText(page: Int) {
        // Removes the measures being edited from the given page; nothing happens when none are
        // being edited.
        editingMeasures?.let {
            dynamicProduct?.pages?.get(page)?.draggables?.remove(it)
        }
    }

    fun deletePageTexts(page: Int) =
            dynamicProduct?.pages?.get(page)?.customTexts?.clear()


    /**
     * Builds the id from the code base followed by each option's selected suboption value, ordered
     * by posValue. For base "X", an option at posValue 2 with selected "B" and one at posValue 1
     * with selected "A" give "XAB". Options with no posValue are skipped.
     */
    fun formProductId(): String? {
        var productId = dynamicProduct?.code?.base
        dynamicProduct?.code?.options?.optionsList?.filter { it.posValue != null }
            ?.sortedBy { it.posValue }?.forEach {
                productId += it.suboptions?.firstOrNull { subOp -> subOp.selected }?.value
            }
        return productId
    }

    fun deleteEditedPhotos(pageNum: Int) {
        dynamicProduct?.pages?.get(pageNum)?.photos?.forEach { photo ->
            photo?.clearEditionData()
        }
    }

    /**
     * Rebuilds the product's whole photo list from scratch, in page order and skipping null
     * photos, so it always mirrors the pages after any page change.
     */
    private fun updatePhotosInAlbum() {
        dynamicProduct?.let { product ->
            product.clearPhotos()
            product.pages.forEach { page ->
                page?.photos?.let { photos -> product.addPhotos(photos.filterNotNull()) }
            }
        }
    }

    // A missing page or a page with fewer photos than its design needs makes the product incomplete
    fun isProductComplete(): Boolean =
        dynamicProduct?.pages?.all { page: DynamicPage? ->
            page != null && page.photos.filterNotNull().size >= page.selectedDesign.photosMeasures.size
        } ?: false
}
