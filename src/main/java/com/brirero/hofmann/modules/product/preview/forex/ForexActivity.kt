/*
 * Runs the editor screen for a single-photo Forex product, where the user picks a photo, a format
 * and a size, sees a scaled preview with a quality icon and a price, and saves the product to the
 * shopping cart. Changes flow from click listeners into the view model, then back into the views.
 * selectFormat always ends in selectSize, which resizes the preview margins, updates the size
 * label and price, and posts updatePhotoLayout followed by updatePhoto. The first selectFormat
 * call waits for a pre-draw callback so that view sizes are known. saveProduct captures the
 * preview, writes the product through SharedPreferencesManager, and finishes the screen.
 */
package com.brirero.hofmann.modules.product.preview.forex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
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
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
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
import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GALabels
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAPageName
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityForexBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ForexActivity : BaseActivity<ForexViewModel, ActivityForexBinding>(R.layout.activity_forex) {

    companion object {
        /**
         * These request codes tell apart album-selection results and modify-photo results in
         * onActivityResult.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        const val KEY_FOREX = "forex"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * The product and both flags are packed as extras under the companion keys.
         * isCrossSellingProduct defaults to false.
         */
        fun createIntent(context: Context, forex: Forex, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            return Intent(context, ForexActivity::class.java).apply {
                putExtra(KEY_FOREX, forex)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * Holds the elapsedRealtime of the last album launch. It gives a one-second debounce and is
     * updated only when a launch actually happens.
     */
    var lastClickTime: Long = 0

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, not only on creation. Dimension 2 is fixed to "Forex" and
        // dimension 7 is the current production code, the same pair that trackEvent starts from.
        GATrackHelper.gaTrackScreen(
            this,
            GAScreenNames.Studio,
            GAPageName.WalldecoEditor,
            GAPageCategory.Studio,
            hashMapOf(
                Pair(2, "Forex"),
                Pair(7, viewModel.forex.getProductionCode(this))
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow is routed through onBackPressed, so the save-or-discard dialog
        // also applies while editing.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A new album selection replaces the photos and resets isPhotoModified to false. The order
        // button will then check that faces are loaded before saving.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // as? yields null when the extra is missing or has another type, and such a result is
            // ignored.
            val photos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>
            if (photos != null) {
                viewModel.photosSelected(photos)
                viewModel.isPhotoModified = false
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val photo = data?.getSerializableExtra("photo") as? Photo
            if (photo != null){
                viewModel.updateProduct(photo)
                viewModel.isPhotoModified = true
            }
            updatePhoto()
        } else {
            // Cancelled results of either request also reach super, because each branch above
            // requires RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While editing, the dialog's first button saves the changes and its second button
        // finishes without saving. A new product simply goes back and is tracked.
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
            trackEvent(GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate() is called before setTint so that tinting this icon does not change other uses
        // of the same drawable resource.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // 10dp is converted to pixels so both drop-down menus and their arrows sit above the
        // preview.
        val buttonMenuElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        binding.formatLayout.elevation = buttonMenuElevation
        binding.formatArrowImageView.elevation = buttonMenuElevation
        binding.sizeLayout.elevation = buttonMenuElevation
        binding.sizeArrowImageView.elevation = buttonMenuElevation

        binding.photoImageView.setOnClickListener {
            // With no photo, a tap opens album selection, limited by the one-second debounce. With
            // a photo, a tap opens the modify screen on the first photo. The "edit photo" event is
            // tracked on every tap, including debounced ones.
            if (viewModel.forex.photos.isEmpty()) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()

                    Navigator.startAlbumSelectionActivity(
                            this,
                            viewModel.forex.getMinPhotosCount(this),
                            viewModel.forex.photos,
                            false,
                            false,
                            null,
                            PHOTO_REQUEST_CODE)
                }

            } else {
                Navigator.startModifyPhotoActivity(
                        this,
                        viewModel.forex.photos[0],
                        null,
                        ArrayList(viewModel.forex.photos),
                        MODIFY_PHOTO_REQUEST_CODE,
                        viewModel.forex)
            }

            trackEvent("edit photo")
        }

        // Runs selectFormat once, just before the first draw when views are measured, and then
        // removes itself. Returning false cancels that frame, so the screen is drawn with the
        // updated layout.
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                selectFormat(Forex.Format.values().indexOf(viewModel.forex.format), false)
                binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // A format button stays visible only if at least one of the product's available sizes
        // belongs to that format.
        binding.squareFormatButton.visibility = if (viewModel.forex.availableSizes.any { size -> Forex.Format.SQUARE.getSizes().any { it == size } }) View.VISIBLE else View.GONE
        binding.portraitFormatButton.visibility = if (viewModel.forex.availableSizes.any { size -> Forex.Format.PORTRAIT.getSizes().any { it == size } }) View.VISIBLE else View.GONE
        binding.landscapeFormatButton.visibility = if (viewModel.forex.availableSizes.any { size -> Forex.Format.LANDSCAPE.getSizes().any { it == size } }) View.VISIBLE else View.GONE

        binding.formatButton.setOnClickListener {
            binding.formatButton.isSelected = true
            setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), true)
        }
        binding.portraitFormatButton.isSelected = true
        // The child position i is passed as a format index, and selectFormat and the pre-draw call
        // use Forex.Format.values() indexes. The children of formatLayout must therefore follow
        // the enum order.
        for (i in 0 until binding.formatLayout.childCount) {
            binding.formatLayout.getChildAt(i).setOnClickListener {
                // Tapping the already-selected format skips reselection but is still tracked.
                if (!it.isSelected) selectFormat(i, true)
                trackEvent("format: " + when (viewModel.forex.format) {
                    Forex.Format.SQUARE -> "square"
                    Forex.Format.PORTRAIT -> "vertical"
                    Forex.Format.LANDSCAPE -> "landscape"
                })
            }
        }

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), true)
        }
        binding.size1Button.isSelected = true
        // Child positions in sizeLayout are used as indexes into the current format's getSizes()
        // list.
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).setOnClickListener {
                if (!it.isSelected) selectSize(i, true)
                val size = viewModel.forex.size
                trackEvent("size : ${size.widthText}x${size.heightText}")
            }
        }

        // A modified photo or an edit saves directly. Otherwise the order is blocked with the
        // faces dialog until the faces are loaded. Add-to-cart tracking fires for new products,
        // and for edits only when productCodeHasChange() is true.
        binding.orderButton.setOnClickListener {
            if (viewModel.isPhotoModified || viewModel.editing) {
                saveProduct()
                trackEvent(GALabels.Order.value)

                if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.forex,
                        viewModel.forex.getPriceCode(this).code,
                        viewModel.forex.getPrice(this)
                    )
                }

            } else {
                if (!viewModel.forex.areFacesLoaded) {
                    Utils.showFacesDialog(this)
                } else {
                    saveProduct()
                    trackEvent(GALabels.Order.value)

                    if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                        ProductTracker.sendAddToCartTrackingEvent(
                            this,
                            viewModel.forex,
                            viewModel.forex.getPriceCode(this).code,
                            viewModel.forex.getPrice(this)
                        )
                    }
                }
            }
        }
        // Closes whichever menu is open. The format menu is checked first.
        binding.dismissButton.setOnClickListener {
            if (binding.formatLayout.isVisible) {
                setViewsVisible(arrayListOf(binding.formatLayout, binding.formatArrowImageView), false)
            } else if (binding.sizeLayout.isVisible) {
                setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), false)
            }
        }

        // The error is a (show, code) pair. Code 1 selects the memory message, and any other code
        // selects the generic download error.
        viewModel.downloadError.observe(this, Observer { (show, code) ->
            if (show) {
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(when(code) {
                        1 -> R.string.error_available_memory
                        else -> R.string.photo_download_error
                    })
                    .setPositiveButton(R.string.accept) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
            }
        })

        viewModel.photoLoadingFinished.observe(this) {
            if (it) {
                updatePhoto()
            }
        }

        // Runs last, after both observers above are registered.
        setUpCrossSellingPhotoInProduct()
    }

    private fun setUpCrossSellingPhotoInProduct() {
        // Passes a copy of the product's current photos back through photosSelected, the same
        // entry point used for an album result.
        if (viewModel.isCrossSellingProduct) {
            val photos = ArrayList<Photo>()
            photos.addAll(viewModel.forex.photos)
            viewModel.photosSelected(photos)
        }
    }

    private fun saveProduct() {
        // The preview view is captured as a bitmap and stored as a string on the product before it
        // is persisted, so the capture reflects the current format, size and crop.
        val screenShoot = ImageUtils.takeScreenshotOfView(binding.photoImageView, this)
        viewModel.forex.screenShoot = ImageUtils.convertBitmapToString(screenShoot)

        // An edit replaces the existing cart entry, and a new product is added. The current
        // product is cleared in both cases.
        if (viewModel.editing) {
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.forex)
        } else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.forex)
        }

        SharedPreferencesManager(this).setCurrentProduct(null)

        // An edit returns RESULT_OK to its caller. A new product navigates to the cart, and
        // cross-selling products pass the extra flags to finishToMain.
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if(viewModel.isCrossSellingProduct) {
                finishToMain(BaseActivity.Destination.CART, false,true)
            } else {
                finishToMain(BaseActivity.Destination.CART)
            }
        }
    }

    /**
     * The index is a Forex.Format.values() index. When viewModel.selectFormat returns true, the
     * size becomes the first entry of availableSizes that belongs to the new format, in
     * availableSizes order. Otherwise the current size is kept. first() needs at least one such
     * size.
     */
    private fun selectFormat(index: Int, clearEdition: Boolean) {
        for (i in 0 until binding.formatLayout.childCount) {
            binding.formatLayout.getChildAt(i).isSelected = i == index
        }
        if (viewModel.selectFormat(index)) {
            val selectedFormatSizes = viewModel.forex.format.getSizes()
            val size = viewModel.forex.availableSizes.first { available -> viewModel.forex.format.getSizes().any { it == available } }
            selectSize(selectedFormatSizes.indexOf(size), clearEdition)
        } else {
            selectSize(viewModel.forex.format.getSizes().indexOf(viewModel.forex.size), clearEdition)
        }
        // Sizes are compared by their width and height texts. The else branch covers LANDSCAPE.
        val sizes = when (viewModel.forex.format) {
            Forex.Format.SQUARE -> Forex.Format.SQUARE.getSizes().map { Pair(it.widthText, it.heightText) }
            Forex.Format.PORTRAIT -> Forex.Format.PORTRAIT.getSizes().map { Pair(it.widthText, it.heightText) }
            else -> Forex.Format.LANDSCAPE.getSizes().map { Pair(it.widthText, it.heightText) }
        }
        // There are five size buttons. Square maps only three indexes to drawables and the other
        // formats map five, so a format with more sizes than that throws. Buttons beyond the
        // format's size count are hidden by the loop after this one; for example, square's three
        // sizes hide buttons 3 and 4.
        val sizeButtons = listOf(binding.size1Button, binding.size2Button, binding.size3Button, binding.size4Button, binding.size5Button)
        for ((i, _size) in sizes.withIndex()) {
            sizeButtons[i].visibility = if (viewModel.forex.availableSizes.any { it.widthText == _size.first && it.heightText == _size.second }) View.VISIBLE else View.GONE
            val drawable = when (viewModel.forex.format) {
                Forex.Format.SQUARE -> when (i) {
                    0 -> R.drawable.ic_size_20_x_20
                    1 -> R.drawable.button_size_30_x_30
                    2 -> R.drawable.button_size_40_x_40
                    else -> throw IllegalArgumentException("Invalid index: $i")
                }
                Forex.Format.PORTRAIT -> when (i) {
                    0 -> R.drawable.button_size_20_x_30
                    1 -> R.drawable.button_size_30_x_40
                    2 -> R.drawable.button_size_40_x_50
                    3 -> R.drawable.button_size_40_x_60
                    4 -> R.drawable.ic_size_60_x_80
                    else -> throw IllegalArgumentException("Invalid index: $i")
                }
                else -> when (i) {
                    0 -> R.drawable.button_size_30_x_20
                    1 -> R.drawable.button_size_40_x_30
                    2 -> R.drawable.button_size_50_x_40
                    3 -> R.drawable.button_size_60_x_40
                    4 -> R.drawable.ic_size_80_x_60
                    else -> throw IllegalArgumentException("Invalid index: $i")
                }
            }
            sizeButtons[i].setImageDrawable(resources.getDrawable(drawable, theme))
        }
        for (i in sizes.size until sizeButtons.size) {
            sizeButtons[i].visibility = View.GONE
        }
    }

    /**
     * The index is a position in the current format's getSizes(). After the view model takes the
     * size, the margin is built from a 10dp base plus 6dp for each step, from the largest size
     * down to the current one, where the width grows. For example, with widths [20,30,40,40,60]
     * and index 1, the steps at i=3 (40<60) and i=1 (30<40) count, giving 22dp. Smaller sizes get
     * wider margins and so a smaller preview.
     */
    private fun selectSize(index: Int, clearEdition: Boolean) {
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).isSelected = i == index
        }
        viewModel.selectSize(index, clearEdition)

        var padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        val sizes = viewModel.forex.format.getSizes()
        val sizeIndex = sizes.indexOf(viewModel.forex.size)
        for (i in sizes.size - 1 downTo sizeIndex) {
            if (i < sizes.size - 1 && sizes[i].width < sizes[i + 1].width) padding += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
        }

        // The same margin goes on the available-space view and on the photo view so their edges
        // line up.
        val layoutParams = binding.photoAvailableSpace.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = padding.roundToInt()
        layoutParams.marginEnd = padding.roundToInt()
        layoutParams.topMargin = padding.roundToInt()
        layoutParams.bottomMargin = padding.roundToInt()
        binding.photoAvailableSpace.layoutParams = layoutParams
        val photoLayoutParams = binding.photoImageView.layoutParams as ConstraintLayout.LayoutParams
        photoLayoutParams.marginStart = padding.roundToInt()
        photoLayoutParams.marginEnd = padding.roundToInt()
        photoLayoutParams.topMargin = padding.roundToInt()
        photoLayoutParams.bottomMargin = padding.roundToInt()
        binding.photoImageView.layoutParams = photoLayoutParams

        // Posted so that the new margins can take effect before updatePhotoLayout reads the
        // available space's dimensions. The photo reloads at the resulting size.
        binding.photoImageView.post {
            updatePhotoLayout()
            updatePhoto()
        }

        // The size label, price and quality icon are updated immediately, before the posted layout
        // work.
        updateSize()
        updateQuality()
    }

    /**
     * The dismiss button is shown in both directions. Showing sets alpha to 0 and makes the views
     * visible, then fades them to 1 over 200ms. Hiding deselects both menu buttons, fades to 0,
     * and only after the animation makes the views and the dismiss button invisible.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        binding.dismissButton.visibility = View.VISIBLE
        var alpha = 0f
        if (visible) {
            for (view in views) {
                view.alpha = alpha
                view.visibility = View.VISIBLE
            }
            alpha = 1f
        }
        val set = AnimatorSet()
        set.duration = 200
        set.playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA, alpha) })
        if (!visible) {
            binding.formatButton.isSelected = false
            binding.sizeButton.isSelected = false
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    for (view in views) {
                        view.visibility = View.INVISIBLE
                    }
                }
            })
        }
        set.start()
    }

    /**
     * Fits the product's aspect ratio inside the available space using the smaller of the two
     * scale factors. For example, a 600x900 space and a 30x40 size give factors 20 and about 22,
     * so 20 is used and the preview becomes 600x800.
     */
    private fun updatePhotoLayout() {
        val layoutParams = binding.photoImageView.layoutParams
        val size = viewModel.forex.size
        if ((binding.photoAvailableSpace.width / size.width) > (binding.photoAvailableSpace.height / size.height)) {
            val proportion = binding.photoAvailableSpace.height / size.height
            layoutParams.width = (size.width * proportion).toInt()
            layoutParams.height = (size.height * proportion).toInt()
        } else {
            val proportion = binding.photoAvailableSpace.width / size.width
            layoutParams.width = (size.width * proportion).toInt()
            layoutParams.height = (size.height * proportion).toInt()
        }
        binding.photoImageView.layoutParams = layoutParams
    }

    /**
     * The order button is enabled only when a photo exists. With no photo, the edit icon is hidden
     * and nothing loads.
     */
    private fun updatePhoto() {
        binding.orderButton.isEnabled = !viewModel.forex.photos.isEmpty()

        if (viewModel.forex.photos.isEmpty()) {
            binding.rightEditImageView.visibility = View.GONE
            return
        }
        binding.rightEditImageView.visibility = View.VISIBLE

        // The old image is cleared first, and loading is posted so that the photo view's width and
        // height are final for the request size.
        binding.photoImageView.setImageDrawable(null)
        binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val photo = viewModel.forex.photos[0]

        binding.photoImageView.post {
            binding.photoImageView.setCenterAreaSize(binding.photoImageView.width, binding.photoImageView.height)
            try {
                // Edited photos are loaded as bitmaps off the main thread, then shown with MATRIX
                // scaling and their stored crop data. Unedited photos are loaded by Glide straight
                // into the view with CENTER_CROP and face centering.
                if (photo.isEdited) {
                    binding.photoImageView.scaleType = ImageView.ScaleType.MATRIX

                    // Any result that is not a Bitmap, including null, is ignored. The edition
                    // data is applied in a further post, after the bitmap has been set.
                    val completion: (Any?) -> Unit = { result ->
                        (result as? Bitmap)?.let { bitmap ->
                            binding.photoImageView.setImageBitmap(bitmap)

                            binding.photoImageView.post {
                                binding.photoImageView.applyEditionData(
                                    scale = photo.scaleCrop,
                                    rotation = photo.rotateCrop,
                                    translationX = photo.offsetCropX,
                                    translationY = photo.offsetCropY,
                                    bitmapSize = Size(bitmap.width, bitmap.height),
                                    cropAreaRect = photo.cropAreaRect
                                )
                            }
                        }
                    }

                    // Prefer the locally stored original, fall back to the remote photo
                    photo.originalFileName?.let {
                        // The local original lives in the app-private directory named after
                        // productId. The lastModified signature makes Glide treat a rewritten file
                        // as a new cache entry.
                        val localFile = File(getDir(viewModel.forex.productId, Context.MODE_PRIVATE), it)
                        // submit().get() blocks until the bitmap is ready, which is why it runs
                        // through dispatchBackgroundProcess with the completion callback.
                        ProcessDispatcher.dispatchBackgroundProcess({
                            Glide.with(this)
                                .asBitmap()
                                .load(localFile)
                                .signature(ObjectKey(localFile.lastModified().toString()))
                                .submit(binding.photoImageView.width,
                                    binding.photoImageView.height).get()
                        }, completion)
                    } ?: ProcessDispatcher.dispatchBackgroundProcess({
                        Glide.with(this)
                            .asBitmap()
                            .load(photo.remoteUrl)
                            .submit(binding.photoImageView.width,
                                binding.photoImageView.height).get()
                    }, completion)
                } else {
                    binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                    // This value is true whenever originalFileName is non-null, whatever the
                    // load's outcome. The remote URL is used only when there is no local name.
                    val loadSuccessfully = photo.originalFileName?.let {
                        val localFile = File(getDir(viewModel.forex.productId, Context.MODE_PRIVATE), it)
                        Glide.with(this)
                                .load(localFile)
                                .signature(ObjectKey(localFile.lastModified().toString()))
                                .dontTransform()
                                .listener(object : RequestListener<Drawable> {
                                    // Face rects arrive through a callback and then re-centre the
                                    // drawable. Returning false still lets Glide place the
                                    // resource into the view.
                                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        photo.getFaceRect(this@ForexActivity, viewModel.forex) {
                                            it?.centerFacesInPhotoView(binding.photoImageView, resource)
                                        }
                                        return false
                                    }

                                    // Returning false leaves failure handling to Glide.
                                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                        return false
                                    }
                                })
                                .override(binding.photoImageView.width, binding.photoImageView.height)
                                .into(binding.photoImageView)
                    } != null

                    if (!loadSuccessfully) {
                        Glide.with(this)
                                .load(photo.remoteUrl)
                                .dontTransform()
                                .listener(object : RequestListener<Drawable> {
                                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        photo.getFaceRect(this@ForexActivity, viewModel.forex) {
                                            it?.centerFacesInPhotoView(binding.photoImageView, resource)
                                        }
                                        return false
                                    }

                                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                        return false
                                    }
                                })
                                .override(binding.photoImageView.width, binding.photoImageView.height)
                                .into(binding.photoImageView)
                    }
                }
            } catch (e: ExecutionException) {
            }
            // Runs inside the posted block after the load has started, not after it finishes.
            updateQuality()
        }
    }

    /**
     * Quality thresholds: a factor of 100 or more shows the good icon, 60 to 99 shows regular (75,
     * for example), and anything lower shows bad. The check runs in lifecycleScope. With no photo,
     * the icon is cleared.
     */
    private fun updateQuality() {
        viewModel.forex.photos.getOrNull(0)?.let {
            lifecycleScope.launch {
                val factor = it.getQualityFactor(this@ForexActivity)
                if (factor >= 100) {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_good, theme))
                } else if (factor >= 60) {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_regular, theme))
                } else {
                    binding.qualityImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_quality_bad, theme))
                }
            }
        } ?: run {
            binding.qualityImageView.setImageDrawable(null)
        }
    }

    /**
     * The discounted price is shown when present, otherwise the standard price, with two decimals;
     * for example 24.5 becomes "24.50", using the default locale's separator. With no price, the
     * button text stays unchanged. A content-viewed event is sent on every size selection.
     */
    private fun updateSize() {
        val size = viewModel.forex.size
        binding.sizeButton.text = getString(R.string.size_format, size.widthText, size.heightText)
        viewModel.forex.getPrice(this)?.let { price ->
            price.discountedValue?.let {
                binding.orderButton.text = getString(R.string.finish, "%.2f".format(price.discountedValue))
            } ?: run {
                binding.orderButton.text = getString(R.string.finish, "%.2f".format(price.standardValue))
            }
        }

        ProductTracker.sendContentViewedTrackingEvent(
                this,
                viewModel.forex,
                viewModel.forex.getPriceCode(this).code,
                viewModel.forex.getPrice(this))
    }

    /**
     * Every event carries dimensions 2 and 7. An Order label also adds dimensions 33, 35 and 42
     * and replaces the event name with "changeProduct" when editing or "add_shopping_cart" for a
     * new product.
     */
    private fun trackEvent(label: String) {
        val customDimensions = hashMapOf<Int, String>(
            Pair(2, "Forex"),
            Pair(7, viewModel.forex.getProductionCode(this)))

        var event = label
        if (label == GALabels.Order.value) {
            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] = GATrackHelper.getCustomDimension35(this)
            customDimensions[42] = GATrackHelper.getCustomDimension42(this, viewModel.forex, if(viewModel.editing) "change" else "add")

            event = if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }

        GATrackHelper.gaTrackEvent(this, GAScreenNames.Studio, GAPageName.WalldecoEditor, GAEventCategories.Studio, GAActions.Touch, event, null, customDimensions)
    }
}
