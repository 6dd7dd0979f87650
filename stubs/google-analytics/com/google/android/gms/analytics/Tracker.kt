// Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics.kt): keeps the fields set on it
// and logs each hit with them instead of sending it.
package com.google.android.gms.analytics

import android.util.Log

/**
 * Sends hits for one tracking id; the fields set here go with every later hit.
 */
class Tracker internal constructor(private val analytics: GoogleAnalytics, trackingId: String) {

    private val fields = HashMap<String, String>().apply { put("&tid", trackingId) }

    /** Sets a field; null removes it. */
    fun set(key: String, value: String?) {
        synchronized(fields) {
            if (value == null) fields.remove(key) else fields[key] = value
        }
    }

    fun setScreenName(screenName: String?) = set("&cd", screenName)

    fun setPage(page: String?) = set("&dp", page)

    fun send(params: Map<String, String>) {
        if (analytics.isOptedOut) return
        val hit = synchronized(fields) { HashMap(fields) }
        hit.putAll(params)
        Log.d("GoogleAnalytics", "hit $hit")
    }
}
