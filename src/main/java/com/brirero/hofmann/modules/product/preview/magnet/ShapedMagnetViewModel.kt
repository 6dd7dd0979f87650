/*
 * Holds the state of a shaped magnet being previewed: the magnet read from the Bundle, a working
 * list of its photos, and LiveData that report photo download progress, errors and completion.
 * When not editing, initData clears the stored product and downloads the photos, then saves the
 * magnet to shared preferences when the download finishes. When editing, it works on cloned photos
 * and reports finished at once. A photo edit goes through modifyingPhotoIndex into the list and
 * then back onto the magnet. saveFirstPhotoScreenshot draws the first photo under the shape's mask
 * on a background task and stores the result as the magnet's screenshot string.
 */
package com.brirero.hofmann.modules.product.preview.magnet

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.downloadProductPhotos
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class ShapedMagnetViewModel(application: Application) : BaseViewModel(application) {

    lateinit var shapedMagnet: ShapedMagnet
    var editing = false
    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>>
        get() = _photoLoadingError
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    /**
     * -1 means no photo is chosen for replacement, so updatePhoto does nothing until a caller sets
     * an index; updatePhoto resets it to -1 after use.
     */
    var modifyingPhotoIndex = -1
    val photos = ArrayList<Photo>()
    var isCrossSellingProduct = false
    var isPhotoModified = false

    /**
     * Share of the mask width that the photo fills. For a mask 1000 pixels wide, a circle gets an
     * 880-pixel square photo and any other shape gets 920.
     */
    val photoSizeMultiplier: Double
        get() = if (shapedMagnet.shape == ShapedMagnet.Shape.CIRCLE) 0.88 else 0.92

    override fun initData(data: Bundle) {
        shapedMagnet = (data.getSerializable("magnet") as ShapedMagnet)
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Editing works on clones, so changes don't reach the magnet's own photo objects until
        // assignEditedPhotos copies the list back. Outside editing, the list holds the magnet's
        // own photo objects.
        if (editing) {
            shapedMagnet.photos.forEach {
                val copyPhoto = it.clone()
                photos.add(copyPhoto)
            }
            _photoLoadingFinished.value = true
        } else {
            SharedPreferencesManager(context).clearProduct(shapedMagnet)
            photos.addAll(shapedMagnet.photos)
            loadPhotos()
        }
    }

    private fun loadPhotos() {
        _photoLoadingProgress.value = 0

        // Each magnet photo is downloaded and its faces looked for, a batch at a time; progress,
        // an error or the finish reaches the listener on the main thread.
        viewModelScope.launch { downloadProductPhotos(product = shapedMagnet, downloader = PhotosDownloader(context, viewModelScope),
            listener = object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    _photoLoadingError.value = Pair(true, errorCode)
                }

                override fun downloadFinished() {
                    saveProduct()
                    _photoLoadingFinished.value = true
                }
            }) }
    }

    fun updatePhoto(photo: Photo) {
        // A set index must lie within photos, or the assignment throws. The product is saved here
        // only outside editing mode.
        modifyingPhotoIndex.takeIf { it != -1 }?.let {
            photos[it] = photo
            modifyingPhotoIndex = -1
            assignEditedPhotos()

            if (!editing) saveProduct()
        }
    }

    /**
     * Replaces the magnet's photos with a snapshot of the working list, so later changes to the
     * list don't reach the magnet.
     */
    fun assignEditedPhotos() {
        shapedMagnet.clearPhotos()
        shapedMagnet.addPhotos(photos.toList())
    }

    fun saveProduct() {
        // Update the current product if there is one, otherwise the editing product
        if (SharedPreferencesManager(getApplication<Application>()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(shapedMagnet)
        } else {
            SharedPreferencesManager(getApplication<Application>()).setEditingProduct(shapedMagnet)
        }
    }

    fun saveFirstPhotoScreenshot(completion: () -> Unit) {
        // Returns without ever calling completion when there is no photo or the first photo has no
        // original file name.
        val currentPhoto = photos.firstOrNull() ?: return
        val fileName = currentPhoto.originalFileName ?: return
        // The original file is looked up in an app-private directory named after the product id.
        val directory = context.getDir(shapedMagnet.productId, Context.MODE_PRIVATE)
        val location = File(directory, fileName)

        dispatchBackgroundProcess({
            // Edited photos are rebuilt from their stored crop size. Unedited ones are loaded from
            // the file, with a time-based signature so Glide doesn't reuse a cached bitmap. The
            // blocking get() is why this runs in the background block.
            val photoBitmap = if (currentPhoto.isEdited) {
                ImageUtils.generateCroppedBitmap(
                    currentPhoto.editedWith,
                    currentPhoto.editedHeight,
                    currentPhoto,
                    shapedMagnet,
                    context
                )
            } else {
                Glide.with(context)
                    .asBitmap()
                    .load(location)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .submit()
                    .get()
            }

            // A null bitmap leaves the screenshot unchanged and skips saving, but completion still
            // runs.
            photoBitmap?.also {
                val maskedBitmap = generateMaskedPhotoBitmap(it)
                shapedMagnet.screenShoot = ImageUtils.convertBitmapToString(maskedBitmap)
                saveProduct()
            }
        }, {
            completion()
        })
    }

    /**
     * Draws the photo, centre-cropped to a square, in the middle of a transparent bitmap the size
     * of the mask, then draws the mask over it so the mask frames the photo. For a 500×500 circle
     * mask, the photo is 440 pixels wide and offset 30 pixels on each side.
     */
    private fun generateMaskedPhotoBitmap(photoBitmap: Bitmap): Bitmap {
        val maskDrawable = when (shapedMagnet.shape) {
            ShapedMagnet.Shape.CIRCLE -> R.drawable.mask_magnet_circle
            ShapedMagnet.Shape.HEXAGON -> R.drawable.mask_magnet_hexagon
            ShapedMagnet.Shape.HEART -> R.drawable.mask_magnet_heart
        }
        // Throws ClassCastException unless the mask resource is a bitmap drawable.
        val maskBitmap = (ResourcesCompat.getDrawable(
            context.resources,
            maskDrawable,
            context.theme
        ) as BitmapDrawable).bitmap
        val completeBitmap = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(completeBitmap)
        val photoSize = (completeBitmap.width * photoSizeMultiplier).roundToInt()
        val photoSizedBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, photoSize, photoSize)
        canvas.drawBitmap(photoSizedBitmap, (completeBitmap.width - photoSizedBitmap.width) / 2f, (completeBitmap.height - photoSizedBitmap.height) / 2f, null)
        canvas.drawBitmap(maskBitmap, 0.toFloat(), 0.toFloat(), null)
        return completeBitmap
    }

    /**
     * Compares the stored editing product's item id with the current magnet's. With no stored
     * editing product the left side is null, so the result is true unless the magnet's id is also
     * null.
     */
    fun productCodeDidChange() = SharedPreferencesManager(getApplication<Application>()).getEditingProduct()?.getItemId(
        getApplication<Application>()
    ) !=
            shapedMagnet.getItemId(getApplication<Application>())
}
