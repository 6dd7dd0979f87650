/*
 * Reacts to the pager moving between its two page fragments. It records the position on the
 * activity and updates the page controls and the page-number label. It shows only the selected
 * fragment's page, calls designSelected, and then sends a gesture tracking event. The page number
 * shown comes from the view model's currentPageIndex: position 0 gets an even number (or 1), and
 * position 1 gets an odd number.
 */
package com.brirero.hofmann.modules.product.page

import androidx.viewpager2.widget.ViewPager2
import com.brirero.hofmann.R
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.photobooks.PhotoBook

internal class PageEditionViewPagerListener(private val activity: PageEditionActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.fragmentPosition = position
        activity.selectPageControl(position)
        when (position) {
            0 -> {
                // An even index is shown unchanged, index 1 is kept as is, and any other odd index
                // steps back by one: index 4 shows 4, 1 shows 1, and 5 shows 4.
                val pageNumber = if (activity.viewModel.currentPageIndex % 2 == 0) {
                    activity.viewModel.currentPageIndex
                } else if (activity.viewModel.currentPageIndex == 1) {
                    activity.viewModel.currentPageIndex
                } else {
                    activity.viewModel.currentPageIndex - 1
                }

                activity.binding.pageNumberTextView.text = activity.getString(R.string.page_number, pageNumber.toString())
                (activity.binding.pageViewPager.adapter as? PageEditionActivity.PageAdapter)?.pageEditionFragments?.takeIf { it.size > 1 }?.let {
                    (activity.binding.pageViewPager.adapter as? PageEditionActivity.PageAdapter)?.pageEditionFragments?.apply {
                        // Hides the second fragment's page and shows the first. The size check
                        // above keeps both indexes in range.
                        this[1].setPageVisibility(false)
                        this[0].setPageVisibility(true)
                    }
                }
            }

            1 -> {
                // An odd index is shown as is, and an even one steps forward by one: index 3 shows
                // 3, index 4 shows 5, and index 0 shows 1.
                val pageNumber = if (activity.viewModel.currentPageIndex % 2 != 0) {
                    activity.viewModel.currentPageIndex
                } else {
                    activity.viewModel.currentPageIndex + 1
                }

                activity.binding.pageNumberTextView.text = activity.getString(R.string.page_number, pageNumber.toString())

                (activity.binding.pageViewPager.adapter as? PageEditionActivity.PageAdapter)?.pageEditionFragments?.takeIf { it.size > 1 }?.let {
                    (activity.binding.pageViewPager.adapter as? PageEditionActivity.PageAdapter)?.pageEditionFragments?.apply {
                        // Mirrors position 0: the first fragment's page is hidden and the second
                        // is shown.
                        this[0].setPageVisibility(false)
                        this[1].setPageVisibility(true)
                    }
                }
            }
            else -> Unit
        }

        // Runs for every position, including any besides 0 and 1, after fragmentPosition and the
        // label have been updated.
        activity.designSelected()

        // The product kind is sent under key 2 of the event's extra map, and any product other
        // than these two sends an empty string.
        val albumOrPhotoBookGa = when (activity.viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            else -> ""
        }

        // Position 0 is reported as a right-sheet gesture, and every other position as a left one.
        val action = if (position == 0) "GestureSheetRight" else "GestureSheetLeft"
        GATrackHelper.gaTrackEvent(
            activity,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.GiftEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Gesture,
            action,
            null,
            hashMapOf(Pair(2, albumOrPhotoBookGa))
        )
    }
}
