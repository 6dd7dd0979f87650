/*
 * Handles the cart dialog's confirm and cancel choices for one product. Confirming deletes the
 * product through the activity's view model, refreshes the total and list, and tracks the removal.
 * Cancelling only lets the dialog close.
 */
package com.brirero.hofmann.modules.cart

import android.os.Handler

import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.model.products.Product

class DeleteProductListener(private val activity: ShoppingCartActivity,
                            private val adapter: ShoppingCartActivity.ShoppingCartAdapter,
                            private val position: Int,
                            private val product: Product) : ShoppingCartDialog.Listener {

    /**
     * Left empty, so the second button only dismisses the dialog and keeps the product.
     */
    override fun secondButtonAction() {
    }

    override fun firstButtonAction() {
        // After 300 ms, deletes the confirmed product, refreshes total and
        // list, then tracks the removal.
        Handler().postDelayed({
            // Deletion runs first, so the recomputed total and the redrawn list both no longer
            // include the product.
            activity.viewModel.deleteProduct(product)
            activity.getTotalPrice()
            adapter.notifyDataSetChanged()
            activity.trackEvent("removeproduct", GATrackHelper.getCustomDimension42(activity, product, "remove"))
        }, 300)
    }

}
