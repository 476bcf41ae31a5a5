/*
 * wrap never holds null: null becomes empty and surrounding whitespace is removed, so " a " reads
 * as "a".
 */
package unnamed

/**
 * A URL as the callers check it: trimmed, and empty rather than null.
 */
class UrlUtil private constructor(private val url: String) {

    fun getUrl(): String = url

    companion object {
        @JvmStatic
        fun wrap(url: String?): UrlUtil = UrlUtil(url?.trim().orEmpty())
    }
}
