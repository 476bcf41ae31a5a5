/*
 * Both helpers return null for null or empty input and otherwise parse with Uri; getFlag of
 * .../v/a.mp4?sig=1 is /v/a.mp4, still percent-encoded.
 */
package unnamed

import android.net.Uri

object UrlUtils {
    /**
     * The key that names a video across hosts and signed query strings: the URL's path.
     */
    @JvmStatic
    fun getFlag(url: String?): String? = if (url.isNullOrEmpty()) null else Uri.parse(url).encodedPath

    /**
     * The value of name in the query part of url, or null.
     */
    @JvmStatic
    fun getQueryParam(url: String?, name: String): String? =
        if (url.isNullOrEmpty()) null else Uri.parse(url).getQueryParameter(name)
}
