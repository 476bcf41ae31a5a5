/*
 * Character helpers for checking a radix, looking up a digit value and testing for whitespace.
 */
package unnamed

object CharUtils {
    fun checkRadix(radix: Int): Int {
        // Accepts 2 through 36 inclusive; for example 1 or 37 throws.
        if (2 > radix || radix >= 37) throw IllegalArgumentException("radix $radix was not in valid range ${NumberRange(2, 36)}")
        return radix
    }

    fun digitOf(c: Char, radix: Int): Int {
        // Character.digit returns -1 when c is not a digit in that radix.
        return Character.digit(c.code, radix)
    }

    fun Char.isWhitespaceOrSpace(): Boolean {
        return Character.isWhitespace(this) || Character.isSpaceChar(this)
    }
}
