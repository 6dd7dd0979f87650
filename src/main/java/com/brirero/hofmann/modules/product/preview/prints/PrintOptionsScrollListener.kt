/*
 * One-shot scroll listener: once the prints list comes to rest, it marks the given view as the
 * selected options button, copies the print's matte and border state onto those buttons, and shows
 * the options panel.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.model.Print

class PrintOptionsScrollListener(
    private val activity: PrintsPackActivity,
    private val view: View,
    private val print: Print
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // only changes options view visibility when scrolling has ended
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Posted so these UI changes run after the current scroll callback has returned.
            activity.binding.printsRecyclerView.post {
                activity.selectedOptionsButton = view
                activity.selectedOptionsButton?.isSelected = true
                activity.binding.matteButton.isSelected = print.isMatte
                activity.binding.borderButton.isSelected = print.hasBorder
                activity.setOptionsVisible(true, activity.selectedOptionsButton)
            }
            // The listener unregisters itself on the first idle state, so later scrolls do not
            // reopen the options.
            activity.binding.printsRecyclerView.removeOnScrollListener(this)
        }
    }
}
