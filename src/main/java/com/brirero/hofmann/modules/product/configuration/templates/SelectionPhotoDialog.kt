/*
 * Shows a non-cancelable confirmation dialog with an optional title, a message and up to two
 * buttons. A tap on either button reports to the listener and then closes the dialog. Every
 * constructor builds the same content and wires the buttons, so callers only need to call
 * setValues afterwards to fill in the texts.
 */
package com.brirero.hofmann.modules.product.configuration.templates

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import com.brirero.hofmann.databinding.DialogPagesIncrementBinding

class SelectionPhotoDialog : Dialog {

    private lateinit var binding: DialogPagesIncrementBinding
    /**
     * Optional. When it is null, a button tap still dismisses the dialog but notifies nobody.
     */
    var listener: Listener? = null

    interface Listener {
        fun cancelButtonClicked()
        fun acceptButtonClicked()
    }

    constructor(context: Context) : super(context) {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With cancelation disabled, back presses and outside taps do nothing, so the two buttons
        // are the only way to close the dialog.
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    private fun initViews() {
        binding.noButton.setOnClickListener {
            // The listener runs before dismiss, so it sees the dialog still showing.
            listener?.cancelButtonClicked()
            dismiss()
        }
        binding.yesButton.setOnClickListener {
            listener?.acceptButtonClicked()
            dismiss()
        }
    }

    /**
     * A null title hides the title view, and a message takes precedence over messageResourceId. If
     * both are null, the description keeps its previous text. A null acceptText keeps the layout's
     * label, while a null cancelText hides the cancel button and leaves a single-button dialog.
     */
    fun setValues(title: String?, message: CharSequence?, messageResourceId: Int? = null, imageUrl: String? = null, acceptText: String?, cancelText: String? = null) {
        title?.let {
            binding.textView3.text = it
            binding.textView3.visibility = View.VISIBLE
        }?: run {
            binding.textView3.visibility = View.GONE
        }
        binding.descriptionTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        message?.let {
            binding.descriptionTextView.text = it
        } ?: run {
            messageResourceId?.let {
                binding.descriptionTextView.setText(messageResourceId)
            }
        }

        acceptText?.let {
            binding.yesButton.text = it
        }

        cancelText?.let {
            binding.noButton.text = it
        }?: run {
            binding.noButton.visibility = View.GONE
        }
    }
}
