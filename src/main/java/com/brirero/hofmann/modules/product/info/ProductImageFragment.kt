/*
 * Shows a drawable with an optional caption, configured entirely by the arguments Bundle that
 * newInstance builds. A position of zero or more styles the view as a card in a row, with 8dp side
 * margins, a fixed 230dp image height and rounded clipping. A negative position (the default)
 * instead sizes the image view to the drawable's aspect ratio once the view's width is laid out. A
 * missing or zero text resource id hides the caption.
 */
package com.brirero.hofmann.modules.product.info

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.databinding.FragmentProductImageBinding

class ProductImageFragment: BaseFragment<BaseViewModel, FragmentProductImageBinding>(
    R.layout.fragment_product_image
) {
    override fun setUpViews() {
        this.arguments?.let {
            val imageResourceId = it.getInt(KEY_IMAGE_RESOURCE_ID)

            binding.imageView.setImageResource(imageResourceId)
        }

        this.arguments?.let {
            val stringResourceId = it.getInt(KEY_TEXT_RESOURCE_ID)
            // getInt returns 0 for an absent key, so a fragment created without a text id ends up
            // here and hides the caption.
            if (stringResourceId == 0) {
                binding.textView.visibility = View.GONE
            } else {
                binding.textView.text = getString(stringResourceId)
            }
        } ?: run {
            binding.textView.visibility = View.GONE
        }

        this.arguments?.let {
            // An absent position defaults to -1 and takes the aspect-ratio branch.
            val position = it.getInt(KEY_POSITION, -1)
            if (position >= 0) {
                val valueInDp = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    resources.displayMetrics
                )

                val layoutParams =
                    binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams
                // Position 0 gets only an end margin, Int.MAX_VALUE gets only a start margin, and
                // every other position gets both.
                if (position < Int.MAX_VALUE) {
                    layoutParams.marginEnd = valueInDp.toInt()
                }
                if (position > 0) {
                    layoutParams.marginStart = valueInDp.toInt()
                }
                // Reassigning the params is what makes the margin changes take effect.
                binding.contentLayout.layoutParams = layoutParams

                val imageLayoutParams = binding.imageView.layoutParams
                val valueInDpInt = 230F
                imageLayoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    valueInDpInt,
                    resources.displayMetrics
                ).toInt()
                binding.imageView.layoutParams = imageLayoutParams

                binding.imageView.setBackgroundResource(R.drawable.background_image_round)
                // Clipping to the outline makes the image follow the shape of the rounded
                // background set just above.
                binding.imageView.clipToOutline = true
            } else {
                this.arguments?.let {
                    val imageResourceId = it.getInt(KEY_IMAGE_RESOURCE_ID)
                    context?.let { context ->
                        val bitmapDrawable = ContextCompat.getDrawable(
                            context,
                            imageResourceId
                        ) as? BitmapDrawable

                        bitmapDrawable?.bitmap?.let { bitmap ->
                            // Resize the image view to the bitmap's aspect ratio once its width is known.
                            binding.imageView.viewTreeObserver.addOnPreDrawListener(
                                object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        val imageLayoutParams = binding.imageView.layoutParams
                                        // Integer arithmetic multiplies before dividing. Example:
                                        // width 900 with a 1200x800 bitmap gives 900 * 800 / 1200
                                        // = 600.
                                        imageLayoutParams.height = binding.imageView.width *
                                            bitmap.height / bitmap.width
                                        binding.imageView.layoutParams = imageLayoutParams
                                        // Removing the listener makes the resize run once.
                                        // Returning false cancels this frame's draw, so the next
                                        // pass uses the new height.
                                        binding.imageView.viewTreeObserver
                                            .removeOnPreDrawListener(this)
                                        return false
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_IMAGE_RESOURCE_ID = "image_resource_id"
        private const val KEY_TEXT_RESOURCE_ID = "text_resource_id"
        private const val KEY_POSITION = "position"

        /**
         * A null textResourceId leaves the key unset, which hides the caption. The default
         * position of -1 selects aspect-ratio sizing.
         */
        fun newInstance(@DrawableRes imageResourceId: Int,
                        @StringRes textResourceId: Int? = null,
                        position: Int = - 1): ProductImageFragment {
            val productImageFragment = ProductImageFragment()

            val bundle = Bundle()
            bundle.putInt(KEY_IMAGE_RESOURCE_ID, imageResourceId)
            textResourceId?.let {
                bundle.putInt(KEY_TEXT_RESOURCE_ID, it)
            }
            bundle.putInt(KEY_POSITION, position)
            productImageFragment.arguments = bundle

            return productImageFragment
        }
    }

}
