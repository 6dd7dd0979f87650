/*
 * Lays out a product preview: one PhotoView per photo area, scaled from product units to this
 * view's pixel size, then a full-size FrameLayout tagged TEXTS_TAG on top for texts and cliparts.
 * setPhotosViews must run first, after this view has a size. updatePhotos then fills the
 * PhotoViews by child index, from local files (edited photos are decoded in the background and get
 * their crop data) or from a remote URL, with optional face centring, and shows add icons in empty
 * slots. setDraggable adds text and clipart views to the tagged frame, and takeScreenshot hides
 * them so only the photos are captured. setEditIconViews replaces every child, the tagged frame
 * included, with edit icons.
 */
package com.brirero.hofmann.common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.children
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brirero.hofmann.R
import com.brirero.hofmann.common.HofmannException
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import java.io.File
import java.util.concurrent.ExecutionException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The JvmOverloads constructors let the view be built from code with a Context alone, or inflated
 * from XML with attributes.
 */
class PhotosLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    companion object {
        /**
         * Tag of the overlay frame that setPhotosViews adds last; setDraggable and takeScreenshot
         * look the frame up by this tag.
         */
        const val TEXTS_TAG = "texts"
    }
    /**
     * Read only while setPhotosViews builds the photo views, so it must be set before that call;
     * views built earlier keep their old listener or none.
     */
    var onImageClickListener: OnImageClickListener? = null
    /**
     * Read when setDraggable builds each text or clipart view, for both kinds, so views added
     * before it is set stay unclickable.
     */
    var onTextClickListener: OnDraggableClickListener? = null

    /**
     * Rebuilds the children from photosMeasures in product units, keeping their order, and ends
     * with the empty overlay frame for draggables.
     */
    fun setPhotosViews(
        productWidth: Float,
        productHeight: Float,
        photosMeasures: ArrayList<ItemMeasures>,
        product: Product,
        isCenter: Boolean = false
    ) {
        // Clears earlier photos, edit icons and the overlay frame, so repeated calls never stack
        // views.
        removeAllViews()

        // Pixels per product unit on each axis, taken from this view's current size; before layout
        // width and height are 0 and every view gets size 0. Example: width 600 and productWidth
        // 300 give 2 px per unit.
        val imageWidthProportion = width / productWidth
        val imageHeightProportion = height / productHeight

        photosMeasures.forEach {
            var measures = it
            if (product is Album22x22) {
                // Measures are scaled down unless a single photo fills exactly one page of the sheet
                val scale = if (photosMeasures.size == 1 && photosMeasures[0].width == product.sheetMeasures.width / 2 && photosMeasures[0].height == product.sheetMeasures.height) {
                    1f
                } else {
                    // Example: an area at x 100 with width 200 becomes x 76.26 and width 152.52
                    // before conversion to pixels.
                    0.76258993f
                }
                measures = ItemMeasures(
                    measures.x * scale,
                    measures.y * scale,
                    measures.width * scale,
                    measures.height * scale,
                )
            }
            // Example: width 152.52 units at 2 px per unit gives 305.04, rounded to 305 px in the
            // layout params.
            val widthInPixelsPreview = measures.width * imageWidthProportion
            val heightInPixelsPreview = measures.height * imageHeightProportion

            val photoViewParams = LayoutParams(
                widthInPixelsPreview.roundToInt(),
                heightInPixelsPreview.roundToInt(),
            )

            photoViewParams.alignWithParent = true

            // Vertical centring applies only to a single area and only when asked. The top margin
            // below is still set on the view.
            if (isCenter && photosMeasures.size == 1) {
                photoViewParams.addRule(CENTER_VERTICAL, -1)
            }

            // With no sibling rules, these margins place the view at its scaled offset from this
            // layout's start and top edges.
            photoViewParams.marginStart = (measures.x * imageWidthProportion).roundToInt()
            photoViewParams.topMargin = (measures.y * imageHeightProportion).roundToInt()

            PhotoView(context).apply {
                layoutParams = photoViewParams
                // A generated id keeps each photo view unique among the children.
                id = View.generateViewId()
                if (product !is Puzzle) {
                    // Puzzles get no background; every other product shows the pink fill behind an
                    // empty or partly covered area.
                    setBackgroundColor(resources.getColor(R.color.very_light_pink))
                }
                // Passes the full preview size of the area in pixels, the same values as the
                // layout params.
                setCenterAreaSize(widthInPixelsPreview.roundToInt(), heightInPixelsPreview.roundToInt())

                // indexOfChild equals the area's position in photosMeasures, because the photo
                // views are added first and in list order after removeAllViews.
                onImageClickListener?.also { listener ->
                    this.setOnClickListener { view ->
                        listener.onImageClick(indexOfChild(view))
                    }
                }

                // PhotoView is not a ViewGroup, so this addView is the layout's own and appends
                // the photo view to it.
                addView(this)
            }
        }

        // Added after every photo view, so it is drawn above them, covers the whole layout and
        // never shifts the photo indices.
        FrameLayout(context).apply {
            tag = TEXTS_TAG
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            this@PhotosLayout.addView(this)
        }

    }

    /**
     * Matches photos to children by child index and skips children that are not PhotoViews. A
     * PhotoView whose index is past the list or whose photo is null shows the add icon. Each call
     * without a facesScope creates a new IO scope for face detection.
     */
    fun updatePhotos(
        photos: List<Photo?>,
        product: Product,
        facesScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        onImageLoaded: OnImageContentLoaded? = null
    ) {
        (0 until childCount).forEach { index ->
            val child = getChildAt(index)
            if (child is PhotoView) {
                if (index < photos.size) {
                    // The old image is cleared at once. The loading work is posted so it runs
                    // after layout, when child.width and child.height hold real sizes.
                    child.setImageDrawable(null)
                    child.post {
                        photos[index]?.also { photoItem ->
                            if (photoItem.isEdited) {
                                // An edited photo without a stored file name falls back to the add
                                // icon.
                                photoItem.originalFileName?.also { originalPhotoFile ->
                                    val directory = context.getDir(product.productId, Context.MODE_PRIVATE)
                                    val imageFile = File(directory, originalPhotoFile)

                                    // MATRIX draws the bitmap through the view's image matrix
                                    // instead of a fit, so the crop data applied later decides
                                    // what shows.
                                    child.scaleType = ImageView.ScaleType.MATRIX
                                    child.setImageDrawable(null)
                                    // Pins the layout width to the measured width before the
                                    // delayed load, which reads imageView.width for the decode
                                    // size.
                                    child.layoutParams.width = child.width
                                    // The edited load starts 100 ms later, not in the same posted
                                    // block.
                                    child.postDelayed({
                                        setEditedPhoto(
                                            imageFile,
                                            photoItem,
                                            child,
                                            onImageLoaded = onImageLoaded
                                        )
                                    }, 100)
                                } ?: addEmptyView(child, product)
                            } else {
                                // Unedited photos are centre-cropped, and the centre area is reset
                                // to the whole view.
                                child.scaleType = ImageView.ScaleType.CENTER_CROP
                                child.setImageDrawable(null)
                                child.setCenterAreaSize(child.width, child.height)

                                // The try yields the Glide target or, after a caught
                                // IllegalArgumentException, Unit, so result is null only when
                                // there is no local file. Only that case falls back to
                                // remoteUrl.
                                val result = photoItem.originalFileName?.takeIf { File(context.getDir(product.productId, Context.MODE_PRIVATE), it).exists() }?.let { originalPhotoFile ->
                                    try {
                                        val directory = context.getDir(product.productId, Context.MODE_PRIVATE)
                                        val imageFile = File(directory, originalPhotoFile)

                                        // Face check done with no face found: a plain load with
                                        // Glide's default fitting for the scale type, and only the
                                        // load callback.
                                        if (photoItem.faceRect == null && photoItem.isFaceChecked) {
                                            Glide.with(this)
                                                .load(imageFile)
                                                .signature(ObjectKey(imageFile.lastModified().toString()))
                                                .listener(
                                                    object : RequestListener<Drawable> {
                                                        override fun onLoadFailed(
                                                            e: GlideException?,
                                                            model: Any?,
                                                            target: Target<Drawable>?,
                                                            isFirstResource: Boolean,
                                                        ): Boolean {
                                                            // Returning false lets Glide handle the failure.
                                                            // onImageLoaded is not called when a load fails.
                                                            return false
                                                        }

                                                        override fun onResourceReady(
                                                            resource: Drawable,
                                                            model: Any?,
                                                            target: Target<Drawable>?,
                                                            dataSource: DataSource?,
                                                            isFirstResource: Boolean,
                                                        ): Boolean {
                                                            onImageLoaded?.onImageLoad()
                                                            // False lets Glide still put the drawable into the
                                                            // view after the callback.
                                                            return false
                                                        }
                                                    }
                                                )
                                                .into(child)
                                        } else {
                                            // dontTransform skips Glide's scale-type crop, so the
                                            // full image reaches the view and face centring works
                                            // on the whole picture. The lastModified signature
                                            // makes a rewritten file miss the cache.
                                            Glide.with(this)
                                                .load(imageFile)
                                                .dontTransform()
                                                .signature(ObjectKey(imageFile.lastModified().toString()))
                                                .listener(
                                                    object : RequestListener<Drawable> {
                                                        override fun onLoadFailed(
                                                            e: GlideException?,
                                                            model: Any?,
                                                            target: Target<Drawable>?,
                                                            isFirstResource: Boolean,
                                                        ): Boolean {
                                                            return false
                                                        }

                                                        override fun onResourceReady(
                                                            resource: Drawable,
                                                            model: Any?,
                                                            target: Target<Drawable>?,
                                                            dataSource: DataSource?,
                                                            isFirstResource: Boolean,
                                                        ): Boolean {
                                                            // A checked photo reuses its stored rect and does
                                                            // nothing if that rect is null. An unchecked photo
                                                            // runs detection only when Utils.freeMemory
                                                            // reports at least 100. Failures are recorded, not
                                                            // rethrown, so the image still shows uncentred.
                                                            if (photoItem.isFaceChecked) {
                                                                photoItem.faceRect?.centerFacesInPhotoView(child, resource)
                                                            } else {
                                                                if (Utils.freeMemory >= 100) {
                                                                    try {
                                                                        photoItem.getFaceRect(context, product, facesScope) {
                                                                            it?.centerFacesInPhotoView(child, resource)
                                                                        }
                                                                    } catch (e: Exception) {
                                                                        FirebaseCrashlytics.getInstance()
                                                                            .recordException(
                                                                                HofmannException.FaceDetectionHofmannException(
                                                                                    e
                                                                                )
                                                                            )
                                                                    }
                                                                }
                                                            }
                                                            onImageLoaded?.onImageLoad()
                                                            return false
                                                        }
                                                    }
                                                )
                                                .into(child)
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                    }
                                }

                                // Reached only when no local file exists. Remote loads use Glide's
                                // default fitting and do not report to onImageLoaded; the
                                // face-centring rules match the local branch.
                                result ?: run {
                                    if (photoItem.faceRect == null && photoItem.isFaceChecked) {
                                        Glide.with(this).load(photoItem.remoteUrl).into(child)
                                    } else {
                                        Glide.with(this)
                                            .load(photoItem.remoteUrl)
                                            .listener(
                                                object : RequestListener<Drawable> {
                                                    override fun onLoadFailed(
                                                        e: GlideException?,
                                                        model: Any?,
                                                        target: Target<Drawable>?,
                                                        isFirstResource: Boolean,
                                                    ): Boolean {
                                                        return false
                                                    }

                                                    override fun onResourceReady(
                                                        resource: Drawable,
                                                        model: Any?,
                                                        target: Target<Drawable>?,
                                                        dataSource: DataSource?,
                                                        isFirstResource: Boolean,
                                                    ): Boolean {
                                                        if (photoItem.isFaceChecked) {
                                                            photoItem.faceRect?.centerFacesInPhotoView(child, resource)
                                                        } else {
                                                            if (Utils.freeMemory >= 100) {
                                                                try {
                                                                    photoItem.getFaceRect(context, product, facesScope) {
                                                                        it?.centerFacesInPhotoView(child, resource)
                                                                    }
                                                                } catch (e: Exception) {
                                                                    FirebaseCrashlytics.getInstance().recordException(
                                                                        HofmannException.FaceDetectionHofmannException(
                                                                            e
                                                                        )
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        return false
                                                    }
                                                }
                                            )
                                            .into(child)
                                    }
                                }
                            }
                        } ?: run {
                            // A null entry in photos marks an empty slot and gets the add icon.
                            addEmptyView(child, product)
                        }
                    }
                } else {
                    // PhotoViews with no matching photo, because the list is shorter, get the add
                    // icon.
                    addEmptyView(child, product)
                }
            }
        }
    }

    /**
     * Replaces all children, the overlay frame included, with one edit icon near the top-right
     * corner of each area. The areas use the same product units as setPhotosViews.
     */
    fun setEditIconViews(
        productWidth: Float,
        productHeight: Float,
        photosMeasures: ArrayList<ItemMeasures>
    ) {
        removeAllViews()

        val imageWidthProportion = width / productWidth
        val imageHeightProportion = height / productHeight

        // Never resets inside the loop. Once an area with a negative x or y is met, that area and
        // every later one get the pixel nudges below, but earlier areas do not.
        var withNegativeLocation = false

        photosMeasures.forEach {
            val widthInPixelsPreview = it.width * imageWidthProportion

            if (it.x < 0 || it.y < 0) {
                withNegativeLocation = true
            }

            // 30 dp and 5 dp in device pixels. At a density of 3 they are 90 px and 15 px.
            val imagePlusSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30f,
                resources.displayMetrics
            ).toInt()

            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                resources.displayMetrics
            ).toInt()
            val photoViewParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            photoViewParams.apply {
                // Example: x 100, width 200 and 2 px per unit give 200 + (400 − 90) = 510, so the
                // icon starts 90 px before the area's right edge and sits one 5 dp margin below
                // its top.
                marginStart =
                    (it.x * imageWidthProportion).roundToInt() + (widthInPixelsPreview.toInt() - imagePlusSize)
                topMargin = (it.y * imageHeightProportion).roundToInt() + margin
            }

            // These nudges are raw pixels, not dp. Areas wider than the product that start left of
            // it move 15 px left. Narrower areas with positive x also move 15 px left, plus 40 px
            // more when taller than the product in a two-area layout. Areas above the top move 15
            // px down.
            if (withNegativeLocation) {
                if (it.width < productWidth && it.x > 0) {
                    photoViewParams.marginStart -= 15
                    if (it.height > productHeight) {
                        if (photosMeasures.size == 2) {
                            photoViewParams.marginStart -= 40
                        }
                    }
                }

                if (it.x < 0 && it.width > productWidth) {
                    photoViewParams.marginStart -= 15
                }

                if (it.y < 0) {
                    photoViewParams.topMargin += 15
                }
            }

            ImageView(context).apply {
                layoutParams = photoViewParams
                id = View.generateViewId()

                setImageResource(R.drawable.ic_edit_small)
                setBackgroundResource(R.drawable.background_white_75_circle)

                addView(this)
            }
        }
    }

    /**
     * Glide's submit().get() blocks until the bitmap is decoded at the view's current size, so
     * that part runs in the background process and only the result goes to the view.
     */
    private fun setEditedPhoto(
        imageFile: File,
        photo: Photo,
        imageView: PhotoView,
        onImageLoaded: OnImageContentLoaded? = null
    ) {
        // Results that are not Bitmaps are dropped, and then neither the image nor onImageLoaded
        // is set.
        try {
            ProcessDispatcher.dispatchBackgroundProcess(
                backgroundProcess = {
                    Glide.with(context)
                        .asBitmap()
                        .load(imageFile)
                        .signature(ObjectKey(imageFile.lastModified().toString()))
                        .submit(imageView.width, imageView.height)
                        .get()
                },
                foregroundResponse = { resource ->
                    (resource as? Bitmap)?.let { bitmap ->

                        imageView.setImageBitmap(bitmap)
                        // Posted so the edition data is applied after the view has taken the new
                        // bitmap. The bitmap's own size, not the view's, is passed for the crop
                        // maths.
                        imageView.post {
                            photo.also { photoItem ->
                                imageView.applyEditionData(
                                    photoItem.scaleCrop,
                                    photoItem.rotateCrop,
                                    photoItem.offsetCropX,
                                    photoItem.offsetCropY,
                                    Size(bitmap.width, bitmap.height),
                                    photoItem.cropAreaRect
                                )
                            }
                            onImageLoaded?.onImageLoad()
                        }
                    }
                }
            )
        } catch (e: ExecutionException) {
        }
    }

    /**
     * Adds one text or clipart view to the overlay frame, so setPhotosViews must have created that
     * frame. Anything not an EditTextMeasures must be a Clipart, or the cast throws.
     */
    fun setDraggable(
        draggable: Draggable,
        product: Product
    ) {
        val frameLayout = findViewWithTag<FrameLayout>(TEXTS_TAG)

        // Converts editor pixels to this view's pixels with one factor for both axes. Example: a
        // 540 px view and editorWidth 1080 give 0.5.
        val marginProportion = width.toFloat() / draggable.editorWidth

        val draggableView =
            if (draggable is EditTextMeasures) {
                getTextImageView(draggable, product, marginProportion)
            } else {
                draggable as Clipart
                getClipartImageView(draggable, marginProportion)
            }

        frameLayout.addView(draggableView)

        // With factor 0.5, a pivot point of (200, 300) puts the view's top-left corner at (100,
        // 150).
        draggableView.x = draggable.pivotPoint.first.toFloat() * marginProportion
        draggableView.y = draggable.pivotPoint.second.toFloat() * marginProportion
        // A pivot at the view's corner makes the rotation turn around the placed point, not the
        // view's centre.
        draggableView.pivotX = 0f
        draggableView.pivotY = 0f
        draggableView.rotation = draggable.rotation
    }

    /**
     * Shows the text as a rendered image sized from editor units. The image comes from a cached
     * file, or is rendered once into that file.
     */
    private fun getTextImageView(
        editText: EditTextMeasures,
        product: Product,
        marginProportion: Float
    ) : ImageView {

        val textImageView = ImageView(context)

        // Widest allowed text in pixels: page width minus the sheet margin for albums and photo
        // books, or the selected size for dynamic products, which must not be null. Every other
        // product passes 0.
        val maxWidth = when(product) {
            is Album -> Product.mmToPx(product.pageSize.first.toFloat() - product.sheetMeasures.margin).toFloat()
            is PhotoBook -> Product.mmToPx(product.pageSize.first.toFloat() - product.sheetMeasures.margin).toFloat()
            is DynamicProductExtended -> Product.mmToPx(product.selectedSize?.width!!.toDouble()).toFloat()
            else -> { 0f }
        }
        // Example: width 400 at factor 0.5 and scale 1.5 gives 300 px.
        val editTextLayoutParams =
            FrameLayout.LayoutParams(
                (editText.width * marginProportion * editText.scale).toInt(),
                (editText.height * marginProportion * editText.scale).toInt(),
            )

        textImageView.layoutParams = editTextLayoutParams

        // If no rendered file exists yet, the text is rendered at maxWidth and the returned path
        // is decoded; a null path leaves the view blank. Otherwise the existing file is decoded as
        // it is.
        if (!editText.getImageFile(textImageView.context).exists()) {
            editText.saveText(textImageView.context, maxWidth)?.also {
                textImageView.setImageBitmap(
                    BitmapFactory.decodeFile(it)
                )
            }
        } else {
            textImageView.setImageBitmap(
                BitmapFactory.decodeFile(
                    editText.getImageFile(textImageView.context).absolutePath
                )
            )
        }

        // A click hands the text model and its view to the listener.
        onTextClickListener?.also { listener ->
            textImageView.setOnClickListener {
                listener.onDraggableClick(editText, textImageView)
            }
        }

        return textImageView
    }

    /**
     * One factor scales both sides, so the clipart keeps its editor aspect ratio.
     */
    private fun getClipartImageView(clipart: Clipart, widthProportion: Float) : ImageView {
        val clipartImageView = ImageView(context)

        val layoutParams = FrameLayout.LayoutParams(
            (clipart.width * widthProportion * clipart.scale).toInt(),
            (clipart.height * widthProportion * clipart.scale).toInt(),
        )

        clipartImageView.layoutParams = layoutParams

        // The stored path is used only when that file exists on this device.
        val fileFromPath = clipart.xmlInfo?.filePath?.let { File(it) }?.let { file ->
            if (file.exists()) {
                file
            } else {
                null
            }
        }

        // Falls back to searching the app files by the clipart's file name
        val file = fileFromPath ?: run {
            val directory = clipartImageView.context.filesDir
            // Takes the part after the last "/" of the stored path as the name to look for under
            // filesDir.
            val fileNameLocal = clipart.xmlInfo?.filePath?.split("/")?.last()

            Utils.searchFileByName(directory, fileNameLocal)
        }

        // Only PNG goes through Glide. Every other format, and a missing one, goes to a Coil
        // loader with an SVG decoder, built anew for each clipart, with a placeholder shown while
        // loading and on error.
        when (clipart.xmlInfo?.imageFormat) {
            Clipart.XMLInfo.ImageFormat.PNG -> {
                Glide.with(clipartImageView.context)
                    .load(file)
                    .into(clipartImageView)
            }
            else -> {
                val imageLoader = ImageLoader.Builder(clipartImageView.context)
                    .componentRegistry(
                        ComponentRegistry.Builder()
                            .add(SvgDecoder(clipartImageView.context))
                            .build()
                    )
                    .build()

                imageLoader.enqueue(
                    ImageRequest.Builder(clipartImageView.context)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .data(file)
                        .target(clipartImageView)
                        .build()
                )
            }
        }

        // Cliparts report to the same listener as texts, with the clipart as the draggable.
        onTextClickListener?.also { listener ->
            clipartImageView.setOnClickListener {
                listener.onDraggableClick(clipart, clipartImageView)
            }
        }

        return clipartImageView
    }

    /**
     * Captures the layout without texts and cliparts. Their views are made INVISIBLE, which keeps
     * their layout, then set VISIBLE again, including any that were hidden before. This needs the
     * overlay frame and the UI thread, as it changes view visibility.
     */
    fun takeScreenshot() : Bitmap {
        val frameLayout = findViewWithTag<FrameLayout>(TEXTS_TAG)

        frameLayout.children.forEach { view ->
            view.visibility = View.INVISIBLE
        }
        val bitmap = ImageUtils.takeScreenshotOfView(this, context)
        frameLayout.children.forEach { view ->
            view.visibility = View.VISIBLE
        }

        return bitmap
    }

    private fun addEmptyView(imageView: ImageView, product: Product) {
        // Puzzles always get the same add icon. Other products pick an icon size from the slot's
        // layout size relative to this layout.
        when (product) {
            is Puzzle -> {
                imageView.setImageResource(R.drawable.ic_add)
            }
            else -> {
                val params = imageView.layoutParams
                // Example: in a 1000×800 layout a 120×500 slot is under 15 % of the width and gets
                // the tiny icon. A 200×500 slot passes that test but is under 30 % of the width
                // and gets the small one.
                if (params.width < width * 0.15 || params.height < height * 0.15) {
                    imageView.setImageResource(R.drawable.ic_add_tiny_red)
                } else if (params.width < width * 0.3 || params.height < height * 0.3) {
                    imageView.setImageResource(R.drawable.ic_add_small_red)
                } else {
                    imageView.setImageResource(R.drawable.ic_add_red)
                }
            }
        }
        // CENTER_INSIDE shows the icon whole and never scales it up, replacing the crop or matrix
        // mode from a load.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * Receives the clicked photo view's child index, which is also its area's position in the
     * measures list.
     */
    interface OnImageClickListener {
        fun onImageClick(index: Int)
    }

    /**
     * onDraggableClick gets the text or clipart model together with the view that shows it.
     */
    interface OnDraggableClickListener {
        fun onDraggableClick(draggable: Draggable, imageView: ImageView)
        fun onDraggableLongClick(draggable: Draggable)
    }

    /**
     * Called after a local image or an edited photo has been put into its view.
     */
    interface OnImageContentLoaded {
        fun onImageLoad()
    }
}
