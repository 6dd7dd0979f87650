/*
 * Shows one promo page of a pager. It reads a Promo and a page position from the fragment
 * arguments, loads the promo image with rounded corners through Glide, and forwards taps to
 * MainActivity. The position is used only to set the image's side margins, once, in a pre-draw
 * pass. Build it with newInstance so setUpViews finds both arguments.
 */
package com.brirero.hofmann.modules.main

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.databinding.FragmentPromoBinding
import com.brirero.hofmann.model.Promo

class PromoFragment :
    BaseFragment<BaseViewModel, FragmentPromoBinding>(R.layout.fragment_promo) {


    companion object {
        private const val KEY_PROMO = "subscription"
        private const val KEY_POSITION = "position"

        /**
         * PromosAdapter passes -1, a plain index, or Int.MAX_VALUE for the last page.
         */
        fun newInstance(promo: Promo, position: Int) = PromoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_PROMO, promo)
                putInt(KEY_POSITION, position)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun setUpViews() {

        arguments?.let {
            // A missing or negative position (the default is -1) skips the margin step entirely.
            it.getInt(KEY_POSITION, -1).takeIf { it >= 0 }?.let { position ->
                // The listener joins the window's observer once the page is attached; a page that a
                // rebound pager removes before its pre-draw has no observer of its own to leave.
                val decorView = requireActivity().window.decorView
                binding.imageView.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Converts 8dp to pixels with the screen density, for example 16 px at a
                        // density of 2.
                        val px = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            binding.imageView.resources.displayMetrics
                        )
                        val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams

                        // Disable start and end margin if it is the last or first fragment.
                        if (position < Int.MAX_VALUE) params.marginEnd = px.toInt()
                        // Position 0 gets only an end margin, Int.MAX_VALUE gets only a start
                        // margin, and a middle page gets both.
                        if (position > 0) params.marginStart = px.toInt()

                        binding.imageView.layoutParams = params
                        decorView.viewTreeObserver.removeOnPreDrawListener(this)
                        // Returning false cancels the current drawing pass, so the first frame
                        // drawn uses the new margins.
                        return false
                    }
                })
            }
        }

        (arguments?.getSerializable(KEY_PROMO) as? Promo)?.run {

            val corners =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    view?.context?.resources?.displayMetrics
                )
            Glide.with(this@PromoFragment)
                .load(this.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(corners.toInt())))
                .into(binding.imageView)
            // Inside run, this is the Promo, so the activity receives the tapped promo. Nothing
            // happens if the host is not a MainActivity.
            binding.imageView.setOnClickListener {
                (activity as? MainActivity?)?.promoSelected(this)
            }
        }
    }
}
