/*
 * Copies the edit field's text into text_view on every change and rejects edits that lengthen the
 * text while the editor reports a collision. beforeTextChanged saves the previous text. The shared
 * ignoreTextChanged flag makes the watcher skip the change event caused by its own restore.
 */
package com.brirero.hofmann.modules.text_editor

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class TextChangeWatcher(
    private val ignoreTextChanged: Ref.BooleanRef,
    private val editor: TextEditorActivity
) : TextWatcher {

    private var textBeforeChange: String = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        textBeforeChange = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The restore below sets this flag before it calls setText; the setText call comes back
        // into this method, which clears the flag and returns.
        if (ignoreTextChanged.element) { ignoreTextChanged.element = false; return }

        editor.delimiteZoneMovementView(editor.text_view)
        editor.text_view.setText(editor.binding.editText.text.toString())

        // When count <= before, the edit added no net characters, so it is kept even during a
        // collision. Typing one character (before 0, count 1) while a collision is reported is
        // rolled back.
        if (!editor.checkCollision() || count <= before) {
            editor.viewModel.somethingHasChanged.postValue(true)
        } else {
            ignoreTextChanged.element = true
            // On collision an edit that lengthens the text is undone and the text from before it
            // is restored.
            editor.binding.editText.setText(
                textBeforeChange
            )

            // Puts the cursor at the end of the restored text.
            editor.binding.editText.setSelection(editor.binding.editText.length())
            editor.text_view.setText(editor.binding.editText.text.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {}

}
