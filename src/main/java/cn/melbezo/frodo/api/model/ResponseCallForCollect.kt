/*
 * Only declares the contract; implementers must supply both call and error.
 */
package cn.melbezo.frodo.api.model

/**
 * Result callback of an API call whose answer carries no data: call on success, or error.
 */
interface ResponseCallForCollect {
    fun call()
    fun error(throwable: Throwable)
}
