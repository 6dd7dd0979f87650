/*
 * Holds a draggable text box placed in an editor of width editorWidth and renders it at another
 * width. getTextView builds a sized BorderedTextView, saveText draws it into a bitmap and stores
 * it as a PNG under customTextImages, and saveTextInProject copies that PNG into a per-product
 * directory. The file name comes from hashCode, so getImageFile finds what saveText wrote only
 * while the hashed fields are unchanged. Call saveText before saveTextInProject, or the copy has
 * no source file.
 */
package com.brirero.hofmann.model.products.measures

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.TextUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.modules.text_editor.BorderedTextView
import java.io.File

class EditTextMeasures(val text: String, widthIn: Int, heightIn: Int, val textSize: Float,
                       val numLines: Int, scaleIn: Float, val textColor: Int,
                       val backgroundColor: Int, val borderColor: Int, val fontPath: String?, val fontType: Int,
                       val alignId: Int, pivotPointIn: Pair<Float, Float>,
                       rotationIn: Float, editorWidthIn: Int, val productId: String?) : Draggable(widthIn, heightIn, pivotPointIn, rotationIn, editorWidthIn, scaleIn) {


    fun getTextView(context: Context, desiredWidth: Float): BorderedTextView {
        // Editor pixels are scaled by desiredWidth / editorWidth, e.g. width 200, scale 1.5,
        // editorWidth 1000 and desiredWidth 3000 give 900.
        val correctWidth = (width * scale * (desiredWidth / editorWidth)).toInt()
        val correctHeight = (height * scale * (desiredWidth / editorWidth)).toInt()
        val correctTextSize = textSize * scale * (desiredWidth / editorWidth)
        val textView = BorderedTextView(context)
        textView.text = text
        textView.setTextColor(textColor)
        textView.setBackgroundColor(backgroundColor)
        if (borderColor != 0) {
            // A nonzero border colour is drawn as a shadow of radius 4 times the same factor, or 4
            // when desiredWidth is not positive.
            textView.setShadowLayer(4f * (if (desiredWidth > 0) scale * (desiredWidth / editorWidth) else 1f), 0f, 0f, borderColor)
        }
        textView.setTypeface(if (fontPath != null) getTypefaceFromPath(fontPath, context) else null, fontType)
        textView.maxLines = numLines
        textView.minLines = numLines
        TextUtils.setAlignment(textView, alignId)
        // An exact measure and layout give the view a size, so it can be drawn without being
        // attached to a window.
        textView.measure(View.MeasureSpec.makeMeasureSpec(correctWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(correctHeight, View.MeasureSpec.EXACTLY))
        textView.layout(0, 0, correctWidth, correctHeight)
        // From API 26 autosizing fits the text to the box between 1 and 3000 sp, so
        // correctTextSize applies only below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeUniformWithConfiguration(1,3000, 1, TypedValue.COMPLEX_UNIT_SP)
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, correctTextSize)
        }
        return textView
    }

    fun saveText(context: Context, desiredWidth: Float): String {
        val correctWidth = (width * scale * (desiredWidth / editorWidth)).toInt()
        val correctHeight = (height * scale * (desiredWidth / editorWidth)).toInt()
        val textView = getTextView(context, desiredWidth)
        // createBitmap throws if either size rounds to 0 or less, e.g. when desiredWidth is 0.
        val bmp = Bitmap.createBitmap(correctWidth, correctHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        textView.background?.draw(canvas)?:canvas.drawColor((ContextCompat.getColor(context, R.color.background_color_secondary)))
        textView.draw(canvas)
        val dir = ContextWrapper(context).getDir("customTextImages", Context.MODE_PRIVATE)
        // A null productId stores the image in a "default" subdirectory.
        val finalDir =  Utils.getDirectoryByName(dir, productId ?: "default")
        return ImageUtils.saveImageToStorage(bmp, finalDir, "text_${this.hashCode()}.png", context)
    }

    fun getImageFile(context: Context, isForPdf: Boolean = false): File {
        val dir = ContextWrapper(context).getDir("customTextImages", Context.MODE_PRIVATE)
        // For the PDF copy the directory is named after productId directly, not placed under
        // customTextImages.
        val finalDir = if(!isForPdf) Utils.getDirectoryByName(dir, productId ?: "default") else context.getDir(productId, Context.MODE_PRIVATE)
        val f = File(finalDir, "text_${this.hashCode()}.png")
        return f
    }

    fun saveTextInProject(context: Context): File{
        val originFile = getImageFile(context)
        val destinationFile = getImageFile(context, true)
        originFile.copyTo(destinationFile, true)
        return destinationFile
    }

    /**
     * Pivot point, rotation, numLines, fontPath and alignId are not hashed, so boxes differing
     * only in these share a hash and a file name.
     */
    override fun hashCode() = (text+width+height+textSize+scale+textColor+backgroundColor+editorWidth+borderColor+fontType).hashCode()

    override fun equals(other: Any?): Boolean {
        // Equal whenever the hash codes match, and a null other is compared as 0.
        return hashCode()==(other?.hashCode()?:0)
    }

    private fun getTypefaceFromPath(path: String, context: Context): Typeface? {
        // A resource id is loaded as a font resource and a string is read as a font file path.
        return when (val obj = TextUtils.intOrString(path)) {
            is Int -> ResourcesCompat.getFont(context, obj)
            is String -> Typeface.createFromFile(obj)
            else -> null
        }
    }
}
