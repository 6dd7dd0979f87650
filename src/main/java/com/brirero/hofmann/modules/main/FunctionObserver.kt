package com.brirero.hofmann.modules.main

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Generic observer.
 * @param function Function to be invoked when the observed data changes.
 * @constructor Constructor.
 */
internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    /**
     * Invokes the observer function.
     * @param value Data.
     */
    override fun onChanged(value: Any?) {
        // The value, including null, is passed to the function unchanged.
        function(value)
    }

    /**
     * Returns the observer function.
     * @return Function.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Compares with another object.
     * @param other Other object.
     * Only equals if both objects implement [Observer] and [FunctionAdapter] and share the same delegate.
     * @return True if both objects implement [Observer] and [FunctionAdapter] and share the same delegate, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Equality goes by the wrapped function, not by the wrapper instance. Two observers
        // wrapping the same function compare equal, so one can be removed using a different
        // wrapper.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Returns the delegate's hash code.
     * @return Hash code.
     */
    override fun hashCode(): Int {
        // The hash uses the same delegate as equals, which keeps the two consistent in hashed
        // collections.
        return getFunctionDelegate().hashCode()
    }
}
