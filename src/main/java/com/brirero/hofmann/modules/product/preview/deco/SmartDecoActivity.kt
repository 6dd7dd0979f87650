/*
 * Hosts the editor where the user sets up a framed multi-photo product: its size, photo layout
 * design, canvas and frame colours, frame material and photo finish, plus the photos that fill the
 * layout's slots. The product lives in viewModel.smartDeco. Each toolbar option button opens a
 * panel that adjustLayoutPosition places under the button and setViewsVisible fades in. Each
 * choice writes into the product, persists it with viewModel.saveProduct and redraws through
 * updateFrameImage, updateSize or updatePrice. updateSize turns the measured preview width into
 * pixel sizes and posts selectDesign, which rebuilds the slots and refills them. Photos return
 * through onActivityResult, and saveProduct screenshots the preview into the cart before leaving.
 */
package com.brirero.hofmann.modules.product.preview.deco

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.brirero.hofmann.databinding.ActivitySmartDecoBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The product being edited and the editing and cross-selling flags live in the view model; the
 * activity only reads them and pushes choices back, mostly through viewModel.saveProduct.
 */
class SmartDecoActivity :
    BaseActivity<SmartDecoViewModel, ActivitySmartDecoBinding>(R.layout.activity_smart_deco) {

    /**
     * A screen view is reported each time the activity comes back to the foreground, but only when
     * a product is loaded. The map keys 2 and 7 match the base entries that trackEvent starts
     * from.
     */
    override fun onResume() {
        super.onResume()
        viewModel.smartDeco?.let {
            GATrackHelper.gaTrackScreen(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.WalldecoEditor,
                GAEnums.GAPageCategory.Studio,
                hashMapOf(Pair(2, "SmartDeco"), Pair(7, it.getProductionCode(this)))
            )
        }
    }

    // region Lifecycle

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up arrow is handled here. It goes through onBackPressed so that the
        // leave dialog shown while editing also applies to it.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        // Reached only for the home item; returning true marks the selection as consumed.
        return true
    }

    /**
     * Handles results from three screens. A result that is not RESULT_OK, or has another request
     * code, falls through to the super call only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The album screen sends its selection as a serializable extra under
            // "selected_photos"; anything that is not an ArrayList is dropped as null.
            val selectedPhotos = data?.getSerializableExtra("selected_photos")
            val photos: ArrayList<Photo>? = if (selectedPhotos is ArrayList<*>) {
                // Erasure means only the ArrayList type was checked above; the elements are
                // treated as Photo objects, as the album screen put them.
                selectedPhotos as ArrayList<Photo>
            } else null
            photos?.let {
                // The progress is reset and the preview hidden before loading starts; the
                // photoLoadingFinished observer later hides the loader and refills the slots.
                binding.loadingProgressBar.progress = 0
                setLoadingVisible(true)
                viewModel.photosSelected(it)
                // A fresh album selection clears the modified flag, which selects the order
                // button's first branch.
                viewModel.isPhotoModified = false
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The photo editor sends the edited photo back under "photo"; any other type is
            // ignored.
            val updatedPhoto = data?.getSerializableExtra("photo")
            val photo: Photo? = if (updatedPhoto is Photo) {
                updatedPhoto
            } else null
            photo?.let {
                // modifyingPhotoIndex was set in photoClicked before the editor opened, so the
                // view model knows which slot this edited photo belongs to.
                viewModel.updateProduct(it)
                viewModel.isPhotoModified = true

            }

            // The slots are redrawn even when no photo came back, so they always reflect the
            // product's current list.
            updateCanvasPhotos()
        } else if(requestCode == OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The options screen leaves the edited product in shared preferences. The cast throws
            // if the stored product is null or is not a SmartDeco.
            viewModel.smartDeco = SharedPreferencesManager(this).getEditingProduct() as SmartDeco
            // initSmartDeco re-registers the one-shot sizing listener and redraws colours, frame
            // and size highlight; updateSmartDecoLayout then rebuilds the slots for the reloaded
            // design.
            initSmartDeco()
            updateSmartDecoLayout()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * While an existing cart item is edited, back opens a dialog instead of leaving; otherwise it
     * behaves as a normal back with a tracked event.
     */
    override fun onBackPressed() {
        if (viewModel.editing) {
            val shoppingCartDialog = ShoppingCartDialog(this)
            viewModel.smartDeco?.let { smartDeco ->
                if(smartDeco.photos.size != smartDeco.selectedCanvasDesign.photosMeasures.size) {
                    shoppingCartDialog.setValues(
                        getString(R.string.leave_title),
                        getString(R.string.leave_description),
                        getString(R.string.leave_button),
                        getString(R.string.leave_button)
                    )
                    shoppingCartDialog.buttonGone()
                }
                // The first button stores the product (saveProduct's editing branch then returns
                // RESULT_OK and finishes); the second discards the changes and finishes.
                shoppingCartDialog.listener = object : ShoppingCartDialog.Listener {
                    override fun firstButtonAction() {
                        saveProduct()
                    }

                    override fun secondButtonAction() {
                        finish()
                    }
                }
                shoppingCartDialog.show()
            }
        } else {
            // Tracking runs after super because trackEvent only reads the view model, which is
            // still reachable while the activity is finishing.
            super.onBackPressed()
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    /**
     * Holds the elapsedRealtime millisecond time of the last album launch from photoClicked; taps
     * within 1000 ms of it are ignored.
     */
    var lastClickTime: Long = 0

    /**
     * Wires every control once. The parts that depend on the chosen size, such as visible colours,
     * materials and finish, are recomputed by the update helpers, which also write default choices
     * back into the product.
     */
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_back, theme).apply {
                mutate()
                setTint(resources.getColor(R.color.navigation_icons))
            }

        binding.titleTextView.text = viewModel.smartDeco?.name

        // The options button stays in its layout-defined visibility unless the product is being
        // edited.
        if (viewModel.editing) {
            binding.optionsImageView.visibility = View.VISIBLE
        }

        // The style screen is opened for a result; the OPTIONS_REQUEST_CODE branch of
        // onActivityResult reloads the product it saves.
        binding.optionsImageView.setOnClickListener {
            viewModel.smartDeco?.let {
                Navigator.startPhotosStyleActivity(this, it, false, true, OPTIONS_REQUEST_CODE)
            }
        }

        // Must run before the panels below read the product, and registers the pre-draw listener
        // that sizes the preview once the views are measured.
        initSmartDeco()

        // 10 dp in pixels, for example 30 px on a screen with density 3. It lifts every panel and
        // its arrow above the preview.
        val dpToPixels =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics)
        binding.sizeLayout.elevation = dpToPixels
        binding.sizeArrowImageView.elevation = dpToPixels
        binding.designsLayout.elevation = dpToPixels
        binding.designArrowImageView.elevation = dpToPixels
        binding.canvasColorLayout.elevation = dpToPixels
        binding.canvasArrowImageView.elevation = dpToPixels
        binding.frameColorLayout.elevation = dpToPixels
        binding.frameArrowImageView.elevation = dpToPixels
        binding.frameMaterialLayout.elevation = dpToPixels
        binding.frameMaterialArrowImageView.elevation = dpToPixels
        binding.photosFinishLayout.elevation = dpToPixels
        binding.photosFinishArrowImageView.elevation = dpToPixels

        binding.canvasLayout.onImageClickListener = object : PhotosLayout.OnImageClickListener {
            override fun onImageClick(index: Int) {
                photoClicked(index)
            }
        }

        // Filter buttons
        binding.horizontalScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The left arrow shows only once the strip is scrolled away from its start.
            if (binding.horizontalScrollView.scrollX > 0) {
                binding.leftArrowButton.visibility = View.VISIBLE
            } else {
                binding.leftArrowButton.visibility = View.INVISIBLE
            }

            // edge is the largest scroll offset: the content width minus the viewport width. For
            // example, 900 px of buttons in a 600 px view gives 300, so at scrollX 300 the right
            // arrow hides.
            val edge = binding.horizontalScrollView.getChildAt(0).width -
                    binding.horizontalScrollView.width
            if (binding.horizontalScrollView.scrollX < edge) {
                binding.rightArrowButton.visibility = View.VISIBLE
            } else {
                binding.rightArrowButton.visibility = View.INVISIBLE
            }

        }

        // Scrolls the filter strip back to its start; the scroll listener above then updates both
        // arrows.
        binding.leftArrowButton.setOnClickListener {
            binding.horizontalScrollView.smoothScrollTo(0, 0)
        }

        // edge is recomputed on each tap, because the content width can change after setup.
        binding.rightArrowButton.setOnClickListener {
            val edge = binding.horizontalScrollView.getChildAt(0).width -
                    binding.horizontalScrollView.width

            binding.horizontalScrollView.smoothScrollTo(edge, 0)
        }

        // Each option button follows the same three steps: mark itself selected, place its panel
        // under itself, then fade the panel and arrow in.
        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            adjustLayoutPosition(binding.sizeLayout, binding.sizeArrowImageView, binding.sizeButton)
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), true)
        }

        // Sizes
        val smartDeco = viewModel.smartDeco
        // Square products map the first three size buttons to 20x20, 30x30 and 40x40, others to
        // 30x20, 40x30 and 50x40. A size missing from availableSizes hides its button with GONE.
        // Only the square branch hides buttons four to six.
        if (smartDeco is SquareSmartDeco) {

            viewModel.smartDeco?.let {
                val deco = it
                if (deco.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._20X20 } != null) {
                    binding.size1Button.setImageResource(R.drawable.ic_size_20_x_20)
                } else {
                    binding.size1Button.visibility = View.GONE
                }

                if (deco.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._30X30 } != null) {
                    binding.size2Button.setImageResource(R.drawable.ic_size_30_x_30)
                } else {
                    binding.size2Button.visibility = View.GONE
                }

                if (deco.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._40X40 } != null) {
                    binding.size3Button.setImageResource(R.drawable.ic_size_40_x_40)
                } else {
                    binding.size3Button.visibility = View.GONE
                }

                binding.size4Button.visibility = View.GONE
                binding.size5Button.visibility = View.GONE
                binding.size6Button.visibility = View.GONE
            }
        } else {
            viewModel.smartDeco?.let {
                if (it.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._30X20 } != null) {
                    binding.size1Button.setImageResource(R.drawable.ic_size_30_x_20)
                } else {
                    binding.size1Button.visibility = View.GONE
                }

                if (it.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._40X30 } != null) {
                    binding.size2Button.setImageResource(R.drawable.ic_size_40_x_30)
                } else {
                    binding.size2Button.visibility = View.GONE
                }

                if (it.availableSizes.firstOrNull { size -> size.sizes == SmartDeco.Size._50X40 } != null) {
                    binding.size3Button.setImageResource(R.drawable.ic_size_50_x_40)
                } else {
                    binding.size3Button.visibility = View.GONE
                }
            }
        }

        // The child position i is passed as the size index, and highlightSelectedSize matches
        // children against smartDeco.sizes the same way. Buttons hidden with GONE still count as
        // children, so the positions stay aligned. A tap on the already selected size does
        // nothing.
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).setOnClickListener {
                if (!it.isSelected) {
                    selectSize(i, true)
                }
            }
        }

        // Designs
        binding.designButton.setOnClickListener {
            binding.designButton.isSelected = true
            adjustLayoutPosition(
                binding.designsLayout,
                binding.designArrowImageView,
                binding.designButton
            )
            setViewsVisible(
                arrayListOf(binding.designsLayout, binding.designArrowImageView),
                true
            )
            trackEvent("templates")
        }

        // Canvas color
        binding.canvasButton.setOnClickListener {
            binding.canvasButton.isSelected = true
            adjustLayoutPosition(
                binding.canvasColorLayout,
                binding.canvasArrowImageView,
                binding.canvasButton
            )
            setViewsVisible(
                arrayListOf(binding.canvasColorLayout, binding.canvasArrowImageView),
                true
            )
            trackEvent("background")
        }

        // The initial selection mirrors the stored canvas colour. A click writes the colour,
        // persists it, flips the pair and repaints.
        binding.canvasBlackButton.isSelected =
            viewModel.smartDeco?.canvasColor == SmartDeco.Color.BLACK
        binding.canvasBlackButton.setOnClickListener {
            viewModel.smartDeco?.canvasColor = SmartDeco.Color.BLACK
            viewModel.saveProduct()
            binding.canvasBlackButton.isSelected = true
            binding.canvasWhiteButton.isSelected = false
            updateCanvasColor()
        }

        binding.canvasWhiteButton.isSelected =
            viewModel.smartDeco?.canvasColor == SmartDeco.Color.WHITE
        binding.canvasWhiteButton.setOnClickListener {
            viewModel.smartDeco?.canvasColor = SmartDeco.Color.WHITE
            viewModel.saveProduct()
            binding.canvasBlackButton.isSelected = false
            binding.canvasWhiteButton.isSelected = true
            updateCanvasColor()
        }

        // Frame color
        binding.frameButton.setOnClickListener {
            binding.frameButton.isSelected = true
            adjustLayoutPosition(
                binding.frameColorLayout,
                binding.frameArrowImageView,
                binding.frameButton
            )
            setViewsVisible(
                arrayListOf(binding.frameColorLayout, binding.frameArrowImageView),
                true
            )
            trackEvent("molding")
        }

        // Runs before the isSelected lines below, so the default frame colour it writes into the
        // product is the one those lines read.
        updateMolddingColorOptions()

        binding.frameBlackButton.isSelected =
            viewModel.smartDeco?.frameColor == SmartDeco.Color.BLACK
        // A frame colour change redraws the eight frame pieces and refreshes the price, which may
        // depend on the colour.
        binding.frameBlackButton.setOnClickListener {
            viewModel.smartDeco?.frameColor = SmartDeco.Color.BLACK
            viewModel.saveProduct()
            binding.frameBlackButton.isSelected = true
            binding.frameWhiteButton.isSelected = false
            updateFrameImage()
            updatePrice()
        }

        binding.frameWhiteButton.isSelected =
            viewModel.smartDeco?.frameColor == SmartDeco.Color.WHITE
        binding.frameWhiteButton.setOnClickListener {
            viewModel.smartDeco?.frameColor = SmartDeco.Color.WHITE
            viewModel.saveProduct()
            binding.frameBlackButton.isSelected = false
            binding.frameWhiteButton.isSelected = true
            updateFrameImage()
            updatePrice()
        }

        // Opens the frame material panel; which of its buttons show is decided by
        // updateMaterialOptions.
        binding.frameMaterialButton.setOnClickListener {
            binding.frameMaterialButton.isSelected = true
            adjustLayoutPosition(
                binding.frameMaterialLayout,
                binding.frameMaterialArrowImageView,
                binding.frameMaterialButton
            )
            setViewsVisible(
                arrayListOf(binding.frameMaterialLayout, binding.frameMaterialArrowImageView),
                true
            )
        }

        // Like the colour call above, this writes the default molding before the pvc and wood
        // selected states are read from it.
        updateMaterialOptions()

        binding.pvcButton.isSelected = viewModel.smartDeco?.molding == SmartDeco.Molding.PVC
        // The mutated icon gets a colour state list, so its tint follows the button's selected
        // state without changing the shared drawable.
        binding.pvcButton.apply {
            val pvcWrapped: Drawable =
                resources.getDrawable(R.drawable.ic_pvc, theme).apply { mutate() }
            pvcWrapped.setTintList(
                ResourcesCompat.getColorStateList(
                    resources,
                    R.color.tint_button_option,
                    theme
                )
            )
            setCompoundDrawablesWithIntrinsicBounds(pvcWrapped, null, null, null)
        }
        // A material change also re-runs updateSize, which recomputes the preview geometry and
        // price and reports a content view for the new setup.
        binding.pvcButton.setOnClickListener {
            viewModel.smartDeco?.molding = SmartDeco.Molding.PVC
            viewModel.saveProduct()
            binding.pvcButton.isSelected = true
            binding.woodButton.isSelected = false
            updateFrameImage()
            updateSize()
            trackEvent("molding type: pvc")
        }

        binding.woodButton.isSelected = viewModel.smartDeco?.molding == SmartDeco.Molding.WOOD
        binding.woodButton.apply {
            val woodWrapped: Drawable =
                resources.getDrawable(R.drawable.ic_wood, theme).apply { mutate() }
            woodWrapped.setTintList(
                ResourcesCompat.getColorStateList(
                    resources,
                    R.color.tint_button_option,
                    theme
                )
            )
            setCompoundDrawablesWithIntrinsicBounds(woodWrapped, null, null, null)
        }
        // Mirrors the PVC handler with the selection flipped to wood.
        binding.woodButton.setOnClickListener {
            viewModel.smartDeco?.molding = SmartDeco.Molding.WOOD
            viewModel.saveProduct()
            binding.pvcButton.isSelected = false
            binding.woodButton.isSelected = true
            updateFrameImage()
            updateSize()
            trackEvent("molding type: wood")
        }

        // Opens the photo finish panel; the matte button's enabled state comes from
        // hasMatteOptions.
        binding.photosFinishButton.setOnClickListener {
            binding.photosFinishButton.isSelected = true
            adjustLayoutPosition(
                binding.photosFinishLayout,
                binding.photosFinishArrowImageView,
                binding.photosFinishButton
            )
            setViewsVisible(
                arrayListOf(binding.photosFinishLayout, binding.photosFinishArrowImageView),
                true
            )
        }

        // Writes the default finish for the current size before matteButton's selected state is
        // read from the product.
        hasMatteOptions()

        binding.matteButton.isSelected = viewModel.smartDeco?.isMatte == true
        // Toggles the matte flag only when a product exists; the price refresh runs either way.
        binding.matteButton.setOnClickListener {
            viewModel.smartDeco?.let {
                viewModel.smartDeco?.isMatte = !it.isMatte
                viewModel.saveProduct()
                binding.matteButton.isSelected = viewModel.smartDeco?.isMatte == true
            }

            updatePrice()
        }

        binding.orderButton.setOnClickListener {
            // Both branches save and track in the same way. Only a new product with unmodified
            // photos first checks areFacesLoaded, and stops with the faces dialog when it is
            // false.
            if (viewModel.isPhotoModified.not() && viewModel.editing.not()) {
                viewModel.smartDeco?.let {
                    if (it.areFacesLoaded.not()) {
                        Utils.showFacesDialog(this)
                        return@setOnClickListener
                    }
                }
                // saveProduct stores the product and starts leaving the screen; the tracking calls
                // after it still run, since finishing only schedules the activity's destruction.
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                // Equivalent to "not editing, or productCodeHasChange()": a new product always
                // sends an add-to-cart event, and an edited one sends it only when the view model
                // reports a changed product code.
                if (viewModel.editing.not() || viewModel.editing && viewModel.productCodeHasChange()) {
                    viewModel.smartDeco?.let {
                        ProductTracker.sendAddToCartTrackingEvent(
                            context = this,
                            product = it,
                            productPriceCode = it.getPriceCode(this).code,
                            price = it.getPrice(this)
                        )
                    }
                }
            } else {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                if (viewModel.editing.not() || viewModel.editing && viewModel.productCodeHasChange()) {
                    viewModel.smartDeco?.let {
                        ProductTracker.sendAddToCartTrackingEvent(
                            context = this,
                            product = it,
                            productPriceCode = it.getPriceCode(this).code,
                            price = it.getPrice(this)
                        )
                    }
                }
            }
        }

        // Closes the first visible panel in this fixed order: size, designs, canvas colour, frame
        // colour, frame material, photo finish.
        binding.dismissButton.setOnClickListener {
            if (binding.sizeLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.sizeLayout, binding.sizeArrowImageView),
                    false
                )
            } else if (binding.designsLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.designsLayout, binding.designArrowImageView),
                    false
                )
            } else if (binding.canvasColorLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.canvasColorLayout, binding.canvasArrowImageView),
                    false
                )
            } else if (binding.frameColorLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.frameColorLayout, binding.frameArrowImageView),
                    false
                )
            } else if (binding.frameMaterialLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.frameMaterialLayout, binding.frameMaterialArrowImageView),
                    false
                )
            } else if (binding.photosFinishLayout.visibility == View.VISIBLE) {
                setViewsVisible(
                    arrayListOf(binding.photosFinishLayout, binding.photosFinishArrowImageView),
                    false
                )
            }
        }

        // Sets the first label from the first entry of the prices map. The discounted value is
        // preferred. "%.2f" follows the device locale, so 24.5 becomes "24.50" or "24,50".
        // updateSize later replaces this label through updatePrice.
        viewModel.smartDeco?.let {
            val price = it.prices.values.toMutableList()[0]
            if (price.discountedValue != null) {
                binding.orderButton.text =
                    getString(R.string.finish, String.format("%.2f", price.discountedValue))
            } else {
                binding.orderButton.text =
                    getString(R.string.finish, String.format("%.2f", price.standardValue))
            }
        }

        // Loading progress from the view model drives the progress bar while the selected photos
        // load.
        viewModel.photoLoadingProgress.observe(this, Observer<Int> {
            binding.loadingProgressBar.progress = it
        })

        viewModel.photoLoadingError.observe(this, Observer<Pair<Boolean, Int>> {
            // first marks an error. second equal to 1 picks the memory message, and any other
            // value picks the download message. The loader is hidden only when the user accepts
            // the dialog.
            if (it.first) {
                val message = if (it.second == 1) {
                    R.string.error_available_memory
                } else {
                    R.string.photo_download_error
                }
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.accept
                    ) { dialog, _ ->
                        dialog.dismiss()
                        setLoadingVisible(false)
                    }
                    .show()
            }
        })

        // A true value ends loading: the preview comes back and the slots are filled with the
        // loaded photos.
        viewModel.photoLoadingFinished.observe(this, Observer {
            if (it) {
                setLoadingVisible(false)
                updateCanvasPhotos()
            }
        })

        // Reports one content view at setup; updateSize reports another each time it runs.
        viewModel.smartDeco?.let {
            ProductTracker.sendContentViewedTrackingEvent(
                context = this,
                product = it,
                productPriceCode = it.getPriceCode(this).code,
                price = it.getPrice(this)
            )
        }

        setUpCrossSellingPhotoInProduct()
    }

    /**
     * A cross-selling product arrives with photos already attached. They are copied into a new
     * list and fed through photosSelected as if freshly picked, with the loader shown and the
     * modified flag cleared.
     */
    private fun setUpCrossSellingPhotoInProduct() {
        if (viewModel.isCrossSellingProduct) {
            val photos = ArrayList<Photo>()
            viewModel.smartDeco?.photos?.let { photo ->
                photos.addAll(photo)
                binding.loadingProgressBar.progress = 0
                setLoadingVisible(true)
                viewModel.photosSelected(photos)
                viewModel.isPhotoModified = false
            }
        }
    }
    // endregion

    // region Private methods

    private fun initSmartDeco() {
        // updateSize needs the measured preview width, which is zero before layout. The listener
        // runs once, removes itself and returns false, so the current frame is skipped and drawn
        // again with the new sizes.
        binding.frameLayout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                updateSize()
                binding.frameLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        updateCanvasColor()
        updateFrameImage()
        highlightSelectedSize()

        // Each design button's image is looked up by a name built from product shape, photo style
        // and 1-based position. For example, a square product with MIXED style gives
        // "button_smart_deco_square_mixed_3" for the third child. Children that are not
        // ImageButtons are skipped.
        for (i in 0 until binding.designsLayout.childCount) {
            val size = if (viewModel.smartDeco is SquareSmartDeco) "square" else "landscape"
            val style = when (viewModel.smartDeco?.photosStyle) {
                SmartDeco.PhotosStyle.LANDSCAPE -> "landscape"
                SmartDeco.PhotosStyle.MIXED -> "mixed"
                else -> "square"
            }
            val name = "button_smart_deco_${size}_${style}_${i + 1}"
            (binding.designsLayout.getChildAt(i) as? ImageButton)?.let {
                it.setImageResource(resources.getIdentifier(name, "drawable", packageName))
                it.setOnClickListener {
                    selectDesign(i, true)
                }
            }
        }
    }

    /**
     * The preview view is captured as a bitmap and stored on the product as a string, so the cart
     * can show it. When editing, the existing cart entry is updated; otherwise the product is
     * added. The current product is then cleared.
     */
    private fun saveProduct() {
        // Update canvas
        val canvas = binding.smartDecoView

        val bitmap = ImageUtils.takeScreenshotOfView(canvas, this)

        viewModel.smartDeco?.let {
            it.screenShoot = ImageUtils.convertBitmapToString(bitmap)

            if(viewModel.editing) {
                SharedPreferencesManager(this).editProductShoppingCart(it)
            } else {
                SharedPreferencesManager(this).addProductSoppingCart(it)
            }
        }

        SharedPreferencesManager(this).setCurrentProduct(null)
        // There are three exits. Editing returns RESULT_OK to the caller. Cross-selling returns
        // RESULT_OK with the "cross_selling" extra. Otherwise the app goes to the cart through
        // finishToMain.
        if(viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        }else if(viewModel.isCrossSellingProduct) {
            val data = Intent()
            data.putExtra("cross_selling", viewModel.isCrossSellingProduct)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            finishToMain(BaseActivity.Destination.CART)
        }
    }

    /**
     * The current size is looked up in availableSizes; when it is not listed, nothing is changed.
     * White is checked before black, so when both are offered black ends up
     * as the selected frame colour. Any earlier choice is overwritten on every call.
     */
    private fun updateMolddingColorOptions() {
        viewModel.smartDeco?.let { smartDeco ->
            val index = smartDeco.availableSizes.indexOfFirst {
                it.sizes == smartDeco.size
            }
            // With no entry for the current size, the buttons and the stored colour keep their
            // previous state.
            if (index == -1) return@let
            if (smartDeco.availableSizes[index].colors.white) {
                binding.frameWhiteButton.visibility = View.VISIBLE
                smartDeco.frameColor = SmartDeco.Color.WHITE
                binding.frameWhiteButton.isSelected = true
            } else {
                binding.frameWhiteButton.visibility = View.GONE
            }

            if (smartDeco.availableSizes[index].colors.black) {
                binding.frameBlackButton.visibility = View.VISIBLE
                smartDeco.frameColor = SmartDeco.Color.BLACK
                binding.frameBlackButton.isSelected = true
                binding.frameWhiteButton.isSelected = false
            } else {
                binding.frameBlackButton.visibility = View.GONE
            }

            // Redraws the frame pieces in whichever colour was written last.
            updateFrameImage()
        }
    }

    /**
     * Material works like frame colour: wood is checked after PVC, so wood becomes the molding
     * when both are offered. Each call overwrites the previous choice, then redraws the frame and
     * re-runs updateSize.
     */
    private fun updateMaterialOptions() {
        viewModel.smartDeco?.let { smartDeco ->
            val index = smartDeco.availableSizes.indexOfFirst {
                it.sizes == smartDeco.size
            }
            if (index == -1) return@let
            if (smartDeco.availableSizes[index].materials.pvc) {
                binding.pvcButton.visibility = View.VISIBLE
                smartDeco.molding = SmartDeco.Molding.PVC
                binding.pvcButton.isSelected = true
            } else {
                binding.pvcButton.visibility = View.GONE
            }

            if (smartDeco.availableSizes[index].materials.wood) {
                binding.woodButton.visibility = View.VISIBLE
                smartDeco.molding = SmartDeco.Molding.WOOD
                binding.pvcButton.isSelected = false
                binding.woodButton.isSelected = true
            } else {
                binding.woodButton.visibility = View.GONE
            }

            updateFrameImage()
            updateSize()
        }
    }

    /**
     * The finish defaults to the current size's matt flag and is persisted. The matte button can
     * be toggled only when the size offers both matt and glow. For example, with matt true and
     * glow false, the button is selected but disabled.
     */
    private fun hasMatteOptions() {
        viewModel.smartDeco?.let { smartDeco ->
            val index = smartDeco.availableSizes.indexOfFirst {
                it.sizes == smartDeco.size
            }
            if (index == -1) return@let
            smartDeco.isMatte = smartDeco.availableSizes[index].photoFinish.matt
            viewModel.saveProduct()
            binding.matteButton.isEnabled =
                (smartDeco.availableSizes[index].photoFinish.matt && smartDeco.availableSizes[index].photoFinish.glow)
            binding.matteButton.isSelected = smartDeco.availableSizes[index].photoFinish.matt
        }
    }

    /**
     * The order matters. The view model changes the size first, then the highlight and geometry
     * read the new size. After that, colour, material and finish are recomputed from that size's
     * availability, which replaces earlier choices. The tracked label looks like "size : 30x20".
     */
    private fun selectSize(index: Int, clearEdition: Boolean) {
        viewModel.selectSize(index, clearEdition)
        highlightSelectedSize()
        updateSize()
        viewModel.smartDeco?.let {
            val size = it.size
            updateMolddingColorOptions()
            updateMaterialOptions()
            hasMatteOptions()
            trackEvent("size : ${size.widthText}x${size.heightText}")
        }
    }

    /**
     * Child j is selected when it equals the current size's index in sizes; an index of -1 leaves
     * all children unselected.
     */
    private fun highlightSelectedSize() {
        viewModel.smartDeco?.let { smartDeco ->
            val i = smartDeco.sizes.indexOf(smartDeco.size)
            for (j in 0 until binding.sizeLayout.childCount) {
                binding.sizeLayout.getChildAt(j).isSelected = (j == i)
            }
        }
    }

    /**
     * Converts the product's measures into pixel sizes for the frame, canvas and eight frame
     * pieces. The preview width is the view width minus a margin on each side, so smaller sizes
     * draw narrower.
     */
    private fun updateSize() {
        viewModel.smartDeco?.let { smartDeco ->
            val sizes = smartDeco.sizes
            val maxSizeIndex = sizes.size - 1

            // Get width left for last size
            val minWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                if (smartDeco is SquareSmartDeco) 10F else 0F,
                resources.displayMetrics
            )

            val selectedSizeIndex = sizes.indexOf(smartDeco.size)
            var extraSizes = 0F
            // Adds 6 dp for each step between the selected size and the largest one where the
            // width grows. For example, with widths 20, 30 and 40 and the first size selected, i=2
            // adds nothing, and i=1 and i=0 each add 6 dp. That gives 12 dp, so a square margin is
            // 22 dp per side.
            for (i in maxSizeIndex downTo selectedSizeIndex) {
                if (i < sizes.size - 1 && sizes[i].width < sizes[i + 1].width) {
                    extraSizes += TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6F,
                        resources.displayMetrics
                    )
                }
            }
            val marginWidth = minWidth + extraSizes
            // Continuing the example at density 1 with a 360 px view: maxWidth = 360 - 44 = 316
            // px. A 20x20 size then gives a 316 px frame height.
            val maxWidth = binding.smartDecoView.width - 2 * marginWidth
            val frameHeight = maxWidth * smartDeco.size.height / smartDeco.size.width

            val marginWidthByCanvas: Float = 9F
            // Trims 9 units, scaled by the canvas width, from the frame width. For example, a
            // canvas width of 100 gives 316 - 28.44 = 287.56, which rounds to 288 px. The height
            // keeps the canvas aspect ratio.
            val canvasWidth = maxWidth - marginWidthByCanvas * maxWidth / smartDeco.canvasMeasures.width
            val canvasHeight =
                canvasWidth * smartDeco.canvasMeasures.height / smartDeco.canvasMeasures.width

            // Update photos canvas
            val canvasParams =
                binding.canvasLayout.layoutParams as ConstraintLayout.LayoutParams
            canvasParams.width = canvasWidth.roundToInt()
            canvasParams.height = canvasHeight.roundToInt()
            binding.canvasLayout.layoutParams = canvasParams

            // Update smart deco canvas
            val frameParams =
                binding.frameLayout.layoutParams as ConstraintLayout.LayoutParams
            frameParams.height = frameHeight.roundToInt()
            frameParams.marginStart = marginWidth.roundToInt()
            frameParams.marginEnd = marginWidth.roundToInt()
            binding.frameLayout.layoutParams = frameParams

            // The frame thickness scales with maxWidth in the same ratio as frameWidth to the
            // canvas width. For example, 316 * 5 / 100 = 15.8, which rounds to 16 px. The corner
            // pieces get it in both directions, the side pieces as width, and the top and bottom
            // pieces as height.
            val frameToCanvasWidthRatio = maxWidth * smartDeco.canvasMeasures.frameWidth / smartDeco.canvasMeasures.width
            binding.leftFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.leftTopFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.topFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.rightTopFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.rightFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.rightBottomFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.bottomFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }
            binding.leftBottomFrameImageView.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width =
                    (frameToCanvasWidthRatio).roundToInt()
                params.height =
                    (frameToCanvasWidthRatio).roundToInt()
                layoutParams = params
            }

            // Posted so the design is applied after the resized canvas has been laid out; a
            // selectedDesignIndex of -1 falls back to the first design.
            binding.canvasLayout.post {
                // Select the current design, or the first one if none is selected
                selectDesign(
                    viewModel.selectedDesignIndex.takeIf { it != -1 }
                        ?: 0, false
                )
            }

            // Update size button
            val size = smartDeco.size
            // The size button shows the chosen size's width and height text through the
            // size_format string.
            binding.sizeButton.text =
                getString(R.string.size_format, size.widthText, size.heightText)

            updatePrice()

            // Reports a content view with the current price code each time the geometry is
            // recomputed, including after size and material changes.
            ProductTracker.sendContentViewedTrackingEvent(
                context = this,
                product = smartDeco,
                productPriceCode = smartDeco.getPriceCode(this).code,
                price = smartDeco.getPrice(this)
            )
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the preview's space in the layout, so its measured width
     * stays available to updateSize while photos load.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.shadowView.visibility = View.INVISIBLE
            binding.canvasLayout.visibility = View.INVISIBLE
            binding.frameLayout.visibility = View.INVISIBLE
            binding.loadingTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.VISIBLE
        } else {
            binding.shadowView.visibility = View.VISIBLE
            binding.canvasLayout.visibility = View.VISIBLE
            binding.frameLayout.visibility = View.VISIBLE
            binding.loadingTextView.visibility = View.INVISIBLE
            binding.loadingProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Fades the given views over 200 ms. Showing sets them transparent and visible first, so the
     * fade starts from zero. Hiding fades from the current alpha, clears every option button's
     * selected state at once, and sets the views INVISIBLE when the animation ends. The dismiss
     * button is shown at the start of both.
     */
    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        binding.dismissButton.visibility = View.VISIBLE

        val initialAlpha = if (visible) 0F else 1F
        val finalAlpha = if (visible) 1F else 0F

        if (visible) {
            for (layout in views) {
                layout.alpha = initialAlpha
                layout.visibility = View.VISIBLE
            }
        }

        val animators = AnimatorSet().apply {
            duration = 200
            playTogether(views.map { layout ->
                ObjectAnimator.ofFloat(
                    layout,
                    View.ALPHA,
                    finalAlpha
                )
            }.toList())
        }
        if (!visible) {
            binding.sizeButton.isSelected = false
            binding.designButton.isSelected = false
            binding.canvasButton.isSelected = false
            binding.frameButton.isSelected = false
            binding.frameMaterialButton.isSelected = false
            binding.photosFinishButton.isSelected = false

            animators.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    views.forEach {
                        it.visibility = View.INVISIBLE
                    }
                }
            })
        }
        animators.start()
    }

    /**
     * Highlights only the tapped design child, records the choice in the view model, and rebuilds
     * the slots for it.
     */
    private fun selectDesign(index: Int, clearEdition: Boolean) {
        for (i in 0 until binding.designsLayout.childCount) {
            binding.designsLayout.getChildAt(i).isSelected = (i == index)
        }

        viewModel.selectDesign(index)

        updateSmartDecoLayout()
    }

    /**
     * Rebuilds the slot views from the canvas measures and the design's photo measures. Filling
     * them is posted so the photos are placed after the new slots have been laid out.
     */
    private fun updateSmartDecoLayout() {
        viewModel.smartDeco?.let {
            binding.canvasLayout.setPhotosViews(
                it.canvasMeasures.width,
                it.canvasMeasures.height,
                it.selectedCanvasDesign.photosMeasures, it
            )
        }
        binding.canvasLayout.post {
            updateCanvasPhotos()
        }
    }

    /**
     * While the design has more slots than photos, any tap opens the album, and repeat taps within
     * 1000 ms are ignored. Once every slot has a photo, the tapped slot's photo opens in the
     * editor with a copy of the whole list. The event is tracked on every tap, including ignored
     * ones.
     */
    private fun photoClicked(index: Int) {
        viewModel.smartDeco?.let { smartDeco ->
            if (smartDeco.photos.size < smartDeco.selectedCanvasDesign.photosMeasures.size) {
                // Open gallery
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    Navigator.startAlbumSelectionActivity(
                        this,
                        smartDeco.getMinPhotosCount(this),
                        smartDeco.photos,
                        false,
                        false,
                        requestCode = REQUEST_CODE_PHOTO
                    )
                }
            } else {
                // Open editor
                viewModel.modifyingPhotoIndex = index
                Navigator.startModifyPhotoActivity(
                    this,
                    smartDeco.photos[index],
                    null,
                    ArrayList(smartDeco.photos),
                    MODIFY_PHOTO_REQUEST_CODE
                )
            }
        }
        trackEvent("edit photo")
    }

    /**
     * Paints the canvas behind the photos with the stored canvas colour.
     */
    private fun updateCanvasColor() {
        viewModel.smartDeco?.let {
            binding.canvasLayout.setBackgroundColor(it.canvasColor.color)
        }
    }

    /**
     * Chooses one of four drawable sets for the eight frame pieces. Any molding other than WOOD
     * uses the PVC set, and any colour other than BLACK uses the white set.
     */
    private fun updateFrameImage() {
        viewModel.smartDeco?.let {
            val color = it.frameColor
            if (it.molding == SmartDeco.Molding.WOOD) {
                if (color == SmartDeco.Color.BLACK) {
                    binding.leftFrameImageView.setImageResource(R.drawable.image_frame_wood_black_left)
                    binding.leftTopFrameImageView.setImageResource(R.drawable.image_frame_wood_black_left_top)
                    binding.topFrameImageView.setImageResource(R.drawable.image_frame_wood_black_top)
                    binding.rightTopFrameImageView.setImageResource(R.drawable.image_frame_wood_black_right_top)
                    binding.rightFrameImageView.setImageResource(R.drawable.image_frame_wood_black_right)
                    binding.rightBottomFrameImageView.setImageResource(R.drawable.image_frame_wood_black_right_bottom)
                    binding.bottomFrameImageView.setImageResource(R.drawable.image_frame_wood_black_bottom)
                    binding.leftBottomFrameImageView.setImageResource(R.drawable.image_frame_wood_black_left_bottom)
                } else {
                    binding.leftFrameImageView.setImageResource(R.drawable.image_frame_wood_white_left)
                    binding.leftTopFrameImageView.setImageResource(R.drawable.image_frame_wood_white_left_top)
                    binding.topFrameImageView.setImageResource(R.drawable.image_frame_wood_white_top)
                    binding.rightTopFrameImageView.setImageResource(R.drawable.image_frame_wood_white_right_top)
                    binding.rightFrameImageView.setImageResource(R.drawable.image_frame_wood_white_right)
                    binding.rightBottomFrameImageView.setImageResource(R.drawable.image_frame_wood_white_right_bottom)
                    binding.bottomFrameImageView.setImageResource(R.drawable.image_frame_wood_white_bottom)
                    binding.leftBottomFrameImageView.setImageResource(R.drawable.image_frame_wood_white_left_bottom)
                }
            } else {
                if (color == SmartDeco.Color.BLACK) {
                    binding.leftFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_left)
                    binding.leftTopFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_left_top)
                    binding.topFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_top)
                    binding.rightTopFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_right_top)
                    binding.rightFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_right)
                    binding.rightBottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_right_bottom)
                    binding.bottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_bottom)
                    binding.leftBottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_black_left_bottom)
                } else {
                    binding.leftFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_left)
                    binding.leftTopFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_left_top)
                    binding.topFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_top)
                    binding.rightTopFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_right_top)
                    binding.rightFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_right)
                    binding.rightBottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_right_bottom)
                    binding.bottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_bottom)
                    binding.leftBottomFrameImageView.setImageResource(R.drawable.image_frame_pvc_white_left_bottom)
                }
            }
        }
    }

    /**
     * Places a panel and its arrow under the tapped button once the panel has a measured width.
     * The listener runs a single time and skips that frame, so the next draw uses the new
     * positions.
     */
    private fun adjustLayoutPosition(layout: View, arrowImageView: View, button: View) {
        layout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Set layout position towards to button according to screen limits
                val centerToButton =
                    binding.toolsBackgroundView.x + binding.horizontalScrollView.x +
                            button.x + button.width / 2 - binding.horizontalScrollView.scrollX
                val minPosition = binding.toolsBackgroundView.x
                val maxPosition = resources.displayMetrics.widthPixels -
                        layout.width - binding.toolsBackgroundView.x

                // Centres the panel on the button, then clamps it between the tools inset and the
                // screen width minus panel width minus that inset. For example, a 600 px panel on
                // a 1080 px screen gives 286 - 300 = -14, which is raised to 16.
                layout.x = min(
                    max(
                        centerToButton - layout.width / 2,
                        minPosition
                    ), maxPosition
                )

                // Set arrow position towards to button according to screen limits
                val minPositionArrow =
                    binding.toolsBackgroundView.x * 2.5F
                val maxPositionArrow = resources.displayMetrics.widthPixels -
                        arrowImageView.width -
                        binding.toolsBackgroundView.x * 2.5F
                // The arrow uses a wider inset of 2.5 times the tools x. For example, a 40 px
                // arrow with inset 40 gives 286 - 20 = 266, within 40 to 1000, so it stays under
                // the button.
                arrowImageView.x = min(
                    max(
                        centerToButton -
                                arrowImageView.width / 2, minPositionArrow
                    ), maxPositionArrow
                )

                layout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    /**
     * Places the current photos into the slots, and shows edit icons only over the slots that hold
     * photos.
     */
    private fun updateCanvasPhotos() {
        viewModel.smartDeco?.let {
            binding.canvasLayout.updatePhotos(it.photos, it)

            // Update photo edit layout
            val photosMeasures = it.selectedCanvasDesign.photosMeasures
            // Keeps the first photos.size measures. For example, 5 slots and 3 photos gives
            // dropLast(2), leaving the first 3. The photo count must not exceed the slot count,
            // since dropLast rejects a negative count.
            val dropPhotos = photosMeasures.dropLast(photosMeasures.size - it.photos.size)

            binding.photoEditLayout.setEditIconViews(
                it.size.width,
                it.size.height,
                Utils.toArrayListOr(dropPhotos) { arrayListOf() }
            )
            // Ordering is possible only when the photo count equals the design's slot count
            // exactly.
            binding.orderButton.isEnabled =
                it.photos.size == it.selectedCanvasDesign.photosMeasures.size
        }

    }

    /**
     * Rewrites the order label from the current price, preferring the discounted value; a null
     * price leaves the previous label in place.
     */
    private fun updatePrice() {
        viewModel.smartDeco?.let {
            val price = it.getPrice(this)
            price?.let {
                if (price.discountedValue != null) {
                    binding.orderButton.text =
                        getString(R.string.finish, String.format("%.2f", price.discountedValue))
                } else {
                    binding.orderButton.text =
                        getString(R.string.finish, String.format("%.2f", price.standardValue))
                }
            }
        }
    }

    /**
     * Reports a touch on the editor screen. Most events pass their text as the label. An order
     * event adds keys 33, 35 and 42, and its label becomes "changeProduct" when editing or
     * "add_shopping_cart" otherwise.
     */
    private fun trackEvent(event: String) {
        viewModel.smartDeco?.let {
            val actionType = if (viewModel.editing) "change" else "add"
            var map = hashMapOf(Pair(2, "SmartDeco"), Pair(7, it.getProductionCode(this)))
            var label = event
            if (event == GAEnums.GALabels.Order.value) {
                map[33] = GATrackHelper.getCustomDimension33(this)
                map[35] = GATrackHelper.getCustomDimension35(this)
                map[42] = GATrackHelper.getCustomDimension42(
                    this,
                    it,
                    actionType
                )
                label =
                    if (viewModel.editing) "changeProduct" else "add_shopping_cart"
            }

            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.WalldecoEditor,
                GAEnums.GAEventCategories.Studio,
                GAEnums.GAActions.Touch,
                label,
                null,
                map
            )
        }
    }
    // endregion

    // region Companion object

    companion object {
        /**
         * These request codes tell onActivityResult which screen a result came from: the album,
         * the photo editor or the options screen.
         */
        private const val REQUEST_CODE_PHOTO = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        private const val OPTIONS_REQUEST_CODE = 2

        /**
         * Extra keys under which createIntent stores the editing and cross-selling flags.
         */
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Builds the launch intent. isCrossSellingProduct defaults to false, so ordinary callers
         * pass only the editing flag.
         */
        fun createIntent(context: Context, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            val intent = Intent(context, SmartDecoActivity::class.java)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

    // endregion
}
