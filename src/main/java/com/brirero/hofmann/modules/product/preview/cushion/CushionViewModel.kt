/*
 * Keeps the cushion being configured, loaded at construction from shared preferences with the
 * current product preferred over the editing one. initData then only sets flags and, when editing,
 * records the item id so productCodeHasChange can compare later ids against it. Material and size
 * changes are saved at once, to the current-product slot when not editing and to the editing slot
 * otherwise. Photo downloads report progress, errors and completion through LiveData.
 */
package com.brirero.hofmann.modules.product.preview.cushion

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.repositories.SharedPreferencesManager

class CushionViewModel(application: Application): BaseViewModel(application) {

    /**
     * Null when neither stored product is a Cushion, so every use goes through a safe call.
     */
    var cushion: Cushion?
    var currentProduct: Cushion? = null
        private set
    private var editingProduct: Cushion? = null

    var editing: Boolean = false
    var isCrossSellingProduct: Boolean = false
    var isPhotoModified: Boolean = false
    /**
     * Set only by initData when editing; otherwise it stays null.
     */
    private var cushionIdWithoutEdition: String? = null

    private val _photoLoadingProgress: MutableLiveData<Int> = MutableLiveData()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress

    private val _photoLoadingError: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    val photoLoadingError: LiveData<Pair<Boolean, Int>>
        get() = _photoLoadingError

    private val _photoLoadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    /**
     * -1 means no photo is waiting to be replaced; updateProduct consumes it once and resets it.
     */
    var modifyingPhotoIndex: Int = -1

    init {
        // The safe cast yields null when the stored product is absent or of another type.
        currentProduct = SharedPreferencesManager(getApplication()).currentProduct as? Cushion
        editingProduct = SharedPreferencesManager(application).editingProduct as? Cushion
        // When both are stored, the current product wins.
        cushion = currentProduct ?: editingProduct
        cushion?.getAvailableSize()
    }

    override fun initData(data: Bundle) {
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Depends on init having chosen the cushion. When not editing the id stays null, so
        // productCodeHasChange reports a change whenever the cushion has a non-null id.
        if(editing) cushionIdWithoutEdition = cushion?.getItemId(getApplication())
    }

    fun photosSelected(photos: ArrayList<Photo>) {

        // With no cushion, the selection is ignored and no LiveData is posted.
        cushion?.let { cushion ->

            cushion.clearPhotos()
            cushion.addPhotos(photos)

            PhotosDownloader(context, viewModelScope).downloadProductPhotos(cushion,
                    object : PhotosDownloader.Listener {
                        override fun progressUpdate(progress: Int) {
                            _photoLoadingProgress.value = progress
                        }

                        override fun downloadError(errorCode: Int) {

                            // Drops the partly loaded photos before posting the error with a true
                            // flag.
                            cushion.clearPhotos()
                            _photoLoadingError.value = Pair(true, errorCode)
                        }

                        override fun downloadFinished() {

                            saveProduct()
                            _photoLoadingFinished.value = true
                        }
                    })
        }
    }

    fun materialSelected(material: Cushion.Material){

        // Each material change is saved immediately.
        cushion?.material = material
        saveProduct()
    }

    fun selectSize(index: Int) {
        // Indexes Cushion.Size.values(); an out-of-range index throws.
        cushion?.size = Cushion.Size.values()[index]
        saveProduct()
    }

    fun updateProduct(photo: Photo) {

        if(editing) {
            // With the index at 2, the photo replaces slot 2 and the index returns to -1; at -1
            // the call does nothing.
            modifyingPhotoIndex.takeIf { it != -1 }?.let { index ->
                cushion?.replacePhoto(index, photo)
                modifyingPhotoIndex = -1
            }
        }
        else {
            // The photo argument is unused here; the cushion is reloaded from the stored current
            // product, and this cast throws if that is missing or not a Cushion.
            cushion = SharedPreferencesManager(getApplication()).currentProduct as Cushion
        }
    }

    fun saveProduct() {
        // The editing flag picks which stored slot receives the cushion, which may be null.
        if (!editing) {
            SharedPreferencesManager(getApplication()).setCurrentProduct(cushion)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(cushion)
        }
    }

    /**
     * Compares against the id captured in initData, not against a stored product.
     */
    fun productCodeHasChange(): Boolean = cushionIdWithoutEdition != cushion?.getItemId(getApplication())
}
