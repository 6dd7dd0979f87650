package com.brirero.hofmann.modules.product.preview

import androidx.lifecycle.Observer

/**
 * Observer that forwards each change to the given function.
 */
class PreviewActivityObserver(private val function: (result: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        function(result)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return other is PreviewActivityObserver && function == other.function
    }

    /**
     * The hash follows the wrapped function, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
