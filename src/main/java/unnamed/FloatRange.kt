/*
 * A mutable float interval that counts as empty when min is not at most max; every empty range
 * equals every other and hashes to -1.
 */
package unnamed

/**
 * An interval between two [Float] values.
 */
class FloatRange {
    @JvmField
    var min = 0f
    @JvmField
    var max = 0f

    /**
     * Whether the interval is empty.
     */
    val isEmpty: Boolean
        get() = !(min <= max)


    override fun equals(other: Any?): Boolean {
        if (other !is FloatRange) {
            return false
        }
        // Any two empty ranges are equal whatever their bounds, for example 2..1 equals 5..0; a
        // NaN bound also makes a range empty.
        if (isEmpty && other.isEmpty) {
            return true
        }
        return min == other.min && max == other.max
    }

    override fun hashCode(): Int {
        // Matches equals, so all empty ranges share one hash.
        if (isEmpty) {
            return -1
        }
        var result: Int = min.hashCode()
        result = 31 * result + max.hashCode()
        return result
    }

    override fun toString(): String {
        return "$min..$max"
    }
}
