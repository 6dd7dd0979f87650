/*
 * Runs the cushion editor screen, where a ViewPager2 shows one page per cushion face (two when
 * `double` is set, otherwise one), with fading panels for material and size and an order button
 * that puts the cushion in the shopping cart. All state is read from and written to
 * `viewModel.cushion`. Picking a size calls selectSize, which passes it to the view model and then
 * refreshes materials, fragment sizes, photos, the size label and the price. Photos return through
 * onActivityResult under three request codes, while loading progress, errors and completion arrive
 * as LiveData from the view model. Both ordering and confirming the back dialog go through
 * saveProduct, which writes the cart to SharedPreferencesManager and then closes the screen.
 */
package com.brirero.hofmann.modules.product.preview.cushion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityCushionBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.util.ArrayList

class CushionActivity : BaseActivity<CushionViewModel, ActivityCushionBinding>(
    R.layout.activity_cushion
) {

    /**
     * SystemClock.elapsedRealtime() in ms of the last album launch in photoClicked. Taps within
     * 1000 ms of it are ignored so the album picker is not opened twice. Starting at 0 lets the
     * first tap through.
     */
    var lastClickTime: Long = 0

    companion object {

        /**
         * Intent extra keys written by createIntent: whether an existing cart product is being
         * edited, and whether the cushion is a cross-selling product.
         */
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Request codes let onActivityResult tell the three launched screens apart: album
         * selection (new photos), photo modification (one edited photo) and sides selection from
         * the options icon.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        private const val OPTIONS_PHOTO_REQUEST_CODE = 2

        fun createIntent(context: Context, editing: Boolean, isCrossSellingProduct: Boolean = false) =
            Intent(context, CushionActivity::class.java).also {
                it.putExtra(KEY_EDITING, editing)
                it.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
    }

    override fun onResume() {
        super.onResume()
        // Tracks the screen only when a cushion is loaded. Dimension 2 is the fixed product type
        // and dimension 7 is the cushion's production code.
        viewModel.cushion?.let {
            GATrackHelper.gaTrackScreen(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.GiftEditor,
                GAEnums.GAPageCategory.Studio,
                hashMapOf(
                    2 to "Cushions",
                    7 to it.getProductionCode(this)
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar back arrow goes through onBackPressed, so an edit in progress gets the
            // same leave dialog as the system back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Album results arrive as a serializable list under "selected_photos". The progress
            // bar is reset and the loading views are shown before photosSelected. The
            // photoLoadingFinished observer hides them again. New photos count as unmodified, so
            // isPhotoModified is cleared.
            requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                val photos = data?.getSerializableExtra("selected_photos")
                (photos as? ArrayList<Photo>)?.let {
                    binding.loadingProgressBar.progress = 0
                    setLoadingVisible(true)
                    viewModel.photosSelected(it)
                    viewModel.isPhotoModified = false
                }
            }
            requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {

                // The edited photo goes to the view model, and isPhotoModified is set so the order
                // button saves without the faces check. updatePhotos runs even when the extra is
                // missing or of another type.
                val photo = data?.getSerializableExtra("photo")
                (photo as? Photo)?.let {
                    viewModel.updateProduct(it)
                    viewModel.isPhotoModified = true
                }
                updatePhotos()
            }
            // The sides selection screen works on the stored editing product, so the cushion is
            // reloaded from preferences and the pager is rebuilt.
            requestCode == OPTIONS_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                initCushion()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // While editing, back opens a dialog instead of closing. The product is valid when its
        // photo count matches its faces: 2 for a double cushion, 1 otherwise. For example, a
        // double cushion with 1 photo is invalid, so the dialog gets leave texts and has one
        // button hidden. In every case the first button saves the product and the second closes
        // without saving. When the cushion is null, back does nothing.
        if (viewModel.editing) {
            viewModel.cushion?.let {
                val isValid = if (it.double) {
                    it.photos.size == 2
                } else {
                    it.photos.size == 1
                }
                ShoppingCartDialog(this).also { dialog ->
                    if (!isValid) {
                        val leaveTitle = getString(R.string.leave_title)
                        val leaveDescription = getString(R.string.leave_description)
                        val leaveButton = getString(R.string.leave_button)
                        val keepEditingButton = getString(R.string.leave_button)
                        dialog.setValues(
                            leaveTitle,
                            leaveDescription,
                            leaveButton,
                            keepEditingButton
                        )
                        dialog.buttonGone()
                    }
                    dialog.listener = object : ShoppingCartDialog.Listener {
                        override fun firstButtonAction() {
                            saveProduct()
                        }

                        override fun secondButtonAction() {
                            this@CushionActivity.finish()
                        }
                    }
                    dialog.show()
                }
            }
        } else {
            // Outside edit mode, back closes normally and sends the Back label.
            super.onBackPressed()
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of ic_back.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).also {
            it.mutate()
            it.setTint(resources.getColor(R.color.navigation_icons))
        }
        updateTitle()

        // 10 dp converted to pixels for the current screen density. It lifts both option panels
        // and their arrows above the pager.
        val elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        )
        binding.materialsLayout.elevation = elevation
        binding.materialsArrowImageView.elevation = elevation
        binding.sizeLayout.elevation = elevation
        binding.sizeArrowImageView.elevation = elevation

        // The options icon is made visible only in edit mode. It opens sides selection, and its
        // result is handled by initCushion.
        if (viewModel.editing) {
            binding.optionsImageView.visibility = View.VISIBLE
        }
        binding.optionsImageView.setOnClickListener {
            viewModel.cushion?.let { cushion ->

                Navigator.startSidesSelectionActivity(
                    this,
                    cushion,
                    false,
                    true,
                    OPTIONS_PHOTO_REQUEST_CODE
                )
            }
        }

        // Cushion ViewPager
        binding.cushionViewPager.adapter = CushionAdapter(this)
        // Each page change refreshes the "n/2" title and the page dots. It also sends a gesture
        // event: page 0 counts as the front face and any other page as the back.
        binding.cushionViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTitle()
                selectPageControl(position)

                val label = if (position == 0) "GestureFront" else "GestureBack"
                viewModel.cushion?.let {
                    GATrackHelper.gaTrackEvent(
                        this@CushionActivity,
                        GAEnums.GAScreenNames.Studio,
                        GAEnums.GAPageName.GiftEditor,
                        GAEnums.GAEventCategories.Studio,
                        GAEnums.GAActions.Gesture,
                        label,
                        null,
                        hashMapOf(
                            2 to "Cushions",
                            7 to it.getProductionCode(this@CushionActivity)
                        )
                    )
                }
            }
        })
        // A one-shot pre-draw hook applies the cushion's stored size once the pager is laid out.
        // Size buttons are matched by child index to Cushion.Size.values(), so the children of
        // sizeLayout must stay in enum declaration order. If the cushion or its size is null,
        // indexOf gives -1 and no button is marked. Returning false cancels this frame, so the
        // first frame drawn already shows the size.
        binding.cushionViewPager.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                selectSize(Cushion.Size.values().indexOf(viewModel.cushion?.size))
                binding.cushionViewPager.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        viewModel.cushion?.let {
            // Single cushions hide the page dots. INVISIBLE keeps their space in the layout.
            if (!it.double) {
                binding.pageControlLayout.visibility = View.INVISIBLE
            }
        }

        // Materials
        binding.materialButton.setOnClickListener {
            // Marks the material option as active and fades in its panel and arrow.
            binding.materialButton.isSelected = true
            setViewsVisible(arrayListOf(binding.materialsLayout, binding.materialsArrowImageView), true)
        }
        // Shows only the materials offered for the current size and may switch the material to one
        // of them.
        updateMaterials()

        // Each material button stores the choice in the view model, then updateMaterial refreshes
        // the selection, the icon tints and the price.
        binding.sailclothButton.setOnClickListener {
            viewModel.materialSelected(Cushion.Material.SAILCLOTH)
            updateMaterial()

            trackEvent("material:lona")
        }

        binding.velvetButton.setOnClickListener {
            viewModel.materialSelected(Cushion.Material.VELVET)
            updateMaterial()

            trackEvent("material:velvet")
        }

        // Size
        binding.sizeButton.setOnClickListener {
            binding.sizeButton.isSelected = true
            setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), true)
        }

        // availableSizes.first lists the sizes offered for this cushion. Each of the four fixed
        // buttons is shown only if its size is in that list.
        viewModel.cushion?.availableSizes?.let { availableSize ->
            availableSize.first?.let { size ->
                binding.size1Button.visibility = when(size.contains(Cushion.Size._28X28)) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                binding.size2Button.visibility = when(size.contains(Cushion.Size._43X43)) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                binding.size3Button.visibility = when(size.contains(Cushion.Size._53X53)) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                binding.size4Button.visibility = when(size.contains(Cushion.Size._65X65)) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }

        // The first size is preselected as a default until the pre-draw hook applies the real
        // size. Tapping a size that is already selected is ignored, which avoids repeating the
        // update and the tracking.
        binding.size1Button.isSelected = true
        for (i in 0 until binding.sizeLayout.childCount) {
            binding.sizeLayout.getChildAt(i).setOnClickListener {
                if (!it.isSelected) {
                    selectSize(i)
                }
            }
        }

        // Order
        binding.orderButton.setOnClickListener {
            // A modified photo or an edit saves at once. Otherwise saving needs areFacesLoaded to
            // be true or null, and false shows the faces dialog. In both save paths, an
            // add-to-cart event is sent for new products, or for edits where the product code
            // changed.
            if (viewModel.isPhotoModified || viewModel.editing) {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                if(!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                    Log.e("CODE", "${viewModel.productCodeHasChange()}")
                    viewModel.cushion?.let { product ->
                        ProductTracker.sendAddToCartTrackingEvent(this, product, product.getPriceCode(this).code, product.getPrice(this))
                    }
                }
            } else if (viewModel.cushion?.areFacesLoaded != false) {
                saveProduct()
                trackEvent(GAEnums.GALabels.Order.value)
                if(!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                    Log.e("CODE", "${viewModel.productCodeHasChange()}")
                    viewModel.cushion?.let { product ->
                        ProductTracker.sendAddToCartTrackingEvent(this, product, product.getPriceCode(this).code, product.getPrice(this))
                    }
                }
            } else {
                Utils.showFacesDialog(this)
            }
        }

        // Dismiss
        binding.dismissButton.setOnClickListener {
            // Dismiss closes whichever panel is open. When both are open, the materials panel is
            // checked first.
            if (binding.materialsLayout.visibility == View.VISIBLE) {
                setViewsVisible(arrayListOf(binding.materialsLayout, binding.materialsArrowImageView), false)
            } else if (binding.sizeLayout.visibility == View.VISIBLE) {
                setViewsVisible(arrayListOf(binding.sizeLayout, binding.sizeArrowImageView), false)
            }
        }

        // View model
        viewModel.photoLoadingProgress.observe(this, Observer {
            // Photo loading progress is mirrored into the progress bar that onActivityResult reset
            // to 0.
            binding.loadingProgressBar.progress = it
        })
        viewModel.photoLoadingError.observe(this, Observer {
            // The error pair's first value says whether to alert. A second value of 1 picks the
            // memory message, and any other value picks the download error. Accepting the alert
            // hides the loading views.
            if(it.first){
                AlertDialog.Builder(this)
                    .setMessage(
                        if (it.second == 1) R.string.error_available_memory
                        else R.string.photo_download_error
                    )
                    .setPositiveButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                        setLoadingVisible(false)
                    }
                    .show()
            }
        })
        viewModel.photoLoadingFinished.observe(this, Observer {
            // Once loading finishes, the views come back and the loaded photos are pushed into the
            // page fragments.
            if (it) {
                setLoadingVisible(false)
                updatePhotos()
            }
        })

        // Update views
        updateMaterial()
        // Cross-selling products already carry photos, and these are run through the same
        // photosSelected path as album picks.
        setUpCrossSellingPhotoInProduct()
    }

    private fun setUpCrossSellingPhotoInProduct() {
        if (viewModel.isCrossSellingProduct) {
            viewModel.cushion?.let { product ->
                val photos = arrayListOf<Photo>()
                // Copies into a new list so photosSelected does not receive the product's own
                // photos list.
                photos.addAll(product.photos)

                viewModel.photosSelected(photos)
            }
        }
    }

    private fun initCushion() {
        // Replaces the view model's cushion with the product stored for editing. A fresh adapter
        // then recreates the fragments, so the page count follows the reloaded `double` flag.
        viewModel.cushion = SharedPreferencesManager(this).getEditingProduct() as Cushion

        // Cushion ViewPager
        binding.cushionViewPager.adapter = CushionAdapter(this)
        binding.cushionViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTitle()
                selectPageControl(position)
            }
        })
        binding.cushionViewPager.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                selectSize(Cushion.Size.values().indexOf(viewModel.cushion?.size))
                binding.cushionViewPager.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        viewModel.cushion?.let { cushion ->
            if (!cushion.double) {
                binding.pageControlLayout.visibility = View.INVISIBLE
            } else {
                binding.pageControlLayout.visibility = View.VISIBLE
                // Double cushions open on page 1, the second face, after returning from sides
                // selection.
                binding.cushionViewPager.setCurrentItem(1)
            }
        }
    }

    private fun saveProduct() {
        viewModel.cushion?.let {
            if(viewModel.editing) {
                // Editing replaces the matching cart entry, while a new product is appended. In
                // both cases the current product is cleared afterwards.
                SharedPreferencesManager(this).editProductShoppingCart(it)
            } else {
                SharedPreferencesManager(this).addProductSoppingCart(it)
            }
        }
        SharedPreferencesManager(this).setCurrentProduct(null)
        // When editing, RESULT_OK goes back to the caller. A new product returns to the main
        // screen's cart, and cross-selling passes its flag.
        if(viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (viewModel.isCrossSellingProduct) {
                finishToMain(destination = Destination.CART, isCrossSellingProduct = true)
            } else {
                finishToMain(destination = Destination.CART)
            }
        }
    }

    private fun updateTitle() {
        viewModel.cushion?.let {
            // quantity picks the plural form of the title, and extra adds the page position for
            // double cushions. For example, a double cushion on page index 0 gets "1/2", and a
            // single one gets an empty string.
            val quantity = if (it.double) 2 else 1
            val extra = if (it.double) {
                "${binding.cushionViewPager.currentItem + 1}/2"
            } else {
                ""
            }
            binding.titleTextView.text = resources.getQuantityString(
                R.plurals.cushion_title, quantity, extra)
            // The same text is written into cushion.name, so a saved product carries the title
            // shown on screen.
            it.name =  resources.getQuantityString(
                R.plurals.cushion_title, quantity, extra)
        }
    }

    private fun updateMaterials() {
        viewModel.cushion?.let {
            // availableSizes.second is read at the index of the current size in
            // availableSizes.first. The two lists are parallel: per-size material flags match the
            // size list by position.
            var size = it.availableSizes.first.indexOf(it.size)

            // Velvet
            if(it.availableSizes.second[size]!!.velvet) {
                binding.velvetButton.visibility = View.VISIBLE
                // Velvet is forced when it is already chosen or when canvas is not offered for
                // this size.
                if (it.material == Cushion.Material.VELVET || !it.availableSizes.second[size]!!.canvas) {
                    viewModel.materialSelected(Cushion.Material.VELVET)
                }
            } else {
                binding.velvetButton.visibility = View.GONE
            }

            // Sailcloth
            if(it.availableSizes.second[size]!!.canvas) {
                binding.sailclothButton.visibility = View.VISIBLE
                // Sailcloth is forced when the material is not velvet or velvet is not offered.
                // For example, with only canvas offered and velvet chosen, the velvet button is
                // hidden and sailcloth is selected here.
                if (it.material != Cushion.Material.VELVET || !it.availableSizes.second[size]!!.velvet) {
                    viewModel.materialSelected(Cushion.Material.SAILCLOTH)
                }
            } else {
                binding.sailclothButton.visibility = View.GONE
            }

            updateMaterial()
        }
    }

    private fun selectPageControl(index: Int) {
        // The dot for the current page is drawn at full opacity and size. The others drop to 0.3
        // alpha and half scale.
        for (i in 0 until binding.pageControlLayout.childCount) {
            binding.pageControlLayout.getChildAt(i).let {
                if (i == index) {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f
                } else {
                    it.alpha = 0.3f
                    it.scaleX = 0.5f
                    it.scaleY = 0.5f
                }
            }
        }
    }

    private fun selectSize(index: Int) {
        for (i in 0 until binding.sizeLayout.childCount) {
            // Marks only the button at the index. The model is updated next, so the material
            // check, fragment sizes and size label all read the new size.
            binding.sizeLayout.getChildAt(i).isSelected = i == index
        }
        viewModel.selectSize(index)
        updateMaterials()
        updateMargin()
        // Posted to the pager's queue, so photos are set after this call returns rather than
        // inside the size update.
        binding.cushionViewPager.post {
            updatePhotos()
        }
        updateSize()

        // Tracker
        trackEvent("size : ${viewModel.cushion?.size?.widthText}x${viewModel.cushion?.size?.heightText}")
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // Loading hides the pager and the dots. When loading ends, the dots return only for
            // double cushions.
            binding.cushionViewPager.visibility = View.INVISIBLE
            binding.pageControlLayout.visibility = View.INVISIBLE
            binding.loadingTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.VISIBLE

        } else {
            binding.cushionViewPager.visibility = View.VISIBLE
            viewModel.cushion?.let {
                if (it.double) {
                    binding.pageControlLayout.visibility = View.VISIBLE
                }
            }
            binding.loadingTextView.visibility = View.INVISIBLE
            binding.loadingProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Each fragment receives the photo with its own index, and fragments without a photo are left
     * as they are. setPhoto returns LiveData. When the front face (index 0) reports true, its
     * screenshot is stored on the cushion and persisted through viewModel.saveProduct.
     */
    private fun updatePhotos() {
        (binding.cushionViewPager.adapter as? CushionAdapter)?.let { adapter ->
            adapter.cushionFragments?.forEachIndexed { index, fragment ->
                viewModel.cushion?.let { cushion ->
                    cushion.photos.getOrNull(index)?.let { photo ->
                        fragment.setPhoto(photo, cushion.productId).observe(this) {
                            if (it && index == 0) {
                                cushion.screenShoot = fragment.getScreenshot()
                                viewModel.saveProduct()
                            }
                        }
                    }
                }
            }
        }
        viewModel.cushion?.let {
            // Ordering is possible only when the photo count equals the face count: 2 for a double
            // cushion, 1 otherwise.
            binding.orderButton.isEnabled = if (it.double) {
                it.photos.size == 2
            } else {
                it.photos.size == 1
            }
        }
    }

    private fun updateMaterial() {
        viewModel.cushion?.let {
            // Button selection follows the cushion's material, and the icon tints below read that
            // selection, so these lines must come first.
            binding.sailclothButton.isSelected = it.material == Cushion.Material.SAILCLOTH
            binding.velvetButton.isSelected = it.material == Cushion.Material.VELVET
        }

        binding.sailclothButton.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_sailcloth, theme).also {
                it.mutate()
                it.setTint(
                    if (binding.sailclothButton.isSelected) {
                        resources.getColor(R.color.option_selected)
                    } else {
                        resources.getColor(R.color.option)
                    }
                )
            },
            null,
            null,
            null
        )
        binding.velvetButton.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_velvet, theme).also {
                it.mutate()
                it.setTint(
                    if (binding.velvetButton.isSelected) {
                        resources.getColor(R.color.option_selected)
                    } else {
                        resources.getColor(R.color.option)
                    }
                )
            },
            null,
            null,
            null
        )
        // A material change can change the price, so the order button label is refreshed.
        updatePrice()
    }

    private fun updateMargin() {
        (binding.cushionViewPager.adapter as? CushionAdapter)?.let { adapter ->
            adapter.cushionFragments?.forEach {
                // Pushes the current cushion size into every created fragment. Nothing happens
                // while the size is null.
                viewModel.cushion?.let { cushion ->
                    cushion.size?.let { size ->
                        it.setSize(size)
                    }
                }
            }
        }
    }

    private fun updateSize() {
        viewModel.cushion?.let {
            it.size?.let { size ->
                binding.sizeButton.text = getString(R.string.size_format, size.widthText, size.heightText)
            }
        }
        updatePrice()
    }

    private fun updatePrice() {
        viewModel.cushion?.let {
            // Every price refresh also sends a content-viewed event with the current price code
            // and price.
            ProductTracker.sendContentViewedTrackingEvent(this,
                it,
                it.getPriceCode(this).code,
                it.getPrice(this))
        }
        viewModel.cushion?.let {
            it.getPrice(this)?.let { price ->
                if (price.discountedValue != null){
                    binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.discountedValue))
                } else {
                    binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.standardValue))
                }
            }
        }
    }

    private fun setViewsVisible(views: ArrayList<View>, visible: Boolean) {
        // The dismiss button is made visible at the start of both showing and hiding. It is made
        // invisible again only when a hide animation ends.
        binding.dismissButton.visibility = View.VISIBLE
        val finalAlpha = if (visible) {
            for (view in views) {
                // Views being shown start fully transparent but visible, then fade to alpha 1 over
                // 200 ms.
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            1f
        } else {
            0f
        }
        val animatorSet = AnimatorSet().apply { duration = 200 }
        animatorSet.playTogether(views.map { ObjectAnimator.ofFloat(it, View.ALPHA, finalAlpha) })
        if (!visible) {
            // On hide, both option buttons are unselected at once. The views become INVISIBLE only
            // after the fade ends, so they stop taking touches only after the animation.
            binding.materialButton.isSelected = false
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

    fun photoClicked(position: Int) {
        viewModel.cushion?.let {
            // A position past the existing photos opens the album picker, passing the minimum
            // photo count and the current photos. This launch is throttled to one per second. A
            // tap on an existing photo records its index and opens the editor with a copy of the
            // photo list.
            if (position >= it.photos.size) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    Navigator.startAlbumSelectionActivity(
                        this,
                        it.getMinPhotosCount(this),
                        it.photos,
                        false,
                        false,
                    null,
                        PHOTO_REQUEST_CODE
                    )
                }
            } else {
                viewModel.modifyingPhotoIndex = position
                Navigator.startModifyPhotoActivity(this, it.photos[position], null,
                    ArrayList(it.photos),
                    MODIFY_PHOTO_REQUEST_CODE
                )
            }
        }
        // Sent on every tap, including throttled taps and taps when no cushion is loaded.
        trackEvent("edit photo")
    }

    /**
     * An inner class, so page count and fragment arguments are read live from the activity's view
     * model.
     */
    inner class CushionAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        /**
         * Keeps the created fragments so updatePhotos and updateMargin can reach them. The
         * constructor argument only sets the initial capacity, so the list starts empty.
         */
        val cushionFragments = ArrayList<CushionFragment>(itemCount)

        override fun getItemCount(): Int {
            return viewModel.cushion?.let {
                // Two pages for a double cushion and one otherwise, including when no cushion is
                // loaded.
                if (it.double) 2 else 1
            } ?: 1
        }

        override fun createFragment(position: Int): Fragment {
            // Each page's fragment gets the photo at the same index, or null. When the cushion has
            // no size, it falls back to 28x28.
            val cushionFragment = CushionFragment.newInstance(
                viewModel.cushion?.productId,
                position,
                viewModel.cushion?.size ?: Cushion.Size._28X28,
                viewModel.cushion?.photos?.getOrNull(position)
            )
            // Inserted at its position, so list indexes match page indexes for updatePhotos.
            cushionFragments.add(position, cushionFragment)
            return cushionFragment
        }
    }

    //Tracker

    private fun trackEvent(label: String) {
        // Nothing is sent without a cushion, because the event is sent inside the let block.
        var customDimensions = hashMapOf<Int, String>()
        viewModel.cushion?.let {
            customDimensions = hashMapOf(
                2 to "Cushions",
                7 to it.getProductionCode(this))

            var labelTrack = label

            // The Order label gains dimensions 33, 35 and 42, with 42 built from an add or change
            // action. The label itself is replaced by "changeProduct" when editing and
            // "add_shopping_cart" otherwise.
            if(label == GAEnums.GALabels.Order.value) {
                val action = if(viewModel.editing) "change" else "add"

                customDimensions[33] = GATrackHelper.getCustomDimension33(this)
                customDimensions[35] = GATrackHelper.getCustomDimension35(this)
                customDimensions[42] =  GATrackHelper.getCustomDimension42(this, it, action)

                labelTrack = if(viewModel.editing)  "changeProduct" else "add_shopping_cart"
            }

            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.GiftEditor,
                GAEnums.GAEventCategories.Studio,
                GAEnums.GAActions.Touch,
                labelTrack,
                null,
                customDimensions)

        }
    }
}
