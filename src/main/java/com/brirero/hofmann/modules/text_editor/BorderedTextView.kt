/*
 * A TextView that draws straight lines along chosen edges after its normal text drawing. Each
 * entry in borders picks one edge through its style value and has its own colour and width. One
 * shared paint is reconfigured for every border. setBorder fills in all four edges with one colour
 * and requests a redraw.
 */
package com.brirero.hofmann.modules.text_editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

class BorderedTextView : TextView {
    private val paint: Paint = Paint()
    /**
     * These are the style codes that onDraw matches against Border.style; a style value outside
     * these four codes draws nothing.
     */
    private val BORDER_TOP = 1
    private val BORDER_RIGHT = 2
    private val BORDER_BOTTOM = 4
    private val BORDER_LEFT = 8
    var borders: Array<Border>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Only the stroke style stays from here, because onDraw overwrites the colour and width
        // for each border.
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        paint.strokeWidth = 4f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When no borders are set, only the text is drawn.
        val borders = borders ?: return
        for (border in borders) {
            paint.color = border.color
            paint.strokeWidth = border.width
            when (border.style) {
                // Each line runs exactly along the view's edge, so half of every stroke width lies
                // outside the view's bounds.
                BORDER_TOP -> canvas.drawLine(0f, 0f, width.toFloat(), 0f, paint)
                BORDER_RIGHT -> canvas.drawLine(width.toFloat(), 0f, width.toFloat(), height.toFloat(), paint)
                BORDER_BOTTOM -> canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
                BORDER_LEFT -> canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint)
            }
        }
    }

    /**
     * Holds the settings for one edge; onDraw reads its width, color and style.
     */
    class Border {
        var width = 0f
        var color = Color.BLACK
        var orientation = 0
        var style = 0
    }

    /**
     * Replaces any existing borders with four edges, each 50 wide and in the given colour.
     * invalidate schedules onDraw so that the new borders appear.
     */
    fun setBorder(color: Int) {
        val border_top = Border()
        border_top.style = BORDER_TOP
        border_top.width = 50f
        border_top.color = color

        val border_bottom = Border()
        border_bottom.style = BORDER_BOTTOM
        border_bottom.width = 50f
        border_bottom.color = color

        val border_left = Border()
        border_left.style = BORDER_LEFT
        border_left.width = 50f
        border_left.color = color

        val border_right = Border()
        border_right.style = BORDER_RIGHT
        border_right.width = 50f
        border_right.color = color

        borders = arrayOf(border_top, border_bottom, border_left, border_right)

        invalidate()
    }
}
