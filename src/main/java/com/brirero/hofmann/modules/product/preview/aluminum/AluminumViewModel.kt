/*
 * Holds an aluminum product being configured on a preview screen and applies the user's choices to
 * it. initData must run before any other method, because each of them reads the lateinit aluminum
 * it sets from the Bundle along with the editing and cross-selling flags. Selected photos are put
 * on the product and downloaded; a failure drops them and posts the error code, while success
 * saves the product and then posts completion. Saves reach shared preferences only when not
 * editing.
 */
package com.brirero.hofmann.modules.product.preview.aluminum

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.repositories.SharedPreferencesManager

class AluminumViewModel(application: Application): BaseViewModel(application) {

    lateinit var aluminum: Aluminum

    var editing: Boolean = false
    var isCrossSellingProduct: Boolean = false
    var isPhotoModified: Boolean = false

    private val _downloadError: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    val downloadError: LiveData<Pair<Boolean, Int>>
        get() = _downloadError

    private val _photoLoadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    override fun initData(data: Bundle) {
        // A missing "aluminum" entry, or one of another type, makes this cast throw.
        aluminum = data.getSerializable("aluminum") as Aluminum
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Called only for its effect on the product; the returned value is ignored.
        aluminum.getAvailableSize()
    }

    fun photosSelected(photos: ArrayList<Photo>) {
        aluminum.clearPhotos()
        aluminum.addPhotos(photos)

        // The previous photos were cleared above, so the download covers only the new selection.
        PhotosDownloader(context, viewModelScope).downloadProductPhotos(aluminum,
                object : PhotosDownloader.Listener {
                    override fun progressUpdate(progress: Int) {}

                    override fun downloadError(errorCode: Int) {

                        // The photos are dropped again so a failed selection is not kept; the
                        // Pair's first value is always true.
                        aluminum.clearPhotos()
                        _downloadError.value = Pair(true, errorCode)
                    }

                    override fun downloadFinished() {

                        // The product is saved before the finished event is posted, so observers
                        // react after the save attempt.
                        saveProduct()
                        _photoLoadingFinished.value = true
                    }
                })
    }

    fun selectFormat(index: Int): Boolean {

        // The index must lie within Format.values(), or this throws. Choosing the format already
        // set returns false and changes nothing.
        val selectedFormat = Aluminum.Format.values()[index]

        return if(aluminum.format != selectedFormat) {

            aluminum.format = selectedFormat
            true
        } else false
    }

    fun selectSize(index: Int, clearEdition: Boolean) {
        // The index is read against the sizes of the format set now, so after selectFormat it
        // refers to the new format's list.
        aluminum.size = aluminum.format.sizes[index]
        if(clearEdition) clearPhotoEdition()
    }

    fun updateProduct(photo: Photo) {

        // Only the first photo slot is replaced.
        aluminum.replacePhoto(0, photo)
    }

    fun saveProduct() {

        // While editing, nothing is written by this method.
        if(!editing)
            SharedPreferencesManager(getApplication()).setCurrentProduct(aluminum)
    }

    private fun clearPhotoEdition() {
        for(photo in aluminum.photos) {
            photo.clearEditionData()
        }
        saveProduct()
    }

    fun productCodeHasChange() : Boolean {

        // Null when no editing product is stored; a null compares unequal to any non-null item id,
        // so that case counts as a change.
        val currentProductCode = SharedPreferencesManager(getApplication()).editingProduct?.getItemId(getApplication())
        return currentProductCode != aluminum.getItemId(getApplication())
    }
}
