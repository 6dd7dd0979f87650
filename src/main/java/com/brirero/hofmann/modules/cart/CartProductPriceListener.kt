/*
 * Bridges a price callback to a cart row, so each Price it receives is shown through the view
 * holder's showPrice for the bound product.
 */
package com.brirero.hofmann.modules.cart

import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.products.Product

internal class CartProductPriceListener(
    private val holder: ShoppingCartActivity.ShoppingCartAdapter.CartProductViewHolder,
    private val product: Product
) : (Price) -> Unit {
    override fun invoke(price: Price) = holder.showPrice(price, product)
}
