/*
 * Lets the user step a page count up or down between product-specific limits and passes the chosen
 * count to a Listener. setValues reads the limits and the starting count from an Album or a
 * PhotoBook. It has to run before the dialog is used, because the minus and plus buttons only read
 * the shared numPages, minPages, maxPages and interval fields. Each tap moves numPages by interval
 * while staying inside the limits, and the continue button reports the current value and closes
 * the dialog.
 */
package com.brirero.hofmann.modules.product.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.DialogEditNumPagesBinding
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.photobooks.PhotoBook

/**
 * Dialog for editing the number of pages of an [Album] or a [PhotoBook]
 */
class EditNumPagesDialog : Dialog {

    private lateinit var binding: DialogEditNumPagesBinding

    var listener: Listener? = null

    /**
     * These fields hold the stepper state. Because they are public, a caller could set them
     * directly, but the text views are only refreshed by setValues and the buttons.
     */
    var numPages = 0
    var maxPages = 0
    var minPages = 0
    /**
     * Only the Album branch of setValues changes interval, so for a PhotoBook it keeps its current
     * value, which is 1 on a fresh dialog.
     */
    var interval = 1


    // ------------------------------------ CONSTRUCTOR -----------------------------------------

    constructor(context: Context) : super(context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogEditNumPagesBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogEditNumPagesBinding.inflate(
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
        binding = DialogEditNumPagesBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }


    // ------------------------------------- INIT VIEWS -----------------------------------------

    private fun initViews() {
        binding.lessButton.setOnClickListener {
            // The limit is checked before stepping. For example, with a minimum of 20, an interval
            // of 2 and a count of 22, minus gives 20, and the next minus does nothing because 18
            // is below 20.
            if (numPages - interval >= minPages) {
                numPages -= interval
                binding.numPagesTextView.text = numPages.toString()
            }
        }

        binding.plusButton.setOnClickListener {
            // With a maximum of 40 and an interval of 2, a count of 39 stays at 39 because 41
            // would exceed the maximum.
            if (numPages + interval <= maxPages) {
                numPages += interval
                binding.numPagesTextView.text = numPages.toString()
            }
        }

        binding.continueButton.setOnClickListener {
            listener?.apply(numPages)
            dismiss()
        }
    }


    // ---------------------------------- ASSIGN VALUES -----------------------------------------

    /**
     * Sets the dialogs values
     */
    fun setValues(product: Product?) {
        // Any other product type, or null, leaves the fields unchanged and only refreshes the two
        // texts.
        when (product) {
            is Album -> {
                minPages = product.getMinPhotosCount(context)
                val pagesCount = product.pages.size
                // An album with fewer pages than its minimum starts at the minimum, for example 8
                // pages with a minimum of 10 starts at 10. The PhotoBook branch does not raise the
                // count this way.
                numPages = if (pagesCount < minPages) minPages else pagesCount
                maxPages = product.getMaxPhotosCount(context)
                interval = product.getPagesInterval(context)
            }
            is PhotoBook -> {
                numPages = product.pages.size
                minPages = product.getMinPhotosCount(context)
                maxPages = product.getMaxPhotosCount(context)
            }
        }

        // The three numbers are passed as strings in the order minimum, maximum, interval,
        // including for a PhotoBook whose interval was not read from the product.
        binding.descriptionTextView.text =
            context.getString(
                R.string.select_num_pages,
                minPages.toString(),
                maxPages.toString(),
                interval.toString()
            )

        binding.numPagesTextView.text = numPages.toString()
    }


    // ---------------------------------- LISTENER -------------------------------------------

    interface Listener {
        fun apply(numPages: Int)
    }
}
