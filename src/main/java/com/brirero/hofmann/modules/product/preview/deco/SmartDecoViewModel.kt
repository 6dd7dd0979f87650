/*
 * Keeps the state of a SmartDeco product while the user picks a design, photos and a size, and
 * writes each change back to shared preferences. On creation it loads the stored current product
 * and the stored editing product, and works on the current one if present, otherwise on the
 * editing one. initData runs afterwards; in editing mode it records the product's item id so
 * productCodeHasChange can later tell whether the edits changed it. Design, size and photo changes
 * go through saveProduct, which writes to the same preferences slot the product was read from.
 * Photo downloads report progress, errors and completion through the three LiveData streams.
 */
package com.brirero.hofmann.modules.product.preview.deco

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.repositories.SharedPreferencesManager

class SmartDecoViewModel(application: Application): BaseViewModel(application) {


    /**
     * Read once in init and used only as the fallback when no current product is stored.
     */
    private var editingProduct: SmartDeco?
    
    var isCrossSellingProduct = false
    
    
    var editing: Boolean = false
    
    /**
     * Item id captured in initData, only when the editing flag is set; stays null otherwise.
     */
    var smartDecoIdWithoutEdition: String? = null
    
    var currentProduct: SmartDeco?
        private set

    // Progress
    
    private val _photoLoadingProgress: MutableLiveData<Int> = MutableLiveData()
    /**
     * Download progress values are forwarded unchanged from PhotosDownloader.
     */
    val photoLoadingProgress: LiveData<Int> get() = _photoLoadingProgress
    
    private val _photoLoadingError: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    /**
     * The Boolean is always true when posted; the Int carries the downloader's error code.
     */
    val photoLoadingError: LiveData<Pair<Boolean, Int>> get() = _photoLoadingError

    private val _photoLoadingFinished: MutableLiveData<Boolean> = MutableLiveData()
    val photoLoadingFinished: LiveData<Boolean> get() = _photoLoadingFinished
    
    
    // Recognize that a photo has been changed
    
    var isPhotoModified = false
    
    
    // PRODUCT
    
    var smartDeco: SmartDeco? = null
    
    /**
     * Index into canvasDesigns of the design whose slot geometry matches the selected one, or -1
     * when none matches or there is no product.
     */
    var selectedDesignIndex: Int = 0
    
    
    // ANDROID
    
    init {
        // Current Product
        currentProduct = SharedPreferencesManager(getApplication<Application>()).getCurrentProduct() as? SmartDeco
    
        // Editing product
        editingProduct = SharedPreferencesManager(application).getEditingProduct() as? SmartDeco
        
        
        // Product
        smartDeco = currentProduct ?: editingProduct
        
        // Size
        smartDeco?.getAvailableSize()
        
        // Design
        selectedDesignIndex = selectedDesignIndex()
    }
    
    /**
     * Called after init, so smartDeco is already resolved when the baseline id is taken here.
     */
    override fun initData(data: Bundle) {
        editing = data.getBoolean("editing")

        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        
        if (editing) {
            smartDecoIdWithoutEdition = smartDeco?.getItemId(getApplication<Application>())
        }
    }
    
    
    /*
        Edition management
     */
    
    private fun selectedDesignIndex(): Int {
        // A design matches when it has the same number of photo slots and each slot has the same
        // x, y, width and height as the selected design's slot at the same position.
        smartDeco?.let { currentSmartDeco ->
            currentSmartDeco.canvasDesigns.forEach { design ->
                if (design.photosMeasures.size == currentSmartDeco.selectedCanvasDesign.photosMeasures.size) {
                    var found = true
                    design.photosMeasures.forEachIndexed { index, photoMeasures ->
                        val photoMeasures2 = currentSmartDeco.selectedCanvasDesign.photosMeasures[index]
                        
                        if (photoMeasures.x != photoMeasures2.x
                            || photoMeasures.y != photoMeasures2.y
                            || photoMeasures.width != photoMeasures2.width
                            || photoMeasures.height != photoMeasures2.height) {
                            
                            found = false
                            // The label targets the outer forEach lambda, so this abandons the
                            // current design and moves on to the next one.
                            return@forEach
                        }
                    }
                    
                    if (found) {
                        // indexOf relies on equals, so it gives the first design equal to the
                        // matched one.
                        return currentSmartDeco.canvasDesigns.indexOf(design)
                    }
                }
            }
        }
        
        return -1
    }
    
    /**
     * index must be within canvasDesigns or the lookup throws; choosing the design that is already
     * selected does nothing and saves nothing.
     */
    fun selectDesign(index: Int) {
        smartDeco?.let {
            val design = it.canvasDesigns[index]
            
            if (design != it.selectedCanvasDesign) {
                selectedDesignIndex = index
                it.selectedCanvasDesign = design
                
                // Delete photos that do not fit in the new design
                while (it.photos.size > it.selectedCanvasDesign.photosMeasures.size) {
                    // Trims from the end: with 4 photos and a new design of 2 slots, the last two
                    // photos are removed and the first two kept.
                    it.removePhoto(it.photos.last())
                }
                
                // Clean photos
                it.photos.forEach {
                    // Crop and edit data from the old layout no longer fits the new slots, so each
                    // remaining photo is reset.
                    it.clearEditionData()
                }
                
                // Save product
                saveProduct()
            }
        }
    }
    
    
    /*
        Photos selection
     */
    
    fun photosSelected(photos: ArrayList<Photo>) {
        smartDeco?.let {
            // Replaces rather than adds to the photo list before the download starts.
            it.clearPhotos()
            it.addPhotos(photos)
            
            PhotosDownloader(context, viewModelScope).downloadProductPhotos(it, object: PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }
    
                override fun downloadError(errorCode: Int) {
                    // On failure the newly added photos are dropped, and the product is not saved.
                    it.clearPhotos()
                    
                    _photoLoadingError.value = Pair(true, errorCode)
                }
    
                override fun downloadFinished() {
                    // The product is persisted only after every photo has downloaded, before
                    // observers are told it finished.
                    saveProduct()
                    
                    _photoLoadingFinished.value = true
                }
            })
        }
    }
    
    
    /*
        Sizes selection
     */
    
    fun selectSize(index: Int, clearEdition: Boolean) {
        // Does nothing without a product or size list; an index outside the list throws, and a
        // null entry skips the change without saving.
        val sizes = smartDeco?.sizes ?: return
        
        sizes[index]?.let {
            
            smartDeco?.let { smartDeco ->
                smartDeco.size = it
                
                if (clearEdition) {
                    smartDeco.photos.forEach { photo ->
                        photo.clearEditionData()
                    }
                }
                
                saveProduct()
            }
        }
    }
    
    
    /*
        Actualiza la información de la foto en el producto
     */
    
    var modifyingPhotoIndex = -1
    
    /**
     * Has an effect only if modifyingPhotoIndex was set beforehand; it then resets to -1, so each
     * set index allows one replacement. Nothing is saved here.
     */
    fun updateProduct(photo: Photo) {
        modifyingPhotoIndex.takeIf { it != - 1 }?.let {
            smartDeco?.replacePhoto(it, photo)
            
            modifyingPhotoIndex = -1
        }
    }
    
    
    /*
        Save
     */
    
    fun saveProduct() {
        // Writes to whichever slot holds a product: the current slot if it is filled, otherwise
        // the editing slot, matching how init chose the product.
        if (SharedPreferencesManager(getApplication<Application>()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(smartDeco)
        }
        else {
            SharedPreferencesManager(getApplication<Application>()).setEditingProduct(smartDeco)
        }
    }
    
    
    /**
     * Compares the id captured in initData with the id now, so size or design changes that alter
     * the item id return true.
     */
    fun productCodeHasChange(): Boolean {
        return smartDecoIdWithoutEdition != smartDeco?.getItemId(getApplication<Application>())
    }
    
}
