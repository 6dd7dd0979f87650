/*
 * Holds the product handed to the template selection screen and the template already chosen for
 * it. Both are filled from the arguments bundle in initData, which must run before either is read.
 */
package com.brirero.hofmann.modules.product.configuration.templates

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook

class TemplateSelectionViewModel(application: Application) : BaseViewModel(application) {

    lateinit var product: Product
    var templatePrevious: Template? = null

    override fun initData(data: Bundle) {
        // The bundle must contain a Product under "product", otherwise this cast throws.
        product = data.getSerializable("product") as Product
        // Only Album, PhotoBook and DynamicProductExtended carry a selected template. Any other
        // product type yields null.
        templatePrevious = when (product) {
            is Album -> { (product as Album).templateSelected }
            is PhotoBook -> { (product as PhotoBook).templateSelected }
            is DynamicProductExtended -> { (product as DynamicProductExtended).templateSelected }
            else -> { null }
        }
    }

}
