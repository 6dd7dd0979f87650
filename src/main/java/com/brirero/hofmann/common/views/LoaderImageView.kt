/*
 * Shows a pulsing placeholder background while content loads. Every constructor builds the color
 * animation once. startLoading runs it endlessly, and stopLoading cancels it and clears the
 * background.
 */
package com.brirero.hofmann.common.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import androidx.annotation.ColorInt

class LoaderImageView: ImageView {
    constructor(context: Context) : super(context) {
        setupAnimation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupAnimation()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupAnimation()
    }

    private fun setupAnimation() {
        @ColorInt
        val strokeColor = Color.parseColor("#E7EBEF")
        @ColorInt
        val fillColor = Color.parseColor("#C5CDD5")
        // With five values, the keyframes sit at fractions 0, 0.25, 0.5, 0.75 and 1. The color
        // fades in by 0.25, holds from 0.25 to 0.75, and fades back by 1. The default interpolator
        // bends the real timing.
        loadingAnimation = ValueAnimator.ofObject(
                ArgbEvaluator(),
                strokeColor,
                fillColor,
                fillColor,
                fillColor,
                strokeColor
        )
        loadingAnimation.duration = 2000L
        // Each frame overwrites the view's background, replacing any background set elsewhere.
        loadingAnimation.addUpdateListener { valueAnimator ->
            setBackgroundColor(valueAnimator.animatedValue as Int)
        }
        loadingAnimation.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Assigned in setupAnimation, which every constructor calls, so it is set before startLoading
     * or stopLoading can run.
     */
    private lateinit var loadingAnimation: ValueAnimator

    fun startLoading() {
        loadingAnimation.start()
    }

    fun stopLoading() {
        loadingAnimation.cancel()
        // cancel leaves the last animated color in place, so the background is reset explicitly.
        setBackgroundColor(Color.TRANSPARENT)
    }
}
