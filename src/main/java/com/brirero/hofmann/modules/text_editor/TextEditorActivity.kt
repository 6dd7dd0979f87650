/*
 * Runs the screen where the user places one styled, movable text block over a product photo and
 * returns its measures when saving. setUpViews sizes the photo and margin delimiters on the first
 * pre-draw, then restores the text being edited from entry 0 of viewModel.editTextMeasures, or
 * creates a default text view. It also draws the other entries as fixed images and wires the
 * toolbar through initListeners. The shared text_view field is the one live text view that every
 * toolbar action, colour picker, font picker and save reads or changes. Any edit posts true to
 * viewModel.somethingHasChanged, which decides whether leaving asks for confirmation.
 */
package com.brirero.hofmann.modules.text_editor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.github.dhaval2404.colorpicker.ColorPickerDialog
import com.github.dhaval2404.colorpicker.model.ColorShape
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GAEnums.GALabels
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.TextUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.common.utils.text_edit.MultiTouchListener
import com.brirero.hofmann.databinding.ActivityTextEditorBinding
import com.brirero.hofmann.databinding.CellFontBinding
import com.brirero.hofmann.model.Font
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import java.io.File
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class TextEditorActivity :
    BaseActivity<TextEditorViewModel, ActivityTextEditorBinding>(R.layout.activity_text_editor) {

    /**
     * Index of the current font inside allFonts, or -1 when it is not known; the font picker
     * scrolls to it and highlights it on open, and snapping to a new row rewrites it.
     */
    var positionInCenter = -1
    /**
     * Set only in openFontDialog, so scrollToPosition can run only after the picker has been
     * opened once.
     */
    lateinit var recyclerFonts: RecyclerView

    companion object {

        const val KEY_IMAGE = "image"
        const val KEY_BACKGROUND = "background"
        const val KEY_SHEET_MEASURES = "sheet_measures"
        const val KEY_PHOTO_MEASURES = "photo_measures"
        const val KEY_EDIT_TEXT_MEASURES = "edit_text_measures"
        const val KEY_LIMIT_TEXT = "limit_text"

        /**
         * Image and background paths go in as plain extras, and photo measures only when not null.
         * The text measures, limit text and sheet measures are collected in a separate Bundle that
         * putExtras merges into the intent.
         */
        fun createIntent(
            context: Context,
            image: String,
            background: String,
            photoMeasures: ItemMeasures?,
            editTextMeasures: ArrayList<EditTextMeasures>,
            limitText: LimitText,
            sheetMeasures: Product.SheetMeasures
        ) =
            Intent(context, TextEditorActivity::class.java).apply {
                val textBundle = Bundle()
                putExtra(KEY_IMAGE, image)
                putExtra(KEY_BACKGROUND, background)
                photoMeasures?.let {
                    putExtra(KEY_PHOTO_MEASURES, it)
                }
                textBundle.putSerializable(KEY_EDIT_TEXT_MEASURES, editTextMeasures)
                textBundle.putSerializable(KEY_LIMIT_TEXT, limitText)
                textBundle.putSerializable(KEY_SHEET_MEASURES, sheetMeasures)
                putExtras(textBundle)
            }
    }

    override fun onResume() {
        super.onResume()
        var product = viewModel.product

        var name = ""
        // The checks run in order and the first matching type gives the tracking name; any other
        // product, including null, gives an empty string.
        name = if (product is Album) "Album"
        else if (product is PhotoBook) "Photobook"
        else if (product is Calendar) "Calendar"
        else if (product is PrintsPack) "Prints"
        else if (product is SmartDeco) "SmartDeco"
        else if (product is Canvas) "Canvas"
        else if (product is BrushedAluminum) "BrushedAluminium"
        else if (product is NormalAluminum) "Aluminium"
        else if (product is Methacrylate) "Acrylic"
        else if (product is Forex) "Forex"
        else if (product is Tiles) "Tiles"
        else if (product is SquareMagnet || product is ShapedMagnet) "Magnets"
        else if (product is Cushion) "Cushions"
        else if (product is Mask) "Masks"
        else ""
        // Custom dimensions: 2 = product type, 7 = production code
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.ImageOptions,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                Pair(2, name),
                Pair(7, viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }

    /**
     * The confirmation dialog appears only when somethingHasChanged holds true; false or a value
     * never posted closes the editor at once.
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
            // The first button leaves the editor and the second does nothing, so the user stays on
            // the screen.
            dialog.listener = object : ShoppingCartDialog.Listener {
                override fun firstButtonAction() {
                    closeActivity()
                }

                override fun secondButtonAction() {}
            }
            dialog.show()
        } else closeActivity()
    }

    /**
     * Calls super.onBackPressed rather than this class's override, so the change check and dialog
     * are not run a second time.
     */
    private fun closeActivity() {
        super.onBackPressed()
        trackEvent(GALabels.Close.value)
    }

    override fun setUpViews() {

        // Set photo background and fit view to it
        binding.imageBackground.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                // Runs once, on the first pre-draw, when imageBackground has a measured size that
                // the aspect fit and the millimetre-to-pixel conversion can use.
                override fun onPreDraw(): Boolean {
                    setUpPhotoView()
                    // Each delimiter's thickness is its margin from limitText converted to pixels,
                    // with 15 mm used for any side that is null.
                    binding.viewDelimiterLeft.layoutParams.width = transformMMtoPixel(
                        viewModel.sheetMeasures,
                        viewModel.limitText.left ?: 15
                    )
                    binding.viewDelimiterRight.layoutParams.width = transformMMtoPixel(
                        viewModel.sheetMeasures,
                        viewModel.limitText.right ?: 15
                    )
                    binding.viewDelimiterTop.layoutParams.height = transformMMtoPixel(
                        viewModel.sheetMeasures,
                        viewModel.limitText.top ?: 15
                    )
                    binding.viewDelimiterBottom.layoutParams.height = transformMMtoPixel(
                        viewModel.sheetMeasures,
                        viewModel.limitText.bottom ?: 15
                    )
                    // The listener removes itself so the margins added in setUpPhotoView are
                    // applied only once; returning false cancels this draw pass so the next pass
                    // uses the new layout.
                    binding.imageBackground.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })

        // Entry 0 is the text being edited. When it is present, its saved state restores the
        // editor and the other non-null entries become fixed images; when it is null, every
        // non-null entry becomes an image and a fresh default text view is made.
        viewModel.editTextMeasures[0]?.let {

            // Configure delete button
            binding.buttonDelete.apply {
                this.text = getString(R.string.delete)
                // In edit mode, Delete asks for confirmation before wiping the text and every
                // drawn image.
                setOnClickListener {
                    val dialog = ShoppingCartDialog(this@TextEditorActivity)
                    dialog.setValues(
                        getString(R.string.tem_alert_title_delete),
                        getString(R.string.tem_alert_message_delete),
                        getString(R.string.delete),
                        getString(R.string.tem_keep)
                    )
                    dialog.listener = object : ShoppingCartDialog.Listener {

                        override fun firstButtonAction() {
                            // Delimiter, future-position and collision views live in frameCliparts
                            // too, so they are kept out of the removal.
                            val helperIds = setOf(
                                R.id.view_delimiter_left, R.id.view_delimiter_right,
                                R.id.view_delimiter_top, R.id.view_delimiter_bottom,
                                R.id.view_future_position,
                                R.id.view_color_collision_top, R.id.view_color_collision_bottom,
                                R.id.view_color_collision_left, R.id.view_color_collision_right
                            )
                            // The children are copied to a list first because views cannot be
                            // removed from the group while its child sequence is being iterated;
                            // text_view is among the removed views.
                            binding.frameCliparts.children.filter { child -> child.id !in helperIds }
                                .toList().forEach { child -> binding.frameCliparts.removeView(child) }
                            binding.imageBackground.setImageResource(0)
                            binding.editText.setText("")
                            viewModel.editTextMeasures.clear()
                            // A new default text view replaces the one just removed, so text_view
                            // always points at a view that is attached.
                            text_view = getStandardTextView()
                            trackEvent(GALabels.Delete.value)
                        }

                        override fun secondButtonAction() {
                            trackEvent(GALabels.Keep.value)
                        }
                    }
                    dialog.show()
                }
            }

            // Index 0 is skipped because it becomes the editable text view below rather than a
            // fixed image.
            viewModel.editTextMeasures.forEachIndexed { index, editTextMeasures ->
                if (editTextMeasures != null && index != 0) drawTextImage(editTextMeasures)
            }

            // Set up edit field and buttons
            binding.editText.setText(it.text)

            // Restores the bold toggle to match the saved font style; the actual typeface comes
            // from EditTextMeasures.getTextView.
            if (it.fontType == Typeface.BOLD) {
                binding.buttonBold.isSelected = true
                binding.buttonBold.setImageResource(R.drawable.ic_button_bold_checked)
            }
            // alignId is looked up only inside the alignment popup; if no view there has that id,
            // no alignment button is selected.
            binding.designsLayoutText.findViewById<ImageButton>(it.alignId)?.let { button ->
                button.isSelected = true
            }
            text_view = drawTextView(it)

        } ?: run {
            // Without saved text, the button only clears the text and replaces text_view with a
            // new default view; images already drawn stay in place.
            binding.buttonDelete.setOnClickListener {
                binding.editText.setText("")
                binding.frameCliparts.removeView(text_view)
                text_view = getStandardTextView()
                trackEvent(GALabels.Reset.value)
            }
            for (img in viewModel.editTextMeasures) img?.let { drawTextImage(it) }
            binding.alignLeftButton.isSelected = true
            text_view = getStandardTextView()
        }
        // Arrow visibility depends on the toolbar's measured width and scroll range, so it is
        // checked only after layout.
        binding.toolsBackgroundView.doOnLayout {
            showOrHideArrows()
        }

        // 10 dp converted to pixels for the current screen density, which lifts the popup and its
        // arrow above neighbouring views.
        binding.designsLayoutText.elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            this.resources.displayMetrics
        )
        binding.arrowAlign.elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            this.resources.displayMetrics
        )
        // The result is the value of renderNewImage, which can be null; the caller gets RESULT_OK
        // either way.
        binding.buttonSave.setOnClickListener {
            trackEvent(GALabels.Save.value)
            setResult(
                RESULT_OK,
                Intent().putExtra(KEY_EDIT_TEXT_MEASURES, renderNewImage())
            )
            finish()
        }

        // Keeps positionInCenter in step with the chosen font path; a path not found in allFonts
        // gives -1. Each allFonts read builds a new list, so the index holds only while that list
        // comes out in the same order.
        viewModel.fontPath.observe(this, Observer {
            val fontPath = it
            positionInCenter = allFonts.indexOfFirst { font ->
                font.path == fontPath
            }
        })
        // Listeners are wired last because they use text_view, which must already be assigned
        // above.
        initListeners()
    }

    /**
     * The single live text view; it must be assigned by setUpViews before any listener or save
     * reads it.
     */
    lateinit var text_view: BorderedTextView
    /**
     * Rebuilds a saved text view. It is added to frameCliparts before scale, position and rotation
     * are applied, and its pivot is moved to the top-left corner.
     */
    private fun drawTextView(it: EditTextMeasures): BorderedTextView {
        val textView = it.getTextView(this, binding.imageBackground.width.toFloat())
        textView.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        textView.setWidth(it.width)
        textView.setHeight(it.height)
        binding.frameCliparts.addView(textView)
        // The stored pivotPoint is the top-left corner of the unrotated box, so a pivot of (0, 0)
        // makes scale and rotation turn around that corner and the view lands where it was saved.
        textView.scaleX = it.scale
        textView.scaleY = it.scale
        textView.x = it.pivotPoint.first
        textView.y = it.pivotPoint.second
        textView.pivotX = 0f
        textView.pivotY = 0f
        textView.rotation = it.rotation
        textView.isSingleLine = false
        // Any drag, pinch or rotate handled by MultiTouchListener marks the editor as changed.
        textView.setOnTouchListener(MultiTouchListener(object : MultiTouchListener.OnTouchListener {
            override fun onTouch(view: View) {
                viewModel.somethingHasChanged.postValue(true)
            }

            override fun onClick(view: View) {
                //Nothing happens for the moment
            }
        }))
        return textView
    }

    /**
     * The default text view for a new text: centred in the frame, 30 sp, black, Roboto Regular,
     * multi-line, and draggable through MultiTouchListener.
     */
    private fun getStandardTextView(): BorderedTextView {
        val textView = BorderedTextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        }
        textView.textSize = 30f
        textView.setTextColor(Color.BLACK)
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.roboto_regular)
        textView.isSingleLine = false
        binding.frameCliparts.addView(textView)
        textView.setOnTouchListener(MultiTouchListener(object: MultiTouchListener.OnTouchListener{
            override fun onTouch(view: View) {
                viewModel.somethingHasChanged.postValue(true)
            }

            override fun onClick(view: View) {
            }

        }))
        return textView
    }

    /**
     * resize delimite view after into imageView
     */
    private fun transformMMtoPixel(sheetMeasures: Product.SheetMeasures, delimiterZone: Int): Int {
        // Averages the pixels-per-millimetre ratios of both axes and multiplies by the margin.
        // Example: a 600x400 px image for a 300x200 sheet gives 2 and 2, so a 15 mm margin becomes
        // 30 px.
        val photoWidth = sheetMeasures.width
        val photoHeight = sheetMeasures.height
        val proportionWidth = binding.imageBackground.width / photoWidth
        val proportionHeight = binding.imageBackground.height / photoHeight
        val media = (proportionWidth + proportionHeight) / 2
        return (delimiterZone * media).toInt()
    }

    /**
     * Snapshot of text_view for saving. A background that is not a plain ColorDrawable is stored
     * as 0, and the border colour is the shadow colour because openColor draws the border as a
     * shadow layer.
     */
    private fun getCurrentMeasures() = text_view.run {
        EditTextMeasures(
            text = text.toString(),
            widthIn = width,
            heightIn = height,
            textSize = textSize,
            numLines = lineCount,
            scaleIn = scaleX,
            textColor = currentTextColor,
            backgroundColor = (background as? ColorDrawable)?.color ?: 0,
            borderColor = shadowColor,
            fontPath = viewModel.fontPath.value,
            fontType = if (binding.buttonBold.isSelected) Typeface.BOLD else Typeface.NORMAL,
            alignId = viewModel.textAlignId,
            pivotPointIn = calculatePivotPoint(text_view),
            rotationIn = rotation,
            editorWidthIn = binding.imageBackground.width,
            productId = viewModel.product?.productId
        )
    }

    /**
     * Draws a saved text as a fixed bitmap. The ImageView is sized to width and height times scale
     * because the view itself is not scaled, and its pivot is set to the top-left corner before
     * rotating, as in drawTextView.
     */
    private fun drawTextImage(it: EditTextMeasures) = ImageView(this).apply {
        layoutParams = FrameLayout.LayoutParams(
            (it.width * it.scale).toInt(),
            (it.height * it.scale).toInt()
        )
        setImageBitmap(BitmapFactory.decodeFile(it.getImageFile(this@TextEditorActivity).absolutePath))
        binding.frameCliparts.addView(this)
        x = it.pivotPoint.first
        y = it.pivotPoint.second
        pivotX = 0f
        pivotY = 0f
        rotation = it.rotation
    }

    private fun renderNewImage(): EditTextMeasures? {
        // The offset passed to saveText is the page width minus margin for albums and photobooks,
        // and the selected width for dynamic products, converted to pixels. Every other product
        // gets 0.
        val baseOffset = when (val product = viewModel.product) {
            is Album -> Product.mmToPx(product.pageSize.first - product.sheetMeasures.margin)
            is PhotoBook -> Product.mmToPx(product.pageSize.first - product.sheetMeasures.margin)
            is DynamicProductExtended -> Product.mmToPx(product.selectedSize?.width?.toDouble()!!)
            else -> 0
        }
        // Returns null when the offset is 0 or less or the text view has no width or height, so
        // other product types never produce a result. Otherwise the snapshot is saved and
        // returned.
        return getCurrentMeasures().takeIf {
            val bitmapWidth = it.width
            val bitmapHeight = it.height
            (baseOffset > 0 && bitmapWidth > 0 && bitmapHeight > 0)
        }?.apply {
            saveText(this@TextEditorActivity, baseOffset.toFloat())
        }
    }


    /**
     * Finds where the view's top-left corner ended up after rotation, using its axis-aligned hit
     * rect and the scaled size. The formula depends on which quadrant the rotation falls in.
     */
    private fun calculatePivotPoint(view: View): Pair<Float, Float> {
        val rect = Rect()
        view.getHitRect(rect)
        val rotation = view.rotation
        return when {
            (0f <= rotation) && (rotation <= 90f) -> {
                // For 0 to 90 degrees the corner sits on the top edge, shifted right by
                // sin(rotation) times the scaled height. Example: rotation 30, height 100, scale
                // 1, rect.left 50 gives x = 50 + 0.5 * 100 = 100.
                Pair(
                    (rect.left + sin((view.rotation * Math.PI) / 180) * view.height * view.scaleX).toFloat(),
                    rect.top.toFloat()
                )
            }
            (-90f <= rotation) && (rotation <= 0f) -> {
                // For -90 to 0 degrees the corner sits on the left edge, pushed down by
                // sin(|rotation|) times the scaled width; a rotation of exactly 0 is taken by the
                // first branch and gives left, top.
                Pair(
                    rect.left.toFloat(),
                    (rect.top + sin((abs(view.rotation) * Math.PI) / 180) * view.width * view.scaleX).toFloat()
                )
            }
            (90f <= rotation) && (rotation <= 180f) -> {
                // For 90 to 180 degrees the corner lies on the right edge, above the bottom by
                // sin(180 - rotation) times the scaled width.
                Pair(
                    rect.right.toFloat(),
                    (rect.bottom - sin(((180 - view.rotation) * Math.PI) / 180) * view.width * view.scaleX).toFloat()
                )
            }
            else -> {
                // For any other angle the corner lies on the bottom edge. Its x is the left edge
                // plus cos(180 + rotation) times the scaled width.
                Pair(
                    (rect.left + cos(((180 + view.rotation) * Math.PI) / 180) * view.width * view.scaleX).toFloat(),
                    rect.bottom.toFloat()
                )
            }
        }
    }

    /**
     * Fits imageBackground to the crop aspect ratio by adding equal margins on two sides, then
     * loads the background and the photo off the main thread at the views' current sizes.
     */
    private fun setUpPhotoView() {
        val dimensions = viewModel.getCropDimensions()
        // crop view
        val availableWidth = binding.imageBackground.width
        val availableHeight = binding.imageBackground.height
        val layoutParam = binding.imageBackground.layoutParams as ConstraintLayout.LayoutParams
        // Height the image would need at full available width. Example: crop 300x200 in a 1000x800
        // area gives 666.7, which fits, so 67 px is added above and below. Crop 200x300 gives
        // 1500, which is too tall, so the width becomes 533.3 and 233 px is added on each side.
        val childSize =
            dimensions.second * availableWidth.toFloat() / dimensions.first.toFloat()

        if (childSize > availableHeight.toFloat()) {
            val childWidth =
                dimensions.first.toFloat() * availableHeight.toFloat() / dimensions.second.toFloat()
            val moveHorizontally = (binding.imageBackground.width - childWidth) / 2
            layoutParam.marginEnd += moveHorizontally.roundToInt()
            layoutParam.marginStart += moveHorizontally.roundToInt()
        } else {
            val moveVertical = (binding.imageBackground.height - childSize) / 2
            layoutParam.bottomMargin += moveVertical.roundToInt()
            layoutParam.topMargin += moveVertical.roundToInt()
        }

        // The margins are added to any margins already set, which is why this must run only once
        // per layout.
        binding.imageBackground.layoutParams = layoutParam

        val backgroundImage = File(viewModel.background)
        val imageText = File(viewModel.image)

        // Glide's submit().get() blocks, so it runs in the background part of the dispatcher and
        // only the resulting bitmap is set on the view. The file's last-modified time is the cache
        // signature, so a rewritten file is loaded again.
        ProcessDispatcher.dispatchBackgroundProcess({
            Glide.with(this).asBitmap()
                .load(backgroundImage)
                .signature(ObjectKey(backgroundImage.lastModified().toString()))
                .submit(binding.imageBackground.width, binding.imageBackground.height).get()
        }, {
            (it as? Bitmap)?.let { bitmap -> binding.imageBackground.setImageBitmap(bitmap) }
        })

        ProcessDispatcher.dispatchBackgroundProcess({
            Glide.with(this).asBitmap()
                .load(imageText)
                .signature(ObjectKey(imageText.lastModified().toString()))
                .submit(binding.photoImageViewText.width, binding.photoImageViewText.height).get()
        }, {
            (it as? Bitmap)?.let { bitmap -> binding.photoImageViewText.setImageBitmap(bitmap) }
        })
    }

    /**
     * Fades the alignment popup and its arrow in when selected is true, or out when it is false,
     * over 200 ms. The popup is placed when the animation ends.
     */
    private fun setDesignsLayoutVisible(selected: Boolean) {
        binding.apply {
            var alpha = 0f
            dismissButtonText.visibility = View.VISIBLE
            buttonAlignment.setImageResource(R.drawable.ic_button_align_checked)
            // Shown views start transparent and visible so the fade-in starts from nothing; when
            // hiding, alpha stays 0 and the views become GONE at the end.
            if (selected) {
                designsLayoutText.alpha = 0f
                designsLayoutText.visibility = View.VISIBLE
                arrowAlign.alpha = 0f
                arrowAlign.visibility = View.VISIBLE
                alpha = 1f
            }
            // The dismiss overlay and the checked icon are set at the start in both directions;
            // when hiding, they are reset in onAnimationEnd.
            AnimatorSet().apply {
                duration = 200
                playTogether(
                    ObjectAnimator.ofFloat(designsLayoutText, View.ALPHA, alpha),
                    ObjectAnimator.ofFloat(arrowAlign, View.ALPHA, alpha)
                )
                if (!selected) buttonAlignment.isSelected = false
                addListener(object : AnimatorListenerAdapter() {
                    // Places the arrow centred on layoutAlignment, half a toolbar height above it.
                    // Example: layoutAlignment at x 400 with width 100 and a 20 px arrow gives
                    // arrowX = 400 + 50 - 10 = 440.
                    override fun onAnimationEnd(animation: Animator) {
                        val location = IntArray(2)
                        binding.layoutAlignment.getLocationOnScreen(location)
                        val arrowX =
                            location[0] + (binding.layoutAlignment.width / 2) - (binding.arrowAlign.width / 2)
                        val arrowY =
                            location[1] - (binding.toolsBackgroundView.height / 2) - (binding.arrowAlign.height / 2)

                        binding.arrowAlign.layout(
                            arrowX,
                            arrowY,
                            arrowX + binding.arrowAlign.width,
                            arrowY + binding.arrowAlign.height
                        )

                        // Centres the popup on the arrow, then clamps its left edge to the range 0
                        // to the parent width. Example: with arrowX 440, a 300 px popup and a 20
                        // px arrow, layoutX = 440 - 150 + 10 = 300.
                        var layoutX =
                            arrowX - (binding.designsLayoutText.width / 2) + (binding.arrowAlign.width / 2)
                        if (layoutX < 0) layoutX = 0 else if (layoutX > binding.layoutParent.width) layoutX =
                            binding.layoutParent.width

                        // The two arrow-height terms cancel, so the popup's bottom edge ends
                        // exactly at arrowY.
                        val layoutY =
                            arrowY - binding.designsLayoutText.height - binding.arrowAlign.height + binding.arrowAlign.height

                        binding.designsLayoutText.layout(
                            layoutX,
                            layoutY,
                            layoutX + binding.designsLayoutText.width,
                            layoutY + binding.designsLayoutText.height
                        )

                        if (!selected) {
                            binding.dismissButtonText.visibility = View.INVISIBLE
                            binding.buttonAlignment.setImageResource(R.drawable.ic_button_align)
                            binding.designsLayoutText.visibility = View.GONE
                            binding.arrowAlign.visibility = View.GONE
                        }
                    }
                })
            }.start()
        }
    }

    /**
     * Wires the text field, the toolbar buttons and the toolbar scroll arrows. It needs text_view
     * to be set already, because the watcher writes to it on every change.
     */
    private fun initListeners() {
        var flag = false
        // The field's tag keeps the pre-edit text from the previous change. A change is reported
        // to somethingHasChanged only when the text before this change differs from that tag.
        // Example: with tag "" and an empty field, typing the first character is not reported,
        // since the pre-edit text "" equals the tag.
        binding.editText.addTextChangedListener(object : TextWatcher {
            // flag makes the tag snapshot happen once per before/after pair; afterTextChanged
            // clears it again.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (!flag) {
                    flag = true
                    val taggedText = binding.editText.getTag()
                    binding.editText.setTag(s.toString())
                    if (s.toString() != taggedText) {
                        binding.editText.setTag("modified")
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                showOrHideArrows()
            }

            // The "modified" marker is reset to "" after it is reported, so the next comparison
            // starts from that value.
            override fun afterTextChanged(s: Editable) {
                flag = false
                if (binding.editText.tag == "modified") {
                    binding.editText.setTag("")
                    viewModel.somethingHasChanged.postValue(true)
                }
                // Every change, reported or not, is copied to the live text view.
                text_view.setText(s.toString())
            }
        })
        // setFilters replaces the field's whole filter array, so this emoji filter is the only
        // input filter left on it.
        binding.editText.setFilters(arrayOf(EmojiExcludeFilter()))

        binding.buttonColor.setOnClickListener {
            openColor(it)
            trackEvent(GALabels.TextColour.value)
        }

        binding.buttonBackground.setOnClickListener {
            openColor(it)
            trackEvent(GALabels.BackgroundColour.value)
        }

        // Unlike the text and background colour buttons, the border button logs no tracking event.
        binding.buttonBorder.setOnClickListener {
            openColor(it)
        }

        binding.buttonClose.setOnClickListener {
            onBackPressed()
        }

        // Marking the button selected first keeps its state in step with the popup that is being
        // opened.
        binding.buttonAlignment.setOnClickListener {
            binding.buttonAlignment.isSelected = true
            setDesignsLayoutVisible(true)
        }

        binding.buttonFont.setOnClickListener {
            openFontDialog()
            trackEvent(GALabels.FamilyFont.value)
        }

        // Toggles bold on text_view, keeping the current font. When no font is chosen, it uses the
        // fallback picked below, and the result is marked as a change.
        binding.buttonBold.setOnClickListener {
            val fontPath = viewModel.fontPath.value
            // Without a chosen font, fall back to Open Sans or else the first available font
            val defaultPath = R.font::class.java.fields.reversed()
                .firstOrNull { field -> field.name == "open_sans" }
                ?.getInt(null)?.toString() ?: allFonts[0].path
            // getTypefaceFromPath can give null, and setTypeface with a null typeface then picks a
            // default family in the chosen style.
            val typeface = getTypefaceFromPath(fontPath ?: defaultPath)
            // The button's isSelected is the bold flag that getCurrentMeasures saves as fontType.
            if (!it.isSelected) {
                binding.buttonBold.isSelected = true
                binding.buttonBold.setImageResource(R.drawable.ic_button_bold_checked)
                text_view.setTypeface(typeface, Typeface.BOLD)
            } else {
                binding.buttonBold.isSelected = false
                binding.buttonBold.setImageResource(R.drawable.ic_button_bold)
                text_view.setTypeface(typeface, Typeface.NORMAL)
            }
            viewModel.somethingHasChanged.postValue(true)
        }
        // Tapping the overlay closes the popup only while it is showing; otherwise the tap does
        // nothing.
        binding.dismissButtonText.setOnClickListener {
            if (binding.designsLayoutText.visibility == View.VISIBLE) setDesignsLayoutVisible(false)
        }
        // A scroll-changed listener on the view tree fires for any scroll in the window, so arrow
        // visibility is refreshed often, not only for this toolbar.
        binding.toolsBackgroundView.viewTreeObserver.addOnScrollChangedListener {
            showOrHideArrows()
        }
        binding.toolsBackgroundView.isSmoothScrollingEnabled = true
        binding.leftArrowButton.setOnClickListener {
            binding.toolsBackgroundView.fullScroll(View.FOCUS_LEFT)
        }
        binding.rightArrowButton.setOnClickListener {
            binding.toolsBackgroundView.fullScroll(View.FOCUS_RIGHT)
        }
    }

    /**
     * Shows a bottom sheet of fonts with one row snapped at a time. When scrolling stops, the
     * snapped font is applied to text_view and posted as fontPath.
     */
    private fun openFontDialog() {

        val dialog = TypeSelectionDialog(this, getString(R.string.tem_fontPicker))
        val adapter = FontsAdapter()
        // Kept in a field so scrollToPosition, called when a font row is tapped, can reach this
        // list.
        recyclerFonts = dialog.recyclerView
        val dataset = allFonts
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val snapHelper: SnapHelper = PagerSnapHelper()
        recyclerFonts.apply {
            this.layoutManager = layoutManager
            // attachToRecyclerView throws if the RecyclerView already has a fling listener, so any
            // existing one is cleared first.
            onFlingListener = null
            snapHelper.attachToRecyclerView(this)
            this.adapter = adapter
            // When the current font is known, the list opens scrolled to it, with that row drawn
            // as selected.
            if (positionInCenter != -1) {
                scrollToPosition(this@TextEditorActivity.positionInCenter)
                adapter.snapPosition = positionInCenter
                adapter.notifyDataSetChanged()
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // With zero velocity, findTargetSnapPosition gives the row the snap helper
                    // settles on. It becomes both the highlighted row and the applied font.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@TextEditorActivity.positionInCenter =
                            snapHelper.findTargetSnapPosition(layoutManager, 0, 0)
                        adapter.snapPosition = positionInCenter

                        adapter.notifyDataSetChanged()

                        // A negative snap result is turned into 0 before indexing the dataset; the
                        // adapter has already received the unclamped value.
                        if (positionInCenter < 0) positionInCenter = 0
                        val current = dataset[positionInCenter]
                        text_view.setTypeface(
                            getTypefaceFromPath(current.path),
                            if (binding.buttonBold.isSelected) Typeface.BOLD else Typeface.NORMAL
                        )
                        viewModel.fontPath.postValue(current.path)
                    }
                    // Runs on every scroll state change, not only when idle, because a new font
                    // can change the text's size. The future-position view is refreshed and the
                    // text is checked against the margins.
                    delimiteZoneMovementView(text_view)
                    // On a collision the text moves to 10 px inside the top-left margin corner. If
                    // its unscaled width still crosses the right margin, it shrinks once to 80
                    // percent (scale 1.0 becomes 0.8).
                    if (checkCollision()) {
                        text_view.x = viewDelimiterLeft.x + viewDelimiterLeft.width + 10
                        text_view.y = viewDelimiterTop.y + viewDelimiterTop.height + 10
                        if (((text_view.x + text_view.width) > viewDelimiterRight.x)) {
                            text_view.scaleX *= 0.80f
                            text_view.scaleY *= 0.80f
                        }
                        delimiteZoneMovementView(text_view)
                    }
                    // Posted on every scroll state change, so just opening the picker and flicking
                    // it counts as an edit.
                    viewModel.somethingHasChanged.postValue(true)
                }
            })
        }
        adapter.submitList(dataset)

        // Width and gravity are written into the window attributes before show; the list height is
        // set after show, once the dialog's views exist. Example: 230 dp at density 2.0 is 460 px.
        val window = dialog.window
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.BOTTOM
        dialog.show()
        val requiredHeight = (230 * resources.displayMetrics.density).toInt()
        val recyclerViewLayoutParams = recyclerFonts.layoutParams
        recyclerViewLayoutParams.height = requiredHeight
        recyclerFonts.layoutParams = recyclerViewLayoutParams
    }

    /**
     * Font paths are either a font resource id stored as decimal text, as allFonts builds them, or
     * a file path. An Int from TextUtils.intOrString loads the resource and a String loads the
     * file; anything else gives null.
     */
    fun getTypefaceFromPath(p: String) = TextUtils.intOrString(p)?.let {
        when (it) {
            is Int -> ResourcesCompat.getFont(this, it)
            is String -> Typeface.createFromFile(it)
            else -> null
        }
    }

    fun showOrHideArrows() {
        binding.leftArrowButton.visibility = View.VISIBLE
        binding.rightArrowButton.visibility = View.VISIBLE
        // Both arrows show by default. The left one is hidden when buttonFont is more than 95%
        // visible, the right one when the bar cannot scroll further right.
        if (Utils.getVisiblePercent(binding.buttonFont) > 95) binding.leftArrowButton.visibility =
            View.INVISIBLE
        if (!binding.toolsBackgroundView.canScrollHorizontally(1)) binding.rightArrowButton.visibility =
            View.INVISIBLE
    }


    /**
     * Handles a tap on one of the four alignment buttons. It selects only that button, stores its
     * id for saving, applies the alignment to text_view and then closes the popup.
     */
    fun alignClicked(v: View) {
        // performClick runs buttonAlignment's listener, which marks it selected and starts the
        // fade-in; the setDesignsLayoutVisible(false) call at the end then fades the popup out.
        binding.buttonAlignment.performClick()
        unselectAlignButtons()
        v.setSelected(true)
        viewModel.textAlignId = v.id
        viewModel.somethingHasChanged.postValue(true)
        when (v.id) {
            R.id.alignCenterButton -> {
                text_view.gravity = Gravity.CENTER
                // justificationMode exists only from API 26. A value of 0 is no justification, and
                // 1 is inter-word justification, which only the justify button sets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) text_view.justificationMode = 0
                trackEvent(GALabels.CenterAlign.value)
            }
            R.id.alignJustifyButton -> {
                text_view.gravity = Gravity.START
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) text_view.justificationMode = 1
                trackEvent(GALabels.JustifyAlign.value)
            }
            R.id.alignLeftButton -> {
                text_view.gravity = Gravity.START
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) text_view.justificationMode = 0
                trackEvent(GALabels.LeftAlign.value)
            }
            R.id.alignRightButton -> {
                text_view.gravity = Gravity.END
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) text_view.justificationMode = 0
                trackEvent(GALabels.RightAlign.value)
            }
        }
        setDesignsLayoutVisible(false)
    }

    /**
     * Clears the selected state of every ImageButton in the popup so only the one just tapped
     * stays selected.
     */
    fun unselectAlignButtons() {
        for (view in binding.designsLayoutText.children) {
            if (view is ImageButton) {
                view.setSelected(false)
            }
        }
    }

    /**
     * Rejects a whole insertion, typed or pasted, if any char in it is a UTF-16 surrogate half or
     * an OTHER_SYMBOL char. This covers emoji above U+FFFF and symbols such as U+263A.
     */
    class EmojiExcludeFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            for (i in start until end) {
                val type = Character.getType(source[i])
                // Returning "" drops the entire source range, not only the offending char;
                // returning null keeps the input unchanged.
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Opens the color picker and applies the chosen color to the text
     *
     * @param v It's the button view to distinguish the text color (R.id.button_color), background
     *          (R.id.button_background) & lining color (R.id.button_border)
     */
    private fun openColor(v: View) {
        // The picked colour is applied according to which button opened the picker. The text
        // colour, the plain background and a 4 px unoffset shadow that serves as the border are
        // the only targets.
        ColorPickerDialog.Builder(this)
            .setTitle(this.getString(R.string.text_editor_select_color))
            .setColorShape(ColorShape.SQAURE)
            .setDefaultColor("#000000")
            .setColorListener { color, colorHex ->
                val textView = text_view
                when (v.id) {
                    R.id.button_color -> textView.setTextColor(color)
                    R.id.button_background -> textView.setBackgroundColor(color)
                    R.id.button_border -> textView.setShadowLayer(4f, 0f, 0f, color)
                }
                viewModel.somethingHasChanged.postValue(true)
            }.show()
    }

    /**
     * Draws each covered glyph twice: first as a stroke outline in strokeColor, then filled in the
     * paint's own colour on top.
     */
    class OutlineSpan(val strokeColor: Int, private val strokeWidth: Float) : ReplacementSpan() {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Reports the plain text width and leaves the font metrics untouched, so the span
            // takes the same space and line height as unstyled text.
            return (paint.measureText(text.toString().substring(start, end))).toInt()
        }

        override fun draw(
            canvas: android.graphics.Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // The original colour is saved so the fill pass can use it after the stroke pass has
            // changed the paint.
            val oldColor = paint.color
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawText(
                text,
                start,
                end,
                x,
                y.toFloat(),
                paint
            )
            paint.color = oldColor
            // The style is set to FILL rather than restored, so the paint leaves this method in
            // fill style whatever it was before.
            paint.style = Paint.Style.FILL
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }

        companion object {

            /**
             * Wraps the whole text in one OutlineSpan with a 4 px stroke; SPAN_EXCLUSIVE_EXCLUSIVE
             * keeps text inserted at either end outside the span.
             */
            fun getBorderedSpan(text: CharSequence, color: Int): SpannableString {
                val span = OutlineSpan(color, 4f)
                val spannableStr = SpannableString(text)
                spannableStr.setSpan(
                    span,
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableStr
            }
        }
    }

    /**
     * Smooth-scrolls the font list; when it stops, the idle handler in openFontDialog applies the
     * font at the new snap position.
     */
    fun scrollToPosition(position: Int) {
        recyclerFonts.smoothScrollToPosition(position)
    }

    /**
     * Turns off child clipping on the view if it is a group, then on each View ancestor in turn.
     * The walk stops at a view with no parent or whose parent is not a View.
     */
    private fun disableClipOnParents(v: View) {
        if (v.parent == null) return
        if (v is ViewGroup) v.clipChildren = false
        if (v.parent is View) disableClipOnParents(v.parent as View)
    }

    /**
     * Reporting every item as different makes DiffUtil treat each submitted list as all new rows.
     */
    class FontItemCallback : DiffUtil.ItemCallback<Font>() {
        override fun areItemsTheSame(oldItem: Font, newItem: Font) = false
        override fun areContentsTheSame(oldItem: Font, newItem: Font) = false
    }

    /**
     * Inner, so rows can use the activity's getTypefaceFromPath, scrollToPosition and
     * layoutInflater.
     */
    inner class FontsAdapter :
        ListAdapter<Font, FontsAdapter.ViewHolder>(FontItemCallback()) {
        /**
         * Position of the highlighted row; openFontDialog sets it and calls notifyDataSetChanged,
         * so every row redraws its style.
         */
        var snapPosition = 0

        inner class ViewHolder(private val bindingCellFont: CellFontBinding) :
            RecyclerView.ViewHolder(bindingCellFont.root) {

            init {
                // Tapping a row scrolls it into the snap spot rather than applying it at once; the
                // font is applied when scrolling stops.
                itemView.setOnClickListener {
                    scrollToPosition(adapterPosition)
                }
            }

            fun bindItem(font: Font) {
                bindingCellFont.fontName.apply {
                    text = font.name

                    // The snapped row is fully opaque and bold in its own font, and every other
                    // row is at half alpha in the normal style.
                    if (adapterPosition != snapPosition) {
                        alpha = 0.5f
                        setTypeface(getTypefaceFromPath(font.path), Typeface.NORMAL)
                    } else {
                        alpha = 1f
                        setTypeface(getTypefaceFromPath(font.path), Typeface.BOLD)
                    }
                }

            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FontsAdapter.ViewHolder {
            val binding = CellFontBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: FontsAdapter.ViewHolder, position: Int) {
            holder.bindItem(getItem(position))
        }
    }

    /**
     * Built fresh on every read: first the R.font fields through reflection, then each .ttf file
     * in /system/fonts. List indexes therefore match only when both sources give the same order.
     */
    private val allFonts: ArrayList<Font>
        get() {
            val fonts = ArrayList<Font>()
            val fields = R.font::class.java.fields
            for (fld in fields.reversed()) {
                // Times New Roman and Arial are inserted at index 0 as the reversed fields are
                // walked, so whichever of them comes later in that walk ends up first.
                if (fld.name == "times_new_roman" || fld.name == "arial") {
                    val font = Font()
                    // Field names become display names by splitting on underscores and
                    // capitalizing each word: times_new_roman becomes Times New Roman.
                    font.name = fld.name.split("_").joinToString(" ") {
                        it.capitalize()
                    }

                    // The path is the font resource id as decimal text, which getTypefaceFromPath
                    // later reads back as an Int.
                    font.path = fld.getInt(null).toString()
                    fonts.add(0, font)
                    continue
                }
                val font = Font()
                font.name = fld.name.split("_").joinToString(" ") {
                    it.capitalize()
                }
                font.path = fld.getInt(null).toString()
                fonts.add(font)
            }

            // Add the system fonts
            val systemDirectory = File("/system/fonts/")

            // listFiles gives null when the folder cannot be read, and then no system fonts are
            // added.
            systemDirectory.listFiles()?.forEach { file ->
                val fileName = file.name
                if (fileName.endsWith(".ttf")) {
                    val font = Font()
                    // The name is the file name up to the last ".ttf", and the path is rebuilt
                    // from it. Example: Roboto-Regular.ttf gives the name Roboto-Regular and the
                    // path /system/fonts/Roboto-Regular.ttf. Only lowercase .ttf files match.
                    font.name = fileName.subSequence(0, fileName.lastIndexOf(".ttf")).toString()
                    font.path = "/system/fonts/${font.name}.ttf"
                    fonts.add(font)
                }
            }
            return fonts
        }

    /**
     * Sends a touch event for the text editor page. It uses the same first-match product naming as
     * onResume, so changes to one mapping likely need the same change in the other.
     */
    internal fun trackEvent(label: String) {
        val product = viewModel.product
        var name: String
        name = if (product is Album) "Album"
        else if (product is PhotoBook) "Photobook"
        else if (product is Calendar) "Calendar"
        else if (product is PrintsPack) "Prints"
        else if (product is SmartDeco) "SmartDeco"
        else if (product is Canvas) "Canvas"
        else if (product is BrushedAluminum) "BrushedAluminium"
        else if (product is NormalAluminum) "Aluminium"
        else if (product is Methacrylate) "Acrylic"
        else if (product is Forex) "Forex"
        else if (product is Tiles) "Tiles"
        else if (product is SquareMagnet || product is ShapedMagnet) "Magnets"
        else if (product is Cushion) "Cushions"
        else if (product is Mask) "Masks"
        else ""
        // Custom dimensions: 2 = product type, 7 = production code
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.TextEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            label,
            null,
            hashMapOf(
                Pair(2, name),
                Pair(7, viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }

    /**
     * The call order matters. Helper views are found and detached, the delimiters are sized
     * against the parent, the future-position view copies the moving view, and then all helpers
     * are re-added to the moving view's parent. Being added last puts them on top of the other
     * children.
     */
    internal fun delimiteZoneMovementView(view: View) {
        val parent = view.parent as ViewGroup
        bindingViews(view)
        createDelimiters(parent)
        updateNextPosition(view)
        assignParentView(parent)
    }

    /**
     * Looks up the helper views from the root each time and detaches them, since addView in
     * assignParentView fails for a view that still has a parent.
     */
    private fun bindingViews(view: View) {
        viewDelimiterLeft = view.rootView.findViewById(R.id.view_delimiter_left)
        viewDelimiterRight = view.rootView.findViewById(R.id.view_delimiter_right)
        viewDelimiterTop = view.rootView.findViewById(R.id.view_delimiter_top)
        viewDelimiterBottom = view.rootView.findViewById(R.id.view_delimiter_bottom)
        viewNextPosition = view.rootView.findViewById(R.id.view_future_position)

        viewColorCollisionTop = view.rootView.findViewById(R.id.view_color_collision_top)
        viewColorCollisionBottom = view.rootView.findViewById(R.id.view_color_collision_bottom)
        viewColorCollisionLeft = view.rootView.findViewById(R.id.view_color_collision_left)
        viewColorCollisionRight = view.rootView.findViewById(R.id.view_color_collision_right)

        // The delimiters and the future-position view are removed from the left delimiter's
        // parent; the collision bars are removed from whatever parent each one has.
        val viewParent = viewDelimiterLeft.parent as ViewGroup

        viewParent.removeView(viewDelimiterLeft)
        viewParent.removeView(viewDelimiterRight)
        viewParent.removeView(viewDelimiterTop)
        viewParent.removeView(viewDelimiterBottom)

        removeViewCollision(viewColorCollisionTop, viewParent)
        removeViewCollision(viewColorCollisionBottom, viewParent)
        removeViewCollision(viewColorCollisionLeft, viewParent)
        removeViewCollision(viewColorCollisionRight, viewParent)

        viewParent.removeView(viewNextPosition)
    }

    /**
     * Detaches the bar from its own parent when it has one. When it has none, the call on parent
     * has nothing to remove.
     */
    private fun removeViewCollision(viewColorCollision: View, parent: ViewGroup) {
        if (viewColorCollision.parent != null)
            (viewColorCollision.parent as ViewGroup).removeView(viewColorCollision)
        else
            parent.removeView(viewColorCollision)
    }

    /**
     * Keeps each delimiter's thickness but stretches it along the full side, then pins the right
     * and bottom ones to the far edges. Example: a 30 px right delimiter in an 800 px wide parent
     * gets x = 770.
     */
    private fun createDelimiters(parent: ViewGroup) {
        val paramsLeft = viewDelimiterLeft.layoutParams
        viewDelimiterLeft.layoutParams = ViewGroup.LayoutParams(paramsLeft.width, MATCH_PARENT)

        val paramsRight = viewDelimiterRight.layoutParams
        viewDelimiterRight.layoutParams = ViewGroup.LayoutParams(paramsRight.width, MATCH_PARENT)
        viewDelimiterRight.x =
            (parent.width - viewDelimiterRight.layoutParams.width).toFloat()

        val paramsTop = viewDelimiterTop.layoutParams
        viewDelimiterTop.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, paramsTop.height)

        val paramsBottom = viewDelimiterBottom.layoutParams
        viewDelimiterBottom.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, paramsBottom.height)
        viewDelimiterBottom.y =
            (parent.height - viewDelimiterBottom.layoutParams.height).toFloat()
    }

    /**
     * The future-position view copies the text view's size, position, pivot, scale and rotation,
     * so checkCollision can measure it in place of the text view.
     */
    private fun updateNextPosition(view: View) {
        viewNextPosition.layoutParams = ViewGroup.LayoutParams(view.width, view.height)
        viewNextPosition.x = view.x
        viewNextPosition.y = view.y
        viewNextPosition.pivotX = view.pivotX
        viewNextPosition.pivotY = view.pivotY
        viewNextPosition.scaleX = view.scaleX
        viewNextPosition.scaleY = view.scaleY
        viewNextPosition.rotation = view.rotation
    }

    private fun assignParentView(parent: ViewGroup) {
        parent.addView(viewDelimiterLeft)
        parent.addView(viewDelimiterRight)
        parent.addView(viewDelimiterTop)
        parent.addView(viewDelimiterBottom)
        parent.addView(viewColorCollisionTop)
        parent.addView(viewColorCollisionBottom)
        parent.addView(viewColorCollisionLeft)
        parent.addView(viewColorCollisionRight)
        parent.addView(viewNextPosition)
    }

    /**
     * Helper views shared by the margin and collision code; bindingViews assigns them on every
     * delimiteZoneMovementView call, and it must run before checkCollision.
     */
    private lateinit var viewDelimiterLeft: View
    private lateinit var viewDelimiterRight: View
    private lateinit var viewDelimiterTop: View
    private lateinit var viewDelimiterBottom: View
    private lateinit var viewNextPosition: View

    /**
     * Reused for each check so collision tests do not allocate new rects; createRects fills them
     * with on-screen visible bounds.
     */
    private val rectDelimiterLeft = Rect()
    private val rectDelimiterRight = Rect()
    private val rectDelimiterTop = Rect()
    private val rectDelimiterBottom = Rect()
    private val rectNextPosition = Rect()

    /**
     * Thin bars that flash red along the margin the text hit; between flashes they are collapsed
     * to 0 by 0.
     */
    private lateinit var viewColorCollisionTop: View
    private lateinit var viewColorCollisionBottom: View
    private lateinit var viewColorCollisionLeft: View
    private lateinit var viewColorCollisionRight: View

    /**
     * Thickness in pixels of a collision bar while it flashes.
     */
    private val SIZE_SHOW_COLLISION = 5

    private fun createRects() {
        viewDelimiterLeft.getGlobalVisibleRect(rectDelimiterLeft)
        viewDelimiterRight.getGlobalVisibleRect(rectDelimiterRight)
        viewDelimiterTop.getGlobalVisibleRect(rectDelimiterTop)
        viewDelimiterBottom.getGlobalVisibleRect(rectDelimiterBottom)
        viewNextPosition.getGlobalVisibleRect(rectNextPosition)
    }

    // Delimiter types: 1 = left, 2 = right, 3 = top, 4 = bottom
    internal fun checkCollision(): Boolean {
        // Tests each side in the order left, right, top, bottom; only the first side hit is
        // flashed and the rest are not checked. Each side counts as hit by coordinate or by
        // visible-rect overlap.
        var collision = false
        createRects()

        // Hit on the left when the box starts before the left delimiter's x, or its visible rect
        // overlaps the left delimiter.
        if (viewNextPosition.x < viewDelimiterLeft.x || Rect.intersects(
                rectDelimiterLeft,
                rectNextPosition
            )
        ) {
            collision = true
            showCollision(
                viewDelimiterLeft,
                1,
                viewColorCollisionLeft
            )
        } else if (viewNextPosition.x + viewNextPosition.width * viewNextPosition.scaleX > viewDelimiterRight.x || Rect.intersects(
                rectDelimiterRight,
                rectNextPosition
            )
        ) {
            // The right test uses width times scaleX and ignores rotation. Example: x 700, width
            // 100, scale 1 against a right delimiter at 770 gives 800 > 770, a collision.
            collision = true
            showCollision(
                viewDelimiterRight,
                2,
                viewColorCollisionRight
            )

        } else if (viewNextPosition.y < viewDelimiterTop.y || Rect.intersects(
                rectDelimiterTop,
                rectNextPosition
            )
        ) {
            collision = true
            showCollision(
                viewDelimiterTop,
                3,
                viewColorCollisionTop
            )
        } else if (viewNextPosition.y + viewNextPosition.height * viewNextPosition.scaleY > viewDelimiterBottom.y || Rect.intersects(
                rectDelimiterBottom,
                rectNextPosition
            )
        ) {
            collision = true
            showCollision(
                viewDelimiterBottom,
                4,
                viewColorCollisionBottom
            )

        }
        // True tells the caller, such as the font picker's scroll handler, to move the text back
        // inside the margins.
        return collision
    }

    /**
     * Places the bar on the inner edge of the delimiter that was hit and fades its colour to red
     * over 500 ms. It then collapses the bar and resets its colour.
     */
    private fun showCollision(view: View, typeDelimiter: Int, viewColorCollision: View) {
        when (typeDelimiter) {
            1 -> {
                viewColorCollision.layoutParams.width = SIZE_SHOW_COLLISION
                viewColorCollision.layoutParams.height = MATCH_PARENT
                // The left bar sits at the left delimiter's width minus 5, its inner edge. The
                // right and bottom bars start at their delimiter's x or y, and the top bar at the
                // top delimiter's height minus 5.
                viewColorCollision.x =
                    (view.width - viewColorCollision.layoutParams.width).toFloat()
                viewColorCollision.y = view.y
            }
            2 -> {
                viewColorCollision.layoutParams.width = SIZE_SHOW_COLLISION
                viewColorCollision.layoutParams.height = MATCH_PARENT
                viewColorCollision.x = view.x
                viewColorCollision.y = view.y
            }
            3 -> {
                viewColorCollision.layoutParams.height = SIZE_SHOW_COLLISION
                viewColorCollision.layoutParams.width = MATCH_PARENT
                viewColorCollision.y =
                    (view.height - viewColorCollision.layoutParams.height).toFloat()
                viewColorCollision.x = view.x
            }
            4 -> {
                viewColorCollision.layoutParams.height = SIZE_SHOW_COLLISION
                viewColorCollision.layoutParams.width = MATCH_PARENT
                viewColorCollision.y = view.y
                viewColorCollision.x = view.x
            }
        }

        // The fade starts from the delimiter's getSolidColor value and ends at
        // red_selected_template; the same start colour is restored at the end.
        val initColor = view.solidColor
        val finalColor = view.resources.getColor(R.color.red_selected_template)
        val colorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            initColor,
            finalColor
        )
        colorAnimation.duration = 500
        // Each animation frame paints the bar with the colour interpolated by ArgbEvaluator.
        colorAnimation.addUpdateListener { animator: ValueAnimator ->
            val colorAnimation =
                animator.animatedValue as Int
            viewColorCollision.setBackgroundColor(colorAnimation)
        }
        colorAnimation.addListener(object : AnimatorListenerAdapter() {
            // Setting width and height to 0 hides the bar again until the next collision resizes
            // it.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                viewColorCollision.layoutParams.width = 0
                viewColorCollision.layoutParams.height = 0
                viewColorCollision.setBackgroundColor(initColor)
            }
        })
        colorAnimation.start()
    }
}
