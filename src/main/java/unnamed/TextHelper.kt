/*
 * Null-tolerant checks: null counts as empty, and also as blank.
 */
package unnamed

/**
 * Checks on texts that may be null.
 */
object TextHelper {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
