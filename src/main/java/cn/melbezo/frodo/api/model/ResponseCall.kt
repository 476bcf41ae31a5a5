/*
 * Only declares the contract; implementers must supply both call and error.
 */
package cn.melbezo.frodo.api.model

/**
 * Result callback of an API call: call with the parsed result, or error.
 */
interface ResponseCall<T> {
    fun call(t: T)
    fun error(throwable: Throwable)
}
