/*
 * Wraps a Boolean callback as a LiveData Observer. Equality and hashing go by the wrapped
 * function, so two adapters around the same lambda count as one observer.
 */
package com.brirero.hofmann.modules.cart

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ShoppingCartObserverAdapter(
    private val function: (Boolean?) -> Unit
) : Observer<Boolean>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Boolean) {
        function.invoke(t)
    }

    /**
     * Matching on the delegate lets a fresh adapter around the same function find and remove an
     * observer that is already registered.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
