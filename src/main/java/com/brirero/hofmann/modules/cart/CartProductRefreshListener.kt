/*
 * Turns a Boolean refresh signal into a cart list refresh: only a true value redraws the list and
 * recomputes the total, and false does nothing.
 */
package com.brirero.hofmann.modules.cart

import com.brirero.hofmann.databinding.ActivityShoppingCartBinding

internal class CartProductRefreshListener(
    private val activity: ShoppingCartActivity,
    private val adapter: ShoppingCartActivity.ShoppingCartAdapter
) : (Boolean) -> Unit {
    override fun invoke(refresh: Boolean) {
        if (refresh) {
            (activity.binding as ActivityShoppingCartBinding).shoppingCartRecyclerView.post {
                adapter.notifyDataSetChanged()
                activity.getTotalPrice()
            }
        }
    }

}
