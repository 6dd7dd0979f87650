// Stand-in for the colour picker com.github.dhaval2404:colorpicker (served by JitPack only, no
// registry here): a dialog that shows the ColorPickerView palette and hands the chosen colour,
// as an int and as "#RRGGBB", to the listener when the user confirms.
package com.github.dhaval2404.colorpicker

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import com.github.dhaval2404.colorpicker.model.ColorShape

class ColorPickerDialog private constructor() {

    class Builder(private val context: Context) {

        private var title: String? = null
        private var defaultColor = Color.BLACK
        private var listener: ((color: Int, colorHex: String) -> Unit)? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        /** The palette's swatches are square, the one shape there is. */
        fun setColorShape(colorShape: ColorShape): Builder = this

        /** The colour selected when the dialog opens, as "#RRGGBB". */
        fun setDefaultColor(color: String): Builder = apply { defaultColor = Color.parseColor(color) }

        fun setColorListener(listener: (color: Int, colorHex: String) -> Unit): Builder =
            apply { this.listener = listener }

        /** Opens the dialog; OK hands the selected colour to the listener, Cancel closes it. */
        fun show() {
            val picker = ColorPickerView(context).apply { color = defaultColor }
            AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    listener?.invoke(picker.color, String.format("#%06X", 0xFFFFFF and picker.color))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
