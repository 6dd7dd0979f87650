/*
 * Runs the editor screen for an aluminum product: the user picks a format and a size, places a
 * photo, and adds the product to the shopping cart or updates it there. Setup starts in
 * setUpViews. Its one-shot pre-draw listener calls selectFormat, which calls selectSize.
 * selectSize sets the margins, posts updatePhotoLayout and updatePhoto so they run on measured
 * views, and refreshes the price and the quality badge. All product state lives in
 * viewModel.aluminum, which every handler reads. Photo picking and editing return through
 * onActivityResult, and saveProduct writes the cart and closes the screen.
 */
package com.brirero.hofmann.modules.product.preview.aluminum

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Size
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityAluminumBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.File
import java.util.concurrent.ExecutionException

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Binds the view model and the data-binding class through BaseActivity. setUpViews and the binding
 * fields it uses must be ready before any handler here runs, because every method reads binding
 * and viewModel without checks.
 */
class AluminumActivity : BaseActivity<AluminumViewModel, ActivityAluminumBinding>(
    R.layout.activity_aluminum
) {
    companion object {

        /**
         * Intent extra keys. They are public so the view model or other callers can read the same
         * extras that createIntent writes.
         */
        const val KEY_ALUMINUM = "aluminum"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * MODIFY_PHOTO_REQUEST_CODE is derived from this value, giving 0 and 1. onActivityResult
         * tells the two results apart only by these codes, so the two values must stay distinct.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = PHOTO_REQUEST_CODE + 1

        /**
         * Packs the product, the editing flag and the cross-selling flag under the KEY_ constants.
         * The cross-selling flag defaults to false, so plain callers get the normal flow, which
         * finishes to the cart tab without the extra flags.
         */
        fun createIntent(
            context: Context,
            aluminum: Aluminum,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            return Intent(context, AluminumActivity::class.java).apply {
                putExtra(KEY_ALUMINUM, aluminum)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)

            }
        }
    }

    /**
     * Reports the screen view on every resume, not only on first creation. Returning from the
     * photo picker or the photo editor therefore counts again.
     */
    override fun onResume() {
        super.onResume()
        // Only BrushedAluminum reports "BrushedAluminium". Every other Aluminum subtype falls back
        // to "Aluminium".
        val type = if (viewModel.aluminum is BrushedAluminum) {
            "BrushedAluminium"
        } else {
            "Aluminium"
        }

        // Custom dimensions: product type and production code
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.WalldecoEditor,
            GAEnums.GAPageCategory.Studio,
                hashMapOf(
                    2 to type,
                    7 to viewModel.aluminum.getProductionCode(this)
                )
        )
    }

    /*----------------------------- Functions override -----------------------------*/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow goes through onBackPressed. It therefore gets the same
        // save-or-discard dialog in editing mode instead of closing right away.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Two results are handled here: photos picked from the album under PHOTO_REQUEST_CODE, and a
     * photo edited under MODIFY_PHOTO_REQUEST_CODE. A cancelled result or any other code goes to
     * super.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when {
            // A fresh selection resets isPhotoModified to false. A later order click then has to
            // pass the faces-loaded check again. If the "selected_photos" extra is missing or is
            // not a list, nothing changes.
            requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)?.let {
                    viewModel.photosSelected(it)
                    viewModel.isPhotoModified = false
                }
            }
            // After an edit, isPhotoModified becomes true, so the order button skips the faces
            // check. updatePhoto runs even when the "photo" extra is absent, which redraws the
            // current photo.
            requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("photo") as? Photo)?.let {
                    viewModel.updateProduct(it)
                    viewModel.isPhotoModified = true
                }

                updatePhoto()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Time of the last album launch, measured on SystemClock.elapsedRealtime. Wall-clock changes
     * do not affect it, which keeps the one-second debounce in the photo click handler reliable.
     */
    var lastClickTime: Long = 0

    /**
     * In editing mode, back asks before leaving. The first button saves, and saveProduct then sets
     * RESULT_OK and finishes. The second button finishes without saving. When not editing, the
     * activity simply goes back.
     */
    override fun onBackPressed() {
        if (viewModel.editing) {
            // Show exit confirm dialog
            ShoppingCartDialog(this).apply {
                listener = object : ShoppingCartDialog.Listener {
                    override fun firstButtonAction() {
                        saveProduct()
                    }

                    override fun secondButtonAction() {
                        finish()
                    }

                }
            }.show()

        } else {
            super.onBackPressed()

            // The event is sent after super.onBackPressed. Finishing does not stop the rest of
            // this method, so the Back label is still tracked.
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    /*-------------------------------- Helper functions --------------------------------*/

    override fun setUpViews() {
        // Set toolbar
        setSupportActionBar(binding.toolbar)
        // The drawable is mutated before tinting. Without this, the tint would apply to the shared
        // drawable state and also change other users of ic_back.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // Set title
        binding.titleTextView.text = if (viewModel.aluminum is NormalAluminum) {
            getString(R.string.category_aluminum)
        } else {
            getString(R.string.category_brushed_aluminum)
        }

        // Set menu elevation
        val elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        // All four views get the same 10dp elevation, so both pop-up panels and their arrow
        // pointers sit above the photo they overlap.
        binding.formatLayout.elevation = elevation
        binding.formatArrowImageView.elevation = elevation
        binding.sizeLayout.elevation = elevation
        binding.sizeArrowImageView.elevation = elevation

        // Set photo listener
        binding.photoImageView.setOnClickListener {
            // With no photo yet, a tap opens the album picker. Taps within 1000 ms of the last
            // launch are ignored so a double tap cannot open it twice. With a photo, a tap opens
            // the editor for the first photo under MODIFY_PHOTO_REQUEST_CODE. The edit-photo event
            // is sent in every case, even for a tap that is ignored.
            if (viewModel.aluminum.photos.isEmpty()) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    Navigator.startAlbumSelectionActivity(this, viewModel.aluminum.getMinPhotosCount(this), viewModel.aluminum.photos, false, false, null, 0)
                }
            } else {
                Navigator.startModifyPhotoActivity(this, viewModel.aluminum.photos[0], null, ArrayList(viewModel.aluminum.photos), MODIFY_PHOTO_REQUEST_CODE, viewModel.aluminum)
            }

            // Analytics
            trackEvent("edit photo")
        }

        // Set layout and photo
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs once, on the first draw pass after layout, so the photo views have real sizes.
            // The listener removes itself right after. Returning false cancels that one frame,
            // which gets redrawn with the new layout. clearEdition is false, so an existing crop
            // survives opening the screen.
            override fun onPreDraw(): Boolean {
                // The format's position in Aluminum.Format.values() is used as the child index in
                // formatLayout. The panel's buttons must therefore stay in the same order as the
                // enum.
                selectFormat(Aluminum.Format.values().indexOf(viewModel.aluminum.format), false)

                binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // Format button
        binding.squareFormatButton.visibility = if (viewModel.aluminum.availableSizes.any { it in Aluminum.Format.SQUARE.sizes }) View.VISIBLE else View.GONE
        // A format button is shown only if at least one of the product's available sizes belongs
        // to that format. A product without square sizes, for example, never shows the square
        // option.
        binding.portraitFormatButton.visibility = if (viewModel.aluminum.availableSizes.any { it in Aluminum.Format.PORTRAIT.sizes }) View.VISIBLE else View.GONE
        binding.landscapeFormatButton.visibility = if (viewModel.aluminum.availableSizes.any { it in Aluminum.Format.LANDSCAPE.sizes }) View.VISIBLE else View.GONE

        // Opening a panel marks its button as selected. setViewsVisible(false) clears that
        // selection again when the panel is dismissed.
        binding.formatButton.setOnClickListener {
            binding.formatButton.isSelected = true
            setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), true)
        }

        // Format options
        binding.squareFormatButton.isSelected = true

        (0 until binding.formatLayout.childCount).forEach { index ->
            binding.formatLayout.getChildAt(index).let { view ->
                view.setOnClickListener {
                    // Tapping the format that is already selected does not call selectFormat, so
                    // the current size and crop stay as they are. The format event is still sent,
                    // using whatever format the view model holds after the tap.
                    if (!view.isSelected) {
                        selectFormat(index, true)
                    }
                    // Analytics
                    val format = when (viewModel.aluminum.format) {
                        Aluminum.Format.PORTRAIT -> "vertical"
                        Aluminum.Format.SQUARE -> "square"
                        Aluminum.Format.LANDSCAPE -> "landscape"
                    }
                    trackEvent("format: $format")
                }
            }
        }

        // Size
        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), true)
        }

        // Size options
        binding.size1Button.isSelected = true

        (0 until binding.sizeLayout.childCount).forEach { index ->
            binding.sizeLayout.getChildAt(index).let { view ->
                view.setOnClickListener {
                    // Same guard as for formats. The child index is passed straight to selectSize,
                    // so sizeLayout's children must follow the order of the current format's sizes
                    // list.
                    if (!view.isSelected) {
                        selectSize(index, true)
                    }

                    // Analytics
                    trackEvent("size : ${viewModel.aluminum.size.widthText}x${viewModel.aluminum.size.heightText}")
                }
            }
        }

        // If the photo was not modified and the product is not being edited, the order only goes
        // through once face detection has finished. Otherwise the faces dialog is shown and
        // nothing is saved. An edited photo or an edit of a cart item saves directly.
        binding.orderButton.setOnClickListener {
            if(!viewModel.isPhotoModified&& !viewModel.editing) {
                if (viewModel.aluminum.areFacesLoaded) {
                    saveProduct()

                    // Analytics
                    trackEvent(GAEnums.GALabels.Order.value)

                    // Add-to-cart tracking is sent for new products. For edits it is sent only
                    // when productCodeHasChange reports a change, so re-saving an unchanged cart
                    // item does not count as another add.
                    if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) {
                        ProductTracker.sendAddToCartTrackingEvent(
                            this,
                            viewModel.aluminum,
                            viewModel.aluminum.getPriceCode(this
                            ).code,
                            viewModel.aluminum.getPrice(this))
                    }
                } else {
                    Utils.showFacesDialog(this)
                }
            }
            else{
                saveProduct()

                // Analytics
                trackEvent(GAEnums.GALabels.Order.value)

                if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.aluminum,
                        viewModel.aluminum.getPriceCode(this
                        ).code,
                        viewModel.aluminum.getPrice(this))
                }

            }
        }

        // Dismiss button
        binding.dismissButton.setOnClickListener {
            // Only one panel is expected to be open. The format panel is checked first, and the
            // size panel is closed only if the format panel is not visible.
            when {
                binding.formatLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), false)
                }
                binding.sizeLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), false)
                }
            }
        }

        // Download errors
        viewModel.downloadError.observe(this, { (isError, errorType) ->
            if (isError) {
                // The error value is destructured into a flag and a type. Type 1 gets the memory
                // message, and any other type gets the generic download message. The dialog cannot
                // be cancelled by tapping outside, so the user has to press accept.
                AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(if (errorType == 1) R.string.error_available_memory else R.string.photo_download_error)
                        .setPositiveButton(R.string.accept) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                        .show()
            }
        })

        // Update photo when all photos are downloaded
        viewModel.photoLoadingFinished.observe(this, {
            // Redraws only when loading reports true. A false value leaves the current image in
            // place.
            if (it) {
                updatePhoto()
            }
        })

        setUpCrossSellingPhotoInProduct()
    }

    /**
     * For a cross-selling product, the photos it already carries are copied into a new list and
     * sent through photosSelected. They then follow the same path as a fresh album pick, with no
     * request to the picker.
     */
    private fun setUpCrossSellingPhotoInProduct() {
        if(viewModel.isCrossSellingProduct){
            val newPhotos = ArrayList<Photo>()
            newPhotos.addAll(viewModel.aluminum.photos)
            viewModel.photosSelected(newPhotos)
        }
    }

    /**
     * The screenshot is taken first, while the photo view still shows the current crop. The
     * product is then written to the cart with its preview string, the cart backup is cleared, and
     * the screen is left. Editing returns RESULT_OK to the caller. Cross-selling and new products
     * finish to the cart destination, and cross-selling passes extra flags.
     */
    private fun saveProduct() {
        val edition = ImageUtils.takeScreenshotOfView(binding.photoImageView, this)
        viewModel.aluminum.screenShoot = ImageUtils.convertBitmapToString(edition)
        if (viewModel.editing) {
            // Editing replaces the existing cart entry, while a new product appends an entry.
            // Choosing the wrong branch would duplicate the item or overwrite another one.
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.aluminum)
        } else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.aluminum)
        }

        // Remove cart backup
        SharedPreferencesManager(this).setCurrentProduct(null)

        if (viewModel.editing) {
            // Set result ok
            setResult(Activity.RESULT_OK)
            finish()
        } else if (viewModel.isCrossSellingProduct) {
            //finish all activities and init MainActivity to select the shopping cart tab
            finishToMain(BaseActivity.Destination.CART, false, true)
        } else {
            //finish all activities and init MainActivity to select the shopping cart tab
            finishToMain(BaseActivity.Destination.CART)
        }
    }

    /**
     * Marks exactly one format button as selected and tells the view model about the new format.
     * It then selects a size, and finally rebuilds the size buttons for that format's sizes list.
     */
    private fun selectFormat(index: Int, clearEdition: Boolean) {
        // Check previous button
        (0 until binding.formatLayout.childCount).forEach { currentIndex ->
            binding.formatLayout.getChildAt(currentIndex).isSelected = currentIndex == index
        }

        // Update viewModel
        (if (viewModel.selectFormat(index)) {
            // Select new size
            viewModel.aluminum.format.sizes.let {
                // When viewModel.selectFormat reports true, the first size in availableSizes that
                // belongs to the new format is chosen, and its index in format.sizes is passed on.
                // first throws if none matches, which is why setUpViews hides format buttons that
                // have no available sizes. Otherwise the current size keeps its index.
                it.indexOf(viewModel.aluminum.availableSizes.first { currentSize -> currentSize in it })
            }
        } else {
            // Use current size
            viewModel.aluminum.format.sizes.indexOf(viewModel.aluminum.size)
        }).let {
            selectSize(it, clearEdition)
        }

        // Each of the three enum cases maps its sizes to pairs of width and height text. The
        // list's order matches both the buttons and the drawables chosen below.
        val sizes = when (viewModel.aluminum.format) {
            Aluminum.Format.PORTRAIT -> Aluminum.Format.PORTRAIT.sizes.map { size -> size.widthText to size.heightText }
            Aluminum.Format.SQUARE -> Aluminum.Format.SQUARE.sizes.map { size -> size.widthText to size.heightText }
            Aluminum.Format.LANDSCAPE -> Aluminum.Format.LANDSCAPE.sizes.map { size -> size.widthText to size.heightText }
        }

        // There are only five size buttons. A format whose sizes list is longer would index past
        // this list.
        val buttons = listOf(binding.size1Button, binding.size2Button, binding.size3Button, binding.size4Button, binding.size5Button)

        // A button is shown only if some available size matches both its width and its height
        // text. Sizes that exist in the format but not for this product stay hidden.
        sizes.forEachIndexed { index, (width, height) ->
            buttons[index].run {
                visibility = if (viewModel.aluminum.availableSizes.any { size -> size.widthText == width && size.heightText == height }) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The drawable is picked by format and position: five images each for portrait and
                // landscape, and three for square. Any other index throws
                // IllegalArgumentException, so the square sizes list must not exceed three
                // entries.
                setImageDrawable(resources.getDrawable(when {
                    viewModel.aluminum.format == Aluminum.Format.PORTRAIT -> when (index) {
                        0 -> R.drawable.button_size_20_x_30
                        1 -> R.drawable.button_size_30_x_40
                        2 -> R.drawable.button_size_40_x_50
                        3 -> R.drawable.button_size_40_x_60
                        4 -> R.drawable.ic_size_60_x_80
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                    viewModel.aluminum.format == Aluminum.Format.LANDSCAPE -> when (index) {
                        0 -> R.drawable.button_size_30_x_20
                        1 -> R.drawable.button_size_40_x_30
                        2 -> R.drawable.button_size_50_x_40
                        3 -> R.drawable.button_size_60_x_40
                        4 -> R.drawable.ic_size_80_x_60
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                    else -> when (index) {
                        0 -> R.drawable.ic_size_20_x_20
                        1 -> R.drawable.button_size_30_x_30
                        2 -> R.drawable.button_size_40_x_40
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                }, theme))
            }
        }

        (sizes.size until buttons.size).forEach {
            buttons[it].visibility = View.GONE
        }
    }

    /**
     * Marks one size button, stores the size in the view model with clearEdition, then sets the
     * photo margins from the size's rank. It posts the layout and photo refresh, and updates the
     * price and the quality badge.
     */
    private fun selectSize(index: Int, clearEdition: Boolean) {
        // Check previous button
        (0 until binding.sizeLayout.childCount).forEach { currentIndex ->
            binding.sizeLayout.getChildAt(currentIndex).isSelected = currentIndex == index
        }

        // Update viewModel
        viewModel.selectSize(index, clearEdition)

        val sizes = viewModel.aluminum.format.sizes

        // Scale photo
        val delta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        // The margin starts at 10dp and grows by 6dp for each step between the largest size and
        // the selected one where the width increases. Example with five increasing widths and
        // index 2 selected: i=4 is skipped as the last entry, and i=3 and i=2 add 12dp, giving
        // 22dp. Selecting the largest size leaves 10dp, so smaller sizes appear smaller on screen.
        var scale = delta
        (sizes.size - 1).let { start ->
            sizes.indexOf(viewModel.aluminum.size).let { end ->
                for (i in start downTo end) {
                    if (i < sizes.size - 1 && sizes[i].width < sizes[i + 1].width) {
                        scale += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
                    }
                }
            }
        }

        // Set margins
        (binding.photoAvailableSpace.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
            // The margin is set on both the available-space view and the image view, and the
            // layout params are reassigned so the change triggers a new layout pass.
            bottomMargin = scale.roundToInt()
            marginEnd = scale.roundToInt()
            marginStart = scale.roundToInt()
            topMargin = scale.roundToInt()
        }.let { binding.photoAvailableSpace.layoutParams = it }

        (binding.photoImageView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
            bottomMargin = scale.roundToInt()
            marginEnd = scale.roundToInt()
            marginStart = scale.roundToInt()
            topMargin = scale.roundToInt()
        }.let { binding.photoImageView.layoutParams = it }

        // Posted so that it runs after the new margins are laid out. updatePhotoLayout reads
        // photoAvailableSpace's width and height, which are only correct after that pass.
        binding.photoImageView.post {
            // Update layout
            updatePhotoLayout()

            // Update photo
            updatePhoto()
        }

        // Update price button
        updateSize()

        // Update quality
        updateQuality()
    }

    /**
     * Fades a pop-up panel and its arrow in or out over 200 ms. The full-screen dismiss button is
     * made visible first so that a tap outside can close the panel.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        lateinit var animation: AnimatorSet

        // Show fullscreen dismiss button
        binding.dismissButton.visibility = View.VISIBLE

        // Change visibility
        when (visible) {
            // Shown views start at alpha 0 so the fade to 1 is visible. Without the reset, a panel
            // hidden earlier would already be at 0 but one shown for the first time would pop in
            // at full opacity.
            true -> views.let {
                it.forEach { view ->
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                }
            }
            else -> {}
        }

        // Animate views
        animation = AnimatorSet().apply {
            duration = 200L
            playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA,  when {
                visible -> 1f
                else -> 0f
            }) })
        }

        // Add listeners or directly start animation
        when (visible) {
            // When hiding, both toolbar buttons lose their selected state right away. The views
            // and the dismiss button become INVISIBLE only when the fade ends, so the panels do
            // not vanish before the animation finishes.
            false -> {
                binding.formatButton.isSelected = false
                binding.sizeButton.isSelected = false

                animation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.dismissButton.visibility = View.INVISIBLE
                        views.forEach {
                            it.visibility = View.INVISIBLE
                        }
                    }
                })
            }
            else -> {}
        }

        animation.start()
    }

    /**
     * Fits the product's aspect ratio inside photoAvailableSpace using the smaller of the two
     * ratios. Example: a 900x600 space and a 30x40 size give width ratio 30 and height ratio 15.
     * The height ratio wins, giving a 450x600 image that touches the top and bottom edges.
     */
    private fun updatePhotoLayout() {
        binding.photoImageView.layoutParams.apply {
            viewModel.aluminum.size.let { size ->
                (binding.photoAvailableSpace.width / size.width).let { widthRatio ->
                    (binding.photoAvailableSpace.height / size.height).let { heightRatio ->
                        (when {
                            widthRatio > heightRatio -> binding.photoAvailableSpace.height / size.height
                            else -> binding.photoAvailableSpace.width / size.width
                        }).let { ratio ->
                            this.width = (size.width * ratio).toInt()
                            this.height = (size.height * ratio).toInt()
                        }
                    }
                }
            }
        }.let { binding.photoImageView.layoutParams = it }
    }

    /**
     * Always refreshes the order button and the edit icon. It returns early when there is no
     * photo, so the empty state shows no image.
     */
    private fun updatePhoto() {
        // Disable order if aluminum still haven't photo
        binding.orderButton.isEnabled = viewModel.aluminum.photos.isNotEmpty()

        val existPhoto = viewModel.aluminum.photos.isNotEmpty()

        when(existPhoto) {
            true -> binding.rightEditImageView.visibility = View.VISIBLE
            false -> binding.rightEditImageView.visibility = View.GONE
        }

        if (viewModel.aluminum.photos.isEmpty()) {
            return
        }

        // Clear current image
        binding.photoImageView.setImageDrawable(null)

        // Mute scale crop
        binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // Runs in a post so the image view has its final size. That size is used as the crop area
        // and as the Glide decode target.
        viewModel.aluminum.photos[0].let { photo ->
            binding.photoImageView.post {
                // Set area
                binding.photoImageView.setCenterAreaSize(binding.photoImageView.width, binding.photoImageView.height)

                // Edited photos are decoded to a bitmap and get their stored scale, rotation,
                // offsets and crop rectangle applied in MATRIX mode. Unedited photos are loaded
                // straight into the view in CENTER_CROP mode and are then centered on detected
                // faces.
                try {
                    // Load edition data or use factors
                    if (photo.isEdited) {
                        // Copy current edition data
                        binding.photoImageView.scaleType = ImageView.ScaleType.MATRIX

                        // Get image
                        photo.let {
                            // Load from disk first
                            val finished = it.originalFileName?.let { fileName ->
                                val file = File(getDir(viewModel.aluminum.productId, Context.MODE_PRIVATE), fileName)
                                // The bitmap is loaded with a blocking Glide get inside the
                                // background dispatcher, and the result is applied in the second
                                // lambda. The file's last-modified time is used as the cache
                                // signature, so a rewritten edit file is decoded again instead of
                                // coming from cache.
                                ProcessDispatcher.dispatchBackgroundProcess({
                                    // Load image synchronously
                                    Glide.with(this@AluminumActivity)
                                            .asBitmap()
                                            .load(file)
                                            .signature(ObjectKey(file.lastModified().toString()))
                                            .submit(binding.photoImageView.width, binding.photoImageView.height)
                                            .get()
                                }, { result ->
                                    // Apply edition data
                                    ((result as? Bitmap)?.let { resource ->
                                        // Display image and apply data
                                        binding.photoImageView.setImageBitmap(resource)
                                        // applyEditionData is posted after setImageBitmap so that
                                        // it works on the view once it holds the new bitmap. The
                                        // bitmap's own size is passed so the stored offsets and
                                        // crop area can be mapped onto it.
                                        binding.photoImageView.post { binding.photoImageView.applyEditionData(
                                                it.scaleCrop,
                                                it.rotateCrop,
                                                it.offsetCropX,
                                                it.offsetCropY,
                                                Size(resource.width, resource.height),
                                                it.cropAreaRect)
                                        }

                                    })
                                })
                            } != null

                            // finished is true whenever originalFileName is set, even if that
                            // background load later fails. The remote URL is used only for photos
                            // with no local file name.
                            if (!finished) {
                                // Load from url
                                ProcessDispatcher.dispatchBackgroundProcess({
                                    Glide.with(this@AluminumActivity)
                                            .asBitmap()
                                            .load(it.remoteUrl)
                                            .submit(binding.photoImageView.width, binding.photoImageView.height)
                                            .get()
                                }, { result ->
                                    // Apply edition data
                                    ((result as? Bitmap)?.let { resource ->
                                        // Display image and apply data
                                        binding.photoImageView.setImageBitmap(resource)
                                        binding.photoImageView.post {
                                            binding.photoImageView.applyEditionData(
                                                it.scaleCrop,
                                                it.rotateCrop,
                                                it.offsetCropX,
                                                it.offsetCropY,
                                                Size(
                                                    resource.width,
                                                    resource.height
                                                ),
                                                it.cropAreaRect
                                            )
                                        }
                                    })
                                })
                            }


                        }


                    } else {
                        // Try loading newest image before applying crop factors
                        binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                        // Same rule for unedited photos: the local file is preferred, with
                        // lastModified as the signature, and the remote URL is used only when
                        // there is no file name. dontTransform stops Glide from cropping, which
                        // leaves the cropping to the view's CENTER_CROP.
                        val finished = photo.originalFileName?.let { fileName ->
                            File(getDir(viewModel.aluminum.productId, Context.MODE_PRIVATE), fileName).let { file ->
                                // Try to load and apply factors asynchronously
                                Glide.with(this)
                                        .load(file)
                                        .signature(ObjectKey(file.lastModified().toString()))
                                        .dontTransform()
                                        .listener(object : RequestListener<Drawable> {
                                            // Returning false lets Glide pass the failure on to
                                            // the target as usual.
                                            override fun onLoadFailed(
                                                e: GlideException?,
                                                model: Any?,
                                                target: Target<Drawable>,
                                                isFirstResource: Boolean
                                            ): Boolean = false

                                            // Once the image is ready, the face rectangle is
                                            // looked up and the image is re-centered on it.
                                            // Returning false lets Glide still set the drawable on
                                            // the image view.
                                            override fun onResourceReady(
                                                resource: Drawable,
                                                model: Any,
                                                target: Target<Drawable>,
                                                dataSource: DataSource,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                //get product center
                                                photo.getFaceRect(this@AluminumActivity, viewModel.aluminum) { faceRectInfo ->
                                                    faceRectInfo?.centerFacesInPhotoView(binding.photoImageView, resource)
                                                }

                                                return false
                                            }

                                        })
                                        .override(binding.photoImageView.width, binding.photoImageView.height)
                                        .into(binding.photoImageView)
                            }
                        } != null

                        // Loads from the remote URL when the photo has no local file name. The
                        // face-centering listener is the same as for the local file.
                        if (!finished) {
                            Glide.with(this)
                                    .load(photo.remoteUrl)
                                    .dontTransform()
                                    .listener(object : RequestListener<Drawable> {
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>,
                                            isFirstResource: Boolean
                                        ): Boolean = false

                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: Target<Drawable>,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            //get product center
                                            photo.getFaceRect(this@AluminumActivity, viewModel.aluminum) { faceRectInfo ->
                                                faceRectInfo?.centerFacesInPhotoView(binding.photoImageView, resource)
                                            }

                                            return false
                                        }

                                    })
                                    .override(binding.photoImageView.width, binding.photoImageView.height)
                                    .into(binding.photoImageView)
                        }
                    }
                } catch (e: ExecutionException) {
                    // Ignore load errors
                }

                // Recomputed after each redraw, so the badge follows the photo that is currently
                // loaded.
                updateQuality()
            }
        }
    }

    /**
     * Runs the quality calculation for the first photo in lifecycleScope, so it is cancelled with
     * the activity. A factor of 100 or more shows good, 60 to below 100 shows regular, and less
     * shows bad. A factor of 75, for example, gives regular.
     */
    private fun updateQuality() {
        viewModel.aluminum.photos.getOrNull(0)?.let { photo ->
            lifecycleScope.launch {
                // Quality indicator by resolution factor
                val factor = photo.getQualityFactor(this@AluminumActivity)
                binding.qualityImageView.setImageDrawable(when {
                    factor >= 100f -> resources.getDrawable(R.drawable.ic_quality_good, theme)
                    factor >= 60f -> resources.getDrawable(R.drawable.ic_quality_regular, theme)
                    else -> resources.getDrawable(R.drawable.ic_quality_bad, theme)
                })
            }
        }.let {
            // launch always returns a Job, so this is null only when there is no first photo. In
            // that case the badge is cleared.
            if (it == null) {
                binding.qualityImageView.setImageDrawable(null)
            }
        }
    }

    /**
     * Writes the size label and the price on the order button. The discounted value is used when
     * present, and both are formatted to two decimals. The format uses the default locale, so 49.9
     * becomes "49.90" and in some locales "49,90". The content-viewed event fires on every call,
     * which means on every size selection, the first one included.
     */
    private fun updateSize() {
        val size = viewModel.aluminum.size

        binding.sizeButton.text = getString(R.string.size_format, size.widthText, size.heightText)

        viewModel.aluminum.getPrice(this)?.let {
            // Set order button price
            when {
                it.discountedValue != null -> binding.orderButton.text = getString(R.string.finish, String.format("%.2f", it.discountedValue))
                else -> binding.orderButton.text = getString(R.string.finish, String.format("%.2f", it.standardValue))
            }
        }

        ProductTracker.sendContentViewedTrackingEvent(
            this,
            viewModel.aluminum,
            viewModel.aluminum.getPriceCode(this).code,
            viewModel.aluminum.getPrice(this))
    }

    /*---------------------------------- Analytics ----------------------------------*/

    private fun trackEvent(label: String) {
        // Every event carries custom dimensions 2 (product type) and 7 (production code), the same
        // as in onResume.
        val type = if (viewModel.aluminum is BrushedAluminum) {
            "BrushedAluminium"
        } else {
            "Aluminium"
        }
        // Custom dimensions: product type and production code
        val customMap = hashMapOf(
            2 to type,
            7 to viewModel.aluminum.getProductionCode(this)
        )

        // Only the Order label adds dimensions 33, 35 and 42. It also replaces the label with an
        // action name: changeProduct when editing, add_shopping_cart otherwise. Any other label is
        // sent as the action itself.
        val action = if(label == GAEnums.GALabels.Order.value){
            customMap[33] = GATrackHelper.getCustomDimension33(this)
            customMap[35] = GATrackHelper.getCustomDimension35(this)
            val status = if (viewModel.editing) "change" else "add"
            customMap[42] = GATrackHelper.getCustomDimension42(this, viewModel.aluminum, status)
            if(viewModel.editing){
                "changeProduct"
            }else{
                "add_shopping_cart"
            }
        }
        else{
            label
        }
        // All events go out under the Studio screen and category with the Touch action type. label
        // is passed as null because the meaning is carried in the action.
        GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.WalldecoEditor,
                GAEnums.GAEventCategories.Studio,
                GAEnums.GAActions.Touch,
                action,
                null,
                customMap)
    }

}
