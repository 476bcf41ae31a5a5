/*
 * Wrappers over Kotlin string calls. contains is false for a null text, and replace changes every
 * occurrence.
 */
package unnamed

/**
 * Null-safe string helpers.
 */
object StringUtils {
    fun contains(text: String?, search: String): Boolean = text != null && text.contains(search)

    fun replace(text: String, search: String, replacement: String): String = text.replace(search, replacement)
}
