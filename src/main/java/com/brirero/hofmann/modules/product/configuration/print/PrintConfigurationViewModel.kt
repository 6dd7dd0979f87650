/*
 * Holds the prints pack being configured and turns its data into localized option strings for the
 * screen. initData must run first, because it fills the lateinit printsPack from the bundle and
 * every other method except getBorderList reads it. The size, border and finish lists are built
 * from the pack's available sizes, two fixed border labels and the finish flags. saveProduct
 * writes the pack back to shared preferences, into the current or the editing slot.
 */
package com.brirero.hofmann.modules.product.configuration.print

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.ProductSize
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PrintConfigurationViewModel(private val application: Application) : BaseViewModel(application) {

    lateinit var printsPack: PrintsPack
    var editing = false
    var isCrossSellingProduct = false

    override fun initData(data: Bundle) {
        // A missing or wrongly typed "prints_pack" extra makes this cast throw, so the screen
        // cannot start without a pack.
        printsPack = data.getSerializable("prints_pack") as PrintsPack
        editing = data.getBoolean("editing")

        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Available sizes are loaded only for a new pack, not when an existing one is being
        // edited.
        if (!editing) {
            printsPack.getAvailableSize()
        }
    }

    fun getSizeList(context : Context): ArrayList<String> {

        val sizeList = ArrayList<String>()
        // Only the first component of availableSizes is listed, one formatted width/height string
        // per size, in the same order.
        printsPack.availableSizes.first.forEach { size ->
            sizeList.add(
                context.getString(R.string.print_size_format_list, size.widthText, size.heightText)
            )
        }
        return sizeList
    }

    fun getBorderList(context : Context): ArrayList<String> {
        // Position 0 is always the borderless option and position 1 the bordered one.
        return arrayListOf(
            context.getString(R.string.print_without_border),
            context.getString(R.string.print_with_border)
        )
    }

    fun getPrintFinishList(context: Context, photoFinish: ProductSize.PhotoFinish) : List<String> {
        // Disabled finishes drop out: glow true and matt false gives one entry, both false gives
        // an empty list.
        return listOfNotNull(
            if (photoFinish.glow) context.getString(R.string.gloss) else null,
            if (photoFinish.matt) context.getString(R.string.matt) else null
        ).map { it.capitalize() }
    }

    fun saveProduct() {
        // With no product being edited the pack becomes the current product, otherwise it replaces
        // the editing product.
        if (SharedPreferencesManager(application).editingProduct == null) {
            SharedPreferencesManager(application).currentProduct =
                printsPack
        } else {
            SharedPreferencesManager(application).editingProduct = printsPack
        }
    }
}
