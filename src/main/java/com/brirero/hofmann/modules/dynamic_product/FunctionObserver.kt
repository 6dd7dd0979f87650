/*
 * Wraps a function as a LiveData Observer whose equality and hash follow the wrapped function, so
 * any two Observer FunctionAdapters around the same function compare equal.
 */
package com.brirero.hofmann.modules.dynamic_product

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(o: T?) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
