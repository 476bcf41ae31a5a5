/*
 * Checks login input with plain character rules; region 86 has its own phone rule, and every other
 * region shares a length range.
 */
package unnamed

/**
 * Phone numbers, region codes ("+86" as typed, 86 as sent) and passwords as the login screens
 * check them.
 */
object PhoneUtils {
    private const val DEFAULT_REGION_CODE = 86

    /**
     * The digits of a region such as "+86" or "86"; the default region when none are given.
     */
    fun parseRegionCode(regionCode: String?): Int =
        regionCode?.filter { it.isDigit() }?.toIntOrNull() ?: DEFAULT_REGION_CODE

    /**
     * A mainland number (region 86, or 0 for "the default") is 11 digits starting with 1; other
     * regions take 5 to 15 digits.
     */
    fun isValidPhone(regionCode: Int, phone: String?): Boolean {
        // Null, empty, or any non-digit such as "+" or a space fails before the length check.
        if (phone.isNullOrEmpty() || !phone.all { it.isDigit() }) return false
        return if (regionCode == 0 || regionCode == DEFAULT_REGION_CODE) {
            // "13812345678" passes; "23812345678" fails on its first digit, and "1381234567" fails
            // on its length.
            phone.length == 11 && phone[0] == '1'
        } else {
            // "12345" passes, but "1234" does not.
            phone.length in 5..15
        }
    }

    /**
     * 6 to 16 characters with both letters and digits.
     */
    fun isValidPassword(password: String?): Boolean =
        password != null && password.length in 6..16 &&
            password.any { it.isLetter() } && password.any { it.isDigit() }
}
