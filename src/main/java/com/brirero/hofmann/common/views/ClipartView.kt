/*
 * Draws the image and, when isCornered is set, overlays white L-shaped marks on the four corners.
 * Both the arm length and the stroke width scale with the view's current width and are recomputed
 * on each draw.
 */
package com.brirero.hofmann.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class ClipartView: AppCompatImageView {

    companion object {
        /**
         * For a view 1000 px wide, each corner arm is 44 px long and the stroke is 19 px wide.
         */
        private const val CORNER_WIDTH_PROPORTION = 0.044f
        private const val STROKE_WIDTH_PROPORTION = 0.019f
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs,)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val paint = Paint(Paint.DITHER_FLAG)

    private val cornerWidth
        get() = width.times(CORNER_WIDTH_PROPORTION)

    private val strokeWidth
        get() = width.times(STROKE_WIDTH_PROPORTION)

    /**
     * Setting this does not call invalidate, so the marks appear or vanish only on the next draw.
     */
    var isCornered = false

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the corner marks sit on top of it.
        super.onDraw(canvas)

        if (isCornered) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.color = Color.WHITE
            paint.strokeJoin = Paint.Join.MITER

            // The path runs along the view's edges, so half of each stroke's width lies outside
            // the view's bounds.
            val cornersPath = createCornersPath(0f, 0f, width.toFloat(), height.toFloat(), cornerWidth)

            canvas.drawPath(cornersPath, paint)
        }
    }

    private fun createCornersPath(left: Float,
                                  top: Float,
                                  right: Float,
                                  bottom: Float,
                                  cornerWidth: Float): Path {
        val path = Path()

        // Each corner is its own subpath: moveTo starts a fresh L so no line joins two corners,
        // and the miter join gives each L a square outer tip.
        path.moveTo(left, top + cornerWidth)
        path.lineTo(left, top)
        path.lineTo(left + cornerWidth, top)
        path.moveTo(right - cornerWidth, top)
        path.lineTo(right, top)
        path.lineTo(right, top + cornerWidth)
        path.moveTo(left, bottom - cornerWidth)
        path.lineTo(left, bottom)
        path.lineTo(left + cornerWidth, bottom)
        path.moveTo(right - cornerWidth, bottom)
        path.lineTo(right, bottom)
        path.lineTo(right, bottom - cornerWidth)

        return path
    }
}
