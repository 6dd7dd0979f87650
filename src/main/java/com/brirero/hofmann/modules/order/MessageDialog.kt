/*
 * Shows a modal message box that the user cannot cancel, with an optional title, image and cancel
 * button, and reports which button was pressed through a listener. Each constructor inflates the
 * same binding and wires both buttons through initViews. Callers then fill the views with
 * setValues. The listener is read at click time, so it can be set any time before a click.
 */
package com.brirero.hofmann.modules.order

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window

import com.bumptech.glide.Glide
import com.brirero.hofmann.databinding.DialogMessageBinding

class MessageDialog : Dialog {

    private lateinit var binding: DialogMessageBinding
    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener)
            : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This runs after the super constructor, so even this constructor's cancelable argument
        // ends up false; back presses and outside touches do not dismiss the dialog.
        setCancelable(false)
        initViews()
    }

    private fun initViews() {
        // The listener is told before dismiss runs, and with a null listener a click only
        // dismisses the dialog.
        binding.cancelButton.setOnClickListener {
            listener?.cancelButtonClicked()
            dismiss()
        }

        binding.acceptButton.setOnClickListener {
            listener?.acceptButtonClicked()
            dismiss()
        }
    }

    /**
     * The message text wins over messageResourceId, and if both are null the previous message
     * stays. Only the title is made visible again on a later call; the image and cancel button are
     * hidden when their value is null and never re-shown. A null acceptText keeps the layout's
     * label. For example, setValues(null, "Done", null, null, "OK") leaves only the message and an
     * OK button.
     */
    fun setValues(title: String?, message: CharSequence?, messageResourceId: Int?,
                  imageUrl: String?, acceptText: String?, cancelText: String? = null) {
        if (title != null) {
            binding.titleTextView.text = title
            binding.titleTextView.visibility = View.VISIBLE
        } else {
            binding.titleTextView.visibility = View.GONE
        }

        if (message != null) {
            binding.messageTextView.text = message
        } else if (messageResourceId != null) {
            binding.messageTextView.setText(messageResourceId)
        }

        if (imageUrl != null) {
            Glide.with(context)
                .load(imageUrl)
                .into(binding.imageView)
        } else {
            binding.imageView.visibility = View.GONE
        }

        if (acceptText != null) {
            binding.acceptButton.text = acceptText
        }

        if (cancelText != null) {
            binding.cancelButton.text = cancelText
        } else {
            binding.cancelButton.visibility = View.GONE
        }
    }

    /**
     * Both callbacks fire from the button click handlers on the main thread, before the dialog
     * dismisses itself.
     */
    interface Listener {
        fun acceptButtonClicked()
        fun cancelButtonClicked()
    }
}
