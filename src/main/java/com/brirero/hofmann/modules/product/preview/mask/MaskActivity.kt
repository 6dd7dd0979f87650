/*
 * Runs the mask editor screen, where the user fills a mask with a photo or a background colour,
 * picks a size and then adds the mask to the cart or saves changes to a cart entry. setUpViews
 * wires the listeners and the view model observers. The photo and background pickers are started
 * through Navigator with request codes, and their results come back in onActivityResult, which
 * updates viewModel.mask and asks getMaskView to render it again. selectSize keeps the size
 * buttons, view model size, margins, price label and quality icon in step. saveProduct takes a
 * screenshot of maskView, writes the mask through SharedPreferencesManager and closes the screen.
 */
package com.brirero.hofmann.modules.product.preview.mask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityMaskBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class MaskActivity : BaseActivity<MaskViewModel, ActivityMaskBinding>(R.layout.activity_mask) {

    /**
     * Holds the SystemClock.elapsedRealtime of the last tap on an empty photo area that was
     * accepted. A tap within 1000 ms of it does not start the album picker again. Starting at 0
     * lets the first tap through once the device has been up for more than a second.
     */
    var lastClickTime: Long = 0

    companion object {
        /**
         * These request codes tell the three pickers apart in onActivityResult, so each must stay
         * distinct.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        private const val BACKGROUND_REQUEST_CODE = 2

        /**
         * createIntent stores its extras under these keys, so whatever reads the intent must use
         * the same strings.
         */
        const val KEY_MASK = "mask"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * isCrossSellingProduct defaults to false, so most callers need to pass only the mask and
         * the editing flag.
         */
        fun createIntent(
            context: Context,
            mask: Mask,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ) : Intent {
            return Intent(context, MaskActivity::class.java).apply {
                putExtra(KEY_MASK, mask)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * The background button is disabled when it is tapped. Turning it back on here makes it usable
     * again after the picker closes, whether or not that picker returned a result.
     */
    override fun onResume() {
        super.onResume()
        binding.backgroundButton.isEnabled = true
        GATrackHelper.gaTrackScreen(
            this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.GiftEditor,
            GAEnums.GAPageCategory.Studio, hashMapOf(
                2 to "Masks",
                7 to viewModel.mask.getProductionCode(this)
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar back arrow goes through onBackPressed, so the save-or-discard dialog also
        // appears in edit mode.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The cast is unchecked. If the extra is missing or has another type, photos is null
            // and nothing happens, and the loading state is never shown.
            val photos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>

            photos?.let {
                // Loading is shown before photos are handed to the view model. It is cleared later
                // by photoLoadingFinished, adjustedPhotoBitmap, or accepting the download error
                // dialog.
                setLoadingVisible(true)

                viewModel.photosSelected(it)
                // Clearing the background colour after choosing photos means a mask never keeps
                // both a photo and a colour.
                viewModel.mask.backgroundColor = ""

            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            binding.iconImageView.visibility = View.GONE

            val photo = data?.getSerializableExtra("photo") as? Photo
            photo?.let {
                viewModel.updateProduct(it)
                viewModel.mask.backgroundColor = ""
            }

            // This runs even when no photo came back. updatePhoto only re-renders and shows
            // loading when the mask still has photos.
            updatePhoto(true)
        } else if (requestCode == BACKGROUND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val background = data?.getSerializableExtra("background") as? String

            // Choosing a colour removes all photos and saves the product. The order button is
            // enabled directly, because a colour alone is enough to order.
            background?.let {
                viewModel.mask.backgroundColor = it
                viewModel.mask.clearPhotos()
                viewModel.saveProduct()
                binding.iconImageView.visibility = View.GONE
                setLoadingVisible(false)
                viewModel.getMaskView(this)
                binding.orderButton.isEnabled = true
            }

        } else {
            // Unknown request codes and cancelled pickers (any result other than RESULT_OK) reach
            // this branch.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // In edit mode a dialog decides what happens. The first button saves, which sets RESULT_OK
        // and finishes. The second finishes without saving.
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

            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val backArrow = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate gives this drawable its own state, so the tint does not spread to other places
        // that load ic_back.
        backArrow.mutate()
        backArrow.setTint(ContextCompat.getColor(applicationContext, R.color.navigation_icons))
        binding.toolbar.navigationIcon = backArrow

        // Converts 10dp to pixels for the current density. For example, at a density of 3.0 this
        // gives 30 px.
        val elevation =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        binding.sizeLayout.elevation = elevation
        binding.sizeArrowImageView.elevation = elevation

        // Ordering needs either a non-empty background colour or at least one photo. updatePhoto
        // uses the same rule.
        binding.orderButton.isEnabled = viewModel.mask.backgroundColor.isNullOrEmpty().not() || viewModel.mask.photos.isNotEmpty()
        binding.editImageView.visibility = if (binding.orderButton.isEnabled) View.VISIBLE else View.GONE
        if (binding.orderButton.isEnabled)  binding.iconImageView.visibility = View.GONE

        // Loading is shown first so the empty views stay hidden until getMaskView's render
        // arrives.
        setLoadingVisible(true)
        viewModel.getMaskView(this)
        updateSize()

        binding.photoImageView.setOnClickListener {
            // With no photos, the album picker opens, passing the mask's minimum photo count.
            // Otherwise the first photo opens for editing, together with a copy of all photos.
            if (viewModel.mask.photos.isEmpty()) {

                // Example: an accepted tap at 5000 ms followed by one at 5600 ms gives a gap of
                // 600, which is not over 1000, so the second tap is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()

                    Navigator.startAlbumSelectionActivity(
                        this,
                        viewModel.mask.getMinPhotosCount(this),
                        viewModel.mask.photos,
                        calledFromEditor = false,
                        forCoverPhotos = false,
                        requestCode = PHOTO_REQUEST_CODE
                    )
                }
            } else {
                Navigator.startModifyPhotoActivity(
                    this,
                    viewModel.mask.photos[0],
                    null,
                    ArrayList(viewModel.mask.photos),
                    MODIFY_PHOTO_REQUEST_CODE
                )
            }

            // The event is tracked on every tap, including taps the time check ignored.
            trackEvent("edit photo")
        }

        // Applies the current size once the photo view is about to be drawn for the first time
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The size index is the enum position. It must match the order of the sizeLayout
                // children, because selectSize uses one index for both.
                selectSize(Mask.Size.values().indexOf(viewModel.mask.size), true)
                // The listener removes itself, so it runs only once. Returning false cancels this
                // draw pass, so the next frame already uses the new margins.
                binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            val views = arrayListOf(binding.sizeLayout, binding.sizeArrowImageView)
            setViewsVisible(views, true)
        }


        // This is only an initial highlight. The pre-draw selectSize call replaces it with the
        // mask's actual size.
        binding.size1Button.isSelected = true

        for (i in 0 until binding.sizeLayout.childCount) {
            val view = binding.sizeLayout.getChildAt(i)
            // Each listener captures its own child index i. Tapping the size that is already
            // selected does nothing, which avoids a re-render and a duplicate tracking event.
            view.setOnClickListener {
                if (!it.isSelected) {
                    selectSize(i, false)
                }
            }
        }

        binding.backgroundButton.setOnClickListener {
            // The button is disabled so a quick second tap cannot start the picker twice. onResume
            // turns it back on.
            binding.backgroundButton.isEnabled = false

            Navigator.startBackgroundSelectionActivity(
                this,
                viewModel.mask,
                false,
                viewModel.mask.size,
                BACKGROUND_REQUEST_CODE
            )

            trackEvent("background")

        }

        binding.orderButton.setOnClickListener {
            // Ordering needs the faces to be loaded or a background colour; otherwise the faces
            // dialog is shown. saveProduct finishes the activity, but the tracking below still
            // runs in the same click.
            if (viewModel.mask.areFacesLoaded || !viewModel.mask.backgroundColor.isNullOrEmpty()) {
                saveProduct()

                trackEvent(GAEnums.GALabels.Order.value)
                   // The add-to-cart event is sent for a new product, or for an edited one whose
                   // product code changed.
                   if (!viewModel.editing ||
                    (viewModel.editing && viewModel.productCodeHasChange())
                   ){
                       ProductTracker.sendAddToCartTrackingEvent(this, viewModel.mask, viewModel.mask.getPriceCode(this).code, viewModel.mask.getPrice(this))
                   }

            } else {
                Utils.showFacesDialog(this)
            }
        }

        binding.dismissButton.setOnClickListener {
            // Fading out the panel also hides the dismiss button when the animation ends.
            if (binding.sizeLayout.visibility == View.VISIBLE) {
                val views = arrayListOf(binding.sizeLayout, binding.sizeArrowImageView)
                setViewsVisible(views = views, visible = false)
            }
        }

        viewModel.photoLoadingProgress.observe(this) {}
        viewModel.downloadError.observe(this) {
            // first says whether an error happened. A second value of 1 chooses the low-memory
            // message, and any other value chooses the generic download message. The dialog cannot
            // be cancelled, so loading is cleared only when the user accepts.
            if (it.first){
                val msg = if (it.second == 1) R.string.error_available_memory else R.string.photo_download_error
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                        setLoadingVisible(false)
                    }
                    .show()
            }
        }
        viewModel.photoLoadingFinished.observe(this) {
            // Calling selectSize again with the current size recomputes the margins and renders
            // the newly loaded photos.
            if (it) {
                setLoadingVisible(false)
                binding.iconImageView.visibility = View.GONE
                selectSize(
                    Mask.Size.values().indexOf(viewModel.mask.size),
                    true
                )
            }
        }
        viewModel.adjustedPhotoBitmap.observe(this) {
            // Each new bitmap replaces the preview and ends the loading state.
            binding.photoImageView.setImageBitmap(it)
            setLoadingVisible(false)
        }

        setUpCrossSellingPhotoInProduct()
    }

    private fun setUpCrossSellingPhotoInProduct() {
        // A cross-selling mask arrives with photos already set. Passing a copy of them to
        // photosSelected loads them as if the user had just picked them.
        if (viewModel.isCrossSellingProduct){
            val photosList = arrayListOf<Photo>().also { it.addAll(viewModel.mask.photos) }
            viewModel.photosSelected(photosList)
        }
    }

    private fun saveProduct() {
        // The quality and edit icons are hidden so the screenshot does not include them. They are
        // shown again afterwards; the quality icon returns only when backgroundColor is null.
        binding.qualityImageView.visibility = View.INVISIBLE
        binding.editImageView.visibility = View.INVISIBLE
        val bitmap = ImageUtils.takeScreenshotOfView(binding.maskView, this)
        if (viewModel.mask.backgroundColor == null)
            binding.qualityImageView.visibility = View.VISIBLE
        binding.editImageView.visibility = View.VISIBLE
        // The screenshot is stored on the mask as a string before the mask is written, so the cart
        // entry carries its preview.
        viewModel.mask.screenShoot = ImageUtils.convertBitmapToString(bitmap)
        // In edit mode the existing cart entry is replaced; otherwise a new entry is added. The
        // current product is then reset to null.
        if (viewModel.editing) SharedPreferencesManager(this).editProductShoppingCart(viewModel.mask) else SharedPreferencesManager(this).addProductSoppingCart(viewModel.mask)
        SharedPreferencesManager(this).setCurrentProduct(null)

        // In edit mode the caller gets RESULT_OK. A new product instead returns to the main screen
        // on the cart, passing along the cross-selling flag.
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (viewModel.isCrossSellingProduct){
                finishToMain(destination = BaseActivity.Destination.CART, isCrossSellingProduct =  true)
            }else {
                finishToMain(destination = BaseActivity.Destination.CART)
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.loadingView.setLoading(visible)

        // While loading, the photo, overlays and shadow are hidden and only the loading text
        // shows.
        if (visible) {
            binding.photoImageView.visibility = View.INVISIBLE
            binding.editImageView.visibility = View.INVISIBLE
            binding.qualityImageView.visibility =  View.INVISIBLE
            binding.shadowMask.visibility = View.INVISIBLE
            binding.loadingTextView.visibility = View.VISIBLE
        } else {
            binding.photoImageView.visibility = View.VISIBLE
            // After loading, the edit icon hides only when backgroundColor is null and there are
            // no photos. The quality icon shows only when at least one photo exists.
            if (viewModel.mask.backgroundColor == null && viewModel.mask.photos.isEmpty()) {
                binding.editImageView.visibility = View.INVISIBLE
            } else {
                binding.editImageView.visibility = View.VISIBLE
            }
            if (viewModel.mask.photos.isNotEmpty()) {
                binding.qualityImageView.visibility =  View.VISIBLE
            } else {
                binding.qualityImageView.visibility =  View.INVISIBLE
            }
            binding.shadowMask.visibility = View.VISIBLE
            binding.loadingTextView.visibility = View.INVISIBLE
        }
    }

    private fun selectSize(index: Int, loadingView: Boolean) {
        // Marks only the child at index as selected, then tells the view model about the new size.
        for (i in 0 until binding.sizeLayout.childCount) {
            val view = binding.sizeLayout.getChildAt(i)
            view.isSelected = i == index
        }

        viewModel.selectSize(index)

        // The shadow margin is 20dp, or 30dp for _14X14. At a density of 2.0 that is 40 px or 60
        // px.
        val imageMargin = when (viewModel.mask.size) {
            Mask.Size._16X9 -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            )
            Mask.Size._14X14 -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            ) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
            else -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            )
        }
        (binding.shadowMask.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            bottomMargin = imageMargin.roundToInt()
            marginEnd = imageMargin.roundToInt()
            marginStart = imageMargin.roundToInt()
            topMargin = imageMargin.roundToInt()
            binding.shadowMask.layoutParams = this
        }
        // The post waits for the next layout, so the photo inset uses the shadow's new size. For
        // example, a 600 px wide shadow gives 36 px side margins.
        binding.shadowMask.post {
            (binding.photoImageView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = (binding.shadowMask.height * 0.06).roundToInt()
                marginEnd = (binding.shadowMask.width * 0.06).roundToInt()
                marginStart = (binding.shadowMask.width * 0.06).roundToInt()
                topMargin = (binding.shadowMask.height * 0.06).roundToInt()
                binding.photoImageView.layoutParams = this
            }
        }
        (binding.qualityImageView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            marginStart = (binding.shadowMask.width * 0.2).roundToInt()
            topMargin = (binding.shadowMask.height * 0.1).roundToInt()
            binding.qualityImageView.layoutParams = this
        }


        (binding.editImageView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // For the same 600x800 shadow, the edit icon gets an end margin of 90 and a top margin
            // of 200.
            marginEnd = (binding.shadowMask.width * 0.15).roundToInt()
            topMargin = (binding.shadowMask.height * 0.25).roundToInt()
            binding.editImageView.layoutParams = this
        }

        // Re-renders the photo, refreshes the size label and price, updates the quality icon, then
        // tracks a label built from the size's width and height texts.
        updatePhoto(loadingView)
        updateSize()
        updateQuality()

        trackEvent("size : ${viewModel.mask.size.widthText}x${viewModel.mask.size.heightText}")
    }

    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        // The dismiss button is shown whenever the panel changes, so tapping outside the panel can
        // close it.
        binding.dismissButton.visibility = View.VISIBLE

        if (visible) {
            for (view in views) {
                // When fading in, alpha is set to 0 before the views become visible, so they don't
                // flash at full opacity before the 200 ms fade.
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
        }

        AnimatorSet().apply {
            duration = 200
            playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA, if (visible) 1f else 0f) })
            if (!visible) {
                binding.backgroundButton.isSelected = false
                binding.sizeButton.isSelected = false
                // The views become INVISIBLE only after the fade-out ends, so the animation stays
                // visible and the hidden panel then stops taking touches.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.dismissButton.visibility = View.INVISIBLE

                        for (view in views) {
                            view.visibility = View.INVISIBLE
                        }
                    }
                })
            }
            start()
        }
    }

    private fun updatePhoto(loadingView: Boolean) {
        // The order state is recomputed every time. The mask is re-rendered only when photos
        // exist; a background-only mask is left as it is.
        binding.orderButton.isEnabled = viewModel.mask.backgroundColor.isNullOrEmpty().not() || viewModel.mask.photos.isNotEmpty()
        binding.editImageView.visibility = if (binding.orderButton.isEnabled) View.VISIBLE else View.GONE

        if (viewModel.mask.photos.isEmpty()) return

        setLoadingVisible(loadingView)
        viewModel.getMaskView(this)
        updateQuality()
    }

    private fun updateQuality() {
        viewModel.mask.photos.getOrNull(0)?.let {
            // Runs in lifecycleScope, so the quality lookup is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                val qualityFactor = it.getQualityFactor(this@MaskActivity).toFloat()
                // A factor of 100 or more counts as good, 60 up to 100 as regular, and anything
                // lower as bad. For example, 75 shows the regular icon.
                when {
                    qualityFactor >= 100 -> binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_good, theme
                        )
                    )
                    qualityFactor >= 60 -> binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_regular, theme
                        )
                    )
                    else -> binding.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_bad, theme
                        )
                    )
                }
            }
        } ?: run {
            // With no photo the icon is cleared, so no stale rating stays on screen.
            binding.qualityImageView.setImageDrawable(null)
        }
    }

    private fun updateSize() {
        // A content-view event is sent on every size update, including the first one in
        // setUpViews.
        ProductTracker.sendContentViewedTrackingEvent(this, viewModel.mask, viewModel.mask.getPriceCode(this).code, viewModel.mask.getPrice(this))

        // A width text of "16" shows the adult label; every other width shows the childish one.
        val sizeText = when(viewModel.mask.size.widthText) {
            "16" -> getString(R.string.mask_adult)
            else -> getString(R.string.mask_childish)
        }
        binding.sizeButton.text = sizeText

        // The discounted price is preferred over the standard one and formatted to two decimals in
        // the default locale; for example, 12.5 becomes "12.50". If there is no price, the button
        // text is left unchanged.
        viewModel.mask.getPrice(this)?.let {
            if (it.discountedValue != null) {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", it.discountedValue))
            } else {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", it.standardValue))
            }
        }

    }

    private fun trackEvent(label: String) {
        // Every event carries dimensions 2 and 7. The Order label also adds 33, 35 and 42 and is
        // renamed to changeProduct when editing or add_shopping_cart otherwise.
        val mapArguments = hashMapOf(
            2 to "Masks",
            7 to viewModel.mask.getProductionCode(this)
        )
        var labelToSend = label
        if (label == GAEnums.GALabels.Order.value){
            mapArguments[33] = GATrackHelper.getCustomDimension33(this)
            mapArguments[35] = GATrackHelper.getCustomDimension35(this)
            mapArguments[42] = GATrackHelper.getCustomDimension42(this, viewModel.mask, if(viewModel.editing) "change" else  "add")
            labelToSend = if(viewModel.editing) "changeProduct" else  "add_shopping_cart"
        }
        GATrackHelper.gaTrackEvent(
            this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.GiftEditor,
            GAEnums.GAEventCategories.Studio, GAEnums.GAActions.Touch, labelToSend, null, mapArguments
        )
    }
}
