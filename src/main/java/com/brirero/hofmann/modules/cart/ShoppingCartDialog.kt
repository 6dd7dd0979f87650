/*
 * Builds a title-less cart dialog with a title, a description and two buttons. Every constructor
 * inflates the same binding and wires the buttons. A click calls the matching Listener method and
 * then dismisses the dialog. Callers fill the texts with setValues and can hide the first button.
 */
package com.brirero.hofmann.modules.cart

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window

import com.brirero.hofmann.databinding.DialogShoppingCartBinding

class ShoppingCartDialog : Dialog {
    private lateinit var binding: DialogShoppingCartBinding
    /**
     * Receives button clicks, with firstButtonAction for the first button and secondButtonAction
     * for the second.
     */
    interface Listener {
        fun firstButtonAction()
        fun secondButtonAction()
    }

    /**
     * When null, a click still dismisses the dialog but nothing else runs.
     */
    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        // The title feature must be requested before setContentView, or the window is already
        // built.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogShoppingCartBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogShoppingCartBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogShoppingCartBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    private fun initViews() {
        // The listener runs before dismiss, so its action fires even though the dialog then
        // closes.
        binding.secondButton.setOnClickListener {
            listener?.secondButtonAction()
            dismiss()
        }

        binding.firstButton.setOnClickListener {
            listener?.firstButtonAction()
            dismiss()
        }
    }

    /**
     * The subtitle goes into the description view.
     */
    fun setValues(titleText: String, subtitleText: String, firstButtonText: String, secondButtonText: String) {
        binding.titleTextView.text = titleText
        binding.descriptionTextView.text = subtitleText
        binding.firstButton.text = firstButtonText
        binding.secondButton.text = secondButtonText
    }

    /**
     * Only the first button is hidden, so the second still lets the user close the dialog.
     */
    fun buttonGone() {
        binding.firstButton.visibility = View.GONE
    }
}
