/*
 * Wraps a one-argument lambda as a lifecycle Observer that passes each changed value straight to
 * that lambda.
 */
package com.brirero.hofmann.modules.product.page

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class PageEditionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        // Two adapters are equal when they wrap the same lambda, so wrapping one lambda twice
        // yields matching observers, and hashCode follows the same lambda.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()
}
