package com.brirero.hofmann.modules.product.preview.puzzle

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PuzzleViewModel(private val application: Application) : BaseViewModel(application) {
    /**
     * When set, the first value is always true. The second is the error code reported by the
     * downloader.
     */
    private val _downloadError = MutableLiveData<Pair<Boolean, Int>>()
    val downloadError: LiveData<Pair<Boolean, Int>>
        get() = _downloadError

    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    var editing = false   //If the activity is being launched from an new product or an editing product
    var isCrossSellingProduct = false

    override fun initData(data: Bundle) {
        // A missing or null "puzzle" entry makes this cast throw, so callers must always pass one.
        puzzle = (data.getSerializable("puzzle") as Puzzle)
        editing = data.getBoolean("editing")
        isCrossSellingProduct =
            data.getBoolean("is_cross_selling_product")

        puzzle.getAvailableSize()
    }

    //This method is called whenever photos have been selected from the photo picker
    fun photosSelected(photos: ArrayList<Photo>) {
        //First, we remove all the existing photos
        puzzle.clearPhotos()
        // The new selection replaces the old one wholesale, so photos are never merged.
        puzzle.addPhotos(photos)
        puzzle.productId
        val photosDownloader = PhotosDownloader(context, viewModelScope)
        photosDownloader.downloadProductPhotos(puzzle,
            object : PhotosDownloader.Listener {
                override fun downloadFinished() {
                    // The product is stored before observers hear that loading finished.
                    saveProduct()
                    _photoLoadingFinished.value = true
                }

                override fun downloadError(errorCode: Int) {
                    // On failure every selected photo is dropped, so a partly downloaded set is
                    // never kept.
                    puzzle.clearPhotos()
                    _downloadError.value = (Pair(true, errorCode))
                }

                override fun progressUpdate(progress: Int) {
                }
            })
    }

    fun selectDesign(index: Int) {
        // The index must lie within puzzleDesigns. Picking the current design again leaves photos
        // and their edits untouched.
        val selectedDesign = puzzle.getPuzzleDesigns()[index]

        if (selectedDesign != puzzle.selectedPuzzleDesign) {
            puzzle.selectedPuzzleDesign = selectedDesign

            //If we had selected more photos than the added, we must delete the last ones
            while (puzzle.photos.size > puzzle.selectedPuzzleDesign.photosMeasures.size) {
                puzzle.removePhoto(puzzle.photos.last())
            }

            // Whenever the design changes, the edits on every remaining photo are cleared.
            puzzle.photos.forEach {
                it.clearEditionData()
            }
            saveProduct()
        }
    }

    /**
     * True only when the photo count exactly matches the design's slots, e.g. 3 photos for 3
     * measures. Fewer or more gives false.
     */
    fun arePhotosSelected() =
        puzzle.photos.size == puzzle.selectedPuzzleDesign.photosMeasures.size

    //Index of the photo being replaced, -1 if none
    var modifyingPhotoIndex = -1

    var isPhotoModified = false

    fun updateProduct(photo: Photo) {
        // The index goes back to -1 after use, so a later call with no new target changes nothing.
        if (modifyingPhotoIndex != -1) {
            puzzle.replacePhoto(modifyingPhotoIndex, photo)
            modifyingPhotoIndex = -1
        }
    }

    fun saveProduct() {
        //Only if the product was new, we save it
        if (!editing) {
            // An edited product is never written to the stored current product.
            SharedPreferencesManager(application).currentProduct = puzzle
        }
    }

    //region Attributes
    lateinit var puzzle: Puzzle

    //endregion
}
