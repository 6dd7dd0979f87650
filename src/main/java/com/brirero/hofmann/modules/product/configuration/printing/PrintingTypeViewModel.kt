/*
 * Supplies the product that the printing-type screen changes. It reads the current and editing
 * products from SharedPreferencesManager, preferring the current one, and saveProduct writes the
 * product back using the same preference.
 */
package com.brirero.hofmann.modules.product.configuration.printing

import android.app.Application
import android.os.Bundle

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PrintingTypeViewModel(private val application: Application) :
    BaseViewModel(application) {

    /**
     * Both values are read once, when the view model is built; updateProduct reads the preferences
     * again later.
     */
    val currentProduct  = SharedPreferencesManager(application).currentProduct
    private var editingProduct = SharedPreferencesManager(application).editingProduct

    var editing = false
    /**
     * When both are stored, the current product wins.
     */
    var product: Product? = currentProduct ?: editingProduct

    override fun initData(data: Bundle) {
        editing = data.getBoolean(PrintingTypeActivity.KEY_EDITING)
    }

    fun updateProduct(){
        product =  SharedPreferencesManager(application).currentProduct ?: SharedPreferencesManager(application).editingProduct
    }

    fun saveProduct() {
        // Checks the current slot first, the same order used to pick product, so a product read
        // from either slot is written back to that slot if the preferences have not changed.
        if (SharedPreferencesManager(application).currentProduct != null) {
            SharedPreferencesManager(application).currentProduct =
                product
        } else {
            SharedPreferencesManager(application).editingProduct = product
        }
    }
}
