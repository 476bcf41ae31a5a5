/*
 * Carries the two values through accessor functions; the defaults are a null page name and pid 0.
 */
package unnamed

/**
 * Asks a feed to bring the post pid into view (loading more when it is near the end); the feed
 * whose page name matches acts on it.
 */
class LoadMoreEvent(private val pageName: String? = null, private val pid: Long = 0) {
    fun pageName(): String? = pageName
    fun pid(): Long = pid
}
