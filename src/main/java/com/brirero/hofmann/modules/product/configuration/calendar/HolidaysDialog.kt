/*
 * Shows an untitled dialog that cannot be cancelled and offers two choices: download holidays or
 * continue. The download button notifies the listener and then dismisses the dialog, while the
 * continue button only dismisses it. All three constructors run the same inflation and setup.
 */
package com.brirero.hofmann.modules.product.configuration.calendar

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window

import com.brirero.hofmann.databinding.DialogHolidaysBinding

class HolidaysDialog : Dialog {

    private lateinit var binding: DialogHolidaysBinding

    var listener: Listener? = null

    /**
     * The host implements this to start the holidays download.
     */
    interface Listener {
        fun downloadHolidays()
    }

    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHolidaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHolidaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHolidaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setCancelable(false) here overrides the cancelable argument passed to super.
        setCancelable(false)
        initViews()
    }

    private fun initViews() {
        // The listener is called before dismissal; with no listener set, the button only closes
        // the dialog.
        binding.downloadButton.setOnClickListener {
            listener?.downloadHolidays()
            dismiss()
        }
        binding.continueButton.setOnClickListener {
            dismiss()
        }
    }

}
