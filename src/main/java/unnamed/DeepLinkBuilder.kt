package unnamed

import android.net.Uri

/**
 * Builds links with extra query parameters.
 */
object DeepLinkBuilder {
    /**
     * The link with key=value appended to its query, the value encoded.
     */
    fun addParam(url: String?, key: String, value: String): String =
        Uri.parse(url ?: "").buildUpon().appendQueryParameter(key, value).build().toString()
}
