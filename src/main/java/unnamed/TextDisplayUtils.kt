/*
 * Trims the ends, then turns each run of whitespace into one space. For example, two spaces, a
 * line break and a tab between two words leave a single space.
 */
package unnamed

/**
 * Text of the user shown on one line: line breaks and runs of blanks become single spaces.
 */
object TextDisplayUtils {

    fun toDisplayText(text: String): String = text.trim().replace(Regex("\\s+"), " ")
}
