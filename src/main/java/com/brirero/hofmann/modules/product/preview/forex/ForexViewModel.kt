/*
 * Keeps the state of a Forex product while its photo, format and size are chosen. initData must
 * run first: it reads the product from the Bundle into a lateinit field, and any other call before
 * it throws. Photo downloads report errors and completion through LiveData. Saving only happens
 * outside editing mode and always targets the current-product slot. An edit counts as changed when
 * the stored editing product's item id differs from this product's.
 */
package com.brirero.hofmann.modules.product.preview.forex

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ForexViewModel(application: Application): BaseViewModel(application) {


    /**
     * Comes from the Bundle's "forex" entry; a missing or different object makes the cast in
     * initData fail.
     */
    lateinit var forex: Forex
    
    var editing: Boolean = false
    
    var isCrossSellingProduct = false

    // Progress
    
    private val _downloadError: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    val downloadError: LiveData<Pair<Boolean, Int>> get() = _downloadError

    private val _photoLoadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val photoLoadingFinished: LiveData<Boolean> get() = _photoLoadingFinished
    
    
    // Recognize that a photo has been changed
    
    var isPhotoModified = false
    
    
    // ANDROID
    
    override fun initData(data: Bundle) {
        // Product
        forex = data.getSerializable("forex") as Forex

        // Editing
        editing = data.getBoolean("editing")

        // Cross selling products
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        
        forex.getAvailableSize()
    }
    
    /*
        Photos selection
     */
    
    fun photosSelected(photos: ArrayList<Photo>) {
        forex.let {
            
            it.clearPhotos()
            it.addPhotos(photos)
            
            PhotosDownloader(context, viewModelScope).downloadProductPhotos(it, object: PhotosDownloader.Listener {
                // Progress is ignored; only errors and completion are exposed.
                override fun progressUpdate(progress: Int) {}
    
                override fun downloadError(errorCode: Int) {
                    // A failed download removes the selected photos, and nothing is saved.
                    it.clearPhotos()
                    
                    _downloadError.value = Pair(true, errorCode)
                }
    
                override fun downloadFinished() {
                    // Persists the product only after all photos are downloaded.
                    saveProduct()
                    
                    _photoLoadingFinished.value = true
                }
            })
        }
    }

    /*
        Format
     */
    
    fun selectFormat(index: Int): Boolean {
        // index must be a valid position in Forex.Format.values(); the result is true only when
        // the format actually changed, and nothing is saved here.
        val selectedFormat = Forex.Format.values()[index]
        
        return if (forex.format != selectedFormat) {
            forex.format = selectedFormat
            
            true
        }
        else {
            false
        }
    }
    
    
    /*
        Sizes selection
     */
    
    fun selectSize(index: Int, clearEdition: Boolean) {
        // Reads the size list of the format currently set, so selectFormat should come first when
        // both change. Without clearEdition the new size is not saved here.
        forex.size = forex.format.getSizes()[index]
        
        if (clearEdition) {
            // Changing the size clears the edition data of the photos
            clearPhotoEdition()
        }
    }
    
    
    /*
        Actualiza la información de la foto en el producto
     */

    fun updateProduct(photo: Photo) {
        // Always replaces the first photo, so the product is treated as holding one photo; the
        // change is not saved here.
        forex.replacePhoto(0, photo)
    }

    
    /*
        Save
     */
    
    fun saveProduct() {
        // In editing mode nothing is written, so edits stay in memory only.
        if (!editing) {
            SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(forex)
        }
    }
    
    /**
     * Resets every photo's edit data and then saves, which is a no-op while editing.
     */
    private fun clearPhotoEdition() {
        forex.photos.forEach {
            it.clearEditionData()
        }
        
        saveProduct()
    }
    
    
    fun productCodeHasChange(): Boolean {
        // Get editing product
        val editingProduct = SharedPreferencesManager(getApplication<Application>()).getEditingProduct()
        
        // With no stored editing product the left side is null, so the result is true unless this
        // product's id is also null.
        return editingProduct?.getItemId(getApplication<Application>()) != forex.getItemId(getApplication<Application>())
    }
    
}
