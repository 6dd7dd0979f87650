/*
 * Collects a text title from the user and hands it to a caller-set Listener. Every constructor
 * hides the window title, inflates the layout binding and wires two triggers, the keyboard's Done
 * action and the done button, to one private routine. That routine reports the current text and
 * then closes the dialog. Callers may prefill the text, set a description and cap the length
 * before showing it, and the listener can be set at any time before the user confirms.
 */
package com.brirero.hofmann.modules.product.cover

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.view.Window
import android.view.inputmethod.EditorInfo
import com.brirero.hofmann.databinding.DialogAlbumTitleBinding

/**
 * Dialog for selecting an Album's cover title
 */
class TitleDialog : Dialog {

    private lateinit var binding: DialogAlbumTitleBinding

    var listener: Listener? = null


    // ------------------------------------ CONSTRUCTOR -----------------------------------------

    constructor(context: Context) : super(context) {
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAlbumTitleBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAlbumTitleBinding.inflate(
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
        binding = DialogAlbumTitleBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initViews()
    }


    // ------------------------------------- INIT VIEWS -----------------------------------------

    private fun initViews() {
        // Only the keyboard's Done action submits the title; returning false for other actions
        // leaves their default handling in place.
        binding.titleEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                assignTitle()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.doneButton.setOnClickListener { assignTitle() }
    }


    // ---------------------------------- ASSIGN VALUES -----------------------------------------

    /**
     * Sets the description text
     */
    fun setDescription(description: String) {
        binding.descriptionTextView.text = description
    }

    /**
     * A String argument selects this overload over Dialog's CharSequence setTitle, so it fills the
     * edit field rather than a window title, and the cursor is moved to the end of the prefilled
     * text.
     */
    fun setTitle(title: String) {
        binding.titleEditText.setText(title)
        binding.titleEditText.setSelection(title.length)
    }

    /**
     * Sets the edit text max length
     */
    fun setTitleMaxLength(maxLength: Int) {
        // Assigning a new array replaces any filters already on the field, including a length
        // limit set in the layout.
        binding.titleEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }


    // -------------------------------- LISTENER METHODS --------------------------------------

    private fun assignTitle() {
        // The text is passed on exactly as typed, even when empty, and the dialog still closes
        // when no listener is set.
        listener?.titleSelected(binding.titleEditText.text.toString())
        dismiss()
    }


    // ---------------------------------- LISTENER -------------------------------------------

    interface Listener {
        fun titleSelected(title: String)
    }
}
