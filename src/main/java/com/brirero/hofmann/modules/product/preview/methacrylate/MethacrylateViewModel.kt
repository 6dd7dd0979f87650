/*
 * Holds one Methacrylate product while it is configured, and initData must run first because it
 * fills the lateinit product from a Bundle along with the editing and cross-selling flags.
 * Choosing photos replaces the product's photos and downloads them, and the result is reported
 * through the two LiveData streams. Format and size choices change the product in place. Saving
 * writes it to SharedPreferencesManager only when not editing.
 */
package com.brirero.hofmann.modules.product.preview.methacrylate

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager

class MethacrylateViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Set to (true, errorCode) after a failed download, once the product's photos have already
     * been cleared.
     */
    private val _downloadError = MutableLiveData<Pair<Boolean, Int>>()
    val downloadError: LiveData<Pair<Boolean, Int>> get() = _downloadError
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean> get() = _photoLoadingFinished

    lateinit var methacrylate: Methacrylate
    var editing = false
    var isPhotoModified = false
    var isCrossSellingProduct = false

    override fun initData(data: Bundle) {
        methacrylate = data.getSerializable("methacrylate") as Methacrylate
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        methacrylate.getAvailableSize()
    }

    fun photosSelected(photos: ArrayList<Photo>) {
        methacrylate.clearPhotos()
        methacrylate.addPhotos(photos)
        // On success the product is stored as the current product without checking editing, unlike
        // saveProduct.
        PhotosDownloader(context,viewModelScope).downloadProductPhotos(methacrylate, object: PhotosDownloader.Listener{
            override fun progressUpdate(progress: Int) {}

            override fun downloadError(errorCode: Int) {
                methacrylate.clearPhotos()
                _downloadError.value = Pair(true, errorCode)
            }

            override fun downloadFinished() {
                SharedPreferencesManager(application).setCurrentProduct(methacrylate)
                _photoLoadingFinished.value = true
            }

        })
    }

    /**
     * Returns false when the index maps to the format already set, so callers can tell whether
     * anything changed; an out-of-range index throws.
     */
    fun selectFormat(index: Int): Boolean {
        val newFormat = Methacrylate.Format.values()[index]
        if(methacrylate.format == newFormat) return false
        methacrylate.format = newFormat
        return true
    }

    fun selectSize(index: Int, clearEdition: Boolean){
        // The size is taken from the current format's own list, so it depends on any format chosen
        // before.
        methacrylate.size = methacrylate.format.sizes[index]
        if(clearEdition) clearPhotoEdition()
    }

    fun updateProduct(photo: Photo) {
        // Only the first photo is replaced.
        methacrylate.replacePhoto(0, photo)
    }

    fun saveProduct() {
        if(!editing) SharedPreferencesManager(application).setCurrentProduct(methacrylate)
    }

    private fun clearPhotoEdition() {
        methacrylate.photos.forEach {photo ->
            photo.clearEditionData()
        }
        saveProduct()
    }

    fun productCodeHasChange() : Boolean {
        val currentProduct: Product? = SharedPreferencesManager(application).editingProduct
        // With no editing product the left side is null, so the result is true unless this
        // product's id is also null.
        return currentProduct?.getItemId(application) != methacrylate.getItemId(application)
    }
}
