package com.brirero.hofmann.modules.main

import android.animation.Animator
import androidx.viewpager.widget.ViewPager

/**
 * Listener for view pager animation events.
 * @param viewPager View pager.
 */
internal class PagerTransitionListener(private val viewPager: ViewPager) : Animator.AnimatorListener {

    /**
     * Invoked when an animation is repeated.
     * Not used.
     * @param animation Animation.
     */
    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Invoked when an animation starts.
     * Not used.
     * @param animation Animation.
     */
    override fun onAnimationStart(animation: Animator) {}

    /**
     * Invoked when an animation ends.
     * @param animation Animation.
     */
    override fun onAnimationEnd(animation: Animator) {
        try {
            // endFakeDrag throws when no fake drag is active, so it is checked first. Any
            // exception from ending the drag is discarded so this callback never throws.
            if (viewPager.isFakeDragging) {
                viewPager.endFakeDrag()
            }
        } catch (exception: Exception) { }
    }

    /**
     * Invoked when an animation is canceled.
     * @param animation Animation.
     */
    override fun onAnimationCancel(animation: Animator) {
        try {
            // Cancelling ends the fake drag just as ending does, so the pager is released however
            // the animation stops.
            if (viewPager.isFakeDragging) {
                viewPager.endFakeDrag()
            }
        } catch (exception: Exception) { }
    }
}
