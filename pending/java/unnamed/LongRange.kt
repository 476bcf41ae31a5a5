/*
 * A step-1 range of longs whose equality, hash and text come only from first and last. Any range
 * where first > last counts as empty.
 */
package unnamed

class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        // All empty ranges compare equal, which is why hashCode gives each of them -1.
        return other is LongRange && (this.isEmpty() && other.isEmpty() || this.first == other.first && this.last == other.last)
    }

    override fun hashCode(): Int {
        return if (this.isEmpty()) -1 else (31 * (this.first xor this.first.ushr(32)) + (this.last xor this.last.ushr(32))).toInt()
    }

    fun isEmpty(): Boolean {
        return this.first > this.last
    }

    override fun toString(): String {
        return "${this.first}..${this.last}"
    }

    companion object {
        @JvmField
        val EMPTY: LongRange = LongRange(1L, 0L)
    }
}
