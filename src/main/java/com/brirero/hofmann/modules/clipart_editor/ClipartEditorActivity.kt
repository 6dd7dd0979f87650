/*
 * Lets the user arrange clipart and rendered text over a background photo, then hands the edited
 * draggable list back to the caller. createIntent packs the inputs, and setUpViews defers sizing
 * and drawing to pre-draw callbacks because the frame and background sizes are needed first.
 * Touches on clipart views raise that clipart's position and restack the views. Save and Add copy
 * each clipart view's on-screen geometry back into viewModel.draggables and return that list with
 * RESULT_OK. The view model's draggables, selectedClipart and somethingHasChanged flag are the
 * state shared by all these steps.
 */
package com.brirero.hofmann.modules.clipart_editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.common.utils.text_edit.MultiTouchListener
import com.brirero.hofmann.common.views.ClipartView
import com.brirero.hofmann.databinding.ActivityClipartEditorBinding
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import java.io.File
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class ClipartEditorActivity : BaseActivity<ClipartEditorViewModel, ActivityClipartEditorBinding>(
    R.layout.activity_clipart_editor
) {

    companion object {

        private const val CLIPART_SELECTION_REQUEST_CODE = 0

        /**
         * Extra keys read by the editor; KEY_DRAGGABLES also names the list put in the result
         * intent by the Add and Save buttons.
         */
        const val KEY_IMAGE = "image"
        const val KEY_BACKGROUND = "background"
        const val KEY_PHOTO_MEASURES = "photo_measures"
        const val KEY_DRAGGABLES = "draggables"
        const val KEY_LIMIT_TEXT = "limit_text"
        const val KEY_SHEET_MEASURES = "sheet_measures"

        /**
         * Strings and photo measures go straight on the intent, while the serializable objects go
         * into a bundle merged with putExtras, so all of them end up in the same extras.
         */
        fun createIntent(
            context: Context,
            image: String,
            background: String,
            photoMeasures: ItemMeasures?,
            draggables: ArrayList<Draggable>,
            limitText: LimitText,
            sheetMeasures: Product.SheetMeasures
        ): Intent {
            val intent = Intent(context, ClipartEditorActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(KEY_IMAGE, image)
            intent.putExtra(KEY_BACKGROUND, background)
            // A null photoMeasures leaves the key absent rather than storing null.
            photoMeasures?.let { intent.putExtra(KEY_PHOTO_MEASURES, it) }
            bundle.putSerializable(KEY_DRAGGABLES, draggables)
            bundle.putSerializable(KEY_LIMIT_TEXT, limitText)
            bundle.putSerializable(KEY_SHEET_MEASURES, sheetMeasures)
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * Each touch marks the editor as changed, gives the touched clipart the next position so it
     * sorts last, and restacks the views to match.
     */
    private val onTouchListener: MultiTouchListener.OnTouchListener =
        object : MultiTouchListener.OnTouchListener {

        override fun onTouch(view: View?) {
            viewModel.somethingHasChanged.postValue(true)
            // Views whose id matches no clipart leave the ordering unchanged.
            viewModel.getClipartById(view!!.id)?.let {
                it.position = viewModel.getNextPosition()

                reorderViews()
            }
        }

        override fun onClick(view: View) {

        }

    }

    /**
     * A single listener instance is shared by every clipart view.
     */
    private val multiTouchListener: MultiTouchListener = MultiTouchListener(onTouchListener)

    /**
     * Once the change flag is true, a confirm dialog appears: its first button leaves and its
     * second keeps the user here. setUpViews posts true, so after that post is delivered the
     * dialog shows even before any edit.
     */
    override fun onBackPressed() {
        if (viewModel.somethingHasChanged.value == true) {
            val dialog = ShoppingCartDialog(this)
            dialog.setValues(
                getString(R.string.tem_alert_title_goBack),
                getString(R.string.tem_alert_message_goBack),
                getString(R.string.exit),
                getString(R.string.tem_remain)
            )
            dialog.listener = object : ShoppingCartDialog.Listener {
                override fun firstButtonAction() {
                    closeActivity()
                }

                override fun secondButtonAction() {}
            }
            dialog.show()
        } else {
            closeActivity()
        }
    }

    /**
     * Calls the superclass directly; calling onBackPressed here would open the dialog again.
     */
    private fun closeActivity() {
        super.onBackPressed()
    }

    /**
     * Order matters: listeners first, then the pre-draw hooks that need measured sizes, then the
     * observer, and finally the change flag is posted.
     */
    override fun setUpViews() {
        initListeners()

        // The background's size is known only at pre-draw. The listener removes itself so the
        // margins are adjusted once, and returning false cancels this frame so it is drawn again
        // with the new margins.
        binding.imageBackground.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                setUpPhotoView()

                binding.imageBackground.viewTreeObserver.removeOnPreDrawListener(this)

                return false
            }
        })

        // The selected clipart gets the highest position, so redrawViews adds it last and it sits
        // on top.
        viewModel.selectedClipart?.position = viewModel.getNextPosition()

        // drawClipart and drawTextView divide by frame width, so drawing waits until the frame is
        // measured.
        binding.frameCliparts.doOnPreDraw {
            redrawViews()
        }

        // The delete button doubles as Exit when nothing is selected, matching its click handler.
        viewModel.somethingHasChanged.observe(this) {
            binding.buttonSave.isEnabled = it

            binding.buttonDelete.text = if (viewModel.selectedClipart == null) {
                getString(R.string.exit)
            } else {
                getString(R.string.delete)
            }
        }

        viewModel.somethingHasChanged.postValue(true)
    }

    private fun initListeners() {
        // Removes both the view and the model entry, then refreshes the corner flags on the
        // remaining views.
        binding.buttonDelete.setOnClickListener {
            if (viewModel.selectedClipart != null) {
                binding.frameCliparts.removeView(getClipartViewById(viewModel.selectedClipart?.viewId))
                viewModel.draggables.remove(viewModel.selectedClipart!!)
                reorderViews()

                viewModel.somethingHasChanged.postValue(true)
            } else {
                onBackPressed()
            }
        }

        // Geometry is copied back before returning, so placements survive the trip to clipart
        // selection; the destination extra tells the caller where to go next.
        binding.buttonAdd.setOnClickListener {
            val intent = Intent()
            intent.putExtra("destination", BaseActivity.Destination.CLIPART_SELECTION)
            intent.putExtra(KEY_DRAGGABLES, getCurrentDraggables())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.buttonSave.setOnClickListener {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(KEY_DRAGGABLES, getCurrentDraggables())
            )
            finish()
        }

        binding.buttonClose.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Views are re-added in ascending position; later children of a FrameLayout draw above earlier
     * ones, so higher positions end up on top. Draggables that are neither Clipart nor
     * EditTextMeasures are skipped.
     */
    internal fun redrawViews() {
        binding.frameCliparts.removeAllViews()

        viewModel.draggables.sortedBy { it.position }.forEach {
            when (it) {
                is Clipart -> {
                    drawClipart(it)
                }

                is EditTextMeasures -> {
                    drawTextView(it)
                }
            }
        }
    }

    /**
     * Only ClipartView children take part. The selected one gets corners and is moved to the top;
     * with no selection, getClipartViewById returns null, so no view matches and all lose corners.
     */
    private fun reorderViews() {
        binding.frameCliparts.children
            .filterIsInstance<ClipartView>()
            .forEach {
                if (it == getClipartViewById(viewModel.selectedClipart?.viewId)) {
                    it.isCornered = true
                    it.bringToFront()
                } else {
                    it.isCornered = false
                }

                it.invalidate()
            }
    }

    private fun drawClipart(clipart: Clipart) {
        // The ratio of the current frame width to the width the clipart was saved against. For
        // example, a 1080 px frame with a 540 px editorWidth gives 2.0. It is taken before
        // editorWidth is set to the current background width below.
        val screenFactor = binding.frameCliparts.width.toFloat() / clipart.editorWidth
        // From here on the stored reference width is the background width, the same value
        // getCurrentDraggables writes.
        clipart.editorWidth = binding.imageBackground.width

        // A zero width or height means the clipart has no stored size yet, so it is centered with
        // a size limit instead of placed.
        val view = if (clipart.width == 0 || clipart.height == 0) {
            // Without a stored size, the longer side is limited to the frame (or 350 px)
            val size = if (clipart.xmlInfo?.size?.let { isHorizontal(it) } == true) {
                // The width is capped: a 300 px frame gives 300 − 2 = 298 px, and a 1080 px frame
                // gives 350 px; the height wraps.
                arrayOf(binding.frameCliparts.width.takeIf { it < 350 }?.minus(2) ?: 350, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                // The same cap applied to height for clips that are not wider than tall.
                arrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, binding.frameCliparts.height.takeIf { it < 350 }?.minus(2) ?: 350)
            }

            ClipartView(this).apply {
                isCornered = viewModel.isSelectedClipart(clipart)

                layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
            }
        } else {
            ClipartView(this).apply {
                isCornered = viewModel.isSelectedClipart(clipart)

                // The stored size is scaled to this frame and by the saved scale: a 200 px width
                // with factor 2.0 and scale 1.5 gives 600 px.
                layoutParams = FrameLayout.LayoutParams(
                    (clipart.width * screenFactor * clipart.scale).toInt(),
                    (clipart.height * screenFactor * clipart.scale).toInt()
                )

                // pivotPoint is the rotated top-left corner from calculatePivotPoint; with the
                // pivot at 0,0, rotating about that corner restores the saved placement.
                x = clipart.pivotPoint.first * screenFactor
                y = clipart.pivotPoint.second * screenFactor

                pivotX = 0f
                pivotY = 0f

                rotation = clipart.rotation
            }
        }

        // A fresh id links the model to its view; getClipartViewById and the touch lookup both
        // depend on it.
        view.id = View.generateViewId()
        clipart.viewId = view.id

        view.setOnTouchListener(multiTouchListener)

        // The four margin strips are sized from the limit margins, defaulting to 15 when unset;
        // they are recomputed for every clipart drawn.
        binding.viewDelimiterLeft.layoutParams.width = transformMMtoPixel(viewModel.sheetMeasures, viewModel.limitText.left ?: 15)
        binding.viewDelimiterRight.layoutParams.width = transformMMtoPixel(viewModel.sheetMeasures, viewModel.limitText.right ?: 15)
        binding.viewDelimiterTop.layoutParams.height = transformMMtoPixel(viewModel.sheetMeasures, viewModel.limitText.top ?: 15)
        binding.viewDelimiterBottom.layoutParams.height = transformMMtoPixel(viewModel.sheetMeasures, viewModel.limitText.bottom ?: 15)

        binding.frameCliparts.addView(view)

        // The stored path is tried first; if that file is gone, filesDir is searched for its last
        // path segment.
        val imageFile = (clipart.xmlInfo?.filePath?.let { File(it) }?.takeIf { it.exists() } ?: Utils.searchFileByName(
            filesDir,
            clipart.xmlInfo?.filePath?.split("/")?.last()
        ))

        // PNG goes through Glide and SVG through Coil with an SVG decoder; any other or missing
        // format leaves the view empty.
        when (clipart.xmlInfo?.imageFormat) {
            Clipart.XMLInfo.ImageFormat.PNG -> {
                Glide
                    .with(this)
                    .load(imageFile)
                    .into(view as ImageView)
            }

            Clipart.XMLInfo.ImageFormat.SVG -> {
                // A new loader is built for each SVG clipart drawn.
                val imageLoader = ImageLoader.Builder(this)
                    .componentRegistry { add(SvgDecoder(this@ClipartEditorActivity)) }
                    .build()

                imageLoader.enqueue(
                    ImageRequest.Builder(this)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .data(imageFile)
                        .target(view as ImageView)
                        .build()
                )
            }

            else -> {}
        }
    }

    /**
     * A square counts as not horizontal, so its height is the side that gets capped.
     */
    private fun isHorizontal(size: Clipart.XMLInfo.Size): Boolean {
        return size.width > size.height
    }

    /**
     * Multiplies the margin by the mean of pixels-per-unit across and down: a 1000×700 px
     * background on a 200×140 sheet gives (5 + 5) / 2 = 5, so 15 becomes 75 px.
     */
    private fun transformMMtoPixel(sheetMeasures: Product.SheetMeasures, delimiterZone: Int): Int {
        return ((delimiterZone * ((binding.imageBackground.width / sheetMeasures.width.toFloat() + binding.imageBackground.height / sheetMeasures.height.toFloat()) / 2f))).toInt()
    }

    /**
     * Text has no touch listener, so it cannot be moved here; it is redrawn from its stored
     * geometry, scaled like clipart.
     */
    private fun drawTextView(measures: EditTextMeasures) {
        viewModel.product ?: return

        val screenFactor: Float = binding.frameCliparts.width.toFloat() / measures.editorWidth

        // The rendering width is the page width minus the margin for albums and photo books, or
        // the selected size width for dynamic products, converted by Product.mmToPx; any other
        // product gives 0.
        val textWidth: Float = when (viewModel.product!!) {
            is Album -> {
                val product = viewModel.product as Album
                val base = product.pageSize.first - product.sheetMeasures.margin

                Product.mmToPx(base).toFloat()
            }

            is PhotoBook -> {
                val product = viewModel.product as PhotoBook
                val base = product.pageSize.first - product.sheetMeasures.margin

                Product.mmToPx(base).toFloat()
            }

            is DynamicProductExtended -> {
                val product = viewModel.product as DynamicProductExtended

                Product.mmToPx(product.selectedSize?.width!!.toDouble()).toFloat()
            }

            else -> 0f
        }

        val view = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                (measures.width * screenFactor * measures.scale).toInt(),
                (measures.height * screenFactor * measures.scale).toInt()
            )
        }

        // The text is rendered only when its cached image file is missing; otherwise the cached
        // file is decoded.
        if (!measures.getImageFile(view.context).exists()) {
            measures.saveText(view.context, textWidth)?.let {
                view.setImageBitmap(BitmapFactory.decodeFile(it))
            }
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile(measures.getImageFile(view.context).absolutePath))
        }

        binding.frameCliparts.addView(view)

        view.x = measures.pivotPoint.first * screenFactor
        view.y = measures.pivotPoint.second * screenFactor

        view.pivotX = 0f
        view.pivotY = 0f

        view.rotation = measures.rotation
    }

    /**
     * Updates viewModel.draggables in place and returns that same list. Cliparts without a view
     * keep their old values, and text entries are never touched.
     */
    private fun getCurrentDraggables() = viewModel.draggables.also {
            it.forEach { draggable ->
                if (draggable is Clipart) {
                    val imageView = getClipartViewById(draggable.viewId)
                    if (imageView != null) {
                        // Width and height are the layout size before scaling; the scale is stored
                        // separately from scaleX.
                        draggable.width = imageView.width
                        draggable.height = imageView.height
                        draggable.pivotPoint = calculatePivotPoint(imageView)
                        draggable.rotation = imageView.rotation
                        draggable.editorWidth = binding.imageBackground.width
                        draggable.scale = imageView.scaleX
                        draggable.compilationPivotPoint = calculatePivotPointCompilation(imageView)
                    }
                }
            }
        }

    /**
     * getHitRect gives the axis-aligned box around the rotated, scaled view in parent coordinates.
     * From it, each branch finds where the view's own top-left corner lies, using scaleX for both
     * axes. Example: at 30°, a height of 100 with scale 1 and left 50 gives x = 50 + 0.5 × 100 =
     * 100 and y = top. 0 and 90 fall in the first branch; rotations outside −180..180 fall to
     * else.
     */
    fun calculatePivotPoint(view: View): Pair<Float, Float> {
        val mCanvasClipPath = Rect()
        view.getHitRect(mCanvasClipPath)

        val x: Float
        val y: Float

        when (view.rotation) {
            // Range 0 to 90
            in 0f..90f -> {
                x = (mCanvasClipPath.left + sin(view.rotation * Math.PI / 180) * view.height * view.scaleX).toFloat()
                y = mCanvasClipPath.top.toFloat()
            }

            // Range -90 to 0
            in -90f..0f -> {
                x = mCanvasClipPath.left.toFloat()
                y = (mCanvasClipPath.top + sin(abs(view.rotation) * Math.PI / 180) * view.width * view.scaleX).toFloat()
            }

            // Range 90 to 180
            in 90f..180f -> {
                x = mCanvasClipPath.right.toFloat()
                y = (mCanvasClipPath.bottom - sin((1 * (180 - view.rotation)) * Math.PI / 180) * view.width * view.scaleX).toFloat()
            }

            // Range -180 to -90
            else -> {
                x = (mCanvasClipPath.left + cos((180 + view.rotation) * Math.PI / 180) * view.width * view.scaleX).toFloat()
                y = mCanvasClipPath.bottom.toFloat()
            }
        }

        return Pair(x, y)
    }

    /**
     * Subtracts half the scaled size from the box center, which gives the unrotated top-left
     * corner about the center. Example: center (300, 200) and a 100×50 view at scale 2 give (200,
     * 150).
     */
    fun calculatePivotPointCompilation(view: View): Pair<Float, Float> {
        val mCanvasClipPath = Rect()
        view.getHitRect(mCanvasClipPath)

        return Pair(
            mCanvasClipPath.exactCenterX() - (view.width * view.scaleX / 2f),
            mCanvasClipPath.exactCenterY() - (view.height * view.scaleX / 2f)
        )
    }

    private fun setUpPhotoView() {
        val cropDimensions = viewModel.getCropDimensions()
        val imageViewWidth = binding.imageBackground.width
        val imageViewHeight = binding.imageBackground.height
        val layoutParams = binding.imageBackground.layoutParams as ConstraintLayout.LayoutParams
        // when the width is real different from the originally then it is necessary center the margin
        // if the height is less than the view, the photo will be erdge to erdge but the height will not cover all display
        if (cropDimensions.second * imageViewWidth / cropDimensions.first > imageViewHeight) {
            val imageHeight = imageViewHeight * cropDimensions.first / cropDimensions.second
            val spaceNotUsed = (binding.imageBackground.width - imageHeight) / 2
            layoutParams.marginEnd = (layoutParams.marginEnd + spaceNotUsed).roundToInt()
            layoutParams.marginStart = (layoutParams.marginStart + spaceNotUsed).roundToInt()
        } else {
            // Example: crop 4:3 in the same view gives a height of 750, leaving 25 px of margin at
            // the top and bottom.
            val imageWidth = cropDimensions.second * imageViewWidth / cropDimensions.first
            val spaceNotUsed = (binding.imageBackground.height - imageWidth) / 2
            layoutParams.bottomMargin = (layoutParams.bottomMargin + spaceNotUsed).roundToInt()
            layoutParams.topMargin = (layoutParams.topMargin + spaceNotUsed).roundToInt()
        }
        binding.imageBackground.layoutParams = layoutParams

        val bitMapBackground = File(viewModel.background)
        val bitMapImage = File(viewModel.image)

        // Glide's blocking get runs inside the background process, and the second lambda receives
        // its result; anything other than a Bitmap is ignored. Keying the signature on
        // lastModified keeps a rewritten file at the same path from being served from cache.
        ProcessDispatcher.dispatchBackgroundProcess({
            Glide
                .with(this)
                .asBitmap()
                .load(bitMapBackground)
                .signature(ObjectKey(bitMapBackground.lastModified().toString()))
                .submit(binding.imageBackground.width, binding.imageBackground.height)
                .get()
        }, {
            (it as? Bitmap)?.let { bitmap -> binding.imageBackground.setImageBitmap(bitmap) }
        })

        ProcessDispatcher.dispatchBackgroundProcess({
            Glide
                .with(this)
                .asBitmap()
                .load(bitMapImage)
                .signature(ObjectKey(bitMapImage.lastModified().toString()))
                .submit(binding.photoImageViewText.width, binding.photoImageViewText.height)
                .get()
        }, {
            (it as? Bitmap)?.let { bitmap ->binding.photoImageViewText.setImageBitmap(bitmap) }
        })
    }

    /**
     * A null id matches nothing, and the first child carrying the id is returned.
     */
    private fun getClipartViewById(id: Int?): View? {
        return binding.frameCliparts.children.firstOrNull { id != null && it.id == id }
    }

}
