/*
 * Holds the data passed to CategoryActivity and answers product and price questions per category
 * code, each time using the first product in products whose categoryCode matches.
 */
package com.brirero.hofmann.modules.main.category

import android.app.Application
import android.os.Bundle

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.MomentProduct
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended

class CategoryViewModel(application: Application) : BaseViewModel(application) {
    lateinit var productCategory: ProductCategory
    lateinit var products: ArrayList<Product>
    var dynamicProducts: ArrayList<DynamicProductExtended>? = null
    var moment: MomentProduct? = null

    override fun initData(data: Bundle) {
        // The category and product list are cast without a safe cast, so a missing or wrongly
        // typed extra throws here.
        productCategory = data.getSerializable(CategoryActivity.KEY_PRODUCT_CATEGORY) as ProductCategory
        products = data.getSerializable(CategoryActivity.KEY_PRODUCTS) as ArrayList<Product>
        (data.getSerializable(CategoryActivity.KEY_PRODUCTS_DYNAMIC) as? ArrayList<DynamicProductExtended>)?.let { dynamicProducts = it }
        moment = data.getSerializable(CategoryActivity.KEY_MOMENT) as? MomentProduct
    }

    fun getCategoryProduct(categoryCode: String) =
            products.firstOrNull { it.categoryCode == categoryCode }

    /**
     * Returns null when no product matches the code. A dynamic product with null pricesDynamics
     * gives false, because null == 1 is false.
     */
    fun categoryHasSinglePrice(categoryCode: String) =
            products.firstOrNull { it.categoryCode == categoryCode }?.let {
                if (it is DynamicProductExtended) it.pricesDynamics?.entries?.size == 1 else it.prices.entries.size == 1
            }

    /**
     * For an Album the price is looked up under the code from getPriceCode. If that key has no
     * entry, or the product is not an album, getLowestPrice is used, and null is returned when no
     * product matches.
     */
    fun getLowestPriceOnCategory(categoryCode: String): Price? {
        val product = products.firstOrNull { it.categoryCode == categoryCode }

        return product?.let {
            if (it is Album) {
                it.prices[it.getPriceCode(context)]
            } else {
                null
            } ?: it.getLowestPrice()
        }
    }
}
