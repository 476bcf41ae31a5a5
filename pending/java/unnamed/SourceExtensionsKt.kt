/*
 * Skips bytes from a RandomAccessSource by discarding them, and throws IllegalStateException when
 * fewer than requested were discarded.
 */
package unnamed

fun RandomAccessSource.skipBytes(n: Int) {
    skipBytesExact(n.toLong())
}

fun RandomAccessSource.skipBytesExact(n: Long) {
    val skipped = this.discard(n)
    if (skipped != n) {
        throw IllegalStateException("Only $skipped bytes were discarded of $n requested")
    }
}
