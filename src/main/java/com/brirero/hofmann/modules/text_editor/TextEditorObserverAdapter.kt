/*
 * Wraps a (String?) -> Unit lambda as a LiveData Observer. equals and hashCode compare the wrapped
 * function, so two adapters around the same lambda count as the same observer, for example in
 * removeObserver.
 */
package com.brirero.hofmann.modules.text_editor

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class TextEditorObserverAdapter(private val function: (String?) -> Unit): Observer<String?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(s: String?) = function(s)

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

}
