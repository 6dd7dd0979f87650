/*
 * Open serializable base for movable editor items, holding size, pivot, rotation and scale.
 */
package com.brirero.hofmann.model

import java.io.Serializable

open class Draggable(
    var width: Int,
    var height: Int,
    var pivotPoint: Pair<Float, Float>,
    var rotation: Float,
    var editorWidth: Int,
    var scale: Float
) : Serializable {
    //States
    var viewId: Int? = null
    /**
     * DynamicPage sorts its draggables by this value on every read.
     */
    var position: Int = 0
}
