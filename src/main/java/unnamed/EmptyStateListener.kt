/*
 * By default a page is not empty and has load-more on; canLoadMore follows isLoadMoreEnabled
 * unless canLoadMore is overridden itself.
 */
package unnamed

/**
 * A list page that tells whether it has anything to show and whether more can be loaded.
 */
interface EmptyStateListener {
    fun isEmpty(): Boolean = false

    fun canLoadMore(): Boolean = isLoadMoreEnabled()

    fun isLoadMoreEnabled(): Boolean = true
}
