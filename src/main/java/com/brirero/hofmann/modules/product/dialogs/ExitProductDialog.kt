/*
 * Offers a choice between discarding and saving a product being edited, and forwards that choice
 * to a Listener. Each constructor removes the window title, inflates the binding and wires the two
 * buttons. Each button calls its listener method first and then dismisses the dialog.
 */
package com.brirero.hofmann.modules.product.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.databinding.DialogExitProductBinding

/**
 * Dialog shown when the user wishes to quit the edit mode of a product
 */
class ExitProductDialog : Dialog {

    private lateinit var binding: DialogExitProductBinding
    /**
     * This listener is optional, and when it is null either button simply closes the dialog.
     */
    var listener: Listener? = null


    // ------------------------------------ CONSTRUCTOR -----------------------------------------

    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogExitProductBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogExitProductBinding.inflate(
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
        binding = DialogExitProductBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }


    // ------------------------------------- INIT VIEWS -----------------------------------------

    private fun initViews() {
        binding.discardButton.setOnClickListener {
            listener?.discardProduct()
            dismiss()
        }

        // If the dialog is closed by a back press or any other route that skips the buttons,
        // neither discardProduct nor save is called.
        binding.saveButton.setOnClickListener {
            listener?.save()
            dismiss()
        }
    }


    // ---------------------------------- LISTENER -------------------------------------------

    interface Listener {
        fun discardProduct()
        fun save()
    }
}
