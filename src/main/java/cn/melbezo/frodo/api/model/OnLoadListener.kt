/*
 * Only declares the contract; both methods must be implemented, since neither has a default body.
 */
package cn.melbezo.frodo.api.model

/**
 * Callback of a list load: the items (append false for a fresh list), or the failure.
 */
interface OnLoadListener<T> {
    fun onSuccess(list: List<T>, append: Boolean)
    fun onFailed(throwable: Throwable)
}
