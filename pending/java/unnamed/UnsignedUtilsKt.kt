package unnamed

/**
 * Flipping the sign bit maps unsigned order onto signed order, so 0xFFFFFFFF (-1) compares as the
 * largest value.
 */
internal infix fun Int.compareUnsignedInts(other: Int): Int =
        (this xor Int.MIN_VALUE).compareTo(other xor Int.MIN_VALUE)

internal infix fun Long.compareUnsignedLongs(other: Long): Int =
        (this xor Long.MIN_VALUE).compareTo(other xor Long.MIN_VALUE)

internal fun Long.unsignedLongToString(base: Int): String {
    if (this >= 0) return this.toString(radix = checkRadix(base))

    // A negative value is read as unsigned: halve it before dividing,
    // double the quotient, then correct quotient and remainder.
    val base = base.toLong()
    // Shifting right by one makes the value non-negative so signed division works. For -1 in base
    // 10: quotient 1844674407370955160, remainder 15, corrected to quotient ...161 and remainder
    // 5.
    val upperBitOff = (this ushr 1) / base
    var quotient = (upperBitOff shl 1)
    var remainder = this - quotient * base

    if (remainder >= base) {
        remainder -= base
        quotient++
    }

    val quotientString = quotient.toString(radix = checkRadix(base.toInt()))
    // The remainder is always below base, so it is exactly one digit.
    val remainderString = remainder.toString(radix = checkRadix(base.toInt()))
    return quotientString + remainderString
}
