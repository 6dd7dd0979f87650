/*
 * Adapts a Kotlin function into a LiveData Observer, passing each value straight through to it.
 */
package com.brirero.hofmann.modules.product.preview.prints

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Exposing the wrapped function as the delegate lets two separate wrappers around the same
     * lambda compare equal.
     */
    override fun getFunctionDelegate(): Function<*> = function as Function<*>

    // equals() and hashCode() are implemented in terms of the Kotlin function.
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
}
