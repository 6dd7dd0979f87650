// Stand-in for the colour picker com.github.dhaval2404:colorpicker (served by JitPack only, no
// registry here): a palette view of square swatches, hues across and light to dark down, with a
// column of greys from white to black. A touch picks the swatch under it.
package com.github.dhaval2404.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        private const val COLUMNS = 12
        private const val ROWS = 7
    }

    /** The palette, row by row; the last column is grey. */
    private val palette = IntArray(COLUMNS * ROWS) { i ->
        val row = i / COLUMNS
        val column = i % COLUMNS
        val shade = row / (ROWS - 1f)
        if (column == COLUMNS - 1) {
            val grey = (255 * (1 - shade)).toInt()
            Color.rgb(grey, grey, grey)
        } else {
            // Top rows are pale (less saturation), bottom rows dark (less value).
            val hsv = floatArrayOf(
                column * 360f / (COLUMNS - 1),
                if (shade < .5f) .25f + shade * 1.5f else 1f,
                if (shade < .5f) 1f else 1.5f - shade
            )
            Color.HSVToColor(hsv)
        }
    }

    private val swatchPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    private var listener: ((Int) -> Unit)? = null

    /** The selected colour; its swatch is framed when the palette has it. */
    var color: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    /** Called with the colour of each swatch the user touches. */
    fun setColorListener(listener: (color: Int) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(width * ROWS / COLUMNS, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val size = swatchSize()
        palette.forEachIndexed { i, swatch ->
            val left = i % COLUMNS * size
            val top = i / COLUMNS * size
            swatchPaint.color = swatch
            canvas.drawRect(left, top, left + size, top + size, swatchPaint)
            if (swatch == color) {
                // A frame that contrasts with the swatch it marks.
                framePaint.color = if (Color.luminance(swatch) > .5f) Color.BLACK else Color.WHITE
                val inset = framePaint.strokeWidth / 2
                canvas.drawRect(left + inset, top + inset, left + size - inset, top + size - inset, framePaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val size = swatchSize()
        val column = (event.x / size).toInt().coerceIn(0, COLUMNS - 1)
        val row = (event.y / size).toInt().coerceIn(0, ROWS - 1)
        val picked = palette[row * COLUMNS + column]
        if (picked != color) {
            color = picked
            listener?.invoke(picked)
        }
        if (event.action == MotionEvent.ACTION_UP) performClick()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun swatchSize() = minOf(width / COLUMNS.toFloat(), height / ROWS.toFloat())
}
