/*
 * Implementations return the URL to fetch, which may be the one passed in.
 */
package unnamed

/**
 * Rewrites a media URL before it is fetched; [type] is 1 for a preload and 0 for playback.
 */
interface UrlRewriter {
    fun rewrite(url: String, type: Int): String
}
