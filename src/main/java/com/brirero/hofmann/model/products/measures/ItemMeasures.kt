package com.brirero.hofmann.model.products.measures

import java.io.Serializable

/**
 * Position and size of an item on a sheet.
 */
open class ItemMeasures(val x: Float, val y: Float, val width: Float, val height: Float) : Serializable {

    /**
     * For a view's pixel size.
     */
    constructor(x: Float, y: Float, width: Int, height: Int) : this(x, y, width.toFloat(), height.toFloat())
}
