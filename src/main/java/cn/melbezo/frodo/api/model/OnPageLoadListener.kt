/*
 * Only declares the contract: onSuccess and onFailed must be implemented, while cached may be left
 * alone because its default body does nothing.
 */
package cn.melbezo.frodo.api.model

/**
 * Callback of a paged load: the items of a page (append false for the first page), or the
 * failure; a list restored from the cache comes with the position to scroll back to.
 */
interface OnPageLoadListener<T> {
    fun onSuccess(list: List<T>, append: Boolean)
    fun onFailed(throwable: Throwable)
    fun cached(position: Int, list: List<T>) {
    }
}
