package com.brirero.hofmann.modules.text_editor

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class TextChangeWatcher(
    private val ignoreTextChanged: Ref.BooleanRef,
    private val editor: TextEditorActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag marks the next callback as caused by this watcher's own setText. It is cleared
        // and skipped so it is not treated as an edit.
        if (ignoreTextChanged.element) { ignoreTextChanged.element = false; return }

        editor.delimiteZoneMovementView(editor.text_view)
        editor.text_view.setText(editor.binding.editText.text.toString())

        if (!editor.checkCollision()) {
            editor.viewModel.somethingHasChanged.postValue(true)
        } else {
            // Set before setText, because setText calls back into onTextChanged.
            ignoreTextChanged.element = true
            // On collision the last character is dropped, and the text becomes empty if nothing is
            // left.
            editor.binding.editText.setText(
                if (editor.binding.editText.text.isNotEmpty())
                    editor.binding.editText.text.toString().substring(
                        startIndex = 0,
                        endIndex = editor.binding.editText.text.length - 1
                    ) else ""
            )

            // setText moves the cursor, so it is put back at the end.
            editor.binding.editText.setSelection(editor.binding.editText.length())
            editor.text_view.setText(editor.binding.editText.text.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {}

}
