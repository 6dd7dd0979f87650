/*
 * Holds the SmartDeco being configured, applies the chosen photo style and saves the product
 * through SharedPreferencesManager. initData must run first, because smartDeco is lateinit.
 */
package com.brirero.hofmann.modules.product.configuration.style

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.modules.product.configuration.style.PhotosStyleActivity.Companion.KEY_EDITING
import com.brirero.hofmann.modules.product.configuration.style.PhotosStyleActivity.Companion.KEY_SMART_DECO
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PhotosStyleViewModel(application: Application) : BaseViewModel(application){

    override fun initData(data: Bundle) {
        editing = data.getBoolean(KEY_EDITING)
        smartDeco = data.getSerializable(KEY_SMART_DECO) as SmartDeco
    }

    private lateinit var smartDeco: SmartDeco
    var editing = false

    fun photosStyleSelected(photosStyle: SmartDeco.PhotosStyle) {
        // Edits only reset when the style actually changes. For example, going from SQUARE to
        // LANDSCAPE clears every photo's edition data, while picking SQUARE again keeps them.
        if (smartDeco.photosStyle != photosStyle) {
            smartDeco.photos.forEach { it.clearEditionData() }
        }
        smartDeco.photosStyle = photosStyle
        updateProduct()
    }

    /**
     * When editing, an existing currentProduct is overwritten; otherwise editingProduct is
     * written. Outside editing, currentProduct is always written.
     */
    fun updateProduct() {
        if(editing) {
            if (SharedPreferencesManager(getApplication()).currentProduct != null) {
                SharedPreferencesManager(getApplication()).currentProduct = smartDeco
            }
            else {
                SharedPreferencesManager(getApplication()).editingProduct = smartDeco
            }
        }
        else {
            SharedPreferencesManager(getApplication()).currentProduct = smartDeco
        }
    }
}
