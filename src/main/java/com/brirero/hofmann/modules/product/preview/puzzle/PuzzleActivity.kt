/*
 * Runs the puzzle editor: the Puzzle comes in through intent extras, is held by the view model,
 * and is changed by picking a size, a design and photos before being saved to the shopping cart.
 * setUpViews wires the size and design panels, the photo layouts and the view-model observers.
 * Photo taps open album selection or the photo editor, and their results return through
 * onActivityResult into the view model. Size and design changes go through updateSize, which sizes
 * the photo area and then posts updateLayout to split the design's slots into filled and empty
 * ones. saveProduct stores a screenshot of the result with the cart entry and closes the screen.
 */
package com.brirero.hofmann.modules.product.preview.puzzle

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
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.ActivityPuzzleBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlin.math.roundToInt

class PuzzleActivity :
    BaseActivity<PuzzleViewModel, ActivityPuzzleBinding>(R.layout.activity_puzzle) {

    /**
     * Intent extra keys used by createIntent, plus request codes that onActivityResult uses to
     * tell album-selection results (0) from photo-edit results (1).
     */
    companion object {
        const val KEY_PUZZLE: String = "puzzle"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1

        /**
         * Builds the launch intent, putting the puzzle, the editing flag and the cross-selling
         * flag under the companion keys; the cross-selling flag is false unless the caller passes
         * it.
         */
        fun createIntent(
            context: Context,
            puzzle: Puzzle,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            return Intent(context, PuzzleActivity::class.java).apply {
                putExtra(KEY_PUZZLE, puzzle)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * Time of the last album launch from photoClicked, on the elapsedRealtime clock, used to
     * ignore repeat launches within 1000 ms.
     */
    var lastClickTime: Long = 0

    /**
     * Remembered so that selectSize can apply the same design again after the puzzle size changes.
     */
    private var selectedDesignIndex = 0

    /**
     * Sends the screen view on every resume, so returning from the album or photo editor is
     * counted again; dimension 2 is the fixed product name and 7 is the production code.
     */
    override fun onResume() {
        super.onResume()

        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.GiftEditor,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                2 to "Puzzles",
                7 to viewModel.puzzle.getProductionCode(this)
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * An album result replaces the photo list and clears isPhotoModified, which lets the order
     * button require loaded faces again. A photo-edit result updates one photo and sets
     * isPhotoModified, which lets the order button skip the faces check. Any other code or a
     * cancelled result goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)
                ?.let {
                    viewModel.photosSelected(it)
                    viewModel.isPhotoModified = false
                }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("photo") as? Photo)
                ?.let {
                    viewModel.updateProduct(it)
                    viewModel.isPhotoModified = true
                }
            // Redraws the filled slots for any OK edit result, including one whose photo extra is
            // missing.
            binding.photoImageView.updatePhotos(viewModel.puzzle.photos, viewModel.puzzle)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * While editing a cart item, back opens a dialog whose first button saves the changes and
     * whose second closes without saving; otherwise back leaves at once and sends a Back event.
     */
    override fun onBackPressed() {
        if (viewModel.editing) {
            val shoppingCartDialog = ShoppingCartDialog(this)
            shoppingCartDialog.listener = object : ShoppingCartDialog.Listener {
                override fun firstButtonAction() {
                    saveProduct()
                }

                override fun secondButtonAction() {
                    finish()
                }
            }
            shoppingCartDialog.show()
        } else {
            super.onBackPressed()
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same icon resource.
        binding.toolbar.navigationIcon =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)?.apply {
                mutate()
                setTint(ContextCompat.getColor(applicationContext, R.color.navigation_icons))
            }

        // 10 dp converted to pixels for the current screen density; the panels and arrows get this
        // elevation so they sit above the photo area.
        val elevationSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        )

        binding.designsLayout.elevation = elevationSize
        binding.sizeLayout.elevation = elevationSize
        binding.designsArrowImageView.elevation = elevationSize
        binding.sizeArrowImageView.elevation = elevationSize

        updateViewsText()
        updatePuzzlePrice()

        binding.sizeButton.text =
            getString(R.string.puzzle_select_pieces, viewModel.puzzle.size.piecesText)

        // Marks the option for the current size; selectSize maps child 0 to _69X46 and child 1 to
        // _70X50.
        if (viewModel.puzzle.size.piecesText == "500") {
            binding.sizeLayout.getChildAt(0).isSelected = true
        } else {
            binding.sizeLayout.getChildAt(1).isSelected = true
        }

        // When the puzzle offers one size or none, the option for the other size is hidden so that
        // only the current size is listed.
        if (viewModel.puzzle.availableSizes.size <= 1) {
            when (viewModel.puzzle.size) {
                Puzzle.Size._69X46 -> binding.sizeLayout.getChildAt(1).visibility = View.GONE
                Puzzle.Size._70X50 -> binding.sizeLayout.getChildAt(0).visibility = View.GONE
                else -> {}
            }
        }

        // The filled-photo layout and the add-icon layout both send taps to photoClicked, which
        // decides between adding and editing by photo count.
        binding.photoImageView.onImageClickListener = object : PhotosLayout.OnImageClickListener { override fun onImageClick(photoIndex: Int) {
            photoClicked(photoIndex)
        } }

        binding.photoLayoutIconsAdd.onImageClickListener = object : PhotosLayout.OnImageClickListener { override fun onImageClick(photoIndex: Int) {
            photoClicked(photoIndex)

        } }

        // photoAvailableSpace has no measured size until the first layout, so updateSize waits for
        // the first pre-draw. The listener removes itself so it runs once. Returning false skips
        // that frame, and the new layout params take effect in the next one.
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                updateSize()

                binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // The pair's first value says whether to show an error; a second value of 1 picks the
        // memory message, and any other value picks the download message.
        viewModel.downloadError.observe(this, Observer {
            if (it.first) {
                AlertDialog.Builder(this)
                    .setMessage(
                        if (it.second == 1) {
                            R.string.error_available_memory
                        } else {
                            R.string.photo_download_error
                        }
                    )
                    .setPositiveButton(R.string.accept) { dialogInterface, i -> dialogInterface.dismiss() }
                    .show()
            }
        })

        // Rebuilds the slots once photo loading finishes, so the new photos are drawn and the
        // order button state is checked again.
        viewModel.photoLoadingFinished.observe(this, Observer {
            if (it) {
                updateLayout()
            }
        })

        binding.designButton.setOnClickListener {
            binding.designButton.isSelected = true
            setDesignsLayoutVisible(true)
            this.trackEvent(GAEnums.GALabels.Templates.value)
        }

        // Tapping the design that is already selected does nothing, which avoids a redundant
        // relayout.
        for (i in 0 until binding.designsLayout.childCount) {
            binding.designsLayout.getChildAt(i).setOnClickListener { view ->
                if (!view.isSelected) {
                    selectDesign(i)
                }
            }
        }

        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setSizeLayoutVisible(true)
        }

        // Same for sizes: only a tap on an unselected option reaches selectSize.
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).setOnClickListener { view ->
                if (!view.isSelected) {
                    selectSize(i)
                }
            }
        }

        // The shared dismiss button hides both panels; hiding one that is already hidden only
        // fades it to the same alpha.
        binding.dismissButton.setOnClickListener {
            setDesignsLayoutVisible(false)
            setSizeLayoutVisible(false)
        }

        // A modified photo or an edit of a cart item saves at once. A new, unmodified puzzle saves
        // only when faces are loaded, and otherwise shows the faces dialog. The add-to-cart event
        // is sent only for new products.
        binding.orderButton.setOnClickListener {
            if (viewModel.isPhotoModified || viewModel.editing) {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)

                if (!viewModel.editing) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.puzzle,
                        viewModel.puzzle.getPriceCode(this).code,
                        viewModel.puzzle.getPrice(this)
                    )
                }

                return@setOnClickListener
            }
            if (!viewModel.puzzle.areFacesLoaded) {
                Utils.showFacesDialog(this)
            } else {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)

                if (!viewModel.editing) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.puzzle,
                        viewModel.puzzle.getPriceCode(this).code,
                        viewModel.puzzle.getPrice(this)
                    )
                }
            }
        }
        // Sent once per setUpViews, with the price code and price at the time the screen opens.
        ProductTracker.sendContentViewedTrackingEvent(
            this,
            viewModel.puzzle,
            viewModel.puzzle.getPriceCode(this).code,
            viewModel.puzzle.getPrice(this)
        )

        setUpCrossSellingPhotoInProduct()
    }

    /**
     * A cross-selling puzzle arrives with its photos already set; a copy of the list goes through
     * photosSelected, the same path as an album result.
     */
    private fun setUpCrossSellingPhotoInProduct() {
        if (viewModel.isCrossSellingProduct) {
            val newPhotos = ArrayList<Photo>()
            newPhotos.addAll(viewModel.puzzle.photos)
            viewModel.photosSelected(newPhotos)
        }
    }

    private fun updateViewsText() {
        binding.titleTextView.text =
            getString(R.string.puzzle_size, viewModel.puzzle.size.widthText, viewModel.puzzle.size.heightText)

        binding.subtitleTextView.text =
            getString(R.string.pieces, viewModel.puzzle.size.piecesText)

        binding.sizeButton.text =
            getString(R.string.puzzle_select_pieces, viewModel.puzzle.size.piecesText)
    }

    /**
     * While the design has empty slots, any tap opens album selection for the slot count with the
     * current photos. Once every slot is filled, the tapped photo opens in the editor. For
     * example, 2 photos in a 3-slot design go to the album, and 3 photos go to the editor. The
     * event is sent even when the debounce blocks the launch.
     */
    fun photoClicked(photoIndex: Int) {
        if (viewModel.puzzle.photos.size < viewModel.puzzle.selectedPuzzleDesign.photosMeasures.size) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                Navigator.startAlbumSelectionActivity(
                    this,
                    viewModel.puzzle.selectedPuzzleDesign.photosMeasures.size,
                    viewModel.puzzle.photos,
                    false,
                    false,
                    requestCode = PHOTO_REQUEST_CODE
                )
            }
        } else {
            // Stored so that updateProduct knows which photo the edited result replaces.
            viewModel.modifyingPhotoIndex = photoIndex
            Navigator.startModifyPhotoActivity(
                this,
                viewModel.puzzle.photos[photoIndex],
                viewModel.puzzle.selectedPuzzleDesign.photosMeasures[photoIndex],
                ArrayList(viewModel.puzzle.photos),
                MODIFY_PHOTO_REQUEST_CODE
            )
        }

        this.trackEvent("edit photo")
    }

    /**
     * A screenshot of the photo area is stored on the puzzle as a string before saving, so the
     * cart entry carries the finished image. Editing replaces the existing cart entry and adding
     * creates a new one. The current product is then cleared in both cases.
     */
    private fun saveProduct() {
        ImageUtils.takeScreenshotOfView(binding.photoImageView, this)
            .run { ImageUtils.convertBitmapToString(this) }
            .also { viewModel.puzzle.screenShoot = it }

        if (viewModel.editing) {
            SharedPreferencesManager(this).editProductShoppingCart(viewModel.puzzle)
        } else {
            SharedPreferencesManager(this).addProductSoppingCart(viewModel.puzzle)
        }
        SharedPreferencesManager(this).currentProduct = null
        // When editing, the caller gets RESULT_OK. New products go to the cart, and the
        // cross-selling products pass the cross-selling flag.
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (viewModel.isCrossSellingProduct) {
                finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
            } else {
                finishToMain(BaseActivity.Destination.CART)
            }
        }
    }

    /**
     * Showing sets alpha to 0 and makes the views visible before fading them to 1 over 200 ms.
     * Hiding fades them to 0 and sets them INVISIBLE when the fade ends. The dismiss button
     * becomes visible either way, so it stays during the fade-out and disappears with the panel.
     */
    private fun setDesignsLayoutVisible(visible: Boolean) {
        binding.dismissButton.visibility = View.VISIBLE
        var endAlpha = 0f
        if (visible) {
            binding.designsLayout.alpha = 0f
            binding.designsLayout.visibility = View.VISIBLE
            binding.designsArrowImageView.alpha = 0f
            binding.designsArrowImageView.visibility = View.VISIBLE
            endAlpha = 1f
        }

        val animator = AnimatorSet()
        animator.duration = 200
        animator.playTogether(
            ObjectAnimator.ofFloat(binding.designsLayout, View.ALPHA, endAlpha),
            ObjectAnimator.ofFloat(binding.designsArrowImageView, View.ALPHA, endAlpha)
        )
        if (!visible) {
            binding.designButton.isSelected = false
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    binding.designsLayout.visibility = View.INVISIBLE
                    binding.designsArrowImageView.visibility = View.INVISIBLE
                }
            })
        }
        animator.start()
    }

    /**
     * Same show and hide animation as the designs panel, applied to the size panel, its arrow and
     * the size button's selected state.
     */
    private fun setSizeLayoutVisible(visible: Boolean) {
        binding.dismissButton.visibility = View.VISIBLE
        var endAlpha = 0f
        if (visible) {
            binding.sizeLayout.alpha = 0f
            binding.sizeLayout.visibility = View.VISIBLE
            binding.sizeArrowImageView.alpha = 0f
            binding.sizeArrowImageView.visibility = View.VISIBLE
            endAlpha = 1f
        }

        val animator = AnimatorSet()
        animator.duration = 200
        animator.playTogether(
            ObjectAnimator.ofFloat(binding.sizeLayout, View.ALPHA, endAlpha),
            ObjectAnimator.ofFloat(binding.sizeArrowImageView, View.ALPHA, endAlpha)
        )
        if (!visible) {
            binding.sizeButton.isSelected = false
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    binding.sizeLayout.visibility = View.INVISIBLE
                    binding.sizeArrowImageView.visibility = View.INVISIBLE
                }
            })
        }
        animator.start()
    }

    /**
     * Only the chosen child stays selected; the index is kept for selectSize, the view model
     * changes the design, and the slots are rebuilt.
     */
    private fun selectDesign(designIndex: Int) {
        for (i in 0 until binding.designsLayout.childCount) {
            binding.designsLayout.getChildAt(i).isSelected = i == designIndex
        }

        selectedDesignIndex = designIndex
        viewModel.selectDesign(designIndex)
        updateLayout()
    }

    /**
     * Index 0 sets _69X46 and 1 sets _70X50; any other index leaves the size unchanged. After
     * that, price and texts follow the new size, the stored design is applied again, and
     * updateSize resizes the photo area.
     */
    private fun selectSize(sizeIndex: Int) {
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).isSelected = i == sizeIndex
            if (i == sizeIndex) {
                when (i) {
                    0 -> viewModel.puzzle.size = Puzzle.Size._69X46
                    1 -> viewModel.puzzle.size = Puzzle.Size._70X50
                }
            }
        }

        this.trackEvent("size : " + viewModel.puzzle.size.piecesText)
        updatePuzzlePrice()
        updateViewsText()
        selectDesign(selectedDesignIndex)
        updateSize()
    }

    /**
     * Fits the puzzle's aspect ratio inside photoAvailableSpace by using the smaller of the width
     * and height ratios. For example, 1000×800 space with a 70×50 size gives ratios 14.29 and 16.
     * The scale is 14.29, so the width is 1000 and the height rounds to 714.
     */
    private fun updateSize() {
        val params = binding.photoImageView.layoutParams
        val size = viewModel.puzzle.size

        val scale =
            if (binding.photoAvailableSpace.width / size.width > binding.photoAvailableSpace.height / size.height) {
                binding.photoAvailableSpace.height / size.height
            } else {
                binding.photoAvailableSpace.width / size.width
            }

        val widthDp = size.width * scale
        val height = (size.height * scale).roundToInt()
        // The layout height is derived from the first photo of the fourth design
        val firstPhotoIndex = 3
        // With a scaled height of 714 on a height of 50, the factor is 14.28. A first measure
        // height of 25 would then give 357, which the views double to 714.
        val photoHeightDp = (viewModel.puzzle.getPuzzleDesigns()[firstPhotoIndex] as Puzzle.PuzzleDesign)
            .run { photosMeasures }
            .run {
                val photoHeightScale = height / viewModel.puzzle.size.height
                (this[0].height * photoHeightScale).roundToInt()
            }

        // The photo view, the add-icon layout and the edit layout get the same size, so their
        // slots line up.
        params.width = widthDp.roundToInt()
        params.height = photoHeightDp * 2

        binding.photoImageView.layoutParams = params

        binding.photoLayoutIconsAdd.layoutParams =
            (binding.photoLayoutIconsAdd.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = widthDp.roundToInt()
                this.height = photoHeightDp * 2
            }

        binding.photoLayoutEditView.layoutParams =
            (binding.photoLayoutEditView.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = widthDp.roundToInt()
                this.height = photoHeightDp * 2
            }

        // Posted so that updateLayout runs after the new layout params have been applied.
        binding.photoImageView.post {
            updateLayout()
        }
    }

    /**
     * Slots at positions below the photo count are treated as filled, and the rest as empty. For
     * example, with 4 slots and 2 photos, slots 0 and 1 show photos and edit icons, and slots 2
     * and 3 show add icons. The icon layout gets an empty photo list so that only the add
     * placeholders appear.
     */
    private fun updateLayout() {
        val puzzle = viewModel.puzzle

        val sizeFilledPhotos = ArrayList<ItemMeasures>()
        val sizeFilledPhotos2 = ArrayList<ItemMeasures>()
        val unFilledPhotos = ArrayList<ItemMeasures>()

        var i = 0
        puzzle.selectedPuzzleDesign.photosMeasures.forEach { measure ->
            if (puzzle.photos.size > i) {
                sizeFilledPhotos.add(measure)
                unFilledPhotos.add(measure)
            } else {
                sizeFilledPhotos2.add(measure)
            }
            i++
        }

        binding.photoLayoutIconsAdd.setPhotosViews(
            puzzle.size.width,
            puzzle.size.height,
            sizeFilledPhotos2,
            viewModel.puzzle
        )
        binding.photoLayoutIconsAdd.updatePhotos(ArrayList(), viewModel.puzzle)

        binding.photoImageView.setPhotosViews(
            puzzle.size.width,
            puzzle.size.height,
            sizeFilledPhotos,
            viewModel.puzzle
        )
        binding.photoImageView.updatePhotos(puzzle.photos, viewModel.puzzle)

        binding.photoLayoutEditView.setEditIconViews(
            puzzle.size.width,
            puzzle.size.height,
            sizeFilledPhotos
        )
        // Enabling the order button depends only on arePhotosSelected in the view model.
        binding.orderButton.isEnabled = viewModel.arePhotosSelected()
    }

    /**
     * Shows the discounted value when there is one, otherwise the standard value, with two
     * decimals in the default locale. A null price leaves the button text unchanged.
     */
    private fun updatePuzzlePrice() {
        viewModel.puzzle.getPrice(this)?.let { price ->
            if (price.discountedValue != null) {
                binding.orderButton.text = getString(
                    R.string.finish,
                    String.format("%.2f", price.discountedValue)
                )
            } else {
                binding.orderButton.text = getString(
                    R.string.finish,
                    String.format("%.2f", price.standardValue)
                )
            }
        }
    }


    /**
     * Every event carries dimensions 2 and 7. The Order label also adds dimensions 33, 35 and 42
     * (with type "change" or "add"). It also renames the label to changeProduct when editing or
     * add_shopping_cart for a new product.
     */
    private fun trackEvent(page: String) {
        var action = page

        val customDimensions = hashMapOf(
            2 to "Puzzles",
            7 to viewModel.puzzle.getProductionCode(this)
        )

        if (action == GAEnums.GALabels.Order.value) {
            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] = GATrackHelper.getCustomDimension35(this)
            val type = if (viewModel.editing) "change" else "add"
            customDimensions[42] = GATrackHelper.getCustomDimension42(this, viewModel.puzzle, type)
            action =
                if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }
        GATrackHelper.gaTrackEvent(
            context = this,
            screen = GAEnums.GAScreenNames.Studio,
            pageName = GAEnums.GAPageName.GiftEditor,
            eventCategory = GAEnums.GAEventCategories.Studio,
            action = GAEnums.GAActions.Touch,
            label = action,
            value = null,
            customDimensions = customDimensions

        )
    }
}
