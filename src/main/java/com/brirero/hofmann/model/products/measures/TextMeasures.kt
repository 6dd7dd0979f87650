/*
 * Text box measures that add a font size, a printing font size and gravity.
 */
package com.brirero.hofmann.model.products.measures

import android.graphics.Paint
import android.view.Gravity

class TextMeasures(x: Float, y: Float, width: Float, height: Float, val fontSize: Float, val printingFontSize: Float, val gravity: Int = Gravity.CENTER) : ItemMeasures(x, y, width, height) {
    val paintAlign: Paint.Align get() {
        return when (gravity) {
            // Only exactly END or CENTER_VERTICAL right-aligns, and any other gravity centres.
            Gravity.END or Gravity.CENTER_VERTICAL -> Paint.Align.RIGHT
            else -> Paint.Align.CENTER
        }
    }

}
