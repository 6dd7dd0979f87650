/*
 * Asks the user whether to move a smart album from one page count to another, showing the price
 * difference and labelling both buttons with the counts. The yes button notifies the listener and
 * then dismisses, and the no button only dismisses. Callers set the listener and call setValues
 * after construction.
 */
package com.brirero.hofmann.modules.photos

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.DialogPagesIncrementBinding
import com.brirero.hofmann.model.products.albums.SmartAlbum

class PagesIncrementDialog: Dialog {

    interface Listener {
        fun incrementPages()
    }

    /**
     * Optional; when it is null, yes only closes the dialog.
     */
    var listener: Listener? = null

    private lateinit var binding: DialogPagesIncrementBinding

    constructor(context: Context): super(context) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    constructor(context: Context, themeResId: Int): super(context, themeResId) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener): super(context, cancelable, cancelListener) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPagesIncrementBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    private fun initViews() {

        binding.noButton.setOnClickListener {
            dismiss()
        }

        binding.yesButton.setOnClickListener {

            // The listener runs before dismiss, so it acts while the dialog is still showing.
            listener?.incrementPages()
            dismiss()
        }
    }

    fun setValues(album: SmartAlbum, fromCount: SmartAlbum.PagesCount, toCount: SmartAlbum.PagesCount) {

        val currentPagesPriceObject = album.priceForPagesCount(fromCount)
        // If either count has no price, the description keeps its layout text, but the buttons are
        // still relabelled below.
        if(currentPagesPriceObject != null) {

            val nextPagesPriceObject = album.priceForPagesCount(toCount)
            if(nextPagesPriceObject != null) {

                // A discounted price wins over the standard one; if both are null, the !! throws
                // NullPointerException.
                val currentPagesPrice = (currentPagesPriceObject.discountedValue) ?: currentPagesPriceObject.standardValue!!
                val nextPagesPrice = (nextPagesPriceObject.discountedValue) ?: nextPagesPriceObject.standardValue!!
                // Example: 20 pages at 30.00 and 30 pages at 37.50 give 7.50, formatted with two
                // decimals in the default locale, so the separator may be a comma.
                val increasePrice = nextPagesPrice - currentPagesPrice

                // toCount.count fills two placeholders of the resource string.
                binding.descriptionTextView.setText(context.resources.getString(R.string.increment_photos_count,
                    fromCount.count,
                    String.format("%.2f", increasePrice),
                    toCount.count,
                    toCount.count))
            }
        }

        binding.noButton.setText(context.resources.getString(R.string.increment_photos_count_no, fromCount.count))
        binding.yesButton.setText(context.resources.getString(R.string.increment_photos_count_yes, toCount.count))
    }
}
