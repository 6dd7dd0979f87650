/*
 * Shows a non-cancelable rate-us dialog with no title. Its rate button calls the optional Listener
 * and then closes the dialog, while the dismiss button only closes it. Each constructor repeats
 * the same setup and ends in initViews, so the binding exists before the clicks are wired.
 */
package com.brirero.hofmann.modules.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.databinding.DialogRateUsBinding

class RateUsMessageDialog : Dialog {
    private lateinit var binding: DialogRateUsBinding
    var listener: Listener? = null


    constructor(context: Context) : super(context) {
        // The no-title feature must be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRateUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)

        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRateUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)

        initViews()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRateUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This runs after the super call, so the dialog ends up non-cancelable whatever cancelable
        // value was passed in.
        setCancelable(false)

        initViews()
    }

    private fun initViews() {
        binding.rateUsButton.setOnClickListener {
            listener?.rateUs()
            dismiss()
        }
        binding.dismissButton.setOnClickListener { dismiss() }

    }

    interface Listener {
        fun rateUs()
    }

}
