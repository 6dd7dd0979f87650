/*
 * Loads the product being configured from SharedPreferencesManager and builds the two creation
 * options the chooser lists. The product is read once at construction: currentProduct is preferred
 * and editingProduct is the fallback. manualProduct is a copy made at the same time, and
 * saveManualProduct later stores it as the current product. The editing flag is filled from the
 * launch bundle through initData.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.chooser

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.automatic.AutomaticType
import com.brirero.hofmann.repositories.SharedPreferencesManager

class AutomaticChooserViewModel(application: Application) : BaseViewModel(application) {
    var editing: Boolean = false
    var currentProduct: Product? = SharedPreferencesManager(application).currentProduct
    private var editingProduct: Product? = SharedPreferencesManager(application).editingProduct
    var product: Product? = currentProduct ?: editingProduct //currentProduct, or editingProduct if currentProduct is null
    /**
     * Null when neither stored product exists.
     */
    var manualProduct: Product? = product?.copy()
    var optionsList: List<AutomaticType> = listOf()

    init {
        // Only the descriptions depend on product type, and any non-Album, including null, gets
        // the book descriptions; both titles use the album strings.
        val (manualDescription, automaticDescription) = if (product is Album) {
            R.string.album_manual_creation_description to R.string.album_automatic_creation_description
        } else {
            R.string.book_manual_creation_description to R.string.book_automatic_creation_description
        }
        // List order sets display order, manual then auto, and the id strings are the values the
        // activity matches on.
        optionsList = listOf(
            AutomaticType().apply {
                id = "manual"
                title = context.getString(R.string.album_manual_creation_title)
                description = context.getString(manualDescription)
                image = R.drawable.image_creacion_manual
            },
            AutomaticType().apply {
                id = "auto"
                title = context.getString(R.string.album_automatic_creation_title)
                description = context.getString(automaticDescription)
                image = R.drawable.image_creacion_automatica
            }
        )
    }

    override fun initData(data: Bundle) {
        // False when the bundle lacks the key.
        editing = data.getBoolean(AutomaticChooserActivity.KEY_EDITING)
    }

    fun saveManualProduct() {
        // The activity calls this only on the manual path for a StandardAlbum.
        SharedPreferencesManager(getApplication()).currentProduct = manualProduct
    }
}
