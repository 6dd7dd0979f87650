/*
 * Holds state for the clipart editor, and initData must fill it from a Bundle before the lateinit
 * fields are read. The draggables list sets the stacking order: new items get one more than the
 * highest position, and the clipart with the highest position counts as selected. The product
 * being edited comes from the shared preferences, with currentProduct used in preference to
 * editingProduct.
 */
package com.brirero.hofmann.modules.clipart_editor

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ClipartEditorViewModel(application: Application) : BaseViewModel(application) {
    // Initial values
    lateinit var image: String
    lateinit var background: String
    var photoMeasures: ItemMeasures? = null
    lateinit var draggables: ArrayList<Draggable>
    lateinit var limitText: LimitText
    lateinit var sheetMeasures: Product.SheetMeasures

    // Values
    val currentProduct = SharedPreferencesManager(application).currentProduct
    private val editingProduct = SharedPreferencesManager(application).editingProduct

    var somethingHasChanged: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun initData(data: Bundle) {
        // A missing key throws here, either on the null assertion or on a failed cast;
        // photo_measures is the only optional key.
        image = data.getString("image")!!
        background = data.getString("background")!!
        photoMeasures = data.getSerializable("photo_measures") as? ItemMeasures
        draggables = data.getSerializable("draggables") as ArrayList<Draggable>
        limitText = data.getSerializable("limit_text") as LimitText
        sheetMeasures = data.getSerializable("sheet_measures") as Product.SheetMeasures
    }

    fun getCropDimensions(): Pair<Float, Float> {
        // Without photoMeasures the crop is 0F to 0F.
        return photoMeasures?.run {
            width to height
        } ?: run {
            0F to 0F
        }
    }

    fun getClipartById(id: Int): Clipart? {
        return draggables.filterIsInstance<Clipart>().firstOrNull { it.viewId == id }
    }

    fun getNextPosition(): Int {
        // Positions 0 and 3 give 4, and an empty list gives 0.
        return draggables.maxByOrNull { it.position }?.let { it.position + 1 } ?: 0
    }

    /**
     * Only Clipart instances are considered, so a non-clipart draggable with a higher position
     * does not count.
     */
    val selectedClipart: Clipart?
        get() = draggables.filterIsInstance<Clipart>().maxByOrNull { it.position }

    fun isSelectedClipart(clipart: Clipart): Boolean {
        return selectedClipart == clipart
    }

    /**
     * Set once, when the view model is constructed.
     */
    var product: Product? = currentProduct ?: editingProduct
}
