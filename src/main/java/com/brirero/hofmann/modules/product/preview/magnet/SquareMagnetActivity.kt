/*
 * Shows the square magnet editor, where the user picks a magnet size, fills and edits its photo
 * slots, and adds the magnet to the shopping cart or updates a cart entry. setUpViews wires the
 * listeners and LiveData observers. On the first pre-draw, selectSize applies the current size,
 * sets margins and posts updatePhotosLayout, which scales the photo area and then posts
 * updatePhotos. Photos picked in other screens come back through onActivityResult and go to the
 * view model. Its progress, error and finished signals drive the loading overlay. saveProduct
 * screenshots the layout, stores the magnet through SharedPreferencesManager and leaves the
 * screen.
 */
package com.brirero.hofmann.modules.product.preview.magnet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.ActivityMagnetSquareBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt

/**
 * Holds no product state of its own: the magnet, the editing flag and the photo lists are all read
 * from the view model.
 */
class SquareMagnetActivity :
    BaseActivity<SquareMagnetViewModel, ActivityMagnetSquareBinding>(R.layout.activity_magnet_square) {

    /**
     * Holds the SystemClock.elapsedRealtime value of the last album-picker launch; taps within
     * 1000 ms of it are ignored, so a double tap cannot open the picker twice.
     */
    var lastClickTime: Long = 0

    companion object {
        const val KEY_MAGNET = "magnet"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
        /**
         * These two codes tell onActivityResult whether a result comes from the album picker or
         * from the single-photo editor.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1

        /**
         * Builds the launch intent with the magnet and both flags as extras; isCrossSellingProduct
         * defaults to false, so ordinary callers can omit it.
         */
        fun createIntent(
            context: Context,
            squareMagnet: SquareMagnet,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            val intent = Intent(context, SquareMagnetActivity::class.java)
            intent.putExtra(KEY_MAGNET, squareMagnet)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen is tracked again each time the user returns from the
        // photo picker or the editor; dimension 7 carries the magnet's production code.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.MagnetsEditor,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                2 to "Magnets",
                7 to viewModel.squareMagnet.getProductionCode(this)
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The safe cast yields null when the extra is missing or has another type, and then
            // nothing happens and no loading overlay is shown.
            val selectedPhotos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>
            if (selectedPhotos != null) {
                // The progress is reset before the overlay appears, so a value left over from an
                // earlier load is not shown.
                binding.loadingProgressBar.progress = 0
                setLoadingVisible(true)
                viewModel.photosSelected(selectedPhotos)
                // A fresh selection counts as unmodified, so the order button will still require
                // faces to be loaded first.
                viewModel.isPhotoModified = false
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val modifiedPhoto: Photo? = (data?.getSerializableExtra("photo") as? Photo)
            modifiedPhoto?.let {
                viewModel.updateProduct(it)
                viewModel.isPhotoModified = true
            }
            // Runs even when no photo came back, so the slots are redrawn from the current view
            // model state either way.
            updatePhotos()
        } else {
            // Cancelled results and other request codes fall through to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While editing a cart entry, back asks whether to save: the first button saves and
        // finishes with RESULT_OK, and the second button closes without saving or tracking.
        if (viewModel.editing) {
            val activity = this
            ShoppingCartDialog(this).also { dialog ->
                dialog.listener = object : ShoppingCartDialog.Listener {

                    override fun firstButtonAction() {
                        activity.saveProduct()
                    }

                    override fun secondButtonAction() {
                        activity.finish()
                    }
                }
                dialog.show()
            }
        } else {
            super.onBackPressed()
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint does not change other views that
        // load the same ic_back resource.
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_back, theme).apply {
                mutate()
                setTint(resources.getColor(R.color.navigation_icons))
            }

        binding.titleTextView.text = viewModel.squareMagnet.name

        binding.photosLayout.onImageClickListener = object : PhotosLayout.OnImageClickListener {
            override fun onImageClick(index: Int) {
                // While slots remain empty, a tap opens the album picker to fill them; once every
                // slot has a photo, a tap opens the editor for the tapped photo.
                if (viewModel.squareMagnet.photos.size < viewModel.squareMagnet.size.photosMeasures.size) {
                    if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                        lastClickTime = SystemClock.elapsedRealtime()
                        val minPhotosCount = viewModel.squareMagnet.getMinPhotosCount(this@SquareMagnetActivity)
                        Navigator.startAlbumSelectionActivity(
                            this@SquareMagnetActivity,
                            minPhotosCount,
                            viewModel.squareMagnet.photos,
                            false,
                            false,
                            null,
                            PHOTO_REQUEST_CODE
                        )
                    }
                } else {
                    // The tapped index is stored and viewModel.saveProduct() is called before
                    // leaving, so the edited photo can be applied when the result arrives.
                    viewModel.modifyingPhotoIndex = index
                    viewModel.saveProduct()
                    Navigator.startModifyPhotoActivity(
                        this@SquareMagnetActivity,
                        viewModel.squareMagnet.photos[index],
                        null,
                        ArrayList(viewModel.squareMagnet.photos),
                        MODIFY_PHOTO_REQUEST_CODE
                    )
                }
                // The tap is tracked in both branches, even when the debounce skipped the picker.
                trackEvent("edit photo")
            }
        }

        // selectSize needs measured views, so it runs once before the first draw. The listener
        // then removes itself, and returning false cancels that frame so the first frame shown
        // already uses the new layout.
        binding.photosLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The enum position of the current size is used as the child index in sizeLayout,
                // so the children there must be in the same order as SquareMagnet.Size.values().
                selectSize(SquareMagnet.Size.values().indexOf(viewModel.squareMagnet.size))
                binding.photosLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // A 10dp elevation makes the size popup and its arrow draw above the photo area.
        val elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
        )
        binding.sizeLayout.elevation = elevation
        binding.sizeArrowImageView.elevation = elevation

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            val sizeViews = arrayListOf(binding.sizeLayout, binding.sizeArrowImageView)
            setViewsVisible(sizeViews, true)
        }

        for (index in 0 until binding.sizeLayout.childCount) {
            // Tapping the size that is already selected does nothing, which avoids a relayout and
            // duplicate tracking.
            binding.sizeLayout.getChildAt(index).setOnClickListener { view ->
                if (!view.isSelected) {
                    selectSize(index)
                }
            }
        }

        // The visibility is derived from availableSizes: [_50X50] shows only size1; [_75X75] hides
        // size1 and then shows size2 at the check below; [_50X50, _75X75] shows both. An empty
        // list leaves the layout defaults.
        if(viewModel.squareMagnet.availableSizes.isNotEmpty()){
            binding.size1Button.visibility =
                if (viewModel.squareMagnet.availableSizes[0] == SquareMagnet.Size._50X50) View.VISIBLE else View.GONE
            if (viewModel.squareMagnet.availableSizes.size > 1) {
                binding.size2Button.visibility =
                    if (viewModel.squareMagnet.availableSizes[1] == SquareMagnet.Size._75X75) View.VISIBLE else View.GONE
            } else {
                binding.size2Button.visibility = View.GONE
            }
            if (viewModel.squareMagnet.availableSizes[0] == SquareMagnet.Size._75X75) {
                binding.size2Button.visibility = View.VISIBLE
            }
        }

        binding.orderButton.setOnClickListener {
            // A modified photo or an edited cart entry skips the face check; otherwise the order
            // is blocked with a dialog until areFacesLoaded is true.
            if (viewModel.isPhotoModified || viewModel.editing) {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                // Add-to-cart is sent for new products, and for edited ones only when the
                // production code changed. It runs after saveProduct has already called finish,
                // which does not stop this handler.
                if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) ProductTracker.sendAddToCartTrackingEvent(
                    this, viewModel.squareMagnet, viewModel.squareMagnet.getPriceCode(this).code, viewModel.squareMagnet.getPrice(this)
                )
            } else {
                if (!viewModel.squareMagnet.areFacesLoaded) {
                    Utils.showFacesDialog(this)
                } else {
                    saveProduct()
                    trackEvent(GAEnums.GALabels.Order.value)
                    if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) ProductTracker.sendAddToCartTrackingEvent(
                        this, viewModel.squareMagnet, viewModel.squareMagnet.getPriceCode(this).code, viewModel.squareMagnet.getPrice(this)
                    )
                }
            }
        }

        binding.dismissButton.setOnClickListener {
            // Only closes the size popup when it is visible; a hidden popup would otherwise be
            // animated again for no reason.
            if (binding.sizeLayout.visibility == View.VISIBLE) {
                val sizeViews = arrayListOf(binding.sizeLayout, binding.sizeArrowImageView)
                setViewsVisible(sizeViews, false)
            }
        }

        viewModel.photoLoadingProgress.observe(this, {
            binding.loadingProgressBar.progress = it
        })

        // The pair carries an error flag first and an error code second; code 1 picks the memory
        // message, and any other code gets the generic download error.
        viewModel.photoLoadingError.observe(this) {
            if (it.first) {
                var messageCode = R.string.photo_download_error
                // Error code 1 means there is not enough memory available
                if (it.second == 1) {
                    messageCode = R.string.error_available_memory
                }
                AlertDialog.Builder(this)
                    .setMessage(messageCode)
                    .setPositiveButton(R.string.accept,
                        { dialog, _ ->
                            dialog.dismiss()
                            // The overlay is removed only when the user accepts the dialog, so the
                            // photos stay hidden until then.
                            setLoadingVisible(false)
                        }).show()
            }
        }

        viewModel.photoLoadingFinished.observe(this, { finished ->
            if (finished) {
                // When loading finishes, the overlay is removed and the slots are refreshed with
                // the loaded photos.
                setLoadingVisible(false)
                updatePhotos()
            }
        })

        setUpCrossSellingPhotoInProduct()

    }

    /**
     * A cross-selling magnet arrives with its photos already set; they are copied into a new list
     * and fed through photosSelected as if the user had just picked them.
     */
    private fun setUpCrossSellingPhotoInProduct() {
        if(viewModel.isCrossSellingProduct){
            val photos: ArrayList<Photo> = arrayListOf()
            photos.addAll(viewModel.squareMagnet.photos)
            binding.loadingProgressBar.progress = 0
            setLoadingVisible(true)
            viewModel.photosSelected(photos)
            viewModel.isPhotoModified = false
        }
    }

    private fun saveProduct() {
        // The screenshot is taken before anything finishes the activity, while photosLayout is
        // still laid out, and it is stored on the magnet as a string.
        val bitmap: Bitmap = ImageUtils.takeScreenshotOfView(binding.photosLayout, this)
        viewModel.squareMagnet.screenShoot = ImageUtils.convertBitmapToString(bitmap)
        if (viewModel.editing) {
            // While editing, the edited photos are assigned to the magnet before the cart entry is
            // replaced; otherwise the magnet is appended as a new entry.
            viewModel.assignEditedPhotos()
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.squareMagnet)
        } else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.squareMagnet)
        }
        // The current product is cleared in both cases, and then the screen closes: editing
        // returns RESULT_OK to the caller, and new products go to the cart.
        SharedPreferencesManager(this).setCurrentProduct(null)
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if(viewModel.isCrossSellingProduct){
                finishToMain(BaseActivity.Destination.CART, false, true)
            } else {
                finishToMain(BaseActivity.Destination.CART)
            }

        }
    }

    /**
     * Fades the given views in or out over 200 ms. The dismiss button is shown during both
     * directions and catches taps outside the popup.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        binding.dismissButton.visibility = View.VISIBLE

        val alpha = if (visible) {
            // Views start transparent but visible, so the fade runs from 0 to 1 instead of popping
            // in.
            views.forEach { view ->
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            1f
        } else 0f

        AnimatorSet().apply {
            duration = 200
            playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA, alpha) })
            // When hiding, the size button is deselected at once, but the views and the dismiss
            // button are made invisible only after the fade ends.
            if (!visible) {
                binding.sizeButton.isSelected = false
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.dismissButton.visibility = View.INVISIBLE
                        views.forEach { it.visibility = View.INVISIBLE }
                    }
                })
            }
            start()
        }
    }

    private fun selectSize(index: Int) {
        for (layoutIndex in 0 until binding.sizeLayout.childCount) {
            // Only the child at the given index stays selected; this index is also passed to
            // viewModel.selectSize, so both must refer to the same size.
            binding.sizeLayout.getChildAt(layoutIndex).isSelected = layoutIndex == index
        }

        viewModel.selectSize(index)

        val margin: Float
        // The _50X50 magnet gets 30dp margins and every other size gets 16dp, applied equally to
        // the available space and to the photos layout.
        if(viewModel.squareMagnet.size == SquareMagnet.Size._50X50){
            margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics)
        } else {
            margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        }

        var params = binding.photosAvailableSpace.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(margin.roundToInt(),
            margin.roundToInt(), margin.roundToInt(), margin.roundToInt())
        binding.photosAvailableSpace.layoutParams = params

        params = binding.photosLayout.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(margin.roundToInt(), margin.roundToInt(), margin.roundToInt(), margin.roundToInt())
        binding.photosLayout.layoutParams = params

        // Run updatePhotosLayout() after the next layout pass,
        // so that binding.photosAvailableSpace has its size with the new margins
        binding.photosLayout.post {
            updatePhotosLayout()
        }

        binding.sizeButton.text = getString(R.string.size_format,
            viewModel.squareMagnet.size.widthText,
            viewModel.squareMagnet.size.heightText)

        // The button shows the discounted price when there is one, and otherwise the standard
        // price, formatted with two decimals in the default locale, so 12.5 becomes 12.50. If
        // getPrice returns null, the text is left unchanged.
        viewModel.squareMagnet.getPrice(this)?.let { price ->
            price.discountedValue?.let { discountedValue ->
                binding.orderButton.text =
                    getString(R.string.finish, "%.2f".format(discountedValue))
            } ?: run {
                binding.orderButton.text =
                    getString(R.string.finish, "%.2f".format(price.standardValue))
            }
        }
        // Content-viewed is sent on every size selection, including the first one made from the
        // pre-draw listener.
        ProductTracker.sendContentViewedTrackingEvent(
            this, viewModel.squareMagnet,
            viewModel.squareMagnet.getPriceCode(this).code, viewModel.squareMagnet.getPrice(this)
        )
        trackEvent(
            "size : " + viewModel.squareMagnet.size.widthText + "x" + viewModel.squareMagnet.size.heightText
        )
    }

    /**
     * Scales the magnet's width and height to fit inside photosAvailableSpace while keeping its
     * aspect ratio.
     */
    private fun updatePhotosLayout() {
        val photosLayoutParams = binding.photosLayout.layoutParams
        val size: SquareMagnet.Size = viewModel.squareMagnet.size
        val scaleFactor: Float =
            if (binding.photosAvailableSpace.width / size.width > binding.photosAvailableSpace.height / size.height) {
                binding.photosAvailableSpace.height.toFloat() / size.height
            } else {
                binding.photosAvailableSpace.width.toFloat() / size.width
            }
        photosLayoutParams.width = (scaleFactor * size.width).toInt()
        photosLayoutParams.height = (scaleFactor * size.height).toInt()
        binding.photosLayout.layoutParams = photosLayoutParams

        // The edit-icon layout gets the same size, so its icons overlay the photo slots exactly.
        val editPhotosLayoutParams = binding.editPhotosLayout.layoutParams
        editPhotosLayoutParams.width = (scaleFactor * size.width).toInt()
        editPhotosLayoutParams.height = (scaleFactor * size.height).toInt()
        binding.editPhotosLayout.layoutParams = editPhotosLayoutParams

        // Posted so the new layout params take effect before the photo slots are positioned from
        // the size's photo measures.
        binding.photosLayout.post {
            binding.photosLayout.setPhotosViews(
                size.width,
                size.height,
                viewModel.squareMagnet.size.photosMeasures,
                viewModel.squareMagnet
            )
            updatePhotos()
        }
    }

    private fun updatePhotos() {
        // While editing, the edited photo list is displayed instead of the magnet's saved photos.
        val photos: List<Photo> = if (viewModel.editing) {
            viewModel.editedPhotos
        } else {
            viewModel.squareMagnet.photos
        }
        binding.photosLayout.updatePhotos(photos, viewModel.squareMagnet)
        val photosMeasures: ArrayList<ItemMeasures> = viewModel.squareMagnet.size.photosMeasures

        // Measures are trimmed to the photo count, so edit icons appear only on filled slots: with
        // 4 measures and 3 photos, one is dropped. dropLast needs a non-negative count, so photos
        // must not outnumber the measures.
        val newPhotosMeasures: ArrayList<ItemMeasures> =
            Utils.toArrayListOr(photosMeasures.dropLast(photosMeasures.size - photos.size)) { ArrayList() }

        binding.editPhotosLayout.setEditIconViews(
            viewModel.squareMagnet.size.width,
            viewModel.squareMagnet.size.height,
                newPhotosMeasures
        )
        // Ordering is enabled only when every slot of the current size has a photo; the check uses
        // the magnet's photos even while editing.
        binding.orderButton.isEnabled =
            viewModel.squareMagnet.photos.size == viewModel.squareMagnet.size.photosMeasures.size
    }

    private fun trackEvent(label: String) {

        // Dimensions 2 and 7 go with every event; the Order label also adds cart dimensions 33, 35
        // and 42.
        var customDimens: HashMap<Int, String> = hashMapOf(
            2 to "Magnets",
            7 to viewModel.squareMagnet.getProductionCode(this),
        )

        var action = label

        if (label == GAEnums.GALabels.Order.value) {
            var currentCart = GATrackHelper.getCustomDimension33(this)
            customDimens.put(33, currentCart)
            var currentBasket = GATrackHelper.getCustomDimension35(this)
            customDimens.put(35, currentBasket)
            val addString = if (viewModel.editing) "change" else "add"
            customDimens.put(42, GATrackHelper.getCustomDimension42(this, viewModel.squareMagnet, addString))

            // Order events are renamed: an edit sends changeProduct with "change" in dimension 42,
            // and a new product sends add_shopping_cart with "add".
            action = if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }

        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.MagnetsEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            action,
            null,
            customDimens
        )
    }

    /**
     * Swaps the photo area for the loading text and progress bar. INVISIBLE keeps both in the
     * layout, so the sizes already computed for the photo area stay valid.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.shadowView.visibility = View.INVISIBLE
            binding.photosLayout.visibility = View.INVISIBLE
            binding.loadingTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.VISIBLE
        } else {
            binding.shadowView.visibility = View.VISIBLE
            binding.photosLayout.visibility = View.VISIBLE
            binding.loadingTextView.visibility = View.INVISIBLE
            binding.loadingProgressBar.visibility = View.INVISIBLE
        }
    }
}
