/*
 * Holds one photo's identity, its locally stored file name, its crop edits and a cached
 * face-detection result, and works out a print quality score from the image's pixel size. Setting
 * the original name splits it into a base and an extension, and editedFileName rebuilds a name
 * from those parts plus a clone number. The crop fields use -1 to mean unset: isEdited reads them,
 * and both faceRect and the quality methods depend on that state. Face detection runs once through
 * getFaceRect, which caches the result and a checked flag so that later calls answer at once.
 */
package com.brirero.hofmann.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.util.TypedValue

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brirero.hofmann.common.utils.CoroutineMode
import com.brirero.hofmann.common.utils.FaceDetector
import com.brirero.hofmann.common.utils.FaceRect
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Product

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Serializable, so every field must serialize. Print and TilePhoto are subclasses that clone() and
 * editedFileName treat specially.
 */
open class Photo(
        val id: String,
        val albumId: String,
        val remoteUrl: String,
        val dateTakenMillis: Long,
        val source: SourceAlbum.Source?
) : Serializable {

    companion object {
        const val EDITED_FILE_SUFFIX = "_edited"
    }

    private var _originalFileName: String? = null

    open var editedFileName: String? = null
        /**
         * name_editedN.extension, where N is the clone number for prints and tiles and 0 otherwise
         */
        get() = originalFileName?.let {
            if (this is Print || this is TilePhoto) {
                _originalFileName + EDITED_FILE_SUFFIX + cloneNumber + "." + extension
            } else {
                _originalFileName + EDITED_FILE_SUFFIX + "0" + "." + extension
            }
        }

    var originalFileName
        get() = _originalFileName?.let { "$it.$extension" }
        set(value) {
            if (value != null) {
                // Only the last dot separates the extension, so "a.b.jpg" stores base "a.b" with
                // extension "jpg". A name with no dot keeps whatever extension was set before.
                val split = value.split(".")
                if (split.size > 1) {
                    extension = split.last()
                    // The extension length plus one for the dot is cut off the end, so the getter
                    // can add them back.
                    this._originalFileName = value.substring(
                            0, value.length - extension.length - 1
                    )
                } else {
                    this._originalFileName = value
                }
            } else {
                this._originalFileName = null
            }
        }

    /**
     * Each clone gets its parent's number plus one. Only print and tile names use it.
     */
    var cloneNumber = 0

    /**
     * True only when all six crop values differ from -1. clearEditionData sets all six back to -1,
     * which makes this false again.
     */
    val isEdited
        get() = scaleCrop != -1f && rotateCrop != -1f
                && offsetCropX != -1f && offsetCropY != -1f
                && editedWith != -1 && editedHeight != -1

    var isCoverPhoto = false

    /**
     * Once true, getFaceRect answers from the cache instead of running detection.
     */
    var isFaceChecked = false
    var faceRect: FaceRect? = null
        get() {
            // An edited photo always reports no face, because a stored rect would not match the
            // cropped image. Reading a non-null rect on an unedited photo also marks it as
            // checked.
            return if (!isEdited) {
                field?.also { isFaceChecked = true }
            } else {
                null
            }
        }

    var extension = ""

    var scaleCrop = -1f

    var rotateCrop = -1f

    var offsetCropX = -1f

    var offsetCropY = -1f

    var cropCanvas = Rect(0f, 0f, 0f, 0f)

    var cropRect = Rect(0f, 0f, 0f, 0f)

    var editedWith = -1

    var editedHeight = -1

    /**
     * The type allows null, but the getter replaces null with a zero rect, so reads never give
     * null.
     */
    var cropAreaRect: Rect? = Rect(0f, 0f, 0f, 0f)
        get() {
            field = field ?: Rect(0f, 0f, 0f, 0f)
            return field
        }

    /**
     * Leaves cropAreaRect, the name, the clone number and the face data unchanged.
     */
    fun clearEditionData() {
        scaleCrop = -1f
        rotateCrop = -1f
        offsetCropX = -1f
        offsetCropY = -1f
        cropCanvas = Rect(0f, 0f, 0f, 0f)
        cropRect = Rect(0f, 0f, 0f, 0f)
        editedWith = -1
        editedHeight = -1
    }

    fun clone(): Photo {
        // A print or tile photo clones as one, so its edited file name takes the clone number.
        return when (this) {
            is Print -> Print(this, size, count, hasBorder, isMatte)
            is TilePhoto -> TilePhoto(this, size, isSquare, isRectangle, isHexagon)
            else -> Photo(this.id, this.albumId, this.remoteUrl, this.dateTakenMillis, this.source)
        }.apply {
            // The base and extension are copied separately, so the clone's names come from the
            // same parts with the new clone number.
            this.extension = this@Photo.extension
            this._originalFileName = this@Photo._originalFileName
            this.cloneNumber = this@Photo.cloneNumber + 1
            this.isCoverPhoto = this@Photo.isCoverPhoto

            this.scaleCrop = this@Photo.scaleCrop
            this.rotateCrop = this@Photo.rotateCrop
            this.offsetCropX = this@Photo.offsetCropX
            this.offsetCropY = this@Photo.offsetCropY
            // The rect objects are assigned, not copied, so the clone and the source refer to the
            // same instances.
            this.cropCanvas = this@Photo.cropCanvas
            this.cropRect = this@Photo.cropRect
            this.editedWith = this@Photo.editedWith
            this.editedHeight = this@Photo.editedHeight

            this.cropAreaRect = this@Photo.cropAreaRect

            // Goes through the faceRect getter, so an edited source hands over null. The read can
            // also set the source's checked flag before that flag is copied on the next line.
            this.faceRect = this@Photo.faceRect
            this.isFaceChecked = this@Photo.isFaceChecked
        }
    }

    fun getQualityFactor(product: Product?, context: Context, scaleFactor: Float?,
                         cropDimensions: Pair<Float, Float>): Float {
        // Gives 0 when no original name is set. The size is read from the product's private copy
        // of the file.
        val f = originalFileName ?: return 0f
        val dir: File = context.getDir(product?.productId, Context.MODE_PRIVATE)
        val originalImage = File(dir, f)
        val (imageWidth, imageHeight) = ImageUtils.getSizeForBitmapAtPath(originalImage.path)
        val bitmapWidth: Float = imageWidth.toFloat()
        val bitmapHeight: Float = imageHeight.toFloat()
        val productWidth: Float = Product.mmToPx(cropDimensions.first.toDouble()).toFloat()
        val productHeight: Float = Product.mmToPx(cropDimensions.second.toDouble()).toFloat()
        // A zero height gives a ratio of 0, which sends the comparison below to the height branch.
        val productWHRatio: Float = if (productHeight != 0f) productWidth / productHeight else 0f
        val bitmapWHRatio: Float = if (bitmapHeight != 0f) bitmapWidth / bitmapHeight else 0f

        // Measure along the side that limits the image within the crop area
        val quality = if (productWHRatio > bitmapWHRatio) {
            bitmapWidth / productWidth * 100
        } else {
            bitmapHeight / productHeight * 100
        }
        // An explicit scaleFactor wins, then the stored scaleCrop if it is set, otherwise 1.
        // Zooming in by 2 halves the score.
        val scale = scaleFactor ?: if (this.scaleCrop != -1f) this.scaleCrop else {
            1f
        }
        return quality / scale
    }

    suspend fun getQualityFactor(context: Context): Float {
        // Device photos keep a local path in remoteUrl. Decoding bounds only reads the size
        // without allocating pixels.
        val (imageWidth, imageHeight) = if (source?.name == "DEVICE") {
            val bitmapOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(remoteUrl, bitmapOptions)
            Pair(bitmapOptions.outWidth, bitmapOptions.outHeight)
        } else {
            getImageSizeFromUrl(context)
        }
        // Measures against a fixed millimetre area instead of a product's crop dimensions.
        val productWidth: Float = Product.mmToPx(139.0).toFloat()
        val productHeight: Float = Product.mmToPx(141.0).toFloat()
        val productWHRatio: Float = if (productHeight != 0f) productWidth / productHeight else 0f
        // A failed size read gives 0x0, which leads to a score of 0.
        val bitmapWHRatio: Float = if (imageHeight != 0) imageWidth.toFloat() / imageHeight else 0f

        // Measure along the side that limits the image within the print area
        val quality = if (productWHRatio > bitmapWHRatio) {
            imageWidth / productWidth * 100
        } else {
            imageHeight / productHeight * 100
        }
        val scale = if (this.scaleCrop != -1f) this.scaleCrop else {
            1f
        }
        return quality / scale
    }

    fun getFaceRect(context: Context, product: Product?, scope : CoroutineScope = CoroutineScope(
            Dispatchers.IO), coroutineMode: CoroutineMode = CoroutineMode.Launch,
                    completion: (FaceRect?) -> Unit): Job? {
        // Detection runs at most once per photo. After that, completion is called synchronously
        // with the cached value and no Job is returned.
        if (!this.isFaceChecked) {
            return detectFacesInPhoto(
                    context = context,
                    scope = scope,
                    coroutineMode = coroutineMode,
                    product = product,
                    completion = completion
            )
        } else {
            completion(faceRect)
            return null
        }
    }

    private fun detectFacesInPhoto(context: Context, scope: CoroutineScope, coroutineMode: CoroutineMode, product: Product?,
                                   completion: (FaceRect?) -> Unit): Job {
        val f = originalFileName
        // Uses the product's stored copy when one is named. Otherwise remoteUrl is treated as a
        // local file path.
        val file = if (product != null && !f.isNullOrEmpty()) {
            val storageDir = context.getDir(product.productId, Context.MODE_PRIVATE)
            File(storageDir, f)
        } else {
            File(this.remoteUrl)
        }
        val faceDetector = FaceDetector(context, scope)
        // The callback caches the result before calling completion, so any later getFaceRect call
        // skips detection.
        val faceJob = faceDetector.getFacesRect(Uri.fromFile(file), coroutineMode) { faceRect ->
            this.faceRect = faceRect
            this.isFaceChecked = true

            // Gives -1 when the photo is not in the product's list. This is only used for the log
            // line.
            val photoIndex = product?.photos?.indexOfFirst {
                it.id == this.id
            }
            val photosCount = product?.photos?.count()

            Log.d("DETECTED_FACE","[$photoIndex/$photosCount]" +
                    "   ${originalFileName?:remoteUrl}")

            // Passes the value through the getter, so an edited photo reports null even when a
            // face was found.
            completion(this.faceRect)
        }
        return faceJob
    }

    /**
     * Does nothing without a face. Otherwise it draws lines through the face centre and the face
     * outline, then overwrites the same file as a JPEG at quality 100.
     */
    private fun drawImage(context: Context, imageFile: File, faceRect: FaceRect?) {
        faceRect?.let {
            val imageInputStream = context.contentResolver.openInputStream(Uri.fromFile(imageFile))
            // A decoded bitmap may be immutable, and Canvas needs a mutable bitmap, so a mutable
            // ARGB_8888 copy is made.
            val bitmap = BitmapFactory.decodeStream(imageInputStream).copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bitmap)

            val paint = Paint().apply {
                color = Color.RED
                strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        context.resources.displayMetrics
                )
                style = Paint.Style.STROKE
            }

            canvas.drawLine(faceRect.getCenterX(), 0f,
                    faceRect.getCenterX(), bitmap.height.toFloat(), paint)
            canvas.drawLine(0f, faceRect.getCenterY(),
                    bitmap.width.toFloat(), faceRect.getCenterY(), paint)
            canvas.drawRect(faceRect.x, faceRect.y,
                    faceRect.x + faceRect.width,
                    faceRect.y + faceRect.height, paint)
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            val imageFileNew = File(imageFile.toURI())
            imageFileNew.createNewFile()
            val fos = FileOutputStream(imageFileNew)
            fos.write(bos.toByteArray())
            fos.close()
        }
    }

    private suspend fun getImageSizeFromUrl(context: Context): Pair<Int, Int> {
        // The full bitmap is loaded just to read its size, and the caller stays suspended until
        // the load completes, fails or is cleared. A failed or cleared load gives a size of 0x0.
        return suspendCoroutine { continuation ->
            var resumed = false
            Glide.with(context)
                .asBitmap()
                .load(remoteUrl)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (!resumed) {
                            resumed = true
                            continuation.resume(Pair(0, 0))
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (!resumed) {
                            resumed = true
                            continuation.resume(Pair(0, 0))
                        }
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        if (!resumed) {
                            resumed = true
                            continuation.resume(Pair(resource.width, resource.height))
                        }
                    }
                })
        }
    }
}
