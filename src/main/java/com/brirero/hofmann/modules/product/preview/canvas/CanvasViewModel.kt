/*
 * Holds a canvas product being configured on a preview screen and applies format, size and border
 * choices to it. initData must run first, since every other method reads the lateinit canvas it
 * loads from the Bundle together with the editing and cross-selling flags. Newly selected photos
 * replace the old ones and are downloaded; an error clears them and posts the code, and completion
 * saves the product before posting true. Border changes and size changes that ask for it wipe each
 * photo's edition data and save.
 */
package com.brirero.hofmann.modules.product.preview.canvas

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.repositories.SharedPreferencesManager

class CanvasViewModel(application: Application): BaseViewModel(application) {

    lateinit var canvas: Canvas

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
        // Throws if the "canvas" entry is absent or not a Canvas.
        canvas = data.getSerializable("canvas") as Canvas
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Its return value is not used; only the call's effect on the canvas matters.
        canvas.getAvailableSize()
    }

    fun photosSelected(photos: ArrayList<Photo>) {
        canvas.clearPhotos()
        canvas.addPhotos(photos)

        PhotosDownloader(context, viewModelScope).downloadProductPhotos(canvas,
                object : PhotosDownloader.Listener {
                    override fun progressUpdate(progress: Int) {}

                    override fun downloadError(errorCode: Int) {

                        canvas.clearPhotos()
                        // The first value of the Pair is always true; the second carries the
                        // downloader's code.
                        _downloadError.value = Pair(true, errorCode)
                    }

                    override fun downloadFinished() {

                        // Saving happens before observers are told loading finished.
                        saveProduct()
                        _photoLoadingFinished.value = true
                    }
                })
    }

    fun selectFormat(index: Int): Boolean {

        // An index outside Canvas.Format.values() throws. Returns true only on a real change, so
        // reselecting the current format returns false.
        val selectedFormat = Canvas.Format.values()[index]

        return if(canvas.format != selectedFormat) {

            canvas.format = selectedFormat
            true
        } else false
    }

    fun selectSize(index: Int, clearEdition: Boolean) {
        // Sizes come from the current format, so the index must fit that format's list.
        canvas.size = canvas.format.sizes[index]
        if(clearEdition) clearPhotoEdition()
    }

    fun selectBorder(index: Int) {

        // Any border choice, even the current one, clears photo edition data and saves.
        canvas.border = Canvas.Border.values()[index]
        clearPhotoEdition()
    }

    fun updateProduct(photo: Photo) {

        // Only slot 0 is replaced.
        canvas.replacePhoto(0, photo)
    }

    fun saveProduct() {
        // Nothing is stored while editing.
        if(!editing)
            SharedPreferencesManager(getApplication()).setCurrentProduct(canvas)
    }

    private fun clearPhotoEdition() {
        for(photo in canvas.photos) {
            photo.clearEditionData()
        }
        saveProduct()
    }

    fun productCodeHasChange() : Boolean {

        // With no stored editing product this is null, which differs from any non-null canvas id
        // and so reports a change.
        val currentProductCode = SharedPreferencesManager(getApplication()).editingProduct?.getItemId(getApplication())
        return currentProductCode != canvas.getItemId(getApplication())
    }
}
