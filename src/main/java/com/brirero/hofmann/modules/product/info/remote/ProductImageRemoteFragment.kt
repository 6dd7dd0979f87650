/*
 * Shows one product image in a fragment, taking its source from the arguments bundle that
 * newInstance builds. setUpViews gives a direct image URL priority; without one it falls back to a
 * serialized ItemPath, which supplies an image path and an optional caption. When a non-negative
 * position is stored, the content layout's horizontal margins and the image height are set before
 * Glide loads the image. The URL branch uses a 330dp height and 0dp margins, and the ItemPath
 * branch uses 230dp, 8dp margins and a rounded background.
 */
package com.brirero.hofmann.modules.product.info.remote

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.room.entities.ItemPath
import com.brirero.hofmann.databinding.FragmentProductImageBinding

class ProductImageRemoteFragment : BaseFragment<BaseViewModel, FragmentProductImageBinding>(R.layout.fragment_product_image) {

    override fun setUpViews() {
        // Whether this key holds a string decides which branch runs.
        val imageResourceUrl = arguments?.getString(KEY_IMAGE_RESOURCE_URL)
        if (imageResourceUrl != null) {
            arguments?.let { arguments ->
                val position = arguments.getInt("position", -1)
                if (position >= 0) {
                    // Converting 0dp yields 0 px at any density, so the margins set in this branch
                    // come out as zero.
                    val density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, resources.displayMetrics)

                    // The cast requires contentLayout's parent to be a ConstraintLayout, or a
                    // ClassCastException is thrown.
                    val params = binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams

                    if (position < Int.MAX_VALUE) {
                        params.marginEnd = density.toInt()
                    }

                    // The URL is non-null in this branch, so marginStart receives the same value
                    // as marginEnd.
                    arguments?.getString(KEY_IMAGE_RESOURCE_URL)?.let {
                        if (position >= 0) {
                            params.marginStart = density.toInt()
                        }
                    }

                    if(arguments?.getString(KEY_IMAGE_RESOURCE_URL) == null && position > 0) {
                        params.marginStart = density.toInt()
                    }

                    // Reassigning the params makes the view request a layout pass with the new
                    // margins.
                    binding.contentLayout.layoutParams = params

                    val layoutHeight = binding.imageView.layoutParams
                    // Example: at density 2.0, 330dp becomes 660 px, and toInt truncates any
                    // fraction.
                    layoutHeight.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330f, resources.displayMetrics).toInt()
                    binding.imageView.layoutParams = layoutHeight

                    binding.imageView.clipToOutline = true
                }
            }

            // The image loads whether or not a valid position was stored.
            Glide
                .with(requireContext())
                .load(imageResourceUrl)
                .into(binding.imageView)
        } else {
            // If the ItemPath key is absent too, no views are changed.
            arguments?.let { data ->
                data.getSerializable(KEY_BOTTOM_RESOURCES)?.let {
                    arguments?.let { arguments ->
                        val position = arguments.getInt("position", -1)
                        if (position >= 0) {
                            // Example: at density 3.0, 8dp becomes 24 px for each margin.
                            val density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics)

                            val params = binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams

                            if (position < Int.MAX_VALUE) {
                                params.marginEnd = density.toInt()
                            }

                            arguments.getString(KEY_IMAGE_RESOURCE_URL)?.let {
                                if (position >= 0) {
                                    params.marginStart = density.toInt()
                                }
                            }

                            // The URL is null here, so only positions above 0 get marginStart;
                            // position 0 keeps the start margin from the layout.
                            if(arguments.getString(KEY_IMAGE_RESOURCE_URL) == null && position > 0) {
                                params.marginStart = density.toInt()
                            }

                            binding.contentLayout.layoutParams = params

                            val layoutHeight = binding.imageView.layoutParams
                            layoutHeight.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230f, resources.displayMetrics).toInt()
                            binding.imageView.layoutParams = layoutHeight

                            // The rounded background supplies the outline that clipToOutline crops
                            // the image to.
                            binding.imageView.setBackgroundResource(R.drawable.background_image_round)
                            binding.imageView.clipToOutline = true
                        }
                    }

                    // This relies on newInstance storing an ItemPath under this key.
                    val bottomResources = it as ItemPath
                    bottomResources.path?.let { path ->
                        Glide
                            .with(requireContext())
                            .load(path)
                            .into(binding.imageView)
                    }

                    // A non-empty description fills the caption, and an empty one hides it.
                    bottomResources.description?.let { description ->
                        if (description.isNotEmpty()) {
                            binding.textView.text = description
                        } else {
                            binding.textView.visibility = View.GONE
                        }
                    }

                    // A null description also hides the caption, so it shows only with non-empty
                    // text.
                    if (bottomResources.description == null) {
                        binding.textView.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_IMAGE_RESOURCE_URL = "image_resource_url"
        private const val KEY_BOTTOM_RESOURCES = "bottom_resources"
        private const val KEY_POSITION = "position"

        /**
         * Null values are left out of the bundle, so setUpViews finds those keys missing; position
         * is always stored, with a default of -1.
         */
        fun newInstance(
            position: Int = -1,
            bottomResources: ItemPath? = null,
            imageResourceUrl: String? = null
        ) = ProductImageRemoteFragment().apply {
            val args = Bundle()

            imageResourceUrl?.let {
                args.putString(KEY_IMAGE_RESOURCE_URL, it)
            }

            bottomResources?.let {
                args.putSerializable(KEY_BOTTOM_RESOURCES, it)
            }

            args.putInt(KEY_POSITION, position)

            // Arguments set before the fragment is attached are restored when the fragment is
            // recreated.
            arguments = args
        }
    }
}
