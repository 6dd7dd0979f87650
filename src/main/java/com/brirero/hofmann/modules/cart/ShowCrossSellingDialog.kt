/*
 * Shows the cart's cross-selling dialog one second after it is called, then sizes its window.
 */
package com.brirero.hofmann.modules.cart

import android.view.ViewGroup

import kotlinx.coroutines.delay

suspend fun showCrossSellingDialog(activity: ShoppingCartActivity) {
    // Suspends the coroutine for 1000 ms without blocking its thread.
    delay(1000)
    activity.dialogCrossSelling.show()
    // The layout is set after show, making the dialog full width and as tall as its content.
    activity.dialogCrossSelling.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
}
