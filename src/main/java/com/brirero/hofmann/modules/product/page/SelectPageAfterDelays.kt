/*
 * Replays the listener's selection for the activity's stored position at about 200, 800 and 1600
 * ms after the call.
 */
package com.brirero.hofmann.modules.product.page

import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import kotlinx.coroutines.delay

// Re-selects the current page a few times while the pager settles.
@Suppress("MagicNumber")
internal suspend fun selectPageAfterDelays(activity: PageEditionActivity, viewPagerListener: PageEditionViewPagerListener) {
    delay(200L)
    // Each replay rereads fragmentPosition, so a swipe between replays changes which page is
    // selected.
    viewPagerListener.onPageSelected(activity.fragmentPosition)

    delay(600L)
    // The later two replays are skipped unless the pager's scroll state is idle, so they never run
    // during a drag or settle.
    if (activity.binding.pageViewPager.scrollState == SCROLL_STATE_IDLE) viewPagerListener.onPageSelected(activity.fragmentPosition)

    delay(800L)
    if (activity.binding.pageViewPager.scrollState == SCROLL_STATE_IDLE) viewPagerListener.onPageSelected(activity.fragmentPosition)
}
