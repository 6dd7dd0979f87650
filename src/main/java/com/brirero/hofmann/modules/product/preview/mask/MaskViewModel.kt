/*
 * Holds a mask product read from a Bundle and builds its preview image. Selected photos are
 * downloaded into the mask, and the product is saved to shared preferences unless it is being
 * edited. getMaskView picks the image to show: the first photo (edited or raw), or a grey fill or
 * background file when there are no photos. It scales that image to the mask layer, centres it and
 * multiplies the mask layer over it, then may redraw it around a detected face. initData must run
 * before any other call, because every method reads the lateinit mask.
 */
package com.brirero.hofmann.modules.product.preview.mask

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File

class MaskViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Receives each progress value that the downloader reports while selected photos load.
     */
    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress

    /**
     * The first value is always true when set; the second is the error code passed on from the
     * downloader.
     */
    private val _downloadError = MutableLiveData<Pair<Boolean, Int>>()
    val downloadError: LiveData<Pair<Boolean, Int>>
        get() = _downloadError

    /**
     * Set to true only after the downloaded product has been saved.
     */
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    /**
     * The centred composite is posted first, and a face-aligned composite may replace it later.
     */
    private val _adjustedPhotoBitmap = MutableLiveData<Bitmap>()
    val adjustedPhotoBitmap: LiveData<Bitmap>
        get() = _adjustedPhotoBitmap

    /**
     * Reading this before initData throws UninitializedPropertyAccessException.
     */
    lateinit var mask: Mask
    /**
     * When true, saveProduct skips persisting, so changes stay only in memory.
     */
    var editing = false
    var isCrossSellingProduct = false

    override fun initData(data: Bundle) {
        // The cast fails if "mask" is missing or is not a Mask; missing boolean keys read as
        // false.
        mask = data.getSerializable("mask") as Mask
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
    }

    /**
     * All previous photos are dropped before the download starts. A download error clears them
     * again, so the mask is left with none, and only a finished download is saved.
     */
    fun photosSelected(photos: ArrayList<Photo>) {
        mask.clearPhotos()
        mask.addPhotos(photos)
        PhotosDownloader(context, viewModelScope).downloadProductPhotos(mask,
            object : PhotosDownloader.Listener {
                override fun progressUpdate(progress: Int) {
                    _photoLoadingProgress.value = progress
                }

                override fun downloadError(errorCode: Int) {
                    mask.clearPhotos()
                    _downloadError.value = Pair(true, errorCode)
                }

                override fun downloadFinished() {
                    saveProduct()
                    _photoLoadingFinished.value = true
                }
            })
    }

    fun selectSize(index: Int) {
        // The index must lie within Mask.Size.values(), otherwise the lookup throws; the new size
        // is saved at once.
        mask.size = Mask.Size.values()[index]
        saveProduct()
    }

    /**
     * A null photo is ignored, and only slot 0 is replaced; nothing is saved here.
     */
    fun updateProduct(photo: Photo?) {
        photo?.let {
            mask.replacePhoto(0, it)
        }
    }

    /**
     * Persists the mask as the current product only outside edit mode.
     */
    fun saveProduct() {
        if (!editing) {
            SharedPreferencesManager(getApplication<Application>()).currentProduct = mask
        }
    }

    /**
     * Resets edit data on every photo and, unlike saveProduct, persists the mask whatever the
     * editing flag.
     */
    private fun clearPhotoEdition() {
        for (photo in mask.photos) {
            photo.clearEditionData()
        }
        SharedPreferencesManager(getApplication<Application>()).currentProduct = mask
    }

    /**
     * Builds an opaque-colour fill of the given size, used when there are no photos and no
     * background.
     */
    private fun getGreyBitmap(width: Int, height: Int, context: Context): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.grey_mask)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return bitmap
    }

    fun getMaskView(context: Context) {
        mask.productId
        // The mask layer's dimensions set the size of every composite produced below.
        val maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_layer_1)
        val resultBitmap = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
        // Raw photos are looked up by file name in a private app directory named after productId.
        val productDir = context.getDir(mask.productId, Context.MODE_PRIVATE)

        // The background step returns the image to composite, or null; the foreground step acts
        // only on a Bitmap, so null leaves the preview unchanged.
        ProcessDispatcher.dispatchBackgroundProcess(backgroundProcess = {
            var croppedBitmap: Bitmap? = null
            if (mask.photos.isEmpty()) {
                // An empty backgroundColor gives the grey fill; any other value is decoded as a
                // file path.
                if (mask.backgroundColor == "") {
                    croppedBitmap = getGreyBitmap(maskBitmap.width, maskBitmap.height, context)
                } else {
                    val options = BitmapFactory.Options()
                    val bitmap = BitmapFactory.decodeFile(mask.backgroundColor, options)
                    // Takes the larger of the two scale factors so the image covers the mask on
                    // both axes; mask 400x600 and image 800x800 give 0.5 versus 0.75, so 0.75 and
                    // a 600x600 result.
                    val ratio = if (maskBitmap.width.toFloat() / bitmap.width > maskBitmap.height.toFloat() / bitmap.height) maskBitmap.width.toFloat() / bitmap.width else maskBitmap.height.toFloat() / bitmap.height
                    croppedBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), false)
                }
            } else {
                val photo = mask.photos[0]
                // The edited crop is stretched to the exact mask size, so its aspect ratio is not
                // kept; a null crop leaves croppedBitmap null.
                if (photo.isEdited) {
                    val bitmap = ImageUtils.generateCroppedBitmap(
                        photo.editedWith,
                        photo.editedHeight,
                        photo,
                        mask,
                        context
                    )
                    bitmap?.let {
                        croppedBitmap =
                            Bitmap.createScaledBitmap(it, maskBitmap.width, maskBitmap.height, false)
                    }
                } else {
                    // A raw photo with no file name, or with no file in productDir, yields no
                    // image.
                    photo.originalFileName?.let {
                        val photoFile = File(productDir, it)
                        if (photoFile.exists()) {
                            // Manipular la foto
                            var photoBitmap = BitmapFactory.decodeFile(photoFile.path)
                            // 90, 180 and 270-degree EXIF rotations are corrected. Every other
                            // orientation is used as decoded.
                            when (ExifInterface(photoFile.path).getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL
                                )) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> photoBitmap = ImageUtils.rotateBitmap(photoBitmap, 90f)
                                ExifInterface.ORIENTATION_ROTATE_180 -> photoBitmap = ImageUtils.rotateBitmap(photoBitmap, 180f)
                                ExifInterface.ORIENTATION_ROTATE_270 -> photoBitmap = ImageUtils.rotateBitmap(photoBitmap, 270f)
                            }

                            // Se escala la foto
                            var nWidth: Int
                            var nHeight: Int
                            // The shorter side is matched to the mask. A 3000x2000 photo on a
                            // 400x600 mask becomes 900x600 (600*3000/2000), with integer division
                            // truncating.
                            if (photoBitmap.width > photoBitmap.height) {
                                nHeight = maskBitmap.height
                                nWidth = maskBitmap.height * photoBitmap.width / photoBitmap.height
                            } else {
                                nWidth = maskBitmap.width
                                nHeight = maskBitmap.width * photoBitmap.height / photoBitmap.width
                            }

                            croppedBitmap =
                                Bitmap.createScaledBitmap(photoBitmap, nWidth, nHeight, false)
                        }
                    }
                }
            }

            croppedBitmap
        }, foregroundResponse = { result ->
            (result as? Bitmap)?.let { bitmap ->
                val canvas = Canvas(resultBitmap)
                val paint = Paint()
                // Negative offsets centre the overflow; a 900x600 image on a 400x600 mask is drawn
                // at x = -250, y = 0.
                canvas.drawBitmap(
                    bitmap,
                    -((bitmap.width - maskBitmap.width) / 2f),
                    -((bitmap.height - maskBitmap.height) / 2f),
                    paint
                )
                // Multiplies the mask layer into the photo already drawn, so the layer's shading
                // darkens it.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
                canvas.drawBitmap(maskBitmap, 0f, 0f, paint)
                _adjustedPhotoBitmap.value = resultBitmap

                // Se recoloca la foto sin editar alrededor de la cara detectada
                mask.photos.getOrNull(0)?.takeIf { !it.isEdited }
                    ?.getFaceRect(context, mask) { faceRect ->
                        faceRect?.let {
                            val faceResultBitmap = Bitmap.createBitmap(
                                maskBitmap.width,
                                maskBitmap.height,
                                Bitmap.Config.ARGB_8888
                            )

                            // An image that is relatively wider than the mask slides horizontally;
                            // otherwise it slides vertically. The other offset stays at 0.
                            val bitmapRatio = bitmap.width / bitmap.height.toFloat()
                            val maskRatio = maskBitmap.width / maskBitmap.height.toFloat()
                            val position = (if (bitmapRatio >= maskRatio) {
                                // Face centre minus half the mask width, clamped to [0,
                                // bitmap.width - mask.width]. With bitmap width 900, mask width
                                // 400 and face centre 700, 500 reaches the limit and gives 500.
                                val centeredX =
                                    (faceRect.getXScaled(bitmap.height) + faceRect.getWidthScaled(
                                        bitmap.height
                                    ) / 2f) - maskBitmap.width / 2f
                                val x =
                                    if (centeredX < bitmap.width - maskBitmap.width && centeredX > 0)
                                        centeredX
                                    else if (centeredX >= bitmap.width - maskBitmap.width)
                                        (bitmap.width - maskBitmap.width).toFloat()
                                    else 0f
                                listOf(x, 0f)
                            } else {
                                // The same centring and clamping as the horizontal case, applied
                                // to the y axis.
                                val centeredY =
                                    (faceRect.getYScaled(bitmap.width) + faceRect.getHeightScaled(bitmap.width) / 2f) - maskBitmap.height / 2f
                                if ((faceRect.getYScaled(bitmap.width) + faceRect.getHeightScaled(
                                        bitmap.width
                                    ) / 2f) < bitmap.height / 2f
                                ) {
                                    faceRect.getYScaled(bitmap.width)
                                }
                                val y =
                                    if (centeredY < bitmap.height - maskBitmap.height && centeredY > 0)
                                        centeredY
                                    else if (centeredY >= bitmap.height - maskBitmap.height)
                                        (bitmap.height - maskBitmap.height).toFloat()
                                    else 0f

                                listOf(0f, y)
                            })
                            val cropX = position[0]
                            val cropY = position[1]

                            val faceCanvas = Canvas(faceResultBitmap)
                            val faceCanvasPaint = Paint()
                            // Drawing at the negative crop offsets moves the chosen window into
                            // the mask-sized canvas before the same multiply blend.
                            faceCanvas.drawBitmap(bitmap, -cropX, -cropY, faceCanvasPaint)
                            faceCanvasPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
                            faceCanvas.drawBitmap(maskBitmap, 0f, 0f, faceCanvasPaint)

                            // Replaces the centred preview posted earlier with the face-aligned
                            // one.
                            _adjustedPhotoBitmap.value = faceResultBitmap
                        }
                    }
            }
        })
    }

    /**
     * Compares the item id of the stored editing product with the current mask's id. With no
     * stored product the left side is null, so the result is true whenever the mask's id is
     * non-null.
     */
    fun productCodeHasChange(): Boolean {
        return SharedPreferencesManager(getApplication<Application>()).editingProduct?.getItemId(getApplication<Application>()) != this.mask.getItemId(
            getApplication<Application>()
        )
    }

}
