/*
 * Runs the editor for an acrylic wall product: the user picks a photo, a format and a size, sees
 * the photo previewed in the chosen proportions, and saves the product to the shopping cart. The
 * view model holds the product and the editing and cross-selling flags, and the activity mirrors
 * that state in the views. Format and size taps flow through selectFormat, then selectSize, then
 * the view model. After that the preview margins, the photo frame, the photo itself, the size and
 * price label and the quality icon are refreshed. Photo choices come back through
 * onActivityResult. Saving stores a screenshot of the preview with the product, then either
 * returns RESULT_OK to the caller or routes to the cart.
 */
package com.brirero.hofmann.modules.product.preview.methacrylate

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
import android.util.Log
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
import com.brirero.hofmann.databinding.ActivityMethacrylateBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.Serializable
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Screen class bound to activity_methacrylate; every product change goes through viewModel, and
 * the views are refreshed from viewModel.methacrylate afterwards.
 */
class MethacrylateActivity : BaseActivity<MethacrylateViewModel, ActivityMethacrylateBinding>(R.layout.activity_methacrylate) {

    companion object {

        /**
         * Request code for the album picker, launched only while the product has no photos; its
         * result carries "selected_photos".
         */
        private const val PHOTO_REQUEST_CODE = 0
        /**
         * Request code for the photo modification screen, launched once a photo exists; its result
         * carries the edited "photo".
         */
        private const val MODIFY_PHOTO_REQUEST_CODE = 1

        /**
         * Extra keys written by createIntent; the first is the product, the second whether an
         * existing cart entry is being changed, the third whether the product came from
         * cross-selling.
         */
        const val KEY_METHACRYLATE = "methacrylate"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * The product is cast to Serializable so the Serializable overload of putExtra is chosen;
         * isCrossSellingProduct defaults to false for normal entry points.
         */
        fun createIntent(context: Context, methacrylate: Methacrylate, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            val intent = Intent(context, MethacrylateActivity::class.java)
            intent.putExtra(KEY_METHACRYLATE, methacrylate as Serializable)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

    /**
     * Elapsed-realtime timestamp of the last tap accepted on an empty photo; the starting 0 lets
     * the first tap through. For example, a tap at 5000 ms is accepted, and a second tap at 5600
     * ms is ignored because the 600 ms gap is not above 1000.
     */
    var lastClickTime: Long = 0L

    //region Activity

    override fun onResume() {
        super.onResume()
        // Screen view tracking uses custom dimension 2 for the product family and 7 for its
        // production code, the same pair trackEvent starts from.
        GATrackHelper.gaTrackScreen(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.WalldecoEditor,
                GAEnums.GAPageCategory.Studio,
                hashMapOf(
                    Pair(2, "Acrylic"),
                    Pair(7, viewModel.methacrylate.getProductionCode(this))
                )
        )
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it gets the same save-or-discard
     * prompt while editing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or a missing or mismatched extra makes the safe cast give null, and
        // the product is left unchanged.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val photos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>
            if (photos != null) {
                viewModel.photosSelected(photos)
                // Freshly picked photos have no user edits, so the order button will again require
                // faces to be loaded.
                viewModel.isPhotoModified = false
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val photo = data?.getSerializableExtra("photo") as? Photo
            if (photo != null) {
                viewModel.updateProduct(photo)
                // Marking the photo as modified lets the order button save without waiting for
                // face detection.
                viewModel.isPhotoModified = true
            }
            // Redraws the preview even when no photo came back, so the view reflects the current
            // product state.
            updatePhoto()
        } else {
            // Cancelled results and unknown request codes fall through to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While editing an existing cart entry, leaving needs a choice: the first dialog button
        // saves the changes, and the second discards them by finishing.
        if (viewModel.editing) {

            val dialog = ShoppingCartDialog(this)
            dialog.listener = object : ShoppingCartDialog.Listener {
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
            // Only a plain back from a new product is tracked, after the default back handling.
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    //endregion

    //region BaseActivity

    override fun setUpViews() {

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same ic_back resource.
        binding.toolbar.navigationIcon = getResources().getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(getResources().getColor(R.color.navigation_icons))
        }

        // 10 dp converted to pixels for the current display density, shared by both pop-up panels
        // and their arrows.
        val elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        binding.formatLayout.setElevation(elevation)
        binding.formatArrowImageView.setElevation(elevation)
        binding.sizeLayout.setElevation(elevation)
        binding.sizeArrowImageView.setElevation(elevation)

        binding.photoImageView.setOnClickListener {
            if (viewModel.methacrylate.photos.isEmpty()) {
                // Instant clicks problem
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    // An empty product opens the album picker, limited to the product's minimum
                    // photo count, with the existing photos passed along.
                    Navigator.startAlbumSelectionActivity(
                        this,
                        maximumSelection = viewModel.methacrylate.getMinPhotosCount(this),
                        alreadyExistingPhotos = viewModel.methacrylate.photos,
                        calledFromEditor = false,
                        forCoverPhotos = false,
                        requestCode = PHOTO_REQUEST_CODE
                    )
                }
            } else {
                // With a photo present, the first photo is opened for modification, together with
                // a new list holding the same photos.
                Navigator.startModifyPhotoActivity(
                    this,
                    viewModel.methacrylate.photos.first(),
                    null,
                    photos = arrayListOf<Photo>().apply { addAll(viewModel.methacrylate.photos) },
                    requestCode = MODIFY_PHOTO_REQUEST_CODE,
                    product = viewModel.methacrylate
                )
            }

            trackEvent("edit photo")
        }

        // Runs once, just before the first draw, when the views have their sizes. It applies the
        // stored format without clearing edits, then removes itself. Returning false cancels that
        // frame, so the first frame shown already has the right format and size.
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                selectFormat(format = viewModel.methacrylate.format.ordinal, clearEdition = false)
                binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // A format button is shown only when at least one of the product's available sizes belongs
        // to that format; the same rule applies to the next two buttons.
        binding.squareFormatButton.visibility = if (viewModel.methacrylate.availableSizes.any {
                    Methacrylate.Format.SQUARE.sizes.contains(it)
                }) View.VISIBLE else View.GONE

        binding.portraitFormatButton.visibility = if (viewModel.methacrylate.availableSizes.any {
                    Methacrylate.Format.PORTRAIT.sizes.contains(it)
                }) View.VISIBLE else View.GONE

        binding.landscapeFormatButton.visibility = if (viewModel.methacrylate.availableSizes.any {
                    Methacrylate.Format.LANDSCAPE.sizes.contains(it)
                }) View.VISIBLE else View.GONE

        // Opens the format panel with a fade-in; the dismiss overlay closes it.
        binding.formatButton.setOnClickListener {
            binding.formatButton.isSelected = true
            setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), visible = true)
        }

        // A provisional selection; the pre-draw listener replaces it with the product's real
        // format.
        binding.squareFormatButton.isSelected = true
        // format layout
        for (formatIndex in 0 until binding.formatLayout.childCount) {
            // A child's index in formatLayout is passed as the format index, matching the ordinal
            // passed from the pre-draw listener. Tapping the already selected format changes
            // nothing but is still tracked.
            binding.formatLayout.getChildAt(formatIndex).setOnClickListener { button ->
                if (!button.isSelected) {
                    selectFormat(formatIndex, true)
                }

                // The label is read after selectFormat, so it names the new format; any format
                // other than square or portrait is reported as landscape.
                trackEvent("format: ${when (viewModel.methacrylate.format) {
                    Methacrylate.Format.SQUARE -> "square"
                    Methacrylate.Format.PORTRAIT -> "vertical"
                    else -> "landscape"
                }}")
            }
        }

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), visible = true)
        }

        // A provisional selection; selectFormat later selects the product's actual size index.
        binding.size1Button.isSelected = true

        for (sizeIndex in 0 until binding.sizeLayout.childCount) {
            // A child's index in sizeLayout is used as an index into the current format's size
            // list.
            binding.sizeLayout.getChildAt(sizeIndex).setOnClickListener { button ->
                if (!button.isSelected) {
                    selectSize(sizeIndex, true)
                }
                viewModel.methacrylate.size.run {
                    trackEvent("size : ${widthText}x${heightText}")
                }
            }
        }

        binding.orderButton.setOnClickListener {
            // A modified photo, or an edit of an existing entry, saves at once. Otherwise the save
            // waits until faces are loaded, and until then the faces dialog is shown.
            if (viewModel.isPhotoModified || viewModel.editing) {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                // Add-to-cart is reported for new products, and for edits only when the product
                // code changed.
                if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                    ProductTracker.sendAddToCartTrackingEvent(
                            context = this,
                            product = viewModel.methacrylate,
                            productPriceCode = viewModel.methacrylate.getPriceCode(this).code,
                            price = viewModel.methacrylate.getPrice(this)
                    )
                }
            }
            else {
                if (viewModel.methacrylate.areFacesLoaded) {
                    saveProduct()
                    trackEvent(GAEnums.GALabels.Order.value)
                    if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                        ProductTracker.sendAddToCartTrackingEvent(
                                context = this,
                                product = viewModel.methacrylate,
                                productPriceCode = viewModel.methacrylate.getPriceCode(this).code,
                                price = viewModel.methacrylate.getPrice(this)
                        )
                    }
                } else {
                    Utils.showFacesDialog(this)
                }
            }
        }

        binding.dismissButton.setOnClickListener {
            // Only one panel is closed per tap, and the format panel is checked first.
            when {
                binding.formatLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), visible = false)
                }
                binding.sizeLayout.visibility == View.VISIBLE -> {
                    setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), visible = false)
                }
            }
        }

        viewModel.downloadError.observe(this) { (loaded, error) ->
            if (loaded) {
                // Error code 1 means not enough memory; every other code shows the generic
                // download error. The dialog cannot be cancelled, so the user must press accept.
                val message = if (error == 1) R.string.error_available_memory else R.string.photo_download_error

                AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.accept)) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .show()
            }
        }

        viewModel.photoLoadingFinished.observe(this) { finished ->
            if (finished) {
                // Once the view model reports that photo loading is done, the preview and quality
                // icon are redrawn.
                updatePhoto()
            }
        }

        setUpCrossSellingPhotoInProduct()
    }

    //endregion

    private fun setUpCrossSellingPhotoInProduct(){
        // A cross-selling product arrives with photos already set; they are passed back through
        // photosSelected, the same path as an album result, in a new list.
        if (viewModel.isCrossSellingProduct){
            val photos = arrayListOf<Photo>()
            photos.addAll(viewModel.methacrylate.photos)
            viewModel.photosSelected(photos)
        }

    }

    private fun saveProduct() {
        // The screenshot is taken before storing, so the saved product carries an image of the
        // current preview.
        val screenShoot = ImageUtils.takeScreenshotOfView(binding.photoImageView, this)
        viewModel.methacrylate.screenShoot = ImageUtils.convertBitmapToString(screenShoot)

        // Editing replaces the existing cart entry; otherwise a new entry is added.
        if (viewModel.editing) {
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.methacrylate)
        } else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.methacrylate)
        }
        // Clears the stored current product once it is in the cart.
        SharedPreferencesManager(this).currentProduct = null

        // Editing hands RESULT_OK back to the screen that opened this one; new products go to the
        // cart, with the cross-selling flag passed when it applies.
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (viewModel.isCrossSellingProduct) {
            finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
        } else {
            finishToMain(BaseActivity.Destination.CART)
        }
    }

    //region Ui

    private fun selectFormat(format: Int, clearEdition: Boolean) {
        // select button
        for (formatIndex in 0 until binding.formatLayout.childCount) {
            val button = binding.formatLayout.getChildAt(formatIndex)

            // Exactly one child, the one at index format, ends up selected.
            button.isSelected = formatIndex == format
        }

        // select size that has changed the format
        if (viewModel.selectFormat(format)) { // has changed the format
            viewModel.methacrylate.format.sizes.run {
                selectSize(indexOf(viewModel.methacrylate.availableSizes.first { viewModel.methacrylate.format.sizes.contains(it) }), clearEdition)
            }
        } else {
            selectSize(viewModel.methacrylate.format.sizes.indexOf(viewModel.methacrylate.size), clearEdition)
        }

        // size layout
        val sizes = when (viewModel.methacrylate.format) {
            // Width and height texts of the current format's sizes, in the format's own order, so
            // index i matches size button i.
            Methacrylate.Format.SQUARE -> Methacrylate.Format.SQUARE.sizes
            Methacrylate.Format.PORTRAIT -> Methacrylate.Format.PORTRAIT.sizes
            else -> Methacrylate.Format.LANDSCAPE.sizes
        }.mapIndexed { index, size ->
            Pair(size.widthText, size.heightText)
        }

        // Five size buttons exist; a format's size index maps to the button at the same position.
        val buttons = listOf(binding.size1Button, binding.size2Button, binding.size3Button, binding.size4Button, binding.size5Button)

        for ((index, size) in sizes.withIndex()) {
            // Sizes are compared by their width and height texts, so an available size counts as
            // compatible even if it is a different object.
            val isCompatible = viewModel.methacrylate.availableSizes.any {
                it.widthText == size.first && it.heightText == size.second
            }
            buttons[index].visibility = if (isCompatible) View.VISIBLE else View.GONE

            // Each format has its own icon table: three entries for square and five for the
            // others. An index beyond its table throws.
            val drawableId = when (viewModel.methacrylate.format) {
                Methacrylate.Format.PORTRAIT -> {
                    when (index) {
                        0 -> R.drawable.button_size_20_x_30
                        1 -> R.drawable.button_size_30_x_40
                        2 -> R.drawable.button_size_40_x_50
                        3 -> R.drawable.button_size_40_x_60
                        4 -> R.drawable.ic_size_60_x_80
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                }
                Methacrylate.Format.SQUARE -> {
                    when (index) {
                        0 -> R.drawable.ic_size_20_x_20
                        1 -> R.drawable.button_size_30_x_30
                        2 -> R.drawable.button_size_40_x_40
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                }
                else -> { // Methacrylate.Format.LANDSCAPE
                    when (index) {
                        0 -> R.drawable.button_size_30_x_20
                        1 -> R.drawable.button_size_40_x_30
                        2 -> R.drawable.button_size_50_x_40
                        3 -> R.drawable.button_size_60_x_40
                        4 -> R.drawable.ic_size_80_x_60
                        else -> throw IllegalArgumentException("Invalid index: $index")
                    }
                }
            }
            buttons[index].setImageDrawable(getResources().getDrawable(drawableId, theme))
        }
        // Buttons past the format's size count are hidden. For example, square uses three sizes,
        // so size4 and size5 are hidden.
        for (i in sizes.size until buttons.size) {
            buttons[i].visibility = View.GONE
        }
    }

    private fun selectSize(size: Int, clearEdition: Boolean) {

        for (sizeIndex in 0 until binding.sizeLayout.childCount) {
            val button = binding.sizeLayout.getChildAt(sizeIndex)
            // Only the button at the given index stays selected; the view model is updated next.
            button.isSelected = sizeIndex == size
        }

        viewModel.selectSize(size, clearEdition)

        // photo available space
        val sptPerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

        // Margins grow as the size gets smaller, so smaller products show a smaller preview. The
        // loop starts from the largest size and walks down to the current one, adding 6 dp
        // whenever a size is narrower than the next larger one.
        val sizes = viewModel.methacrylate.format.sizes

        var spt = sptPerSize
        // Example with widths [20, 30, 40, 40, 60] and index 1 chosen: index 3 adds 6 dp (40 <
        // 60), index 2 adds nothing (40 = 40), and index 1 adds 6 dp (30 < 40). That gives 10 + 12
        // = 22 dp.
        for (sizeIndex in sizes.size - 1 downTo sizes.indexOf(viewModel.methacrylate.size)) {
            if (sizeIndex < sizes.size - 1 && sizes[sizeIndex].width < sizes[sizeIndex + 1].width) {
                spt += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
            }
        }

        // The same margin goes on both the available-space frame and the photo view, keeping them
        // concentric.
        binding.photoAvailableSpace.apply {
            val params = (layoutParams as ConstraintLayout.LayoutParams)
            params.bottomMargin = spt.roundToInt()
            params.marginEnd = spt.roundToInt()
            params.marginStart = spt.roundToInt()
            params.topMargin = spt.roundToInt()
            layoutParams = params
        }

        // photo
        binding.photoImageView.apply {
            val params = (layoutParams as ConstraintLayout.LayoutParams)
            params.bottomMargin = spt.roundToInt()
            params.marginEnd = spt.roundToInt()
            params.marginStart = spt.roundToInt()
            params.topMargin = spt.roundToInt()
            layoutParams = params
            // Posted so the new margins are laid out before the available space is measured and
            // the photo is reloaded at that size.
            post { // changes in children rect
                updatePhotoLayout()
                updatePhoto()
            }
        }

        // size
        updateSize()

        // quality
        updateQuality()
    }

    /**
     * Fades a pop-up panel in or out over 200 ms. The dismiss overlay is made visible in both
     * cases. When hiding, the overlay and the views are set INVISIBLE only once the fade ends.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {

        // dismiss background
        binding.dismissButton.visibility = View.VISIBLE

        // views
        val finalAlpha = if (visible) {
            // Views start fully transparent before being made visible, so they fade in rather than
            // pop.
            for (view in views) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            1f
        } else {
            0f
        }

        val animatorSet = AnimatorSet().apply {
            duration = 200
            playTogether(views.map { view ->
                ObjectAnimator.ofFloat(view, View.ALPHA, finalAlpha)
            })
        }

        if (!visible) {
            // Closing any panel deselects both toolbar buttons.
            binding.formatButton.isSelected = false
            binding.sizeButton.isSelected = false
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    for (view in views) {
                        view.visibility = View.INVISIBLE
                    }
                }
            })
        }

        animatorSet.start()
    }

    private fun updatePhotoLayout() {

        binding.photoImageView.apply {
            val params = layoutParams
            val methacrylateSize = viewModel.methacrylate.size
            // Picks the smaller of the width and height ratios between the available space and the
            // product size, so the frame fits inside the space with the product's proportions. For
            // example, a space of 600 x 800 and a size of 40 x 30 give ratios 15 and 26, so the
            // scale is 15 and the frame is 600 x 450.
            val scale = if (binding.photoAvailableSpace.width / methacrylateSize.width > binding.photoAvailableSpace.height / methacrylateSize.height) {
                binding.photoAvailableSpace.height / methacrylateSize.height.toFloat()
            } else {
                binding.photoAvailableSpace.width / methacrylateSize.width.toFloat()
            }
            params.width = (methacrylateSize.width * scale).toInt()
            params.height = (methacrylateSize.height * scale).toInt()
            layoutParams = params
        }

        Log.e("photo", "0 ${binding.photoImageView.width} ${binding.photoImageView.height}")
    }

    private fun updatePhoto() {
        // Ordering needs at least one photo.
        binding.orderButton.isEnabled = viewModel.methacrylate.photos.isNotEmpty()

        if (viewModel.methacrylate.photos.isEmpty()) {
            binding.rightEditImageView.visibility = View.GONE
        } else {

            binding.rightEditImageView.visibility = View.VISIBLE

            binding.photoImageView.apply {
                // The old image is cleared first so a stale photo is not shown while the new one
                // loads.
                setImageDrawable(null)
                scaleType = ImageView.ScaleType.CENTER_CROP
                Log.e("photo", "1 ${width} ${height}")
                (viewModel.methacrylate.photos[0]).let { photo ->

                    binding.photoImageView.post {

                        binding.photoImageView.setCenterAreaSize(binding.photoImageView.width, binding.photoImageView.height)

                        // Shows a decoded bitmap. The stored crop scale, rotation, offsets and
                        // crop rectangle are then applied in a later post, using the bitmap's own
                        // size.
                        fun setPostImage(resource: Any?) {
                            (resource as? Bitmap)?.let { bitmap ->
                                binding.photoImageView.setImageBitmap(bitmap)
                                binding.photoImageView.post {
                                    binding.photoImageView.applyEditionData(
                                            photo.scaleCrop, photo.rotateCrop,
                                            photo.offsetCropX, photo.offsetCropY,
                                            android.util.Size(bitmap.width, bitmap.height), photo.cropAreaRect
                                    )
                                }
                            }
                        }

                        try {
                            // Edited photos use MATRIX scaling so the stored crop can be applied,
                            // and they are decoded as bitmaps in the background. Unedited photos
                            // use CENTER_CROP and are centered on their faces.
                            if (photo.isEdited) {
                                scaleType = ImageView.ScaleType.MATRIX
                                // The local copy, in the app directory named by the product id, is
                                // preferred. When there is no originalFileName, the let gives null
                                // and the remote URL is loaded instead.
                                val dispatched = photo.originalFileName?.let { fileName ->
                                    val file = File(getDir(viewModel.methacrylate.productId, 0), fileName)
                                    Log.e("photo", "2 ${photo.editedWith} ${photo.editedHeight}")
                                    ProcessDispatcher.dispatchBackgroundProcess(backgroundProcess = {
                                        Glide.with(this@MethacrylateActivity).asBitmap()
                                                .load(file)
                                                .signature(ObjectKey(file.lastModified().toString()))
                                                .submit(
                                                        binding.photoImageView.width,
                                                        binding.photoImageView.height
                                                )
                                                .get()
                                    }, foregroundResponse = { resource -> setPostImage(resource) })
                                }
                                if (dispatched == null) {
                                    ProcessDispatcher.dispatchBackgroundProcess(backgroundProcess = {
                                        Glide.with(this@MethacrylateActivity).asBitmap()
                                                .load(photo.remoteUrl)
                                                .submit(
                                                        binding.photoImageView.width,
                                                        binding.photoImageView.height
                                                )
                                                .get()
                                    }, foregroundResponse = { resource -> setPostImage(resource) })
                                }
                            } else {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                // Same choice between the local file and the remote URL, loaded
                                // straight into the view at the view's current size.
                                val glideRequest = photo.originalFileName?.let { fileName ->

                                    val file = File(getDir(viewModel.methacrylate.productId, 0), fileName)
                                    Glide.with(this@MethacrylateActivity)
                                            .load(file)
                                            .signature(ObjectKey(file.lastModified().toString()))
                                            .dontTransform()
                                            .listener(object: RequestListener<Drawable> {
                                                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                    // After the image is ready, the face rectangle, if
                                                    // any is found, is used to center the faces in the
                                                    // view.
                                                    photo.getFaceRect(this@MethacrylateActivity, viewModel.methacrylate) { faceRect ->
                                                        faceRect?.centerFacesInPhotoView(binding.photoImageView, resource)
                                                    }
                                                    // Returning false lets Glide go on and place the
                                                    // image in the view itself.
                                                    return false
                                                }
                                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                    // Returning false leaves failure handling to Glide's
                                                    // normal behaviour.
                                                    return false
                                                }
                                            })
                                            .override(
                                                    binding.photoImageView.width,
                                                    binding.photoImageView.height
                                            )
                                            .into(binding.photoImageView)
                                }

                                // Fallback to the remote URL, with the same face centering as the
                                // local file.
                                if (glideRequest == null) {
                                    Glide.with(this@MethacrylateActivity)
                                            .load(photo.remoteUrl)
                                            .dontTransform()
                                            .listener(object: RequestListener<Drawable> {
                                                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                    photo.getFaceRect(this@MethacrylateActivity, viewModel.methacrylate) { faceRect ->
                                                        faceRect?.centerFacesInPhotoView(binding.photoImageView, resource)
                                                    }
                                                    return false
                                                }
                                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                    return false
                                                }
                                            })
                                            .override(
                                                    binding.photoImageView.width,
                                                    binding.photoImageView.height
                                            )
                                            .into(binding.photoImageView)
                                }
                            }
                        } catch (e: ExecutionException) {
                            // loading errors are ignored
                        }

                        // The quality icon is refreshed on every photo redraw.
                        updateQuality()
                    }
                }
            }
        }
    }

    /**
     * Shows a quality icon from the first photo's quality factor: 100 or more is good, 60 up to
     * below 100 is regular, and anything lower is bad. For example, 75 gives the regular icon. The
     * work runs in lifecycleScope, so it is cancelled when the activity is destroyed. With no
     * photo, the icon is cleared.
     */
    private fun updateQuality() {
        val photo = viewModel.methacrylate.photos.getOrNull(0)
        if (photo != null) {
            lifecycleScope.launch {
                val qualityFactor = photo.getQualityFactor(this@MethacrylateActivity)
                if (qualityFactor >= 100f) {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_good, theme))
                } else if (qualityFactor >= 60f) {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_regular, theme))
                } else {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_bad, theme))
                }
            }
        } else {
            binding.qualityImageView.setImageDrawable(null)
        }
    }

    private fun updateSize() {
        viewModel.methacrylate.size.run {
            // The size button shows the current size's width and height texts.
            binding.sizeButton.text = getString(R.string.size_format, widthText, heightText)
        }
        // A null price leaves the order button text unchanged; a discounted value, when present,
        // is shown instead of the standard value.
        viewModel.methacrylate.getPrice(this)?.run {
            if (discountedValue != null) {
                // "%.2f" formats with the default locale, so the decimal separator follows the
                // device setting.
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", discountedValue))
            } else {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", standardValue))
            }
        }
        // Content-viewed tracking is sent every time the size label is updated, so each size
        // change reports the product again.
        ProductTracker.sendContentViewedTrackingEvent(
                context = this,
                product = viewModel.methacrylate,
                productPriceCode = viewModel.methacrylate.getPriceCode(this).code,
                price = viewModel.methacrylate.getPrice(this)
        )
    }

    //endregion

    //region ==Analytics==
    private fun trackEvent(label: String){
        // Every event carries dimension 2 for the product family and 7 for the production code. An
        // order additionally adds dimensions 33, 35 and 42, and its label is replaced.
        val customDimensions = hashMapOf(
            Pair(2, "Acrylic"),
            Pair(7, viewModel.methacrylate.getProductionCode(this))
        )
        var eventLabel = label

        if (label == GAEnums.GALabels.Order.value) {
            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] = GATrackHelper.getCustomDimension35(this)
            // For example, an edit reports action "change" with label "changeProduct", and a new
            // product reports "add" with "add_shopping_cart".
            val action = if (viewModel.editing) "change" else "add"
            customDimensions[42] = GATrackHelper.getCustomDimension42(this, viewModel.methacrylate, action)
            eventLabel = if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }

        GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.WalldecoEditor,
                GAEnums.GAEventCategories.Studio,
                GAEnums.GAActions.Touch,
                eventLabel,
                null,
                customDimensions
        )
    }
    //endregion
}
