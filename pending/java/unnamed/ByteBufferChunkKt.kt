/*
 * Moves readable bytes between two ChunkBuffer instances, placing them either after this buffer's
 * write position or just before its read position. Each move copies from other's read position and
 * then discards those bytes from other, so the bytes leave the source.
 */
package unnamed

fun ChunkBuffer.appendFrom(other: ChunkBuffer, maxSize: Int): Int {
    val size = minOf(other.writePosition - other.readPosition, maxSize)

    // Space is checked only when the gap up to limit is no larger than size; for example, with
    // capacity 100, limit 90, writePosition 80 and size 15, there are 20 free bytes, so nothing is
    // thrown, and delta 5 triggers compact().
    if (limit - writePosition <= size) ensureAppendSpace(size)
    copyBytes(other.memory, memory, other.readPosition, size, writePosition)
    other.discard(size)
    commitWrite(size)
    return size
}

fun ChunkBuffer.ensureAppendSpace(writeSize: Int) {
    // Counts free bytes before limit plus those between limit and capacity; fewer than writeSize
    // throws before anything is copied.
    if (limit - writePosition + (capacity - limit) < writeSize) {
        throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
    }
    val delta = writePosition + writeSize - limit
    if (delta > 0)
        compact()
}

fun ChunkBuffer.prependFrom(other: ChunkBuffer): Int {
    val size = other.writePosition - other.readPosition

    // The bytes end exactly at the current readPosition: with readPosition 10 and 4 bytes, they go
    // to 6..9 and readPosition becomes 6.
    if (readPosition < size) throw IllegalArgumentException("Not enough space in the beginning to prepend bytes")
    val oldReadPosition = readPosition - size

    copyBytes(other.memory, memory, other.readPosition, size, oldReadPosition)
    other.discard(size)
    readPosition = oldReadPosition
    return size
}
