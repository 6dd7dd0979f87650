/*
 * Runs the editing screen for a canvas print, where the user picks one photo, a format, a size and
 * a border, and then adds the product to the shopping cart or updates an existing cart entry.
 * setUpViews wires every button and then waits for the first pre-draw pass before it calls
 * selectFormat, because the preview is scaled from measured view sizes. selectFormat leads to
 * selectSize, which in turn drives the view model, updateCanvasLayout, a posted updatePhoto and
 * updateSize. The state they all share is viewModel.canvas. Photos arrive through activity
 * results, and saveProduct stores a screenshot of the preview before it persists the canvas
 * through SharedPreferencesManager.
 */
package com.brirero.hofmann.modules.product.preview.canvas

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.Size
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.TileDrawable
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityCanvasBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch

/**
 * The generic arguments tie this screen to CanvasViewModel and the activity_canvas binding; all
 * product state is read through viewModel.canvas.
 */
class CanvasActivity : BaseActivity<CanvasViewModel, ActivityCanvasBinding>(R.layout.activity_canvas) {

    companion object {
        /**
         * Request code for the photo-modify screen; onActivityResult uses it to tell that result
         * apart from album selection.
         */
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        /**
         * Request code for album selection, which replaces the photo list instead of editing the
         * first photo.
         */
        private const val REQUEST_CODE_PHOTO = 0
        /**
         * Intent extra keys that createIntent writes; they are public so other code can use the
         * same names.
         */
        const val KEY_EDITING = "editing"
        const val KEY_CANVAS = "canvas"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Builds the launch intent; isCrossSellingProduct defaults to false, so ordinary callers
         * pass only the canvas and the editing flag.
         */
        fun createIntent(
            context: Context,
            canvas: Canvas,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            val intent = Intent(context, CanvasActivity::class.java)
            intent.putExtra(KEY_CANVAS, canvas)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

    /**
     * Time of the last accepted tap that opened album selection, in elapsedRealtime milliseconds;
     * it starts at 0, so the first tap passes once the device has been up for more than a second.
     */
    var lastClickTime: Long = 0

    /**
     * Sends a screen view every time the activity resumes, so returning from the album or modify
     * screens counts again; dimension keys 2 and 7 carry the literal "Canvas" and the production
     * code.
     */
    override fun onResume() {
        super.onResume()

        val productCode = viewModel.canvas.getProductionCode(this)
        val dimensions = hashMapOf(2 to "Canvas", 7 to productCode)

        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.WalldecoEditor,
            GAEnums.GAPageCategory.Studio,
            dimensions
        )
    }

    /**
     * mutate() gives this icon its own drawable state, so tinting it does not recolour other users
     * of ic_info; when the menu or item is null, the icon is left as inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_info, menu)
        val menuItem = menu?.findItem(R.id.infoMenuItem)
        if (menuItem != null){
            val infoDrawable = resources.getDrawable(
                R.drawable.ic_info, theme
            )
            infoDrawable.mutate()
            infoDrawable.setTint(resources.getColor(R.color.navigation_icons))
            menuItem.icon = infoDrawable
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow goes through onBackPressed, so it also gets the
            // save-or-discard dialog while editing.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.infoMenuItem -> {
                // Toggles the info panel: it fades in when INVISIBLE and fades out in any other
                // state.
                setViewsVisible(
                    arrayListOf(binding.infoLayout),
                    binding.infoLayout.visibility == View.INVISIBLE
                )
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            // The safe cast checks only that the extra is an ArrayList; the element type is
            // unchecked, so a list with other element types would pass this line.
            val photos =
                data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>
            if (photos != null) {
                viewModel.photosSelected(photos)
                // A fresh album selection replaces the photo, so earlier crop edits no longer
                // apply and the flag is cleared.
                viewModel.isPhotoModified = false
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            val photo =
                data?.getSerializableExtra("photo") as? Photo
            if (photo != null) {
                viewModel.updateProduct(photo)
                // Marks the photo as hand-edited; the order button then skips the face-loading
                // check.
                viewModel.isPhotoModified = true
            }
            // Runs even when no photo came back, so the preview is redrawn after any successful
            // return from the modify screen.
            updatePhoto()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While editing an existing cart item, leaving asks first: the first dialog button saves
        // the changes, and the second closes without saving.
        if (viewModel.editing) {
            val dialog = ShoppingCartDialog(this)
            dialog.listener = object: ShoppingCartDialog.Listener{
                override fun firstButtonAction() {
                    saveProduct()
                }

                override fun secondButtonAction() {
                    finish()
                }
            }
            dialog.show()

        } else {
            super.onBackPressed()
            // Tracking happens after super.onBackPressed, which only finishes the activity, so the
            // event is still sent.
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val backDrawable = resources.getDrawable(
            R.drawable.ic_back, theme
        )
        backDrawable.mutate()
        backDrawable.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = backDrawable

        // 10 dp is converted to pixels for the current density, so the panels keep the same
        // apparent shadow depth on every screen.
        val baseElevation = 10f
        val elevation =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, baseElevation, resources.displayMetrics)
        binding.infoLayout.elevation = elevation
        binding.formatLayout.elevation = elevation
        binding.formatArrowImageView.elevation = elevation
        binding.sizeLayout.elevation = elevation
        binding.sizeArrowImageView.elevation = elevation
        binding.borderLayout.elevation = elevation
        binding.borderArrowImageView.elevation = elevation

        // With no photo yet, a tap opens album selection with the canvas's minimum photo count;
        // otherwise the first photo opens in the modify screen along with a copy of the photo
        // list.
        binding.photoLayout.setOnClickListener {
            if (viewModel.canvas.photos.isEmpty()) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    Navigator.startAlbumSelectionActivity(
                        this,
                        viewModel.canvas.getMinPhotosCount(this),
                        viewModel.canvas.photos,
                        false,
                        false,
                        requestCode = REQUEST_CODE_PHOTO
                    )
                }
            } else {
                Navigator.startModifyPhotoActivity(
                    this,
                    viewModel.canvas.photos[0],
                    null,
                    ArrayList(viewModel.canvas.photos),
                    MODIFY_PHOTO_REQUEST_CODE,
                    viewModel.canvas
                )
            }
            // The event is sent on every tap, including taps the one-second guard ignores.
            trackEvent("edit photo")
        }

        // Defers the first format selection until photoLayout has been measured, because
        // updateCanvasLayout divides by the measured size of photoAvailableSpace. The listener
        // removes itself so it runs once, and returning false skips that frame so the first frame
        // drawn already has the scaled layout.
        binding.photoLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The enum position doubles as the child index in formatLayout, so the children
                // must follow the Format declaration order; clearEdition is false here, unlike on
                // a user tap.
                selectFormat(Canvas.Format.values().indexOf(viewModel.canvas.format), false)
                binding.photoLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        });

        // Fills the backdrop by repeating tile_canvas in both directions instead of stretching it.
        binding.tileImageView.setImageDrawable(
            TileDrawable(
                resources.getDrawable(R.drawable.tile_canvas, theme),
                Shader.TileMode.REPEAT
            )
        )

        // Each format button is shown only if some available size is the very same object (===) as
        // one of that format's sizes, so availableSizes must hold instances taken from
        // Format.sizes; equal copies would not match.
        binding.squareFormatButton.visibility =
            if (viewModel.canvas.availableSizes.any { Canvas.Format.SQUARE.sizes.any { s -> s === it } }) View.VISIBLE else View.GONE
        binding.portraitFormatButton.visibility =
            if (viewModel.canvas.availableSizes.any { Canvas.Format.PORTRAIT.sizes.any { s -> s === it } }) View.VISIBLE else View.GONE
        binding.landscapeFormatButton.visibility =
            if (viewModel.canvas.availableSizes.any { Canvas.Format.LANDSCAPE.sizes.any { s -> s === it } }) View.VISIBLE else View.GONE

        // Opens the format panel and highlights its toolbar button; setViewsVisible clears the
        // highlight when any panel closes.
        binding.formatButton.setOnClickListener {
            binding.formatButton.isSelected = true
            setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), true)
            trackEvent("format")
        }
        // Initial highlight only; the pre-draw selectFormat call resets the selection to the
        // canvas's real format.
        binding.portraitFormatButton.isSelected = true
        for (i in 0 until binding.formatLayout.childCount) {
            binding.formatLayout.getChildAt(i).setOnClickListener {
                // Tapping the format that is already selected keeps the current size, but it still
                // sends the format event.
                if (!it.isSelected) {
                    selectFormat(i, true)
                }
                val trackCategory =
                    when (viewModel.canvas.format) {
                        Canvas.Format.PORTRAIT -> "vertical"
                        Canvas.Format.SQUARE -> "square"
                        Canvas.Format.LANDSCAPE -> "landscape"
                    }
                trackEvent("format: $trackCategory")
            }
        }

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), true)
        }
        binding.size1Button.isSelected = true
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).setOnClickListener {
                // An unselected size goes through selectSize, which sends the size event itself;
                // the else branch sends the same event for a repeat tap, so each tap produces
                // exactly one event.
                if (!it.isSelected) {
                    selectSize(i, true)
                } else {
                    val size = viewModel.canvas.size
                    trackEvent("size : ${size.widthText}x${size.heightText}")
                }
            }
        }
        binding.borderButton.setOnClickListener {
            binding.borderButton.isSelected = true
            setViewsVisible(arrayListOf(binding.borderLayout, binding.borderArrowImageView), true)
        }
        // Child i of borderLayout stands for Border.values()[i], both for the tap handler and for
        // the initial highlight.
        for (i in 0 until binding.borderLayout.childCount) {
            val child = binding.borderLayout.getChildAt(i)
            child.setOnClickListener {
                if (!it.isSelected) {
                    selectBorder(i)
                }
            }
            child.isSelected = Canvas.Border.values()[i] == viewModel.canvas.border
        }
        binding.orderButton.setOnClickListener {
            // A new product whose photo the user has not edited is ordered only after face
            // detection has finished; otherwise the faces dialog appears and the handler returns
            // before saving or tracking.
            if (!viewModel.isPhotoModified && !viewModel.editing) {
                if (viewModel.canvas.areFacesLoaded) {
                    saveProduct()
                } else {
                    Utils.showFacesDialog(this)
                    return@setOnClickListener
                }
                trackEvent(GAEnums.GALabels.Order.value)
            } else {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
            }
            // Equivalent to !editing || productCodeHasChange(): the add-to-cart event is sent for
            // new products, and for edits only when the product code changed. These lines still
            // run after saveProduct has asked the activity to finish.
            if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange())
               {
                ProductTracker.sendAddToCartTrackingEvent(
                    this,
                    viewModel.canvas,
                    viewModel.canvas.getPriceCode(this).code,
                    viewModel.canvas.getPrice(this)
                )
            }
        }
        // Closes only the first open panel in this order: info, format, size, border. When none is
        // visible, the tap does nothing.
        binding.dismissButton.setOnClickListener {
            when {
                binding.infoLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.infoLayout), false)
                }
                binding.formatLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(
                        arrayListOf(binding.formatLayout, binding.formatArrowImageView),
                        false
                    )
                }
                binding.sizeLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), false)
                }
                binding.borderLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(
                        arrayListOf(binding.borderLayout, binding.borderArrowImageView),
                        false
                    )
                }
            }
        }

        // The first value of the pair says whether an error happened; a second value of 1 selects
        // the low-memory message, and any other value the generic download message. The dialog can
        // only be closed with its button.
        viewModel.downloadError.observe(this, {
            if (it.first) {
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(
                        if (it.second == 1) {
                            R.string.error_available_memory
                        } else {
                            R.string.photo_download_error
                        }
                    )
                    .setPositiveButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        })
        // Redraws the preview once the view model reports that photo loading is done; a false
        // value is ignored.
        viewModel.photoLoadingFinished.observe(this, { finished ->
            if (finished)
                updatePhoto()
        })
        // Fills the size label and price before any size is chosen, from the canvas as it arrived.
        updateSize()

        setUpCrossSellingPhotoInProduct()
    }

    /**
     * A cross-selling canvas arrives already holding photos; passing a new list of the same photos
     * runs them through the same path as a fresh album selection.
     */
    private fun setUpCrossSellingPhotoInProduct() {
        if (viewModel.isCrossSellingProduct) {
            val photos = arrayListOf<Photo>()
            photos.addAll(viewModel.canvas.photos)
            viewModel.photosSelected(photos)
        }
    }

    /**
     * The preview is captured and stored on the canvas first, so the saved cart entry includes the
     * image exactly as it was laid out.
     */
    private fun saveProduct() {
        val bitmap = ImageUtils.takeScreenshotOfView(binding.photoLayout, this)
        viewModel.canvas.screenShoot = ImageUtils.convertBitmapToString(bitmap)

        if (viewModel.editing)
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.canvas)
        else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.canvas)
        }

        // Clears the in-progress product after the cart has been written, in both the add and the
        // edit case.
        SharedPreferencesManager(this).setCurrentProduct(null)

        // When editing, control returns to the caller with RESULT_OK. A new product goes to the
        // cart screen instead, and cross-selling products also pass the cross-selling flag.
        if (viewModel.editing) {
            setResult(RESULT_OK)
            finish()
        } else {
            if (viewModel.isCrossSellingProduct) {
                finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
            } else {
                finishToMain(
                    BaseActivity.Destination.CART
                )
            }
        }
    }

    /**
     * Highlights child index in formatLayout, then chooses a size. When viewModel.selectFormat
     * returns true, the size becomes the first available size that is identical to one of the
     * format's sizes; otherwise the current size keeps its position in the format's list. In both
     * cases its index in format.sizes is what selectSize receives.
     */
    private fun selectFormat(index: Int, clearEdition: Boolean) {
        for (i in 0 until binding.formatLayout.childCount)
            binding.formatLayout.getChildAt(i).isSelected = i == index

        if (viewModel.selectFormat(index)) {
            selectSize(
                viewModel.canvas.format.sizes.indexOf(
                    viewModel.canvas.availableSizes.first {
                        viewModel.canvas.format.sizes.any { s ->
                            s === it
                        }
                    }),
                clearEdition
            )
        } else {
            selectSize(
                viewModel.canvas.format.sizes.indexOf(viewModel.canvas.size),
                clearEdition
            )
        }

        // Maps the selected format's own size list to (widthText, heightText) pairs, which are
        // used to match buttons against availability.
        val sizes =
            when (viewModel.canvas.format) {
                Canvas.Format.PORTRAIT -> Canvas.Format.PORTRAIT.sizes.map { Pair(it.widthText, it.heightText) }
                Canvas.Format.SQUARE -> Canvas.Format.SQUARE.sizes.map { Pair(it.widthText, it.heightText) }
                Canvas.Format.LANDSCAPE -> Canvas.Format.LANDSCAPE.sizes.map { Pair(it.widthText, it.heightText) }
            }
        // Four size buttons exist, so a format with more than four sizes would index past this
        // list.
        val sizeButtons = arrayListOf(
            binding.size1Button, binding.size2Button, binding.size3Button, binding.size4Button
        )
        sizes.forEachIndexed { i, it ->
            val available =
                viewModel.canvas.availableSizes.any { s -> s.widthText == it.first && s.heightText == it.second }

            // The layout of the remaining size buttons follows from GONE, so hidden sizes take no
            // space in sizeLayout.
            sizeButtons[i].visibility = if (available) View.VISIBLE else View.GONE
            sizeButtons[i].setImageDrawable(
                resources.getDrawable(
                    when (viewModel.canvas.format) {
                        Canvas.Format.PORTRAIT ->
                            when (i) {
                                0 -> R.drawable.button_size_20_x_30
                                1 -> R.drawable.button_size_30_x_40
                                2 -> R.drawable.button_size_40_x_50
                                3 -> R.drawable.button_size_40_x_60
                                else -> throw IllegalArgumentException("Invalid index: $i")
                            }
                        Canvas.Format.SQUARE ->
                            when (i) {
                                0 -> R.drawable.button_size_30_x_30
                                1 -> R.drawable.button_size_40_x_40
                                else -> throw IllegalArgumentException("Invalid index: $i")
                            }
                        Canvas.Format.LANDSCAPE ->
                            when (i) {
                                0 -> R.drawable.button_size_30_x_20
                                1 -> R.drawable.button_size_40_x_30
                                2 -> R.drawable.button_size_50_x_40
                                3 -> R.drawable.button_size_60_x_40
                                else -> throw IllegalArgumentException("Invalid index: $i")
                            }
                    }, theme
                )
            )

        }
        // Hides the leftover buttons when a format has fewer sizes; for example, square with two
        // sizes hides size3Button and size4Button.
        for (i in sizes.size until sizeButtons.size)
            sizeButtons[i].visibility = View.GONE
    }

    /**
     * Highlights the size child, updates the model, then resizes the preview from the new size.
     */
    private fun selectSize(index: Int, clearEdition: Boolean) {
        for (i in 0 until binding.sizeLayout.childCount)
            binding.sizeLayout.getChildAt(i).isSelected = i == index

        viewModel.selectSize(index, clearEdition)
        updateCanvasLayout()
        // The photo reload is posted, so it runs after the new layout params from
        // updateCanvasLayout have been applied, and the view sizes read in updatePhoto match the
        // new shape.
        binding.innerPhotoImageView.post {
            updatePhoto()
        }
        // Refreshes the label and price, and sends a content-viewed event for the new size.
        updateSize()
        trackEvent("size : ${viewModel.canvas.size.widthText}x${viewModel.canvas.size.heightText}")

    }

    /**
     * Same order as selectSize: highlight, model, layout, then a posted photo reload, because the
     * border changes the margins that updatePhoto reads.
     */
    private fun selectBorder(index: Int) {
        for (i in 0 until binding.borderLayout.childCount)
            binding.borderLayout.getChildAt(i).isSelected = i == index

        viewModel.selectBorder(index)
        updateCanvasLayout()
        binding.innerPhotoImageView.post {
            updatePhoto()
        }
        // Exhaustive over Border, so a new border type needs its own label here.
        val trackBorderType = when (viewModel.canvas.border) {
            Canvas.Border.NONE -> "without"
            Canvas.Border.THIN -> "thinborder"
            Canvas.Border.THICK -> "thickborder"
        }
        trackEvent("border:$trackBorderType")
    }

    /**
     * Fades the given views in or out over 200 ms. dismissButton is made visible right away in
     * both directions, so it covers the screen during a fade-out until the animation ends.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {

        binding.dismissButton.visibility = View.VISIBLE
        var alpha = 0f
        if (visible) {
            for (v in views) {
                // Alpha is set to 0 before VISIBLE, so a panel never flashes at full opacity
                // before the animator starts.
                v.alpha = 0f
                v.visibility = View.VISIBLE
            }
            alpha = 1f
        }
        val set = AnimatorSet()
        set.duration = 200
        set.playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA, alpha) })
        if (!visible) {
            // Closing any panel clears the highlight on all three toolbar buttons, not just the
            // one that opened it.
            binding.formatButton.isSelected = false
            binding.sizeButton.isSelected = false
            binding.borderButton.isSelected = false
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    for (v in views) {
                        // INVISIBLE rather than GONE keeps the panels' layout space; the info
                        // toggle and dismissButton also test for INVISIBLE and VISIBLE.
                        v.visibility = View.INVISIBLE
                    }
                }
            })
        }
        set.start()
    }

    private fun updateCanvasLayout() {
        // run only scopes the local variables; the block always executes once.
        run {
            val size = viewModel.canvas.size
            val params = binding.photoLayout.layoutParams
            // Fits the canvas into photoAvailableSpace with its aspect ratio kept. For example,
            // with 1000x1200 available and a size of 30x40, the width allows about 33 and the
            // height 30, so the ratio is 1200/40 = 30 and the preview becomes 900x1200.
            val ratio =
                if (binding.photoAvailableSpace.width / size.width > binding.photoAvailableSpace.height / size.height) {
                    binding.photoAvailableSpace.height.toFloat() / size.height
                } else {
                    binding.photoAvailableSpace.width.toFloat() / size.width
                }
            params.width = (size.width * ratio).toInt()
            params.height = (size.height * ratio).toInt()
            binding.photoLayout.layoutParams = params

            // The border width in canvas units is scaled by the same ratio and applied as an even
            // margin around the outer image.
            val border = viewModel.canvas.border.size * ratio
            var margins = binding.outerPhotoImageView.layoutParams as ConstraintLayout.LayoutParams
            margins.bottomMargin = border.toInt()
            margins.leftMargin = border.toInt()
            margins.rightMargin = border.toInt()
            margins.topMargin = border.toInt()
            binding.outerPhotoImageView.layoutParams = margins

            // A fixed 25 canvas units, scaled the same way, insets innerPhotoLayout; with a ratio
            // of 30 that is 750 px.
            val inner = (25f * ratio).toInt()
            margins = binding.innerPhotoLayout.layoutParams as ConstraintLayout.LayoutParams
            margins.bottomMargin = inner
            margins.leftMargin = inner
            margins.rightMargin = inner
            margins.topMargin = inner
            binding.innerPhotoLayout.layoutParams = margins

            // The inner image gets margins of border minus the inner inset; these are negative
            // when the border is smaller than 25 units.
            val margin = (border - inner).toInt()
            val params2 = binding.innerPhotoImageView.layoutParams
            (params2 as FrameLayout.LayoutParams).bottomMargin = margin
            (params2).leftMargin = margin
            (params2).rightMargin = margin
            (params2).topMargin = margin
            binding.innerPhotoImageView.layoutParams = params2
        }
    }

    /**
     * The order button is enabled only while the canvas has a photo; with no photo, the method
     * hides the edit icon and returns before updateQuality, so the quality icon is not touched.
     */
    private fun updatePhoto() {
        binding.orderButton.isEnabled = viewModel.canvas.photos.isNotEmpty()
        val imageView = binding.rightEditImageView
        if (viewModel.canvas.photos.isEmpty()) {
            imageView.visibility = View.GONE
            return
        } else {
            imageView.visibility = View.VISIBLE
            // Both images are cleared before the reload, so an old photo does not stay on screen
            // while the new bitmap loads.
            binding.outerPhotoImageView.setImageDrawable(null)
            binding.innerPhotoImageView.setImageDrawable(null)
            // Passes each image view's current width and height, which is why callers post this
            // method until after layout.
            binding.outerPhotoImageView.setCenterAreaSize(
                binding.outerPhotoImageView.width,
                binding.outerPhotoImageView.height
            )
            binding.innerPhotoImageView.setCenterAreaSize(
                binding.innerPhotoImageView.width,
                binding.innerPhotoImageView.height
            )
            // Only the first photo is ever shown on the canvas.
            val photo = viewModel.canvas.photos[0]
            try {
                // Edited photos are drawn with MATRIX scaling so the saved scale, rotation, offset
                // and crop rectangle can be replayed; unedited photos use CENTER_CROP and are then
                // centred on detected faces.
                if (photo.isEdited) {
                    binding.innerPhotoImageView.scaleType = ImageView.ScaleType.MATRIX
                    binding.outerPhotoImageView.scaleType = ImageView.ScaleType.MATRIX

                    // Ignores results that are not a Bitmap. The same bitmap goes to both views,
                    // and the edit data is applied in a post so the views have their bitmap before
                    // the matrix is computed.
                    val onSuccess = { result: Any? ->
                        val bitmap = result as? Bitmap
                        if (bitmap != null) {
                            binding.innerPhotoImageView.setImageBitmap(bitmap)
                            binding.outerPhotoImageView.setImageBitmap(bitmap)
                            binding.innerPhotoImageView.post {
                                binding.innerPhotoImageView.applyEditionData(
                                    photo.scaleCrop,
                                    photo.rotateCrop,
                                    photo.offsetCropX,
                                    photo.offsetCropY,
                                    Size(bitmap.width, bitmap.height),
                                    photo.cropAreaRect
                                )
                                binding.outerPhotoImageView.applyEditionData(
                                    photo.scaleCrop,
                                    photo.rotateCrop,
                                    photo.offsetCropX,
                                    photo.offsetCropY,
                                    Size(bitmap.width, bitmap.height),
                                    photo.cropAreaRect
                                )
                            }
                        }
                    }
                    // Prefer the local file; fall back to the remote URL when there is none
                    photo.originalFileName?.let {
                        // Local originals live in a private app directory named after the product
                        // id.
                        val folder = getDir(viewModel.canvas.productId, Context.MODE_PRIVATE)
                        val file = File(folder, it)
                        // Glide's get() blocks until the bitmap is ready, so the load goes through
                        // ProcessDispatcher with onSuccess as its completion. The lastModified
                        // signature makes a rewritten file produce a new cache key instead of a
                        // cached older image.
                        ProcessDispatcher.dispatchBackgroundProcess(
                            {
                                Glide
                                    .with(this)
                                    .asBitmap()
                                    .load(file)
                                    .signature(ObjectKey(file.lastModified().toString()))
                                    .submit(binding.innerPhotoImageView.width, binding.innerPhotoImageView.height)
                                    .get()
                            },
                            onSuccess
                        )
                    }
                    ?: ProcessDispatcher.dispatchBackgroundProcess(
                        {
                            // The remote fallback for edited photos is requested without a target
                            // size, so Glide loads it at its original dimensions, which keeps the
                            // crop data valid against the full bitmap.
                            Glide
                                .with(this)
                                .asBitmap()
                                .load(photo.remoteUrl)
                                .submit()
                                .get()
                        },
                        onSuccess
                    )
                } else {
                    binding.outerPhotoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.innerPhotoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                    val onSuccess = { result: Any? ->
                        val bitmap = result as? Bitmap
                        if (bitmap != null) {
                            binding.outerPhotoImageView.setImageBitmap(bitmap)
                            binding.innerPhotoImageView.setImageBitmap(bitmap)

                            // Face rectangles are looked up separately for each view after it has
                            // its bitmap; a null result leaves that view's plain centre crop.
                            binding.outerPhotoImageView.post {
                                photo.getFaceRect(
                                    this,
                                    viewModel.canvas,
                                    completion = {
                                        if (it != null) {
                                            it.centerFacesInPhotoView(
                                                binding.outerPhotoImageView,
                                                BitmapDrawable(resources, bitmap)
                                            )
                                        }
                                    })
                            }
                            binding.innerPhotoImageView.post {
                                photo.getFaceRect(
                                    this,
                                    viewModel.canvas,
                                    completion = {
                                        if (it != null) {
                                            it.centerFacesInPhotoView(
                                                binding.innerPhotoImageView,
                                                BitmapDrawable(resources, bitmap)
                                            )
                                        }
                                    })
                            }
                        }
                    }
                    photo.originalFileName?.let {
                        val folder = getDir(viewModel.canvas.productId, Context.MODE_PRIVATE)
                        val file = File(folder, it)
                        ProcessDispatcher.dispatchBackgroundProcess(
                            {
                                Glide
                                    .with(this)
                                    .asBitmap()
                                    .load(file)
                                    .signature(ObjectKey(file.lastModified().toString()))
                                    .submit(binding.innerPhotoImageView.width, binding.innerPhotoImageView.height)
                                    .get()
                            },
                            onSuccess
                        )
                    }
                    ?: ProcessDispatcher.dispatchBackgroundProcess(
                        {
                            // Unlike the edited path, the remote fallback here is sized to
                            // innerPhotoLayout, not to innerPhotoImageView.
                            Glide
                                .with(this)
                                .asBitmap()
                                .load(photo.remoteUrl)
                                .submit(binding.innerPhotoLayout.width, binding.innerPhotoLayout.height)
                                .get()
                        },
                        onSuccess
                    )
                }
            } catch (e: ExecutionException) {
            }
        }
        // Runs after every successful redraw, so the quality icon follows photo and size changes.
        updateQuality()
    }

    /**
     * Sets the quality icon from the first photo's quality factor: 100 or more is good, 60 to 99
     * regular, anything lower bad; for example, 75 shows ic_quality_regular. The work runs in
     * lifecycleScope, so it is tied to the activity's lifecycle.
     */
    private fun updateQuality() {
        viewModel.canvas.photos.getOrNull(0)?.let {
            lifecycleScope.launch {
                val quality = it.getQualityFactor(this@CanvasActivity)
                if (quality >= 100) {
                    binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(R.drawable.ic_quality_good, theme)
                    )
                } else if (quality >= 60) {
                    binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(R.drawable.ic_quality_regular, theme)
                    )
                } else {
                    binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(R.drawable.ic_quality_bad, theme)
                    )
                }
                binding.qualityImageView.visibility = View.VISIBLE
            }
        } ?: run {
            // With no photo, the icon is only cleared; its visibility stays as it was.
            binding.qualityImageView.setImageDrawable(null)
        }
    }

    /**
     * Shows the current size as a label and puts the price on the order button, preferring the
     * discounted value over the standard one. If getPrice returns null, the button text is left
     * unchanged.
     */
    private fun updateSize() {
        val size = viewModel.canvas.size
        binding.sizeButton.text = getString(R.string.size_format, size.widthText, size.heightText)
        viewModel.canvas.getPrice(this)?.let { price ->
            price.discountedValue?.let {
                it.toFloat()
                // The price is formatted with two decimals in the default locale, so 39.9 becomes
                // "39.90", with a comma as separator in some locales.
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.discountedValue))
            } ?: run {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.standardValue))
            }
        }
        // A content-viewed event is sent on every call, which means at setup and on each size
        // change.
        ProductTracker.sendContentViewedTrackingEvent(
            this,
            viewModel.canvas,
            viewModel.canvas.getPriceCode(this).code,
            viewModel.canvas.getPrice(this)
        )
    }

    /**
     * Sends a touch event with dimensions 2 and 7 set to "Canvas" and the production code. The
     * order label also adds dimensions 33, 35 and 42, and its action label is replaced by
     * "changeProduct" when editing or "add_shopping_cart" otherwise.
     */
    private fun trackEvent(label: String) {
        val productCode = viewModel.canvas.getProductionCode(this)
        val customDimensions = hashMapOf(2 to "Canvas", 7 to productCode)
        var actionLabel = label
        if (label == GAEnums.GALabels.Order.value) {

            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] = GATrackHelper.getCustomDimension35(this)
            customDimensions[42] = GATrackHelper.getCustomDimension42(this, viewModel.canvas,
                if (viewModel.editing) "change" else "add")
          actionLabel =
               if (viewModel.editing) "changeProduct"
               else "add_shopping_cart"
        }

        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.WalldecoEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            actionLabel,
            null,
            customDimensions
        )
    }
}
