/*
 * Holds an outcome as Success with non-null data or Error with a throwable, and toString names the
 * case.
 */
package com.garnenix.us.maga.api

sealed class XCResult<out T : Any> {
    data class Success<out T : Any>(val data: T) : XCResult<T>()
    data class Error(val exception: Throwable) : XCResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
