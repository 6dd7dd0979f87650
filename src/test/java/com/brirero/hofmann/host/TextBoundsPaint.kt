package com.brirero.hofmann.host

import android.graphics.Paint
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowPaint

/**
 * Robolectric's legacy graphics (the tests', the only ones it has on every machine) measure no text:
 * `Paint.getTextBounds` leaves the bounds empty, and the app, which grows a font size until its text
 * fills a box (the calendar's month pages), would grow it for ever. As on a device the bounds grow
 * with the text size: each character half as wide as the size, the text as high as it.
 */
@Implements(Paint::class)
class TextBoundsPaint : ShadowPaint() {
    @field:RealObject
    private lateinit var real: Paint

    @Implementation
    protected fun getTextBounds(text: String, start: Int, end: Int, bounds: Rect) {
        bounds.set(0, -real.textSize.toInt(), ((end - start) * real.textSize / 2).toInt(), 0)
    }
}
