/*
 * Backs the clipart selection screen with the product it configures, which initData sets from the
 * Bundle's "product" entry.
 */
package com.brirero.hofmann.modules.product.configuration.cliparts

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product

class ClipartSelectionViewModel(application: Application) : BaseViewModel(application) {
    lateinit var product: Product

    override fun initData(data: Bundle) {
        // Must run before any read of product. A missing or non-Product entry makes the cast
        // throw.
        product = data.getSerializable("product") as Product
    }
}
