/*
 * Holds a square magnet read from the Bundle, together with cloned working copies of its photos,
 * and reports photo download progress, errors and completion through LiveData. Choosing new photos
 * replaces the magnet's photos and downloads them. On success the working copies are refreshed
 * when editing. Outside editing, the magnet is written to shared preferences as the current
 * product, and so is any size change. While editing, a changed photo goes into the working list
 * and then onto the magnet; otherwise the magnet is reloaded from the stored current product.
 */
package com.brirero.hofmann.modules.product.preview.magnet

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.repositories.SharedPreferencesManager

class SquareMagnetViewModel(application: Application): BaseViewModel(application) {
    lateinit var squareMagnet: SquareMagnet

    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>>
        get() = _photoLoadingError
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    var modifyingPhotoIndex = -1
    val editedPhotos = ArrayList<Photo>()
    var isCrossSellingProduct = false
    var editing = false
    var isPhotoModified = false

    override fun initData(data: Bundle) {
        squareMagnet = (data.getSerializable("magnet") as SquareMagnet)
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Clones keep edits away from the magnet's own photo objects until assignEditedPhotos
        // copies them back.
        squareMagnet.photos.forEach { currentPhoto ->
            editedPhotos.add(currentPhoto.clone())
        }

        squareMagnet.getAvailableSize()
    }

    /**
     * The index is a position in the declaration order of Size; an index out of range throws.
     */
    fun selectSize(index: Int) {
        val availableSize = SquareMagnet.Size.values()[index]
        squareMagnet.size = availableSize
        saveProduct()
    }

    fun photosSelected(photos: ArrayList<Photo>) {
        squareMagnet.clearPhotos()
        squareMagnet.addPhotos(photos)
        PhotosDownloader(context, viewModelScope).downloadProductPhotos(squareMagnet,
            object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    // On failure the magnet is left with no photos, while editedPhotos keeps the
                    // earlier set.
                    squareMagnet.clearPhotos()
                    _photoLoadingError.value = Pair(true, errorCode)
                }

                override fun downloadFinished() {
                    // Only editing resyncs the working list from the freshly downloaded photos.
                    // Outside editing, editedPhotos still holds the clones made in initData.
                    if (editing) {
                        editedPhotos.clear()
                        squareMagnet.photos.forEach { currentPhoto ->
                            editedPhotos.add(currentPhoto.clone())
                        }
                    }
                    saveProduct()
                    _photoLoadingFinished.value = true
                }
            })
    }

    fun updateProduct(photo: Photo) {
         // When editing, the working list is copied onto the magnet even if no index was set.
         // Outside editing, the magnet is replaced by the stored current product, and the cast
         // throws if that is null or not a SquareMagnet.
         if (editing) {
            modifyingPhotoIndex.takeIf { it != -1 }?.let {
                editedPhotos[it] = photo
                modifyingPhotoIndex = -1
            }

            assignEditedPhotos()
        } else {
            squareMagnet = SharedPreferencesManager(getApplication<Application>()).getCurrentProduct() as SquareMagnet
        }
    }

    fun saveProduct() {
        // While editing, nothing is written to preferences from here.
        if (!editing) {
            SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(squareMagnet)
        }
    }

    fun assignEditedPhotos() {
        squareMagnet.clearPhotos()
        squareMagnet.addPhotos(editedPhotos.toList())
    }

    /**
     * With no stored editing product the left side is null, so the result is true unless the
     * magnet's id is also null.
     */
    fun productCodeHasChange() = SharedPreferencesManager(getApplication<Application>()).getEditingProduct()?.getItemId(
        getApplication<Application>()
    ) !=
            squareMagnet.getItemId(getApplication<Application>())
}
