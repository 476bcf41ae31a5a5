/*
 * Wraps a Kotlin function as a LiveData Observer, so two wrappers around the same function are
 * equal and hash alike.
 */
package com.garnenix.us.maga.ui.maga.post

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

internal class EventCallback(
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter compares by its delegate, not just this class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
