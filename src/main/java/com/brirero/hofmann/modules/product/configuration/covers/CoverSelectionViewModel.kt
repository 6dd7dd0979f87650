/*
 * Holds the product for the cover selection screen. initData must set it from the Bundle's
 * "product" entry before it is read; a missing entry makes the cast throw.
 */
package com.brirero.hofmann.modules.product.configuration.covers

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product

class CoverSelectionViewModel(application: Application) : BaseViewModel(application) {
    lateinit var product: Product

    override fun initData(data: Bundle) {
        product = data.getSerializable("product") as Product
    }
}
