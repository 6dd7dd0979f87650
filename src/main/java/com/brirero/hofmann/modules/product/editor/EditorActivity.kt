/*
 * Lets the user fit a photo inside a crop frame shaped to a product's aspect ratio, then returns
 * the edited photo to the caller. createIntent packs the photo, an optional crop ratio and a
 * cross-selling flag. setUpViews shows the loading view, wires the buttons and waits for the first
 * pre-draw to size the crop frame, which then asks the view model for a bitmap of that size. When
 * the bitmap arrives, setPhoto either restores a saved transform or centres faces, and then
 * updateQuality runs. The isReset flag, shared by the reset button, the gesture listener and save,
 * decides whether save stores the view's transform or clears the edit data.
 */
package com.brirero.hofmann.modules.product.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.views.EditionPhotoView
import com.brirero.hofmann.databinding.ActivityEditorBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.Rect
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
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import kotlinx.coroutines.launch

class EditorActivity :
    BaseActivity<EditorViewModel, ActivityEditorBinding>(R.layout.activity_editor) {

    /**
     * Extra keys. KEY_PHOTO carries the photo both in the launch intent and in the result intent
     * that save returns.
     */
    companion object {
        const val KEY_PHOTO = "photo"
        const val KEY_CROP_DIMENSIONS = "crop_dimensions"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * The crop dimensions extra is written only when a pair is passed, so for a null argument
         * the key is absent rather than present with a null value; the Kotlin Pair goes in as a
         * Serializable extra.
         */
        fun createIntent(
            context: Context,
            photo: Photo,
            cropDimensions: Pair<Float, Float>?,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            val intent = Intent(context, EditorActivity::class.java)
            intent.putExtra(KEY_PHOTO, photo)
            cropDimensions?.let {
                intent.putExtra(KEY_CROP_DIMENSIONS, it)
            }
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }


    /**
     * Sends a screen view on every resume, so coming back from the background or from another
     * screen is counted again.
     */
    override fun onResume() {
        super.onResume()
        // Known product classes map to fixed labels, dynamic products to their analytics cd2
        // value, and anything else, including a null product, to an empty string; trackEvent
        // repeats this mapping, so both must change together.
        val productFormat = when (viewModel.product) {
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
            is SquareMagnet -> "Magnets"
            is ShapedMagnet -> "Magnets"
            is Cushion -> "Cushions"
            is Mask -> "Masks"
            else -> {
                if (viewModel.product is DynamicProductExtended) {
                    (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
                } else ""
            }
        }

        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.ImageEditor,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                Pair(2, productFormat),
                Pair(7, viewModel.product?.getProductionCode(this) ?: ""),
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the close item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_close_white, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Close behaves like back and sets no result here, unlike save, so the caller does not
        // receive an edited photo through this path.
        if (item.itemId == R.id.closeMenuItem) {
            onBackPressed()
            trackEvent(GAEnums.GALabels.Close.value)
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    override fun setUpViews() {
        // The loading view stays on until the adjusted bitmap is observed; the save button checks
        // its visibility to ignore taps made before that.
        binding.loadingView.setLoading(true)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Set the correct drawable for the Magnet shapes
        (viewModel.product as? ShapedMagnet)?.let {
            binding.cropLayout.removeAllViews()
            when (it.shape) {
                ShapedMagnet.Shape.CIRCLE -> binding.cropLayout.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_circle_editor,
                        theme
                    )

                ShapedMagnet.Shape.HEXAGON -> binding.cropLayout.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_hexagon_editor,
                        theme
                    )

                ShapedMagnet.Shape.HEART -> binding.cropLayout.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.mask_magnet_heart_editor,
                        theme
                    )

                else -> {
                    // No other shape needs the drawable in the editor.
                }
            }
        }

        binding.rotateLeftButton.setOnClickListener {
            // Left passes +90 degrees and right passes -90 degrees to the photo view, and each tap
            // is tracked with its own label.
            binding.photoView.rotate(90f)
            trackEvent(GAEnums.GALabels.Left.value)
        }

        binding.rotateRightButton.setOnClickListener {
            binding.photoView.rotate(-90f)
            trackEvent(GAEnums.GALabels.Right.value)
        }

        // Setting isReset makes a later save clear the stored edit data instead of saving this
        // view state; any later gesture sets the flag back to false.
        binding.resetButton.setOnClickListener {
            binding.photoView.resetPhoto()
            viewModel.isReset = true
            updateQuality()
            trackEvent(GAEnums.GALabels.Reset.value)
        }

        binding.saveButton.setOnClickListener {
            // Taps are ignored while the loading view is visible, so no transform is saved before
            // the bitmap has been shown.
            if (binding.loadingView.visibility == View.VISIBLE) {
                return@setOnClickListener
            }

            // Prevent changes in Edition View
            binding.photoView.isEnabled = false

            viewModel.photo.let {
                // The reset path also drops faceRect, so later loads of this photo skip face
                // centring in setPhoto.
                if (viewModel.isReset) {
                    // Reset all crop data
                    it.faceRect = null
                    it.clearEditionData()
                } else {
                    // These transform values are what setPhoto reads back (scaleCrop, rotateCrop,
                    // offsetCropX/Y) when applyCurrentMatrix is set; the crop canvas and area go
                    // into new Rect instances, and the crop layout's size and position are saved
                    // with them.
                    it.scaleCrop = binding.photoView.scale
                    it.rotateCrop = binding.photoView.rotation
                    it.offsetCropX = binding.photoView.translationX
                    it.offsetCropY = binding.photoView.translationY
                    it.cropCanvas = Rect(binding.photoView.cropCanvas)
                    it.cropRect = Rect(binding.photoView.cropArea)
                    it.editedWith = binding.cropLayout.width
                    it.editedHeight = binding.cropLayout.height
                    it.cropAreaRect = Rect(
                        binding.cropLayout.x,
                        binding.cropLayout.y,
                        binding.cropLayout.width,
                        binding.cropLayout.height
                    )
                }
            }

            // Returns the view model's photo, changed above, under the same key it was passed in
            // with.
            val data = Intent()
            data.putExtra(KEY_PHOTO, viewModel.photo)
            setResult(Activity.RESULT_OK, data)
            finish()
            trackEvent(GAEnums.GALabels.Save.value)
        }

        // Crop sizing needs the photo view's measured size, so it waits for the first pre-draw.
        // The listener removes itself so it runs once, and returning false skips that frame so the
        // resized crop layout is drawn on the next pass.
        binding.cropLayout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                updateCropSize()
                binding.cropLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        binding.photoView.setGesturesListener(object : EditionPhotoView.GesturesListener {
            // After each gesture the quality label is recomputed, and isReset is cleared because
            // the user has edited again.
            override fun gesturesEnded() {
                updateQuality()
                viewModel.isReset = false
            }
        })

        // Each emitted bitmap hides the loading view and is shown through setPhoto.
        viewModel.adjustedPhotoBitmap.observe(this) {
            binding.loadingView.setLoading(false)
            setPhoto(it)
        }
    }

    /**
     * Fits the crop ratio into the photo view's size minus the crop layout's margins. Example:
     * with a 3:2 crop (1.5) in a 1000×1000 area (1.0), 1.5 > 1.0, so the width is 1000 and the
     * height is 1000·2/3 = 666. A 2:3 crop instead fills the height, 1000, and gets width 666.
     */
    private fun updateCropSize() {
        val (cropWidthRatio, cropHeightRatio) = viewModel.cropDimensions
        val layoutParams = binding.cropLayout.layoutParams as ConstraintLayout.LayoutParams
        val availableWidth =
            (binding.photoView.width - layoutParams.marginStart - layoutParams.marginEnd).toFloat()
        val availableHeight =
            (binding.photoView.height - layoutParams.topMargin - layoutParams.bottomMargin).toFloat()

        val ratio = cropWidthRatio / cropHeightRatio
        val availableRatio = availableWidth / availableHeight

        var finalWidth: Int
        var finalHeight: Int

        if (ratio > availableRatio) {
            finalWidth = availableWidth.toInt()
            finalHeight = (finalWidth * cropHeightRatio / cropWidthRatio).toInt()
        } else {
            finalHeight = availableHeight.toInt()
            finalWidth = (finalHeight * cropWidthRatio / cropHeightRatio).toInt()
        }

        layoutParams.width = finalWidth
        layoutParams.height = finalHeight
        binding.cropLayout.layoutParams = layoutParams

        // Gives the photo view the same centre area as the crop frame.
        binding.photoView.setCenterAreaSize(finalWidth, finalHeight)

        // The bitmap is requested only while the LiveData has no value, and at the final frame
        // size.
        if (viewModel.adjustedPhotoBitmap.value == null) {
            viewModel.retrievePhotoBitmap(finalWidth, finalHeight)
        }
    }

    /**
     * The outer post runs after pending layout. The inner posts run after setImageBitmap has been
     * handled, so scale, rotation and translation apply to the new image.
     */
    private fun setPhoto(photoBitmap: Bitmap) {
        binding.photoView.post {
            binding.photoView.setImageBitmap(photoBitmap)
            // applyCurrentMatrix is used once: it is set to false right after the restore is
            // queued, so any later bitmap goes through face centring instead.
            if (viewModel.applyCurrentMatrix) {
                binding.photoView.post {
                    // Restore the saved crop transformation
                    val initScale = viewModel.photo.scaleCrop
                    val initRotate = viewModel.photo.rotateCrop
                    val offsetX = viewModel.photo.offsetCropX
                    val offsetY = viewModel.photo.offsetCropY
                    binding.photoView.setScale(initScale)
                    binding.photoView.setRotation(initRotate)
                    binding.photoView.setTranslation(offsetX, offsetY)
                    updateQuality()
                }
                viewModel.applyCurrentMatrix = false
            } else {
                binding.photoView.post {
                    // Faces are centred in a box at origin 0,0 with the crop layout's size;
                    // without a faceRect this step is skipped, but quality is still updated.
                    val measures = ItemMeasures(
                        0f, 0f,
                        binding.cropLayout.width,
                        binding.cropLayout.height
                    )
                    viewModel.photo.faceRect?.let {
                        it.centerFacesInEditionView(
                            binding.photoView,
                            BitmapDrawable(resources, photoBitmap),
                            measures
                        )
                    }
                    updateQuality()
                }
            }
        }
    }

    /**
     * Does nothing when there is no product. A Print computes its factor from the product and the
     * current scale, and any other photo from its own factor. At 100 or more the label is high and
     * green, from 60 up to 100 medium and tangerine, and below 60 low and scarlet; for example, 75
     * gives medium. It runs in lifecycleScope, so the work is cancelled when the activity is
     * destroyed.
     */
    private fun updateQuality() {
        viewModel.product?.let {
            lifecycleScope.launch {
                val qualityPercentage = (viewModel.photo as? Print)?.getQualityFactor(
                    it,
                    this@EditorActivity,
                    binding.photoView.scale
                ) ?: viewModel.photo.getQualityFactor(this@EditorActivity)
                if (qualityPercentage >= 100) {
                    // very good
                    binding.qualityImageView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_quality_good,
                            theme
                        )
                    )
                    binding.qualityTextView.text = getString(R.string.high_quality)
                    binding.qualityTextView.setTextColor(
                        resources.getColor(
                            R.color.apple_green
                        )
                    )
                } else if (qualityPercentage >= 60) {
                    binding.qualityImageView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_quality_regular,
                            theme
                        )
                    )
                    binding.qualityTextView.text = getString(R.string.medium_quality)
                    binding.qualityTextView.setTextColor(
                        resources.getColor(
                            R.color.tangerine
                        )
                    )
                } else {
                    binding.qualityImageView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_quality_bad,
                            theme
                        )
                    )
                    binding.qualityTextView.text = getString(R.string.low_quality)
                    binding.qualityTextView.setTextColor(
                        resources.getColor(
                            R.color.scarlet
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends a touch event with the given label and the same custom dimensions 2 and 7 as the
     * screen view in onResume.
     */
    private fun trackEvent(label: String) {
        val productFormat = when (viewModel.product) {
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
            is SquareMagnet -> "Magnets"
            is ShapedMagnet -> "Magnets"
            is Cushion -> "Cushions"
            is Mask -> "Masks"
            else -> {
                if (viewModel.product is DynamicProductExtended) {
                    (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
                } else ""
            }
        }

        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.ImageEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            label,
            null,
            hashMapOf(
                Pair(2, productFormat),
                Pair(7, viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }

}
