/*
 * Edits the cover of a product (design, color and cover photos) on a working copy of its cover
 * photos. The product comes from one of two stored slots and is written back to that same slot.
 * initData persists the product and clones its cover photos into editedPhotos. The selection,
 * modification and design calls then change only that copy. assignEditedPhotos copies the result
 * into the product, and downloadPhotos reports its outcome through the two LiveData fields.
 */
package com.brirero.hofmann.modules.product.cover

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File

class CoverEditionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The current slot wins when it holds a product; otherwise the editing slot is used.
     * saveProduct and update choose their slot by the same null test.
     */
    var currentProduct = SharedPreferencesManager(application).currentProduct
    private var editingProduct = SharedPreferencesManager(application).editingProduct
    var product = if (currentProduct == null) editingProduct else currentProduct
    var editing = false
    /**
     * Holds one entry per cover photo position, with null marking an empty position. The product's
     * own list is untouched until assignEditedPhotos.
     */
    val editedPhotos = ArrayList<Photo?>()
    /**
     * A value of -1 means no position is awaiting a modified photo.
     */
    var modifyingPhotoIndex = -1

    var isCrossSellingProduct = false
    var isEditedFromPreview = false

    private val _downloadError = MutableLiveData<Pair<Boolean, Int>>()
    val downloadError: LiveData<Pair<Boolean, Int>>
        get() = _downloadError
    private val _downloadFinished = MutableLiveData<Boolean>()
    val downloadFinished: LiveData<Boolean>
        get() = _downloadFinished

    override fun initData(data: Bundle) {

        editing = data.getBoolean("editing")
        product?.productId
        saveProduct()
        for (photo in getCoverPhotos()) {
            // Cloning keeps edits off the product's photos. Adding null for empty positions keeps
            // indexes aligned with the product's list.
            photo?.clone()?.let {
                editedPhotos.add(it)
            } ?: run {
                editedPhotos.add(null)
            }
        }
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        isEditedFromPreview = data.getBoolean("is_edited_from_preview")
    }

    /**
     * Replaces the whole working list, so its size follows the selection rather than the number of
     * positions.
     */
    fun photosSelected(photos: ArrayList<Photo>) {
        for (photo in photos)
            photo.isCoverPhoto = true
        editedPhotos.clear()
        editedPhotos.addAll(photos)
    }

    fun photoModified(photo: Photo) {
        // Only applies when an index was set beforehand, then resets it so a later call is
        // ignored. An index past the list's end throws.
        modifyingPhotoIndex.takeIf { it != -1 }?.let {
            editedPhotos[it] = photo
            modifyingPhotoIndex = -1
        }
    }

    /**
     * For Album and PhotoBook, edited files are discarded only if the new design's measures differ
     * from the old ones. Other product types always discard them.
     */
    fun selectDesign(coverDesign: Product.CoverDesign) {
        product.let {
            when (it) {
                is Album -> {
                    val isSameMeasures = it.selectedCoverDesign?.photosMeasures ==  coverDesign.photosMeasures

                    it.selectedCoverDesign = coverDesign
                    if (! isSameMeasures) deleteEditedPhotos()
                }
                is PhotoBook -> {
                    val isSameMeasures = it.selectedCoverDesign?.photosMeasures == coverDesign.photosMeasures

                    it.selectedCoverDesign = coverDesign
                    if (! isSameMeasures) deleteEditedPhotos()
                }
                else -> {
                    deleteEditedPhotos()
                }
            }
        }
        // Resizes the working list to the product's cover photo count. For example, 3 edited
        // photos against 2 cover photos drops the last one, while 1 against 2 appends a null.
        val photos = getCoverPhotos()
        if (editedPhotos.size > photos.size) {
            while (editedPhotos.size > photos.size) {
                editedPhotos.removeAt(editedPhotos.size -1)
            }
        } else if (editedPhotos.size < photos.size) {
            while (editedPhotos.size < photos.size) {
                editedPhotos.add(null)
            }
        }
    }

    fun selectColor(index: Int) {
        product?.let {
            when (it) {
                is Album -> {
                    // The index must be a valid CoverColor position, otherwise this throws.
                    // Products of other types are left unchanged.
                    it.coverColor = Product.CoverColor.values()[index]
                }
                is PhotoBook -> {
                    it.coverColor = Product.CoverColor.values()[index]
                }
                is Calendar -> {
                    it.coverColor = Product.CoverColor.values()[index]
                }
            }
        }
    }

    private fun getCoverPhotos(): ArrayList<Photo?> = product?.let {
        when (it) {
            is Album -> { it.coverPhotos }
            is PhotoBook -> { it.coverPhotos }
            is Calendar -> { it.coverPhotos }
            else -> { ArrayList() }
        }
    } ?: run {
        ArrayList()
    }

    /**
     * Calendar reads its fixed coverDesign rather than a selected one. An index beyond the
     * measures list throws.
     */
    fun getPhotoMeasures(index: Int): ItemMeasures? = product?.let {
        when (it) {
            is Album -> { it.selectedCoverDesign?.photosMeasures?.get(index) }
            is PhotoBook -> { it.selectedCoverDesign?.photosMeasures?.get(index) }
            is Calendar -> { it.coverDesign?.photosMeasures?.get(index) }
            else -> { null }
        }
    }

    /**
     * Returns true only when every position of the design is filled. For example, 3 measures with
     * [a, null, c] gives false, and a missing design never matches the size.
     */
    fun arePhotosSelected(): Boolean = product?.let {
        when (it) {
            is Album -> { editedPhotos.size == it.selectedCoverDesign?.photosMeasures?.size && editedPhotos.size == editedPhotos.filterNotNull().size }
            is PhotoBook -> { editedPhotos.size == it.selectedCoverDesign?.photosMeasures?.size && editedPhotos.size == editedPhotos.filterNotNull().size }
            is Calendar -> { editedPhotos.size == it.coverDesign?.photosMeasures?.size && editedPhotos.size == editedPhotos.filterNotNull().size }
            else -> { false }
        }
    } ?: run {
        false
    }

    /**
     * Does nothing without a product. Progress updates are ignored, and only completion or an
     * error code is published.
     */
    fun downloadPhotos() {
        product?.let {
            val downloader = PhotosDownloader(context, viewModelScope)
            downloader.downloadProductPhotos(it, object : PhotosDownloader.Listener {
                override fun progressUpdate(downloadProgress: Int) {

                }

                override fun downloadFinished() {
                    _downloadFinished.value = true
                }

                override fun downloadError(errorCode: Int) {
                    _downloadError.value = Pair(true, errorCode)
                }
            })
        }
    }

    fun saveProduct() {
        if (currentProduct != null)  {
            SharedPreferencesManager(getApplication()).setCurrentProduct(product)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(product)
        }
    }

    /**
     * Reloads from the slot chosen at creation, the same one saveProduct writes to.
     */
    fun update() {
        product = if (currentProduct == null) {
            SharedPreferencesManager(getApplication()).editingProduct
        } else {
            SharedPreferencesManager(getApplication()).currentProduct
        }
    }

    /**
     * Only changes the product in memory. saveProduct is what stores it.
     */
    fun assignEditedPhotos() {
        product?.let {
            when (it) {
                is Album -> {
                    it.coverPhotos.clear()
                    it.coverPhotos.addAll(editedPhotos)
                }
                is PhotoBook -> {
                    it.coverPhotos.clear()
                    it.coverPhotos.addAll(editedPhotos)
                }
                is Calendar -> {
                    it.coverPhotos.clear()
                    it.coverPhotos.addAll(editedPhotos)
                }
            }
        }
    }

    /**
     * Deletes each photo's edited file from the app files directory and clears its edit data. The
     * entries themselves stay in the list.
     */
    fun deleteEditedPhotos() {
        for (photo in editedPhotos) {
            photo?.editedFileName?.let {
                File((getApplication() as App).filesDir, it).delete()
            }
            photo?.clearEditionData()
        }
    }

}
