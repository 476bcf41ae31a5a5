/*
 * Formats a count, abbreviating values of 10000 and above in W units.
 */
package unnamed

object CountFormatter {

    fun formatCount(value: Long): String {
        if (value < 10000L) {
            return "$value"
        }
        val w = value / 10000f
        // 123456 gives 12.3456, times 10 rounds to 123, and prints as 12.3W.
        val rounded = Math.round(w * 10) / 10f
        return "${rounded}W"
    }
}
