/*
 * Shows one product photo inside a frame sized to the product's crop proportions and lets the user
 * edit it, replace it or keep it, then returns the resulting photo to the caller. createIntent
 * packs the launch extras, and setUpViews wires the buttons and a one-shot pre-draw listener. That
 * listener sizes the frame through setUpPhotoView, which hands off to updatePhoto to load the
 * image with Glide and refresh the quality badge. Results from the editor and the album picker
 * come back through onActivityResult, which replaces viewModel.resultPhoto and redraws the image.
 * Save and close both return resultPhoto with RESULT_OK and report analytics tagged with the
 * product category.
 */
package com.brirero.hofmann.modules.product.modify

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Size
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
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
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.databinding.ActivityModifyPhotoBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import java.io.File
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ModifyPhotoActivity : BaseActivity<ModifyPhotoViewModel, ActivityModifyPhotoBinding>(
    R.layout.activity_modify_photo
) {

    companion object {
        /**
         * The request codes let onActivityResult tell the editor's result from the album picker's;
         * each result is acted on only when it arrives with RESULT_OK.
         */
        private const val EDITOR_REQUEST_CODE = 0
        private const val REPLACE_REQUEST_CODE = 1

        /**
         * KEY_PHOTO is also the key of the photo returned to the caller, and KEY_SELECTED_PHOTOS
         * is read back from the album picker's result.
         */
        const val KEY_PHOTO = "photo"
        const val KEY_PHOTO_MEASURES = "photo_measures"
        const val KEY_SELECTED_PHOTOS = "selected_photos"
        const val KEY_PRODUCT = "product"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Measures and product are put only when non-null, so the receiving side sees them as
         * absent rather than null; selectedPhotos and the cross-selling flag are always put, even
         * when the list is empty.
         */
        fun createIntent(
            context: Context,
            photo: Photo,
            photoMeasures: ItemMeasures?,
            selectedPhotos: ArrayList<Photo>,
            product: Product?,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            return Intent(context, ModifyPhotoActivity::class.java).apply {
                putExtra(KEY_PHOTO, photo)
                if (photoMeasures != null) {
                    putExtra(KEY_PHOTO_MEASURES, photoMeasures)
                }
                putExtra(KEY_SELECTED_PHOTOS, selectedPhotos)
                if (product != null) putExtra(KEY_PRODUCT, product)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * Elapsed-realtime timestamp of the last accepted tap on the replace button, used to ignore
     * repeated taps within one second so the picker is not opened twice.
     */
    var lastClickTime = 0L

    /**
     * Reports the screen view on every resume, including each return from the editor or the album
     * picker.
     */
    override fun onResume() {
        super.onResume()
        val product = viewModel.product
        // The first matching branch wins, so the order of the type checks decides the label; a
        // DynamicProductExtended takes its label from its analytics cd2 value, or an empty label
        // when there is none.
        val productCategory = when (product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            is Calendar -> "Calendar"
            is PrintsPack -> "Prints"
            is SmartDeco -> "SmartDeco"
            is Canvas -> "Canvas"
            is BrushedAluminum -> "BrushedAluminium"
            is NormalAluminum -> "Aluminium"
            is Methacrylate -> "Acrylic"
            is Forex -> "Forex"
            is Tiles -> "Tiles"
            is SquareMagnet, is ShapedMagnet -> "Magnets"
            is Cushion -> "Cushions"
            is Mask -> "Masks"
            is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
            else -> ""
        }
        // Map key 2 carries the product category and key 7 the production code, or an empty string
        // when there is no product.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.ImageOptions,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                2 to productCategory,
                7 to (viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close_white, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Close ends the screen exactly like the save button; only the tracked label differs, so both
     * paths must be changed together.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.closeMenuItem -> {
                // savePhoto runs only when the photo has no measures or the product is a
                // SmartAlbum; otherwise the photo is only handed back in the result.
                if (viewModel.photoMeasures == null || viewModel.product is SmartAlbum) {
                    viewModel.savePhoto()
                }

                // Whatever resultPhoto holds is returned, even if the user changed nothing.
                val resultIntent = Intent().apply {
                    putExtra(KEY_PHOTO, viewModel.resultPhoto)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()

                // Tracking still runs after finish(), because finish only asks for the activity to
                // be closed and does not stop this method.
                trackEvent(GAEnums.GALabels.Close.value)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == EDITOR_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                // The safe cast means a missing or wrongly typed extra leaves the screen exactly
                // as it was.
                val photo = data?.getSerializableExtra(KEY_PHOTO) as? Photo

                if (photo != null) {
                    // The loader is shown and the old image cleared before reloading; updatePhoto
                    // hides the loader again. The frame margins are kept here, unlike after a
                    // replacement.
                    binding.loadingView.visibility = View.VISIBLE
                    binding.photoImageView.setImageDrawable(null)
                    viewModel.resultPhoto = photo
                    updatePhoto(viewModel.resultPhoto)

                    // The save button only becomes visible once the photo has actually changed.
                    binding.saveButton.visibility = View.VISIBLE
                }
            }
            requestCode == REPLACE_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                // Only the first entry is used, since the picker was opened with maximumSelection
                // set to 1.
                val selectedPhotos = data?.getSerializableExtra(KEY_SELECTED_PHOTOS)
                        as? ArrayList<Photo>

                if (selectedPhotos != null) {
                    binding.loadingView.visibility = View.VISIBLE

                    // The replacement takes over the old photo's cover flag, so a cover stays a
                    // cover after the swap.
                    selectedPhotos[0].isCoverPhoto = viewModel.photo.isCoverPhoto

                    // downloadPhoto yields a pair: first is the success flag and second an error
                    // code. It is observed with this activity as the lifecycle owner.
                    viewModel.downloadPhoto(selectedPhotos[0]).observe(this) {
                        if (it.first) {
                            binding.loadingView.visibility = View.INVISIBLE
                            viewModel.resultPhoto = selectedPhotos[0]

                            // setUpPhotoView adds its margins with +=, so they are reset to the
                            // base value first; recomputing on top of the old margins would shrink
                            // the frame each time.
                            resetPhotoView()

                            binding.saveButton.visibility = View.VISIBLE
                        } else {
                            binding.loadingView.visibility = View.INVISIBLE

                            // An error code of 1 means there is not enough free storage
                            showDownloadError(
                                if (it.second == 1) {
                                    R.string.error_available_memory
                                } else R.string.photo_download_error
                            )
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setUpViews() {
        // Toolbar
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Width and height are zero until layout has run, so sizing waits for the first pre-draw.
        // The listener removes itself so it runs only once, and it returns false to cancel that
        // frame, letting the next frame draw with the new margins.
        binding.photoImageView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    setUpPhotoView(viewModel.photo)
                    binding.photoImageView.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })

        (viewModel.product as? ShapedMagnet)?.let {
            when (it.shape) {
                ShapedMagnet.Shape.CIRCLE -> {
                    binding.maskImageView.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_circle_modify,
                        theme
                    )
                }
                ShapedMagnet.Shape.HEXAGON -> {
                    binding.maskImageView.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_hexagon_modify,
                        theme
                    )
                }
                ShapedMagnet.Shape.HEART -> {
                    binding.maskImageView.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_heart_modify,
                        theme
                    )
                }
            }
        }

        // The editor is opened directly when a local original file exists; otherwise the photo is
        // downloaded first. The edit event is tracked at tap time, even if that download later
        // fails.
        binding.editButton.setOnClickListener {
            if (viewModel.resultPhoto.originalFileName == null) {
                binding.loadingView.visibility = View.VISIBLE

                viewModel.downloadPhoto(viewModel.resultPhoto).observe(this) {
                    if (it.first) {
                        binding.loadingView.visibility = View.INVISIBLE

                        Navigator.startEditorActivity(
                            this,
                            viewModel.resultPhoto,
                            viewModel.getCropDimensions(),
                            EDITOR_REQUEST_CODE,
                            viewModel.isCrossSellingProduct
                        )
                    } else {
                        binding.loadingView.visibility = View.INVISIBLE

                        showDownloadError(
                            if (it.second == 1) {
                                R.string.error_available_memory
                            } else R.string.photo_download_error
                        )
                    }
                }
            } else {
                Navigator.startEditorActivity(
                    this,
                    viewModel.resultPhoto,
                    viewModel.getCropDimensions(),
                    EDITOR_REQUEST_CODE,
                    viewModel.isCrossSellingProduct
                )
            }

            trackEvent(GAEnums.GALabels.Edit.value)
        }

        binding.replaceButton.setOnClickListener {
            // Taps less than one second apart are ignored. For example, taps at 5000 ms and 5600
            // ms differ by 600, which is not over 1000, so the second tap is dropped.
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                // The picker allows a single photo, receives a copy of the current selection and
                // gets an empty list of existing photos.
                Navigator.startAlbumSelectionActivity(
                    this,
                    maximumSelection = 1,
                    alreadyExistingPhotos = ArrayList(),
                    calledFromEditor = true,
                    forCoverPhotos = false,
                    selectedPhotos = ArrayList(viewModel.selectedPhotos),
                    requestCode = REPLACE_REQUEST_CODE
                )

                trackEvent(GAEnums.GALabels.Replace.value)
            }
        }

        binding.saveButton.setOnClickListener {
            // The same save condition as the close menu item: savePhoto runs only without measures
            // or for a SmartAlbum.
            if (viewModel.photoMeasures == null || viewModel.product is SmartAlbum) {
                viewModel.savePhoto()
            }

            val resultIntent = Intent().apply {
                putExtra(KEY_PHOTO, viewModel.resultPhoto)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()

            trackEvent(GAEnums.GALabels.Save.value)
        }

        // Each time the cropped bitmap changes, resultPhoto is redrawn; the emitted value itself
        // is not used.
        viewModel.croppedBitmap.observe(this) {
            updatePhoto(viewModel.resultPhoto)
        }
    }

    /**
     * Shrinks the frame to the crop's aspect ratio by adding equal margins. With a 1000x1200 view
     * and a 3:2 crop, 1000*2/3 ≈ 667 is not over 1200, so about 267 is added at top and bottom.
     * With a 1:2 crop, 1000*2 = 2000 is over 1200, so realWidth = 600 and 200 is added on each
     * side.
     */
    private fun setUpPhotoView(photo: Photo) {
        val cropDimensions = viewModel.getCropDimensions()
        val mWidth = binding.photoImageView.width
        val mHeight = binding.photoImageView.height
        val rWidth = cropDimensions.first
        val rHeight = cropDimensions.second
        val imageFrameParams = (binding.photoImageView.layoutParams
                as ConstraintLayout.LayoutParams)

        // The test asks whether the crop's height, at the view's full width, would overflow the
        // view; if it would, the width is narrowed instead of the height.
        if (((mWidth.toFloat() * rHeight.toFloat()) / rWidth.toFloat()) > mHeight) {
            val realWidth = ((mHeight.toFloat() * rWidth.toFloat()) / rHeight.toFloat())
            val margin = (binding.photoImageView.width - realWidth) / 2

            // Each side's margin is rounded on its own, so the frame can differ from the exact
            // ratio by up to a pixel.
            imageFrameParams.marginStart += margin.roundToInt()
            imageFrameParams.marginEnd += margin.roundToInt()
        } else {
            val realHeight = ((mWidth.toFloat() * rHeight.toFloat()) / rWidth.toFloat())
            val margin = (binding.photoImageView.height - realHeight) / 2

            imageFrameParams.topMargin += margin.roundToInt()
            imageFrameParams.bottomMargin += margin.roundToInt()
        }

        binding.photoImageView.layoutParams = imageFrameParams

        // The image is loaded only after the new margins are set, so the load uses the frame's
        // final size.
        updatePhoto(photo)
    }

    /**
     * Puts all four margins back to the minimum screen margin. It then posts setUpPhotoView so the
     * recomputation reads the width and height of the restored layout rather than the old
     * letterboxed one.
     */
    private fun resetPhotoView() {
        binding.photoImageView.setImageDrawable(null)
        val screenMarginDim = resources
            .getDimension(R.dimen.modifying_photo_min_margin)
            .roundToInt()

        val imageFrameParams = (binding.photoImageView.layoutParams
                as ConstraintLayout.LayoutParams)
        imageFrameParams.marginStart = screenMarginDim
        imageFrameParams.marginEnd = screenMarginDim
        imageFrameParams.topMargin = screenMarginDim
        imageFrameParams.bottomMargin = screenMarginDim
        binding.photoImageView.layoutParams = imageFrameParams

        binding.photoImageView.post {
            setUpPhotoView(viewModel.resultPhoto)
        }
    }

    /**
     * Everything is posted so the view's current size is known. An edited photo is decoded into a
     * bitmap off the main thread and repositioned with its stored edit data; an unedited photo is
     * center-cropped and may be shifted to center detected faces.
     */
    private fun updatePhoto(photo: Photo) {
        binding.loadingView.visibility = View.INVISIBLE

        binding.photoImageView.post {
            binding.photoImageView.setCenterAreaSize(
                binding.photoImageView.width,
                binding.photoImageView.height
            )

            if (photo.isEdited) {
                // MATRIX keeps the image view from applying its own scaling over the matrix that
                // applyEditionData sets.
                binding.photoImageView.scaleType = ImageView.ScaleType.MATRIX

                // Any result that is not a Bitmap is ignored, which leaves the view empty.
                val completion: (Any?) -> Unit = { result ->
                    (result as? Bitmap)?.let {
                        binding.photoImageView.setImageBitmap(it)
                        // The second post lets the new bitmap be set before the stored scale,
                        // rotation, offsets and crop area are applied against its size.
                        binding.photoImageView.post {
                            binding.photoImageView.applyEditionData(
                                scale = photo.scaleCrop,
                                rotation = photo.rotateCrop,
                                translationX = photo.offsetCropX,
                                translationY = photo.offsetCropY,
                                bitmapSize = Size(it.width, it.height),
                                cropAreaRect = photo.cropAreaRect,
                            )
                        }
                    }
                }

                // Prefer the locally stored original, fall back to the remote copy
                photo.originalFileName?.let { fileName ->
                    val photoFile = File(
                        getDir(viewModel.product?.productId, Context.MODE_PRIVATE),
                        fileName
                    )

                    // The cache signature is the file's last-modified time, so Glide reloads the
                    // local file after it is rewritten instead of serving a stale cached copy.
                    // submit(...).get() blocks, which is why it runs as a background process.
                    ProcessDispatcher.dispatchBackgroundProcess(
                        backgroundProcess = {
                            Glide.with(this)
                                .asBitmap()
                                .load(photoFile)
                                .signature(ObjectKey(photoFile.lastModified().toString()))
                                .submit(
                                    binding.photoImageView.width,
                                    binding.photoImageView.height
                                )
                                .get()
                        },
                        foregroundResponse = completion
                    )
                } ?: run {
                    // With no local original, the remote URL is decoded at the view's size, with
                    // no signature, so it is cached by URL.
                    ProcessDispatcher.dispatchBackgroundProcess(
                        backgroundProcess = {
                            Glide.with(this)
                                .asBitmap()
                                .load(photo.remoteUrl)
                                .submit(
                                    binding.photoImageView.width,
                                    binding.photoImageView.height
                                )
                                .get()
                        },
                        foregroundResponse = completion
                    )
                }
            } else {
                binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                photo.originalFileName?.let { fileName ->
                    val photoFile = File(
                        getDir(viewModel.product?.productId, Context.MODE_PRIVATE),
                        fileName
                    )

                    // When face detection has already run and found no face, the image is simply
                    // loaded. Otherwise dontTransform stops Glide from cropping the image itself,
                    // and the face rectangle, once obtained, recenters the image.
                    if (photo.faceRect == null && photo.isFaceChecked) {
                        Glide.with(this)
                            .load(photoFile)
                            .signature(ObjectKey(photoFile.lastModified().toString()))
                            .into(binding.photoImageView)
                    } else {
                        Glide.with(this)
                            .load(photoFile)
                            .signature(ObjectKey(photoFile.lastModified().toString()))
                            .dontTransform()
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false lets Glide handle the failure in its usual
                                    // way, setting any error placeholder on the target.
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false below still lets Glide set the drawable; the
                                    // face rectangle arrives through a callback and, when it is
                                    // not null, repositions the image already shown.
                                    photo.getFaceRect(this@ModifyPhotoActivity, viewModel.product) { faceRect ->
                                        faceRect?.let {
                                            it.centerFacesInPhotoView(
                                                binding.photoImageView,
                                                resource
                                            )
                                        }
                                    }

                                    return false
                                }
                            })
                            .into(binding.photoImageView)
                    }
                } ?: run {
                    // Mirrors the local-file branch for a photo that has only a remote URL, again
                    // without a cache signature.
                    if (photo.faceRect == null && photo.isFaceChecked) {
                        Glide.with(this)
                            .load(photo.remoteUrl)
                            .into(binding.photoImageView)
                    } else {
                        Glide.with(this)
                            .load(photo.remoteUrl)
                            .dontTransform()
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    photo.getFaceRect(this@ModifyPhotoActivity, viewModel.product) { faceRect ->
                                        faceRect?.let {
                                            it.centerFacesInPhotoView(
                                                binding.photoImageView,
                                                resource
                                            )
                                        }
                                    }

                                    return false
                                }
                            })
                            .into(binding.photoImageView)
                    }
                }
            }

            // Runs inside the posted block, after the load has started, so the quality badge is
            // refreshed on every redraw.
            updateQuality()

        }
    }

    /**
     * Does nothing when there is no product. The quality factor is fetched in lifecycleScope, so
     * the work is cancelled if the activity is destroyed; resultPhoto is read at launch time, so a
     * later change starts its own run.
     */
    private fun updateQuality() {
        viewModel.product?.let {
            val photo = viewModel.resultPhoto
            lifecycleScope.launch {
                val qualityFactor = photo.getQualityFactor(this@ModifyPhotoActivity)

                when {
                    // A factor of 100 or more means high quality and 60 to 99 means medium; below
                    // 60 is low. For example, 75 shows the regular icon in tangerine.
                    qualityFactor >= 100 -> {
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_good, theme)
                        )
                        binding.qualityTextView.text = getString(R.string.high_quality)
                        binding.qualityTextView.setTextColor(
                            resources.getColor(R.color.apple_green)
                        )
                    }
                    qualityFactor >= 60 -> {
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_regular, theme)
                        )
                        binding.qualityTextView.text = getString(R.string.medium_quality)
                        binding.qualityTextView.setTextColor(
                            resources.getColor(R.color.tangerine)
                        )
                    }
                    else -> {
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_bad, theme)
                        )
                        binding.qualityTextView.text = getString(R.string.low_quality)
                        binding.qualityTextView.setTextColor(
                            resources.getColor(R.color.scarlet)
                        )
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, only with the accept button, and the
     * screen stays open so the user can try again.
     */
    private fun showDownloadError(@StringRes message: Int) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton(R.string.accept) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * Repeats the product-category mapping from onResume, so a new product type must be added in
     * both places or screen views and events will carry different labels.
     */
    private fun trackEvent(gaLabel: String) {
        val product = viewModel.product
        val productCategory = when (product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            is Calendar -> "Calendar"
            is PrintsPack -> "Prints"
            is SmartDeco -> "SmartDeco"
            is Canvas -> "Canvas"
            is BrushedAluminum -> "BrushedAluminium"
            is NormalAluminum -> "Aluminium"
            is Methacrylate -> "Acrylic"
            is Forex -> "Forex"
            is Tiles -> "Tiles"
            is SquareMagnet, is ShapedMagnet -> "Magnets"
            is Cushion -> "Cushions"
            is Mask -> "Masks"
            is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
            else -> ""
        }
        // Every event is sent as a touch in the studio category, with the same keys 2 and 7 used
        // for the screen view.
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.ImageOptions,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            gaLabel,
            null,
            hashMapOf(
                2 to productCategory,
                7 to (viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }
}
