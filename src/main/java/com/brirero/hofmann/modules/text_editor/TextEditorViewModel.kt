/*
 * Holds the text editor's state: the product (current, else editing), the arguments that initData
 * unpacks, and editing choices such as alignment, font, text colour and background colour.
 * LiveData fields pass the font path, the change flag and the cropped bitmap to observers.
 */
package com.brirero.hofmann.modules.text_editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager

class TextEditorViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These fields are assigned only in initData; reading any of them before initData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var image: String
    lateinit var background: String
    lateinit var sheetMeasures: Product.SheetMeasures
    lateinit var limitText: LimitText

    lateinit var editTextMeasures: ArrayList<EditTextMeasures?>

    val currentProduct: Product? = SharedPreferencesManager(application).currentProduct
    private val editingProduct: Product? = SharedPreferencesManager(application).editingProduct

    var product: Product? = null

    var photoMeasures: ItemMeasures? = null
    private val _croppedBitmap = MutableLiveData<Bitmap>()

    /**
     * TextChangeWatcher posts true here for every text edit it accepts.
     */
    var somethingHasChanged = MutableLiveData(false)
    var textAlignId = R.id.alignLeftButton

    var fontPath = MutableLiveData<String?>(null)

    var textColor: Int = Color.BLACK

    init {
        product = when {
            currentProduct != null -> currentProduct
            else -> editingProduct
        }
    }

    /**
     * image, background, edit_text_measures, limit_text and sheet_measures must be present with
     * the right types, or their casts throw. photo_measures may be absent, which leaves
     * photoMeasures null.
     */
    override fun initData(data: Bundle) {
        image = data.getString("image") as String
        background = data.getString("background") as String
        photoMeasures = data.getSerializable("photo_measures") as? ItemMeasures
        editTextMeasures = data.getSerializable("edit_text_measures") as ArrayList<EditTextMeasures?>
        limitText = data.getSerializable("limit_text") as LimitText
        sheetMeasures = data.getSerializable("sheet_measures") as Product.SheetMeasures

        // Alignment and font come from the first measures entry. If that entry is null, alignment
        // falls back to the left button id and the font path to null. An empty list throws.
        textAlignId = editTextMeasures.get(0)?.alignId ?: R.id.alignLeftButton
        // postValue hands the font path to observers later on the main thread, not during
        // initData.
        fontPath.postValue(editTextMeasures.get(0)?.fontPath)
    }

    /**
     * Returns the width and height of photoMeasures, or (0f, 0f) when no photo measures were
     * passed in.
     */
    fun getCropDimensions(): Pair<Float, Float> = photoMeasures?.let {
        Pair(it.width, it.height)
    } ?: Pair(0f, 0f)

    /**
     * Exposes the bitmap read-only; only this class can write to _croppedBitmap.
     */
    fun getCroppedBitmap(): LiveData<Bitmap> = _croppedBitmap

    var backgroundColor: Int = 0

}
