/*
 * Handles the delete-text dialog. The first button logs a tracking event, ends the editor with
 * RESULT_OK and a null "edit_text_measures" extra, and closes it; the second button does nothing.
 */
package com.brirero.hofmann.modules.text_editor

import android.app.Activity
import android.content.Intent
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import java.io.Serializable

class DeleteTextListener(private val editor: TextEditorActivity): ShoppingCartDialog.Listener {

    override fun firstButtonAction() {
        editor.trackEvent(GAEnums.GALabels.DeleteText.value)
        // The null is cast to Serializable so Kotlin can choose one putExtra overload; a bare null
        // would be ambiguous.
        editor.setResult(Activity.RESULT_OK, Intent().putExtra("edit_text_measures", null as Serializable?))
        editor.finish()
    }

    override fun secondButtonAction() {}

}
