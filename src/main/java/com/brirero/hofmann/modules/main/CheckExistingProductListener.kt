package com.brirero.hofmann.modules.main

import com.brirero.hofmann.modules.order.MessageDialog

/**
 * Listener for the check on a saved product.
 * @param activity Main activity, which is in in charge of taking the approprate action for that saved product.
 */
internal class CheckExistingProductListener(private val activity: MainActivity) : MessageDialog.Listener {

    /**
     * Checks for a saved product.
     */
    override fun acceptButtonClicked() {
        // Only accepting checks for a saved product. Cancelling skips the check entirely.
        activity.checkForExistingProduct()
    }

    /**
     * Does nothing.
     */
    override fun cancelButtonClicked() {}
}
