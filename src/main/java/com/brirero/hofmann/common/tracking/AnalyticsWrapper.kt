/*
 * Sends Google Analytics screen views and events through a single tracker built from the
 * ga_trackingId resource. Each time a wrapper is constructed, opt-out is set on the shared
 * GoogleAnalytics instance from the stored user consent. Both send methods set the tracker's
 * screen name, send the hit, then reset the name to null so it does not carry into later hits on
 * the same tracker.
 */
package com.brirero.hofmann.common.tracking

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.brirero.hofmann.R
import com.brirero.hofmann.repositories.SharedPreferencesManager

class AnalyticsWrapper(val context: Context) {

    private val analytics = GoogleAnalytics.getInstance(context)
    private val tracker: Tracker = analytics.newTracker(context.getString(R.string.ga_trackingId))

    init {
        analytics.setAppOptOut(!SharedPreferencesManager(context).getUserConsent())
    }

    internal fun sendView(screenName: String, pageCategory: String, customDimensions: HashMap<Int, String>?) {
        // The lock is on the class object, so it is shared by every AnalyticsWrapper instance, not
        // just this one.
        synchronized(AnalyticsWrapper::class.java) {
            val viewBuilder = HitBuilders.ScreenViewBuilder()
            customDimensions?.forEach { viewBuilder.setCustomDimension(it.key, it.value) }
            tracker.setScreenName(screenName)
            tracker.setPage(pageCategory)
            // The page is set but not reset after sending, so it stays on the tracker for later
            // hits.
            tracker.send(viewBuilder.build())
            tracker.setScreenName(null)
        }
    }

    internal fun sendEvent(screenName: String?, category: String, action: String, label: String, value: Long?, customDimensions: HashMap<Int, String>?) {
        tracker.setScreenName(screenName)
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value ?: 0L)
        customDimensions?.forEach { eventBuilder.setCustomDimension(it.key, it.value) }
        tracker.send(eventBuilder.build())
        tracker.setScreenName(null)
    }
}
