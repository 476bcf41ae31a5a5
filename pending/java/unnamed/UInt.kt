package unnamed

/**
 * An unsigned 32-bit integer stored as an `Int` value internally.
 */
@JvmInline
value class UInt(@PublishedApi internal val data: Int) : Comparable<UInt> {
    companion object

    /**
     * Compares as unsigned, so a data value of -1 ranks above every positive value.
     */
    override fun compareTo(other: UInt): Int =
        compareUnsigned(data, other.data)

    override fun equals(other: Any?) = other is UInt && data == other.data

    override fun hashCode() = data.hashCode()

    /**
     * Masks to the low 32 bits as a Long so negative data prints as its unsigned value, e.g. -1
     * prints 4294967295.
     */
    override fun toString() = (data.toLong() and 0xFFFFFFFFL).toString()
}
