package com.brirero.hofmann.model

import android.graphics.RectF
import java.io.Serializable

/**
 * Crop rectangle kept in a Photo. Unlike android.graphics.RectF it is Serializable, so it travels
 * in intents and in the stored product JSON.
 */
class Rect(var left: Float, var top: Float, var right: Float, var bottom: Float) : Serializable {

    /**
     * Position and size of a view: right takes the width and bottom the height.
     */
    constructor(left: Float, top: Float, width: Int, height: Int) : this(left, top, width.toFloat(), height.toFloat())

    constructor(rect: RectF) : this(rect.left, rect.top, rect.right, rect.bottom)
}
