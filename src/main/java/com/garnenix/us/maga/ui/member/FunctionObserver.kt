/*
 * Adapts a Kotlin function into a LiveData Observer. Each change is passed straight to that
 * function, and equality follows the wrapped function, so observers built from equal functions
 * match.
 */
package com.garnenix.us.maga.ui.member

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) :
    Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate() = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Adapters wrapping the same function are equal.
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Hashes the delegate so adapters that are equal also share a hash code, as equals requires.
     */
    override fun hashCode() = functionDelegate.hashCode()
}
