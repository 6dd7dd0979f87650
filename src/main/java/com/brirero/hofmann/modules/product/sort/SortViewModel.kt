/*
 * Holds a product whose photos can be reordered. The product is the stored current product or, if
 * that is null, the stored editing product, read once at construction. movePhoto changes the photo
 * list in place, and saveProduct writes the product back to whichever stored slot is set.
 */
package com.brirero.hofmann.modules.product.sort

import android.app.Application
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.util.Collections

class SortViewModel(application: Application): BaseViewModel(application) {

    var product: Product? = null

    val currentProduct: Product? = SharedPreferencesManager(application).currentProduct
    private val editingProduct: Product? = SharedPreferencesManager(application).editingProduct

    init {
        product = when {
            currentProduct != null -> currentProduct
            else -> editingProduct
        }
    }

    /**
     * Moves one item with a chain of adjacent swaps, so the items between the two positions each
     * shift one step. For example, moving 0 to 2 in [A,B,C,D] gives [B,C,A,D]. Equal positions or
     * null photos change nothing.
     */
    fun movePhoto(fromPosition: Int, toPosition: Int) {
        product?.photos?.let {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(it, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo (toPosition + 1)) {
                    Collections.swap(it, i, i - 1)
                }
            }
        }
    }

    fun saveProduct(){
        when {
            // Reads the stored state again at save time, so the target slot depends on what is
            // stored at that moment.
            SharedPreferencesManager(getApplication()).currentProduct != null ->{
                SharedPreferencesManager(getApplication()).currentProduct = product
            }else -> {
                SharedPreferencesManager(getApplication()).editingProduct = product
            }
        }
    }

}
