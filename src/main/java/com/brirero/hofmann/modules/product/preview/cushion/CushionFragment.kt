/*
 * Shows one cushion preview: a mask frame inset according to the cushion size, the customer photo
 * inside it, and a print-quality badge. newInstance stores the product id, position, size and
 * optional photo in the arguments, and setUpViews reads them back, applying the size before the
 * photo. setPhoto loads the photo file from a private app directory named by the product id. It
 * either replays saved crop edits on a bitmap fetched away from the main thread, or lets Glide
 * load the file and then centre detected faces. Sizes and margins are computed inside post blocks
 * so that measured view dimensions are available. getScreenshot captures the composed preview
 * without the badge.
 */
package com.brirero.hofmann.modules.product.preview.cushion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.databinding.FragmentCushionBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class CushionFragment :
    BaseFragment<BaseViewModel, FragmentCushionBinding>(R.layout.fragment_cushion) {

    companion object {

        private const val KEY_PHOTO = "photo"
        private const val KEY_SIZE = "size"
        private const val KEY_POSITION = "position"
        private const val KEY_PRODUCT_ID = "productId"

        /**
         * A null photo is left out of the bundle, so setUpViews skips setPhoto and only the empty
         * mask is shown.
         */
        fun newInstance(productId: String?, position: Int, size: Cushion.Size, photo: Photo?) =
            CushionFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PRODUCT_ID, productId)
                    putInt(KEY_POSITION, position)
                    putSerializable(KEY_SIZE, size)

                    photo?.let {
                        putSerializable(KEY_PHOTO, it)
                    }
                }
            }
    }

    override fun setUpViews() {

        binding.apply {

            // getInt returns 0 when the key is absent; the click is forwarded only when the host
            // activity is a CushionActivity.
            photoImageView.setOnClickListener {
                arguments?.getInt(KEY_POSITION)?.let {
                    (activity as? CushionActivity)?.photoClicked(it)
                }
            }
        }

        (arguments?.getSerializable(KEY_SIZE) as? Cushion.Size)?.let {
            // Size is applied first, so the mask and photo margins are queued before the photo is
            // loaded.
            setSize(it)
        }

        val productId: String? =
            arguments?.getSerializable(KEY_PRODUCT_ID) as? String

        (arguments?.getSerializable(KEY_PHOTO) as? Photo)?.let {
            setPhoto(it, productId)
        }
    }

    /** Set photo on photoImageView */
    fun setPhoto(photo: Photo, productId: String?): LiveData<Boolean> {

        // Set only to true and only on success paths; callers get no value if loading returns
        // early or the decode yields no Bitmap.
        val loadComplete = MutableLiveData<Boolean>()

        binding.rightEditImageView.visibility = View.VISIBLE

        // Reset photoImageView
        binding.photoImageView.setImageDrawable(null)

        // Resets any MATRIX scale type left over from a previously shown edited photo.
        binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // Posted so the view has been measured and width and height are non-zero when the centre
        // area and Glide target size are taken.
        binding.photoImageView.post {
            binding.photoImageView.setCenterAreaSize(
                binding.photoImageView.width,
                binding.photoImageView.height
            )

            // MATRIX scale type makes the view honour the image matrix that applyEditionData sets,
            // instead of a built-in crop.
            if (photo.isEdited) {

                binding.photoImageView.scaleType = ImageView.ScaleType.MATRIX

                binding.loadingView.setLoading(true)

                // Load original file
                val fileName = photo.originalFileName

                // Without an original file name nothing is loaded and loadComplete receives no
                // value.
                if (fileName == null) {
                    return@post
                }

                val cw = context ?: return@post

                val directory = cw.getDir(productId, Context.MODE_PRIVATE)
                val file = File(directory, fileName)

                // Runs on the main looper 200 ms later.
                Handler().postDelayed(
                    {

                        var bitmap: Bitmap? = null

                        // Glide's submit().get() blocks until the bitmap is decoded, and Glide
                        // does not allow that call on the main thread, which is why it sits in the
                        // first block.
                        ProcessDispatcher.dispatchBackgroundProcess({

                            // The signature uses the file's modification time, so a rewritten file
                            // with the same name is not served from Glide's cache.
                            bitmap = Glide.with(this)
                                .asBitmap()
                                .load(file)
                                .signature(ObjectKey(file.lastModified().toString()))
                                .submit(
                                    binding.photoImageView.width,
                                    binding.photoImageView.height
                                )
                                .get()

                            bitmap

                        }, {

                            // A null or non-Bitmap result skips applying the photo, and
                            // loadComplete stays unset.
                            if (it is Bitmap) {

                                // Apply original file
                                binding.photoImageView.setImageBitmap(it)

                                // Apply Photo editing data
                                binding.photoImageView.post {
                                    // Posted again so the new bitmap is in place before scale,
                                    // rotation, offsets and crop rectangle are replayed against
                                    // its pixel size.
                                    binding.photoImageView.applyEditionData(
                                        scale = photo.scaleCrop,
                                        rotation = photo.rotateCrop,
                                        translationX = photo.offsetCropX,
                                        translationY = photo.offsetCropY,
                                        bitmapSize = Size(it.width, it.height),
                                        cropAreaRect = photo.cropAreaRect
                                    )

                                    // Signals completion only after the saved edits have been
                                    // applied.
                                    loadComplete.value = true
                                }

                            }
                        })

                        binding.loadingView.setLoading(false)
                    },
                    200
                )

            } else {

                binding.photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP

                // Load original file
                val fileName = photo.originalFileName

                if (fileName == null) {
                    return@post
                }

                val cw = context ?: return@post

                // A stored Cushion as current product is preferred; otherwise the editing product
                // is passed to the face lookup.
                val currentProduct = SharedPreferencesManager(cw).currentProduct

                val product = if (currentProduct is Cushion)
                    SharedPreferencesManager(cw).currentProduct
                else
                    SharedPreferencesManager(cw).editingProduct

                val directory = cw.getDir(productId, Context.MODE_PRIVATE)
                val file = File(directory, fileName)

                // Apply glide
                (
                    if (photo.faceRect == null && photo.isFaceChecked)
                        Glide.with(this)
                            .load(file)
                            .signature(ObjectKey(file.lastModified().toString()))
                            .into(binding.photoImageView)
                    else
                        Glide.with(this)
                            .load(file)
                            .signature(ObjectKey(file.lastModified().toString()))
                            .dontTransform()
                            .listener(object : RequestListener<Drawable> {
                                // This listener branch is taken unless faces were already checked
                                // and none were found; that case gets a plain load. dontTransform
                                // stops Glide from applying the view's centre-crop, so the
                                // drawable keeps its decoded proportions for face centring.
                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {

                                    // Center detected faces once the image is loaded
                                    photo.getFaceRect(cw, product) {

                                        // A null face result leaves the default centre-crop
                                        // placement.
                                        it?.centerFacesInPhotoView(binding.photoImageView, resource)
                                    }

                                    // Returning false lets Glide go on to set the drawable on the
                                    // view.
                                    return false
                                }

                                // A failed load is left to Glide's default handling; loadComplete
                                // still becomes true from the timer below.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean = false

                            })
                            .into(binding.photoImageView)
                )

                // A fixed 500 ms delay, not tied to when Glide actually finishes.
                Handler().postDelayed(
                    { loadComplete.value = true },
                    500
                )
            }
        }

        // Runs immediately and does not wait for the posted load above.
        updateQuality(photo)

        return loadComplete
    }

    /**
     * Returns null when the fragment has no context; otherwise the capture of content is returned
     * as the string produced by ImageUtils.
     */
    fun getScreenshot(): String? {

        context?.let {

            // The badge is hidden only for the capture and shown again afterwards, so it never
            // appears in the saved image.
            binding.qualityImageView.visibility = View.INVISIBLE
            val screenshot =
                ImageUtils.takeScreenshotOfView(binding.content, it)
            val data = ImageUtils.convertBitmapToString(screenshot)
            binding.qualityImageView.visibility = View.VISIBLE

            return data
        }

        return null
    }

    /** Sets mask, photo and quality indicator margins for the given cushion size */
    fun setSize(size: Cushion.Size) {

        // Converts dp to pixels for the current screen density.
        fun Float.toMask() =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, this,
                resources.displayMetrics
            )

        val sizes = Cushion.Size.values()

        // Calculates maskImageView margins
        var margin = 0f.toMask()
        // Walks from the last size down to the requested one, adding 6 dp each time a size is
        // narrower than the next. With hypothetical widths 40, 50, 50 and index 0, only the step
        // from 40 to 50 adds margin, giving 6 dp; the last size always gets 0.
        var i = sizes.size - 1
        val index = sizes.indexOf(size)
        if (index <= i) {
            while (true) {
                if (i < sizes.size - 1) {
                    // Adds margin only when the next size is wider
                    if (sizes[i].width < sizes[i + 1].width) {
                        margin += 6f.toMask()
                    }
                }

                if (i == index) {
                    break
                }
                i--
            }
        }

        val params = binding.maskImageView.layoutParams
        (params as? ConstraintLayout.LayoutParams)?.let {
            // The same rounded pixel margin insets all four sides of the mask equally.
            val marginPx = margin.roundToInt()
            it.bottomMargin = marginPx.toFloat().roundToInt()
            it.marginEnd = marginPx.toFloat().roundToInt()
            it.marginStart = marginPx.toFloat().roundToInt()
            it.topMargin = marginPx.toFloat().roundToInt()

            binding.maskImageView.layoutParams = it
        }

        // Deferred so the mask's size is read after the new margins have had a chance to be laid
        // out.
        binding.maskImageView.post {

            // Fits the photo area inside the mask frame
            (binding.photoLayout.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Fractions of the mask size, for example a 400 x 500 mask gives bottom 75, end
                // 50, start 52 and top 53 px.
                it.bottomMargin = (binding.maskImageView.height * .15).roundToInt()
                it.marginEnd = (binding.maskImageView.width * .125).roundToInt()
                it.marginStart = (binding.maskImageView.width * .13).roundToInt()
                it.topMargin = (binding.maskImageView.height * .105).roundToInt()

                binding.photoLayout.layoutParams = it
            }

            // Posted again so photoLayout's width reflects the margins just set.
            binding.photoLayout.post {

                (binding.photoImageView.layoutParams as? FrameLayout.LayoutParams)?.let {

                    // A negative margin lets the photo overflow photoLayout on every side. For
                    // example, a 300 px layout and a size width of 40 give -75 px per side.
                    val imageOffset =
                        -(binding.photoLayout.width * 10f / size.width).roundToInt()
                    it.bottomMargin = imageOffset
                    it.marginEnd = imageOffset
                    it.marginStart = imageOffset
                    it.topMargin = imageOffset

                    binding.photoImageView.layoutParams = it
                }
            }


            (binding.qualityImageView.layoutParams as? ConstraintLayout.LayoutParams)?.let {

                // Places the badge near the mask's top-start corner at 10% of its width and 12% of
                // its height.
                it.marginStart = (binding.maskImageView.width * .10).roundToInt()
                it.topMargin = (binding.maskImageView.height * .12).roundToInt()

                binding.qualityImageView.layoutParams = it
            }
        }
    }

    private fun updateQuality(photo: Photo) {
        context?.let { cw ->

            val currentProduct = SharedPreferencesManager(cw).currentProduct

            val product = if (currentProduct is Cushion)
                SharedPreferencesManager(cw).currentProduct
            else
                SharedPreferencesManager(cw).editingProduct

            // The badge is updated only when either product is stored.
            product?.let {

                // lifecycleScope ties the work to the fragment, so the update is dropped if the
                // fragment is destroyed first.
                lifecycleScope.launch {

                    val quality = photo.getQualityFactor(cw).toFloat()

                    // Factor 100 or more is good, 60 up to below 100 is regular, and anything
                    // lower is bad; for example, 75 shows the regular icon.
                    if (quality >= 100f)
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_good, cw.theme)
                        )
                    else if (quality >= 60f)
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_regular, cw.theme)
                        )
                    else
                        binding.qualityImageView.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_quality_bad, cw.theme)
                        )

                    // Made visible only once an icon has been chosen, so a stale icon is never
                    // shown in between.
                    binding.qualityImageView.visibility = View.VISIBLE
                }
            }
        }
    }
}
