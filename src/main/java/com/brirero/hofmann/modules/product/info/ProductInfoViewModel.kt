/*
 * Backs the product info screen. initData reads the category and product from a Bundle, then
 * requests prices for all of the product's price codes and writes the returned standard and
 * discounted values back into the product. Dynamic products keep prices in pricesDynamics keyed by
 * id string; other products keep them in prices keyed by Product.PriceCode. The remaining methods
 * move the product to and from SharedPreferencesManager: saving it as current, reloading it, or
 * clearing its identifiers and the stored products.
 */
package com.brirero.hofmann.modules.product.info

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ProductInfoViewModel(application: Application) : BaseViewModel(application) {

    lateinit var productCategory: ProductCategory

    lateinit var product: Product

    override fun initData(data: Bundle) {
        this.productCategory = data.getSerializable("productCategory")
                as ProductCategory

        this.product = data.getSerializable("product") as Product

        this.getProductPrice { prices ->
            prices.forEach { price ->
                if (price.standardValue == 0.0F) return@forEach
                if (this.product is DynamicProductExtended) {
                    this.product.pricesDynamics?.get(price.id)?.standardValue =
                        price.standardValue

                    this.product.pricesDynamics?.get(price.id)?.discountedValue =
                        price.discountedValue
                } else {
                    // A null id is looked up as "". If the product has no entry for the resulting
                    // code, the safe call skips the assignment.
                    this.product.prices[Product.PriceCode.fromValue(
                        price.id ?: ""
                    )]?.standardValue = price.standardValue

                    this.product.prices[
                            Product.PriceCode.fromValue(
                        price.id ?: ""
                    )]?.discountedValue = price.discountedValue
                }
            }
        }
    }

    fun clearProductData() {
        // The in-memory product loses its identifiers and order data. The stored current product
        // is then cleared, and both the current and editing slots are set to null.
        this.product.productId = null
        this.product.requestCode = null
        this.product.setOrderData()

        SharedPreferencesManager(getApplication()).run {
            this.getCurrentProduct()?.let {product ->
                this.clearProduct(product)
            }
            this.setCurrentProduct(null)
            this.setEditingProduct(null)
        }
    }

    /**
     * Keeps only the image id of each pair, in the same order, dropping the optional text ids.
     */
    fun getTopImageResources(topResources: ArrayList<Pair<Int, Int?>>): ArrayList<Int> {
        val topImageResources = ArrayList<Int>()

        topResources.forEach {
            topImageResources.add(it.first)
        }

        return topImageResources
    }

    fun saveProduct() {
        SharedPreferencesManager(getApplication()).setCurrentProduct(this.product)
    }

    fun updateProduct() {
        // The stored current product is preferred, then the stored editing product. The in-memory
        // product is kept when the chosen slot reads back null.
        this.product = if (SharedPreferencesManager(getApplication())
                        .getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication()).getCurrentProduct() ?: this.product
        } else {
            SharedPreferencesManager(getApplication()).getEditingProduct() ?: this.product
        }
    }

    fun getProductPrice(completion: (ArrayList<Price>) -> Unit) {

        val priceCodes = ArrayList<String>()
        val priceLabels: Collection<String> = if (this.product is DynamicProductExtended) {
            // A dynamic product must have pricesDynamics set here, otherwise the non-null
            // assertion throws.
            this.product.pricesDynamics?.keys!!
        } else {
            this.product.prices.keys.map { it.code }
        }

        priceCodes.addAll(priceLabels)

        // The price codes gathered above are passed to the repository, and its resulting list is
        // handed straight to completion.
        ProductsRepository.retrieveProductPricesFromPriceCodeList(
                context,
                priceCodes,
                arrayListOf("1")
        ) {
            completion(it)
        }

    }

}
