/*
 * Wraps a one-argument function as a LiveData Observer whose equality and hash come from that
 * function. Two wrappers of the same function are equal, so equals-based lookups, such as removing
 * an observer, match a fresh wrapper.
 */
package com.garnenix.us.maga.ui.maga.post

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

internal class FunctionWrapper(private val function: Function1<Any?, Unit>): Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
