/*
 * Handles the message dialog's buttons: cancel does nothing, while accept dismisses the dialog and
 * then finishes the editing activity.
 */
package com.brirero.hofmann.modules.product.page

import com.brirero.hofmann.modules.order.MessageDialog

internal class PageEditionDialogListener(private val dialog: MessageDialog, private val activity: PageEditionActivity) : MessageDialog.Listener {

    override fun cancelButtonClicked() = Unit

    override fun acceptButtonClicked() {
        dialog.dismiss()
        activity.finish()
    }
}
