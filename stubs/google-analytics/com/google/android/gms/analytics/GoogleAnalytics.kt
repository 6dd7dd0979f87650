// Stand-in for Google Analytics v4 (com.google.android.gms:play-services-analytics), whose
// implementation modules no registry serves. Trackers build the same hit parameters and write each
// hit to the log instead of sending it to Google; an opted-out app sends nothing.
package com.google.android.gms.analytics

import android.content.Context

/**
 * The app-wide analytics instance that makes trackers and holds the opt-out.
 */
class GoogleAnalytics private constructor() {

    /** While true, trackers drop their hits. */
    @Volatile
    internal var isOptedOut = false
        private set

    fun setAppOptOut(optOut: Boolean) {
        isOptedOut = optOut
    }

    fun newTracker(trackingId: String): Tracker = Tracker(this, trackingId)

    companion object {
        @Volatile
        private var instance: GoogleAnalytics? = null

        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: synchronized(this) { instance ?: GoogleAnalytics().also { instance = it } }
    }
}
