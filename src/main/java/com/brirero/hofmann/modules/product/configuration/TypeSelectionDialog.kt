/*
 * Builds a title-less dialog that shows a given title above a RecyclerView, which callers reach
 * through recyclerView to attach an adapter and a layout manager.
 */
package com.brirero.hofmann.modules.product.configuration

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.databinding.DialogSelectTypeBinding

class TypeSelectionDialog (context: Context, title: String): Dialog(context) {

    private lateinit var binding: DialogSelectTypeBinding

    /**
     * Safe to read after construction, because binding is assigned in init.
     */
    val recyclerView: RecyclerView
        get() {
            return this.binding.recyclerType
        }

    init {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogSelectTypeBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        binding.titleTextView.setText(title)
    }
}
