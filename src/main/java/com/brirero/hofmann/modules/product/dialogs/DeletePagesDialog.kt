/*
 * Asks the user to confirm deleting a number of pages and reports only the confirmation back. Each
 * constructor removes the window title, inflates the binding and wires the two buttons. setValues
 * writes the count into a string resource, and it can be called at any time after construction.
 * The delete button tells the listener before closing, while the cancel button closes the dialog
 * without any callback.
 */
package com.brirero.hofmann.modules.product.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.DialogDeletePagesBinding

/**
 * Dialog for deleting pages
 */
class DeletePagesDialog : Dialog {

    private lateinit var binding: DialogDeletePagesBinding

    var listener: Listener? = null


    // ------------------------------------ CONSTRUCTOR -----------------------------------------

    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDeletePagesBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDeletePagesBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(
        context,
        cancelable,
        cancelListener
    ) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDeletePagesBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }


    // ------------------------------------- INIT VIEWS -----------------------------------------

    private fun initViews() {
        binding.deleteButton.setOnClickListener {
            // The listener runs before dismiss, so the dialog is still showing while it works, and
            // with a null listener the delete button only closes the dialog.
            listener?.deletePages()
            dismiss()
        }

        binding.cancelButton.setOnClickListener {
            // Calling dismiss does not fire an OnCancelListener passed to the third constructor,
            // which only runs when the dialog is cancelled, for example by a back press.
            dismiss()
        }
    }


    // ---------------------------------- ASSIGN VALUES -----------------------------------------

    /**
     * Sets the dialogs values
     */
    fun setValues(pagesToDelete: Int) {
        // The count is turned into text before formatting, so the resource placeholder receives a
        // string, for example 3 becomes "3".
        binding.pagesToDeleteTextView.text =
            context.getString(R.string.pages_to_delete, pagesToDelete.toString())
    }


    // ---------------------------------- LISTENER -------------------------------------------

    interface Listener {
        fun deletePages()
    }
}
