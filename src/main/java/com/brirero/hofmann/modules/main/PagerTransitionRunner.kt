package com.brirero.hofmann.modules.main

import androidx.viewpager.widget.ViewPager

/**
 * Runnable in charge of launching animations to give the illusion of a circular carousel.
 * @param viewPager View pager.
 * @param activity Activity.
 * @param duration Animation duration.
 */
internal class PagerTransitionRunner(
    private val viewPager: ViewPager,
    private val activity: MainActivity,
    private val duration: Float
) : Runnable {

    /**
     * Launches the animations.
     */
    override fun run() {
        // With no adapter, reverse stays false and a forward drag is attempted. On the last page
        // the pager scrolls smoothly back to page 0 instead, which gives the circular effect.
        val reverse = viewPager.adapter?.let { viewPager.currentItem == it.count - 1 } ?: false
        val direction = !reverse

        if (direction) {
            // The previous animation is cancelled before being replaced, so two animations never
            // drive the same fake drag.
            activity.pagerAnimation?.cancel()
            activity.pagerAnimation = activity.getPagerTransitionAnimation(viewPager, duration, direction)
            // beginFakeDrag returns false while the user is already dragging, and then the
            // animation is not started.
            if (viewPager.beginFakeDrag()) {
                activity.pagerAnimation?.start()
            }
        } else {
            viewPager.setCurrentItem(0, true)
        }
    }
}
