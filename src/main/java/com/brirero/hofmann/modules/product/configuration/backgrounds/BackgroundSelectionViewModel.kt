/*
 * Reads the product, album flag and optional mask size for background selection from the bundle
 * given to initData.
 */
package com.brirero.hofmann.modules.product.configuration.backgrounds

import android.app.Application
import android.os.Bundle

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Product

class BackgroundSelectionViewModel (application : Application) : BaseViewModel(application) {

    lateinit var product : Product
    var isFromAlbum = false
    var maskSize : Mask.Size? = null

    override fun initData(data: Bundle) {
        product = data.getSerializable("product") as Product
        isFromAlbum = data.getBoolean("isFromAlbum")
        // A missing or non-Mask.Size value leaves maskSize null instead of throwing.
        maskSize = data.getSerializable("maskSize") as? Mask.Size
    }
}
