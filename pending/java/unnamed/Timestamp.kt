/*
 * Orders and prints the wrapped Long through the UnsignedNumbers helpers, not through signed Long
 * comparison and toString.
 */
package unnamed

@JvmInline
value class Timestamp(val value: Long) : Comparable<Timestamp> {
    override fun compareTo(other: Timestamp): Int {
        return UnsignedNumbers.compareUnsigned(value, other.value)
    }

    override fun toString(): String {
        return UnsignedNumbers.toUnsignedString(value, 10)
    }

    companion object
}
