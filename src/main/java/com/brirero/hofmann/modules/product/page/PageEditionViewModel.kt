/*
 * Holds the two-page spread of an Album or PhotoBook being edited, taken from the product stored
 * in SharedPreferencesManager. initData sets index, derives the spread through getPages and clones
 * each page's photos into editable lists. User actions then change those lists and the shared Page
 * objects: photosSelected, photoModified, selectDesign, addText, deleteText and updateBackground.
 * assignEditedPhotos copies the lists back into the pages and the product, and saveProduct stores
 * the product. arePhotosEdited compares a freshly loaded product with this state, and
 * fragmentPosition 0 means the left page only while leftPage is non-null.
 */
package com.brirero.hofmann.modules.product.page

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PageEditionViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Both reads create their own SharedPreferencesManager; product prefers currentProduct and
     * falls back to editingProduct.
     */
    val currentProduct = SharedPreferencesManager(application).currentProduct
    private var editingProduct = SharedPreferencesManager(application).editingProduct

    // used as a replacement for currentProduct and editingProduct when necessary
    var product = currentProduct ?: editingProduct

    // product page which is set by edition; must be used to get pages Pair
    var leftPage: Page? = null
    var rightPage: Page? = null

    /**
     * Clones of the spread's photos, so changes stay off the page lists until assignEditedPhotos;
     * a null entry is an empty slot added by selectDesign.
     */
    val editedPhotosLeftPage: ArrayList<Photo?> = arrayListOf()
    val editedPhotosRightPage: ArrayList<Photo?> = arrayListOf()

    /**
     * Set to (true, errorCode) by the PhotosDownloader listener in downloadPhotos.
     */
    private val _downloadError: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    val downloadError: LiveData<Pair<Boolean, Int>>
        get() = _downloadError

    private val _downloadFinished: MutableLiveData<Boolean> = MutableLiveData()
    val downloadFinished: LiveData<Boolean>
        get() = _downloadFinished

    /**
     * Register of used photo positions to replace with new photo
     */
    var modifyingPhotoIndex: Int = -1

    /**
     * Position of current pager item; it must be used to get pages by [getPages] fun
     */
    var currentPageIndex = 0

    /**
     * Base index for retrieving product pages;
     * Must be used to get pages by [getPages] fun
     */
    var index = 0

    val isFragmentViewAvailable = MutableLiveData<Boolean>()

    var editingMeasures: EditTextMeasures? = null

    /**
     * leftPage and rightPage are the same Page objects held in product.pages, so edits to their
     * design, background or draggables change product directly. Only the photos are cloned.
     * Setting currentPageIndex to index + 1 fixes the parity that getPages uses.
     */
    override fun initData(data: Bundle) {
        index = data.getInt("index_page")
        currentPageIndex = index + 1
        leftPage = getPages(product).first
        rightPage = getPages(product).second
        getPages(product).first?.photos?.forEach {
            editedPhotosLeftPage.add(it?.clone())
        }
        getPages(product).second?.photos?.forEach {
            editedPhotosRightPage.add(it?.clone())
        }
    }

    fun fragmentViewAvailable(result: Boolean) {
        isFragmentViewAvailable.value = result
    }

    /**
     * Loads the product again from preferences and compares its spread with the in-memory state,
     * returning true at the first difference found. The checks run in order: design, photos that
     * were removed, crop data, background colour, then custom texts.
     */
    fun arePhotosEdited(): Boolean {
        val product = SharedPreferencesManager(application).currentProduct
            ?: SharedPreferencesManager(application).editingProduct
        val pages = getPages(product)
        val leftPage = pages.first
        val rightPage = pages.second

        leftPage?.photos?.let {

            val initialLeftLength = it.size

            // A stored page whose design differs from the edited page counts as edited.
            if (leftPage.selectedDesign != this.leftPage?.selectedDesign) {
                return true
            }

            // a saved photo that is no longer among the edited ones
            val changedDesignLeftPage =
                it.any { photo ->
                    editedPhotosLeftPage.none { editedPhoto ->
                        editedPhoto?.id == photo?.id && editedPhoto?.albumId == photo?.albumId
                    }
                }

            if (changedDesignLeftPage) {
                return true;
            }

            // For each stored photo, finds the edited photo with the same id and albumId and
            // compares scaleCrop, rotateCrop, offsetCropX and offsetCropY. A stored photo with no
            // match was already caught by the check above.
            val changedEditionDataLeftPage =
                it.find { photo ->
                    photo?.scaleCrop != editedPhotosLeftPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.scaleCrop || photo?.rotateCrop != editedPhotosLeftPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.rotateCrop || photo?.offsetCropX != editedPhotosLeftPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.offsetCropX || photo?.offsetCropY != editedPhotosLeftPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.offsetCropY
                }

            if (changedEditionDataLeftPage != null) {
                return true;
            }
        }

        // Runs the same checks for the right page, with the design test placed after the
        // removed-photo test.
        rightPage?.photos?.let {
            // a saved photo that is no longer among the edited ones
            val changedDesignRightPage =
                it.any { photo ->
                    editedPhotosRightPage.none { editedPhoto ->
                        editedPhoto?.id == photo?.id && editedPhoto?.albumId == photo?.albumId
                    }
                }

            if (changedDesignRightPage) {
                return true;
            }

            val initialRightLength = it.size

            if (rightPage.selectedDesign != this.rightPage?.selectedDesign) {
                return true
            }

            val changedEditionDataRightPage =
                it.find { photo ->
                    photo?.scaleCrop != editedPhotosRightPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.scaleCrop || photo?.rotateCrop != editedPhotosRightPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.rotateCrop || photo?.offsetCropX != editedPhotosRightPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.offsetCropX || photo?.offsetCropY != editedPhotosRightPage.find {
                        it?.id == photo?.id && it?.albumId == photo?.albumId
                    }?.offsetCropY
                }

            if (changedEditionDataRightPage != null) {
                return true;
            }
        }

        // Only the left pages' background colours are compared here.
        if (leftPage?.backgroundColor != this.leftPage?.backgroundColor) {
            return true;
        }

        // Returns true when one side's customTexts is null and the other's is not, or when both
        // exist and differ by equality.
        leftPage?.customTexts?.let {
            this.leftPage?.customTexts?.let {
                if (leftPage.customTexts != this.leftPage?.customTexts) {
                    return true;
                }
            } ?: return true
        } ?: run {
            if (this.leftPage?.customTexts != null) {
                return true
            }
        }

        rightPage?.customTexts?.let {
            this.rightPage?.customTexts?.let {
                if (rightPage.customTexts != this.rightPage?.customTexts) {
                    return true;
                }
            } ?: return true
        } ?: run {
            if (this.rightPage?.customTexts != null) {
                return true
            }
        }

        return false
    }

    /**
     * The selection replaces the chosen side's whole edited list. Photos not yet in product.photos
     * by id and albumId are appended to the product. Nothing is appended if product.photos is
     * null.
     */
    fun photosSelected(photos: ArrayList<Photo>, fragmentPosition: Int) {
        if (fragmentPosition == 0 && leftPage != null) {
            editedPhotosLeftPage.clear()
            editedPhotosLeftPage.addAll(photos)
        } else {
            editedPhotosRightPage.clear()
            editedPhotosRightPage.addAll(photos)
        }

        var newPhotos = arrayListOf<Photo>()
        photos.forEach { photo ->
            this.product?.photos?.let { editionPhotos ->
                if (!editionPhotos.any { it.id == photo.id && it.albumId == photo.albumId }) {
                    newPhotos.add(photo)
                }
            }
        }

        // The new photos are written into the pages and then fetched, which reports back through
        // downloadError or downloadFinished.
        this.product?.addPhotos(newPhotos)
        assignEditedPhotos()
        downloadPhotos()
    }

    /**
     * Does nothing unless modifyingPhotoIndex was set first. The old photo is swapped in the
     * product's photo list and then in the edited list. Example: index 2, fragment 1, left page
     * present: slot 2 of the right list is replaced.
     */
    fun photoModified(photo: Photo, fragmentPosition: Int) {
        val photoPosition = modifyingPhotoIndex.takeIf { it != -1 } ?: return
        leftPage?.let {
            if (fragmentPosition == 0) {
                replacePhotoProduct(editedPhotosLeftPage[photoPosition], photo)
                editedPhotosLeftPage[photoPosition] = photo
            } else {
                replacePhotoProduct(editedPhotosRightPage[photoPosition], photo)
                editedPhotosRightPage[photoPosition] = photo
            }
        } ?: run {
            replacePhotoProduct(editedPhotosRightPage[photoPosition], photo)
            editedPhotosRightPage[photoPosition] = photo
        }
        // Reset so a later call without a newly chosen slot returns early.
        modifyingPhotoIndex = -1;
    }

    /**
     * Only Album and PhotoBook products accept text; a page with no draggables list gets a new one
     * holding measures.
     */
    fun addText(measures: EditTextMeasures, page: Page?) {
        val type = product

        if (type is Album || type is PhotoBook) {
            page?.draggables?.add(measures) ?: run {
                page?.draggables = arrayListOf(measures)
            }
        }
    }

    /**
     * Removes the measures currently stored in editingMeasures, matched by equality; nothing
     * happens if editingMeasures is null.
     */
    fun deleteText(page: Page?) {
        this.editingMeasures?.let { editingMeasures ->
            val type = product

            if (type is Album || type is PhotoBook) {
                page?.draggables?.remove(editingMeasures)
            }
        }
    }

    /**
     * Matches the product photo by id only and returns silently when product.photos is null or no
     * photo matches.
     */
    private fun replacePhotoProduct(editedPhoto: Photo?, newPhoto: Photo) {
        val photos = product?.photos
        val index =
            photos?.indexOf(photos.find { it?.id == editedPhoto?.id })?.takeIf { it != -1 }
                ?: return

        product?.replacePhoto(index, newPhoto)
    }

    /**
     * An explicit design takes precedence over index. Otherwise index selects from the product's
     * pageDesigns, and any product that is not an Album is cast to PhotoBook.
     */
    fun selectDesign(index: Int, fragmentPosition: Int, design: PageDesign? = null) {

        var pageDesign: PageDesign? = design

        if (product is Album) {
            if (design == null) {
                pageDesign = (product as Album).pageDesigns[index]
            }
        } else {
            if (design == null) {
                pageDesign = (product as PhotoBook).pageDesigns[index]
            }
        }

        // Edition data of the side's photos is cleared before the design changes.
        deleteEditedPhotos(fragmentPosition)

        val pages = getSelectedPage(fragmentPosition)
        val editedPhotos = getEditedPhotosPage(fragmentPosition)
        val pagePhotos = getPagePhotos(fragmentPosition)

        // When the design actually changes, the edited list is trimmed or padded to the page's
        // photo count. Example: 4 edited photos and 2 page photos means the last two are dropped,
        // from the product as well. With 5 page photos, one null slot is added.
        if (pageDesign != pages?.selectedDesign) {
            pages?.selectedDesign = pageDesign!!
            if (editedPhotos.size > pagePhotos?.size ?: 0) {
                while (editedPhotos.size > pagePhotos?.size ?: 0) {
                    val item = editedPhotos[editedPhotos.size - 1]
                    val editionPhoto = product?.photos?.find { it?.id == item?.id && it?.albumId == item?.albumId }

                    editionPhoto?.let {
                        product?.removePhoto(it)
                    }
                    editedPhotos.removeAt(editedPhotos.size - 1)
                }
            } else if (editedPhotos.size < pagePhotos?.size ?: 0) {
                while (editedPhotos.size < pagePhotos?.size ?: 0) {
                    editedPhotos.add(null)
                }
            }
        }
    }

    /**
     * Without a left page, the right list is returned for every fragmentPosition.
     */
    fun getEditedPhotosPage(fragmentPosition: Int): ArrayList<Photo?> {
        leftPage?.let {
            return if (fragmentPosition == 0) {
                editedPhotosLeftPage
            } else {
                editedPhotosRightPage
            }
        } ?: run {
            return editedPhotosRightPage
        }
    }

    /**
     * Uses the same side choice as getEditedPhotosPage, but returns the page's current photo list.
     */
    private fun getPagePhotos(fragmentPosition: Int): ArrayList<Photo?>? {
        return if (leftPage != null) {
            if (fragmentPosition == 0) {
                leftPage?.photos
            } else {
                rightPage?.photos
            }
        } else rightPage?.photos
    }

    /**
     * Returns the Page for a fragmentPosition using the same left-or-right rule.
     */
    fun getSelectedPage(fragmentPosition: Int): Page? {
        leftPage?.let {
            return if (fragmentPosition == 0) {
                leftPage
            } else {
                rightPage
            }
        } ?: return rightPage
    }

    /**
     * The colour is shared by both pages of the spread.
     */
    fun updateBackground(backgroundColor: String) {
        leftPage?.backgroundColor = backgroundColor
        rightPage?.backgroundColor = backgroundColor
    }

    /**
     * Parity of currentPageIndex decides whether index is the left or the right page. After
     * initData, index 0 gives (null, pages[0]), index 1 gives (pages[1], pages[2]) and index 2
     * gives (pages[1], pages[2]). index must lie within pages, or the lookup throws. Other product
     * types give (null, null).
     */
    fun getPages(product: Product?): Pair<Page?, Page?> {
        return when (currentPageIndex % 2) {
            0 -> {
                when (product) {
                    is Album -> {
                        Pair(
                            product.pages[index],
                            if (index < product.pages.size - 1) product.pages[index + 1] else null)
                    }
                    is PhotoBook -> {
                        Pair(
                            product.pages[index],
                            if (index < product.pages.size - 1) product.pages[index + 1] else null)
                    }
                    else -> Pair(null, null)
                }
            }
            else -> {
                when (product) {
                    is Album -> {
                        Pair(
                            if (index > 0) product.pages[index - 1] else null, product.pages[index])
                    }
                    is PhotoBook -> {
                        Pair(
                            if (index > 0) product.pages[index - 1] else null, product.pages[index])
                    }
                    else -> Pair(null, null)
                }
            }
        }
    }

    /**
     * Downloads all photos of the product and reports the result through LiveData value
     * assignments, which Android allows only on the main thread. Progress updates are ignored.
     */
    fun downloadPhotos() {
        product?.let {
            PhotosDownloader(context, viewModelScope)
                .downloadProductPhotos(it, object : PhotosDownloader.Listener {
                    override fun downloadError(errorCode: Int) {
                        _downloadError.value = Pair(true, errorCode)
                    }

                    override fun downloadFinished() {
                        _downloadFinished.value = true
                    }

                    override fun progressUpdate(progress: Int) {
                        // Progress is not tracked here
                    }
                })
        }
    }

    /**
     * Writes back to whichever preference slot currently holds a product, which is currentProduct
     * when it is present.
     */
    fun saveProduct() {
        if (SharedPreferencesManager(application).currentProduct != null) {
            SharedPreferencesManager(application).currentProduct = product
        } else {
            SharedPreferencesManager(application).editingProduct = product
        }
    }

    /**
     * The edited lists are cast to ArrayList<Photo>, so null slots pass through into the page
     * photo lists. The pages are then stored at the same positions getPages read them from, chosen
     * by the same parity.
     */
    fun assignEditedPhotos() {
        leftPage?.photos?.clear()
        leftPage?.photos?.addAll(editedPhotosLeftPage as ArrayList<Photo>)
        rightPage?.photos?.clear()
        rightPage?.photos?.addAll(editedPhotosRightPage as ArrayList<Photo>)

        if (currentPageIndex % 2 == 0) {
            when (product) {
                is Album -> {
                    leftPage?.let { (product as Album).pages[index] = it }
                    rightPage?.let { (product as Album).pages[index + 1] = it }
                }
                is PhotoBook -> {
                    leftPage?.let { (product as PhotoBook).pages[index] = it }
                    rightPage?.let { (product as PhotoBook).pages[index + 1] = it }
                }
            }
        } else {
            when (product) {
                is Album -> {
                    leftPage?.let { (product as Album).pages[index - 1] = it }
                    rightPage?.let { (product as Album).pages[index] = it }
                }
                is PhotoBook -> {
                    leftPage?.let { (product as PhotoBook).pages[index - 1] = it }
                    rightPage?.let { (product as PhotoBook).pages[index] = it }
                }
            }
        }
    }

    /**
     * Clears edition data in place on the photos of the chosen side; the list size is unchanged.
     */
    fun deleteEditedPhotos(fragmentPosition: Int) {
        leftPage?.let {
            if (fragmentPosition == 0) {
                editedPhotosLeftPage.forEach { it?.clearEditionData() }
            } else {
                editedPhotosRightPage.forEach { it?.clearEditionData() }
            }
        } ?: run {
            editedPhotosRightPage.forEach { it?.clearEditionData() }
        }
    }
}
