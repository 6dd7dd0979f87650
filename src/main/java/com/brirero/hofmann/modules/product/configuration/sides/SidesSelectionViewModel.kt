/*
 * Holds the cushion being configured and saves it through SharedPreferencesManager after each
 * sides choice or whenever the activity asks. initData must run before sidesSelected or
 * updateProduct, because reading the lateinit cushion earlier throws.
 */
package com.brirero.hofmann.modules.product.configuration.sides

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.modules.product.configuration.sides.SidesSelectionActivity.Companion.KEY_CUSHION
import com.brirero.hofmann.modules.product.configuration.sides.SidesSelectionActivity.Companion.KEY_EDITING
import com.brirero.hofmann.modules.product.configuration.sides.SidesSelectionActivity.Companion.KEY_IS_CROSS_SELLING_PRODUCT
import com.brirero.hofmann.repositories.SharedPreferencesManager

class SidesSelectionViewModel(application: Application) : BaseViewModel(application){

    override fun initData(data: Bundle) {
        editing = data.getBoolean(KEY_EDITING)
        // If the extra is absent, the cast gets null and throws, so the launching intent must
        // carry a Cushion.
        cushion = data.getSerializable(KEY_CUSHION) as Cushion
        isCrossSellingProduct = data.getBoolean(KEY_IS_CROSS_SELLING_PRODUCT)
    }

    private lateinit var cushion: Cushion
    var editing = false
    var isCrossSellingProduct = false

    fun sidesSelected(doubleCushion: Boolean) {
        // Only a switch from double to single changes photos, and only when there are exactly two.
        // For example, [front, back] loses back after its edition data is cleared, leaving
        // [front].
        if (cushion.double && !doubleCushion) {
            if (cushion.photos.size == 2) {
                val photoEdition = cushion.photos.last()
                photoEdition.clearEditionData()

                cushion.removePhoto(photoEdition)
            }
        }
        cushion.double = doubleCushion

        updateProduct()
    }

    fun updateProduct() {
        // When editing, an existing currentProduct is overwritten; otherwise editingProduct is
        // written. Outside editing, currentProduct is always written.
        if(editing) {
            if (SharedPreferencesManager(getApplication()).currentProduct != null) {
                SharedPreferencesManager(getApplication()).currentProduct = cushion
            }
            else {
                SharedPreferencesManager(getApplication()).editingProduct = cushion
            }
        }
        else {
            SharedPreferencesManager(getApplication()).currentProduct = cushion
        }
    }
}
