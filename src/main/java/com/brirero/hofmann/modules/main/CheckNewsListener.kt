package com.brirero.hofmann.modules.main

import com.brirero.hofmann.modules.order.MessageDialog

/**
 * Listener that checks for news once the dialog is closed.
 * @param activity Main activity, which is in charge of checking for news.
 */
internal class CheckNewsListener(private val activity: MainActivity) : MessageDialog.Listener {

    /**
     * Checks for news.
     */
    override fun acceptButtonClicked() {
        // Both buttons run the same check, so the dialog's outcome never changes what follows.
        activity.checkForNews()
    }

    /**
     * Checks for news.
     */
    override fun cancelButtonClicked() {
        activity.checkForNews()
    }
}
