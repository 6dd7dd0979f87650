/*
 * Shows a shaped magnet's photos in a vertical list, each under a mask for the magnet's shape,
 * lets the user open a photo for editing, and adds or re-saves the magnet in the shopping cart.
 * setUpViews wires the toolbar, the order button and its price label, then observes the view
 * model's loading progress, error and finished signals; only the finished signal builds
 * ShapedMagnetAdapter from viewModel.photos. A tapped photo stores its index in
 * viewModel.modifyingPhotoIndex before the edit screen starts, and onActivityResult hands the
 * returned Photo back through viewModel.updatePhoto. State the screen depends on lives in the view
 * model: editing, isPhotoModified, isCrossSellingProduct and the photo list.
 */
package com.brirero.hofmann.modules.product.preview.magnet

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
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
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityMagnetShapedBinding
import com.brirero.hofmann.databinding.CellMagnetShapedBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class ShapedMagnetActivity :
    BaseActivity<ShapedMagnetViewModel, ActivityMagnetShapedBinding>(R.layout.activity_magnet_shaped) {

    companion object {
        /**
         * Intent extra keys written by createIntent; they are public so the same names can be used
         * when reading the extras back.
         */
        const val KEY_MAGNET = "magnet"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Request code given to Navigator.startModifyPhotoActivity; onActivityResult handles a
         * result only when it carries this code together with RESULT_OK.
         */
        private const val MODIFY_PHOTO_REQUEST_CODE = 0

        /**
         * Puts the magnet, the editing flag and the cross-selling flag into one intent;
         * isCrossSellingProduct defaults to false so callers that are not cross-selling can leave
         * it out.
         */
        fun createIntent(
            context: Context, shapedMagnet: ShapedMagnet, editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            val intent = Intent(context, ShapedMagnetActivity::class.java)
            intent.putExtra(KEY_MAGNET, shapedMagnet)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen on every resume, including returns from the photo editor, with custom
        // dimension 2 fixed to "Magnets" and 7 set to the magnet's production code, the same base
        // pair trackEvent uses.
        GATrackHelper.gaTrackScreen(
            this, GAScreenNames.Studio,
            GAPageName.MagnetsEditor, GAPageCategory.Studio,
            hashMapOf(
                2 to "Magnets",
                7 to viewModel.shapedMagnet.getProductionCode(this)
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar back arrow goes through onBackPressed, so the editing dialog below also
            // covers the arrow.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled edit, or any other request code, falls through to super; a result without a
        // Photo under "photo" is ignored, leaving isPhotoModified unchanged.
        if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            (data?.getSerializableExtra("photo") as? Photo)?.let {
                viewModel.updatePhoto(it)
                // Marking the photo as modified makes the order button skip the faces check on its
                // next press.
                viewModel.isPhotoModified = true
                (binding.shapedMagnetsRecyclerView.adapter)?.notifyDataSetChanged()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While editing, back does not leave at once: the dialog's first button saves the changes
        // through addToCart and its second discards them by finishing.
        if (viewModel.editing) {
            ShoppingCartDialog(this).apply {
                listener = object : ShoppingCartDialog.Listener {
                    override fun firstButtonAction() {
                        addToCart()
                    }

                    override fun secondButtonAction() {
                        finish()
                    }
                }

                show()
            }
        } else {
            super.onBackPressed()
            // The Back event is tracked only on a plain exit, after the default back handling has
            // run.
            trackEvent(GALabels.Back.value)
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate() gives the tinted icon its own drawable state, so the tint does not spread to
        // other users of the same resource.
        binding.toolbar.navigationIcon =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)?.apply {
                mutate()
                setTint(resources.getColor(R.color.navigation_icons))
            }

        binding.titleTextView.text = viewModel.shapedMagnet.name

        binding.shapedMagnetsRecyclerView.layoutManager = LinearLayoutManager(this)

        binding.orderButton.setOnClickListener {
            // The faces check applies only to a new product whose photo has not been modified; if
            // faces are not loaded yet the faces dialog is shown and nothing is added. In every
            // other case the cart is updated and the order is tracked the same way.
            if (!viewModel.isPhotoModified && !viewModel.editing) {
                if (!viewModel.shapedMagnet.areFacesLoaded) {
                    Utils.showFacesDialog(this)
                    return@setOnClickListener
                } else {
                    addToCart()
                    trackEvent(GALabels.Order.value)
                    // Because of the leading !editing, this reduces to "new product, or edited
                    // product whose code changed": adding a new magnet always sends the
                    // add-to-cart event, and editing one with an unchanged code sends nothing.
                    if (!viewModel.editing || (viewModel.editing && viewModel.productCodeDidChange())) {
                        ProductTracker.sendAddToCartTrackingEvent(
                            this,
                            viewModel.shapedMagnet,
                            viewModel.shapedMagnet.getPriceCode(this).code,
                            viewModel.shapedMagnet.getPrice(this)
                        )
                    }
                }
            } else {
                addToCart()
                trackEvent(GALabels.Order.value)
                if (!viewModel.editing || (viewModel.editing && viewModel.productCodeDidChange())) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.shapedMagnet,
                        viewModel.shapedMagnet.getPriceCode(this).code,
                        viewModel.shapedMagnet.getPrice(this)
                    )
                }
            }
        }

        // The label prefers the discounted price and falls back to the standard one, formatted to
        // two decimals in the default locale, so 12.5 becomes "12.50" inside R.string.finish. If
        // getPrice returns null the button keeps its layout text.
        viewModel.shapedMagnet.getPrice(this)?.let { price ->
            price.discountedValue?.toFloat()?.let {
                binding.orderButton.text =
                    String.format("%.2f", price.discountedValue).let { getString(R.string.finish, it) }
            } ?: run {
                binding.orderButton.text =
                    String.format("%.2f", price.standardValue).let { getString(R.string.finish, it) }
            }
        }

        viewModel.photoLoadingProgress.observe(this) { progress ->
            binding.loadingProgressBar.progress = progress
        }

        // The pair's first value says whether loading failed; a second value of 1 selects the
        // memory message and any other value the generic download message. Accepting the dialog
        // closes the screen, since there is nothing to show.
        viewModel.photoLoadingError.observe(this) {

            if (it.first) {
                val messageResId = when (it.second) {
                    1 -> R.string.error_available_memory
                    else -> R.string.photo_download_error
                }

                AlertDialog.Builder(this)
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
        }

        // The adapter is created only once loading has finished, so the list is read from
        // viewModel.photos after they are ready; a later true value replaces the adapter with a
        // new one.
        viewModel.photoLoadingFinished.observe(this) {
            if (it) {
                binding.shapedMagnetsRecyclerView.adapter = ShapedMagnetAdapter().apply {
                    submitList(viewModel.photos)
                }

                binding.loadingTextView.visibility = View.INVISIBLE
                binding.loadingProgressBar.visibility = View.INVISIBLE
                binding.shapedMagnetsRecyclerView.visibility = View.VISIBLE
                // The list and order button appear only now, so the button cannot be pressed
                // before the photos are loaded.
                binding.orderButton.visibility = View.VISIBLE
            }
        }

        // Sent once per setUpViews call, using the same price code and price as the add-to-cart
        // event.
        ProductTracker.sendContentViewedTrackingEvent(
            this,
            viewModel.shapedMagnet,
            viewModel.shapedMagnet.getPriceCode(this).code,
            viewModel.shapedMagnet.getPrice(this)
        )
    }

    /**
     * Every step runs inside the screenshot callback, so nothing is stored until
     * saveFirstPhotoScreenshot invokes it. assignEditedPhotos comes before the write, so the saved
     * magnet includes the photo edits.
     */
    private fun addToCart() {
        viewModel.saveFirstPhotoScreenshot {

            viewModel.assignEditedPhotos()

            if (viewModel.editing) {
                SharedPreferencesManager(this).editProductShoppingCart(viewModel.shapedMagnet)
            } else {
                SharedPreferencesManager(this).addProductSoppingCart(viewModel.shapedMagnet)
            }
            // Clearing currentProduct after the write keeps the just-saved magnet from also being
            // kept as the product still in progress.
            SharedPreferencesManager(this).currentProduct = null

            // An edit returns RESULT_OK to the screen that opened it; a new product goes to the
            // main screen's cart, and cross-selling products pass extra flags to finishToMain.
            if (viewModel.editing) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                if (viewModel.isCrossSellingProduct) {
                    finishToMain(BaseActivity.Destination.CART, false, true)
                } else {
                    finishToMain(BaseActivity.Destination.CART)
                }
            }
        }

    }

    /**
     * Every event carries dimensions 2 and 7. Only the Order label adds 33, 35 and 42 and is
     * renamed: an Order while editing is sent as "changeProduct" with "change" passed for
     * dimension 42, and a new one as "add_shopping_cart" with "add". Labels such as Back or "edit
     * photo" pass through unchanged.
     */
    private fun trackEvent(label: String) {
        val customDimensions = hashMapOf(
            2 to "Magnets",
            7 to viewModel.shapedMagnet.getProductionCode(this)
        )

        var finalLabel = label

        if (label == GALabels.Order.value) {
            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] =
                GATrackHelper.getCustomDimension35(this)
            customDimensions[42] =
                GATrackHelper.getCustomDimension42(
                    this,
                    viewModel.shapedMagnet,
                    if (viewModel.editing) "change" else "add"
                )
            finalLabel = if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }

        GATrackHelper.gaTrackEvent(
            this, GAScreenNames.Studio,
            GAPageName.MagnetsEditor, GAEventCategories.Studio,
            GAActions.Touch, finalLabel, null,
            customDimensions
        )
    }

    /**
     * Inner class, so holders read viewModel, resources and theme straight from the activity.
     */
    inner class ShapedMagnetAdapter :
        ListAdapter<Photo, ShapedMagnetAdapter.ViewHolder>(PhotoDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = CellMagnetShapedBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindTo(getItem(position))
        }

        inner class ViewHolder(val binding: CellMagnetShapedBinding) :
            RecyclerView.ViewHolder(binding.root) {

            init {

                // The when covers all three shapes, so each holder gets a mask, chosen once when
                // the holder is created rather than on each bind.
                val maskDrawable = when (viewModel.shapedMagnet.shape) {
                    ShapedMagnet.Shape.CIRCLE -> ResourcesCompat.getDrawable(
                        resources, R.drawable.mask_magnet_circle, theme
                    )
                    ShapedMagnet.Shape.HEXAGON -> ResourcesCompat.getDrawable(
                        resources, R.drawable.mask_magnet_hexagon, theme
                    )
                    ShapedMagnet.Shape.HEART -> ResourcesCompat.getDrawable(
                        resources, R.drawable.mask_magnet_heart, theme
                    )
                }

                binding.maskImageView.setImageDrawable(maskDrawable)

                binding.photoImageView.setOnClickListener {
                    // adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is not
                    // bound to an item, and such taps are ignored.
                    if (adapterPosition != -1) {
                        // The index is stored before the editor starts, so the result can be
                        // matched to the tapped photo; the editor receives a copy of the whole
                        // photo list along with the tapped photo.
                        viewModel.modifyingPhotoIndex = adapterPosition
                        val photo = viewModel.photos[adapterPosition]

                        Navigator.startModifyPhotoActivity(
                            this@ShapedMagnetActivity,
                            photo,
                            null,
                            ArrayList(viewModel.photos),
                            MODIFY_PHOTO_REQUEST_CODE,
                        )
                        trackEvent("edit photo")
                    }
                }

                adjustViewsConstraints()
            }

            /**
             * Runs in a post so the mask has been measured; before layout its width and height
             * would be 0 and every margin would be 0.
             */
            private fun adjustViewsConstraints() {
                binding.maskImageView.post {

                    // first: quality icon, second: edit icon
                    lateinit var edgeMarginMultiplier: Pair<Double, Double>
                    lateinit var topMarginMultiplier: Pair<Double, Double>

                    when (viewModel.shapedMagnet.shape) {
                        ShapedMagnet.Shape.CIRCLE -> {
                            edgeMarginMultiplier = Pair(0.13, 0.2)
                            topMarginMultiplier = Pair(0.13, 0.2)
                        }
                        ShapedMagnet.Shape.HEXAGON -> {
                            edgeMarginMultiplier = Pair(0.15, 0.28)
                            topMarginMultiplier = Pair(0.13, 0.12)
                        }
                        ShapedMagnet.Shape.HEART -> {
                            edgeMarginMultiplier = Pair(0.03, 0.145)
                            topMarginMultiplier = Pair(0.11, 0.165)
                        }
                    }

                    // The photo is a square whose side is the mask width times the view model's
                    // multiplier.
                    val photoSize =
                        (binding.maskImageView.width * viewModel.photoSizeMultiplier).roundToInt()

                    binding.photoImageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        width = photoSize
                        height = photoSize
                    }

                    // The quality icon's start margin scales with mask height, while the edit
                    // icon's end margin scales with mask width. For a hexagon mask 800 wide and
                    // 700 high: quality start 0.15×700=105, top 0.13×700=91; edit end
                    // 0.28×800=224, top 0.12×700=84.
                    val qualityImageViewEdgeMargin =
                        (binding.maskImageView.height * edgeMarginMultiplier.first).roundToInt()
                    val qualityImageViewTopMargin =
                        (binding.maskImageView.height * topMarginMultiplier.first).roundToInt()

                    binding.qualityImageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginStart = qualityImageViewEdgeMargin
                        topMargin = qualityImageViewTopMargin
                    }

                    val editImageViewEdgeMargin =
                        (binding.maskImageView.width * edgeMarginMultiplier.second).roundToInt()
                    val editImageViewTopMargin =
                        (binding.maskImageView.height * topMarginMultiplier.second).roundToInt()

                    binding.editImageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        marginEnd = editImageViewEdgeMargin
                        topMargin = editImageViewTopMargin
                    }
                }
            }

            fun bindTo(photo: Photo) {
                // The quality icon is loaded on its own coroutine, apart from the image.
                updateQuality(photo)

                binding.photoImageView.post {
                    // Clearing the image first keeps a recycled holder from briefly showing the
                    // previous photo; a photo without originalFileName stays blank.
                    binding.photoImageView.setImageDrawable(null)

                    photo.originalFileName?.let {
                        // The file is read from the app's private directory named after the
                        // product id.
                        val imageFile = File(
                            applicationContext.getDir(viewModel.shapedMagnet.productId, MODE_PRIVATE),
                            it
                        )

                        // Edited photos use MATRIX because applyEditionData positions the bitmap
                        // itself; the nested post plus a 100 ms delay gives layout time to settle
                        // before the view's size is read.
                        if (photo.isEdited) {
                            binding.photoImageView.scaleType = ImageView.ScaleType.MATRIX

                            binding.photoImageView.post {
                                binding.photoImageView.postDelayed({
                                    setEditedPhoto(imageFile, photo)
                                }, 100L)
                            }

                        } else {
                            binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                            binding.photoImageView.post {
                                Glide
                                    .with(this@ShapedMagnetActivity)
                                    .load(imageFile)
                                    .signature(ObjectKey(imageFile.lastModified().toString()))
                                    .dontTransform()
                                    .listener(object : RequestListener<Drawable> {

                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Returning false lets Glide handle the failure
                                            // normally.
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Returning false below still lets Glide set the
                                            // drawable; this hook also centers detected faces in
                                            // the view, and does nothing when no face rectangle is
                                            // returned.
                                            photo.getFaceRect(
                                                this@ShapedMagnetActivity,
                                                viewModel.shapedMagnet
                                            ) { faceRect ->
                                                faceRect?.centerFacesInPhotoView(
                                                    binding.photoImageView,
                                                    resource
                                                )
                                            }
                                            return false
                                        }
                                    })
                                    .into(binding.photoImageView)
                            }
                        }
                    }
                }
            }

            /**
             * Decodes the file as a bitmap at the view's current size with a blocking get(), which
             * is why it runs as a background process. The result callback ignores anything that is
             * not a Bitmap.
             */
            private fun setEditedPhoto(imageFile: File, photo: Photo) {
                ProcessDispatcher.dispatchBackgroundProcess({
                    Glide.with(this@ShapedMagnetActivity)
                        .asBitmap()
                        .load(imageFile)
                        .signature(ObjectKey(imageFile.lastModified().toString()))
                        .submit(
                            binding.photoImageView.width,
                            binding.photoImageView.height
                        )
                        .get()
                }, { bitmap ->

                    (bitmap as? Bitmap)?.let {

                        binding.photoImageView.setImageBitmap(it)

                        // The edit data is applied in a post after the bitmap is set, using the
                        // bitmap's own size, so the scale, rotation, offsets and crop area are
                        // mapped onto the image actually shown.
                        binding.photoImageView.post {
                            binding.photoImageView.applyEditionData(
                                photo.scaleCrop,
                                photo.rotateCrop,
                                photo.offsetCropX,
                                photo.offsetCropY,
                                Size(it.width, it.height),
                                photo.cropAreaRect
                            )
                        }
                    }
                })
            }

            private fun updateQuality(photo: Photo) {
                // Launched in the activity's lifecycleScope, so the work is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch {
                    val quality = photo.getQualityFactor(this@ShapedMagnetActivity)

                    // At 100 or above the quality is good, from 60 up to 100 regular, and below 60
                    // bad; a factor of 75 shows the regular icon.
                    when {
                        quality >= 100f -> R.drawable.ic_quality_good
                        quality >= 60f -> R.drawable.ic_quality_regular
                        else -> R.drawable.ic_quality_bad
                    }.let { qualityDrawable ->
                        binding.qualityImageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                qualityDrawable,
                                theme
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Items match by id. Contents count as equal when file name, clone number and the four crop
     * values match; other fields, such as isEdited or cropAreaRect, are not compared, so a change
     * only there does not rebind the item through the diff.
     */
    class PhotoDiffCallback : DiffUtil.ItemCallback<Photo>() {
        override fun areItemsTheSame(oldItem: Photo, newItem: Photo): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Photo, newItem: Photo): Boolean =
            (oldItem.originalFileName == newItem.originalFileName &&
                    oldItem.cloneNumber == newItem.cloneNumber &&
                    oldItem.scaleCrop == newItem.scaleCrop &&
                    oldItem.rotateCrop == newItem.rotateCrop &&
                    oldItem.offsetCropX == newItem.offsetCropX &&
                    oldItem.offsetCropY == newItem.offsetCropY)
    }
}
