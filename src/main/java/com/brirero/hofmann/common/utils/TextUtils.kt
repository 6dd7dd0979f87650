package com.brirero.hofmann.common.utils

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.text.LineBreaker
import android.os.Build
import android.util.Pair
import android.view.Gravity
import android.widget.TextView
import com.brirero.hofmann.R
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

/**
 * Font-fitting sizes are found by growing the size one unit at a time and keeping the last size
 * whose text bounds stay strictly inside the window.
 */
object TextUtils {
    /**
     * Method that calculates the font size of the biggest text item between
     * a list to fit the text on a window with an specified size.
     *
     * @param textList A list containing all the different pieces of text.
     * @param windowWidth The width of the window to fill.
     * @param windowHeight The height of the window to fill.
     * @param typeFace The typeface reference.
     * @return The size.
     */
    private fun calculateTextSize(
        textList: ArrayList<String>,
        windowWidth: Int,
        windowHeight: Int,
        typeFace: Typeface
    ): Float {
        // 0 means "no cap yet", so the first item is sized freely and each later item is capped at
        // the size found so far; an empty list returns 0.
        var finalSize = 0f
        for (i in textList) finalSize = calculateTextSize(
            i,
            finalSize,
            windowWidth,
            windowHeight,
            typeFace
        )
        return finalSize
    }

    /**
     * Method that calculates the font size of a single text item
     * to fit the text on a window with an specified size.
     *
     * @param text One single item to be tested.
     * @param windowWidth The width of the window to fill.
     * @param windowHeight The height of the window to fill.
     * @param typeFace The typeface reference.
     * @return The size.
     */
    private fun calculateTextSize(
        text: String,
        windowWidth: Int,
        windowHeight: Int,
        typeFace: Typeface
    ): Float {
        val paint = Paint()
        val bounds = Rect()
        paint.typeface = typeFace
        var rectSize = 1f
        paint.textSize = rectSize
        paint.getTextBounds(text, 0, text.length, bounds)
        // Strict "<" means a size whose bounds exactly equal the window is rejected, and a window
        // of 0 or less returns 0.
        while (bounds.width() < windowWidth && bounds.height() < windowHeight) {
            rectSize++
            paint.textSize = rectSize
            paint.getTextBounds(text, 0, text.length, bounds)
        }
        // The loop exits on the first size that does not fit, so one less is returned; if bounds
        // first reach the window at 23 the result is 22.
        return rectSize - 1
    }

    /**
     * Method that calculates the font size of a single text item to fit the text
     * on a window with an specified size, stopping once the current maximum is exceeded.
     *
     * @param text One single item to be tested.
     * @param currentMaxSize The size found so far; 0 means no limit.
     * @param windowWidth The width of the window to fill.
     * @param windowHeight The height of the window to fill.
     * @param typeFace The typeface reference.
     * @return The size.
     */
    private fun calculateTextSize(
        text: String,
        currentMaxSize: Float,
        windowWidth: Int,
        windowHeight: Int,
        typeFace: Typeface
    ): Float {
        // With no cap, this is the plain search.
        if (currentMaxSize == 0f) return calculateTextSize(
            text,
            windowWidth,
            windowHeight,
            typeFace
        )
        val paint = Paint()
        val bounds = Rect()
        paint.typeface = typeFace
        var rectSize = 1f
        paint.textSize = rectSize
        paint.getTextBounds(text, 0, text.length, bounds)
        while (bounds.width() < windowWidth && bounds.height() < windowHeight) {
            rectSize++
            paint.textSize = rectSize
            paint.getTextBounds(text, 0, text.length, bounds)
            // Checked after measuring, so the loop stops at currentMaxSize + 1 and the method
            // returns at most currentMaxSize; e.g. cap 14 returns 14 even if the text could grow
            // larger.
            if (rectSize > currentMaxSize) break
        }
        return rectSize - 1
    }

    /**
     * Method that generates the Rect for a text box in a design item.
     *
     * @param startX The start x position of the design.
     * @param startY The start y position of the design.
     * @param measures The [TextMeasures].
     * @param reSizer The size factor referencing the original size.
     * @return The rect for a specific text in a product design.
     */
    fun generateTextRect(
        startX: Float,
        startY: Float,
        measures: TextMeasures,
        reSizer: Double
    ): Rect {
        val width = (measures.width * reSizer)
        val height = (measures.height * reSizer)
        val extraY = (measures.y - startY) * reSizer
        // The Rect fields hold centre x, centre y, width and height, not left/top/right/bottom;
        // e.g. x 100, startX 40, width 80, reSizer 0.5 gives centre x 30 + 20 = 50 and width 40.
        return Rect(
            ((measures.x - startX) * reSizer + (width / 2)).toInt(),
            (extraY + (height / 2)).toInt(),
            width.toInt(),
            height.toInt()
        )
    }

    /**
     * Method that generates the weekdays items for months.
     *
     * @param weekdayNames The names for the weekdays.
     * @param typeFace The typeface of the texts.
     * @param startX The start x position of the design.
     * @param startY The start y position of the design.
     * @param measures The [ItemMeasures] of the week row.
     * @param spaceSize The space between texts.
     * @param reSizer The size factor referencing the original size.
     * @return The text size and the list of Rects.
     */
    fun generateWeekdaysRects(
        weekdayNames: ArrayList<String>,
        typeFace: Typeface,
        startX: Float,
        startY: Float,
        measures: ItemMeasures,
        spaceSize: Float,
        reSizer: Double
    ): Pair<Float, ArrayList<Rect>> {
        val array = ArrayList<Rect>()
        // Seven equal columns; the cell height is a sixth of the scaled height.
        val width = (reSizer * measures.width) / 7
        val height = (reSizer * measures.height) / 6
        val spaceFinal = spaceSize * reSizer
        // One shared size for all names, fitted to the cell minus the scaled spacing on both axes.
        val normalTextSize = calculateTextSize(
            weekdayNames,
            (width - spaceFinal).toInt(),
            (height - spaceFinal).toInt(),
            typeFace
        )
        val extraY = (measures.y - startY) * reSizer
        val top = (extraY + height / 2)
        for (position in weekdayNames.indices) {
            val left = ((measures.x - startX) * reSizer + position * width + (width / 2)).toInt()
            val newRect = Rect(left, top.toInt(), width.toInt(), height.toInt())
            array.add(newRect)
        }
        return Pair(normalTextSize, array)
    }

    /**
     * Method that generates the inner month days number rects.
     *
     * @param startX The start x position of the design.
     * @param startY The start y position of the design.
     * @param measures The [ItemMeasures] of the matrix.
     * @param spaceSize The space between numbers.
     * @param reSizer The size factor referencing the original size.
     * @param rows The amount of rows the month matrix will contain.
     * @param typeFace The [Typeface].
     * @return The text size and the list of Rects.
     */
    fun generateDaysRects(
        startX: Float,
        startY: Float,
        measures: ItemMeasures,
        spaceSize: Float,
        rows: Int,
        reSizer: Double,
        typeFace: Typeface
    ): Pair<Float, ArrayList<ArrayList<Rect>>> {
        val array = ArrayList<ArrayList<Rect>>()
        val width = measures.width / 7 * reSizer
        val height = measures.height / rows * reSizer
        // All day numbers share the size fitted to this two-digit sample.
        val sampleNumber = "33"
        val spaceFinal = spaceSize * reSizer
        val defaultTextSize = calculateTextSize(
            sampleNumber,
            (width - spaceFinal).toInt(),
            (height - spaceFinal).toInt(),
            typeFace
        )
        // Only the last five row indices are built; for rows = 6 that is 1..5, and top still uses
        // the row index so they land where they would in the full grid.
        for (row in (rows - 5) until rows) {
            val rowArray = ArrayList<Rect>()
            val top = ((measures.y - startY) * reSizer + (row * height) + (height / 2)).toInt()
            for (day in 0 until 7) {
                val current = (measures.x - startX) * reSizer + day * width
                val final = (current + width / 2).toInt()
                val newRect = Rect(final, top, width.toInt(), height.toInt())
                rowArray.add(newRect)
            }
            array.add(rowArray)
        }
        return Pair(defaultTextSize, array)
    }

    /**
     * Method that sets the alignment of a [TextView] derived by its ID.
     *
     * @param textView The [TextView] to align.
     * @param id The alignment ID.
     */
    fun setAlignment(textView: TextView, id: Int): Unit = with(textView) {
        // justificationMode exists only from Android O; below it justify falls back to plain start
        // gravity.
        @Suppress("DEPRECATION")
        when (id) {
            R.id.alignLeftButton -> {
                // Non-justify branches reset justification to NONE so leaving justify mode clears
                // it; unknown IDs leave the view unchanged.
                this.gravity = Gravity.START
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    this.justificationMode = LineBreaker.JUSTIFICATION_MODE_NONE
            }
            R.id.alignCenterButton -> {
                this.gravity = Gravity.CENTER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    this.justificationMode = LineBreaker.JUSTIFICATION_MODE_NONE
            }
            R.id.alignRightButton -> {
                this.gravity = Gravity.END
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    this.justificationMode = LineBreaker.JUSTIFICATION_MODE_NONE
            }
            R.id.alignJustifyButton -> {
                this.gravity = Gravity.START
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    this.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
            }
            else -> {
            }
        }
    }

    /* *************************************** String Extensions *************************************** */

    /**
     * Checks for a string to parse to int. If not returns the string itself.
     */
    fun intOrString(string: String): Any {
        // Callers get an Int or this same String and must type-check; values outside the Int
        // range, such as "99999999999", stay strings.
        return string.toIntOrNull() ?: string
    }

}
