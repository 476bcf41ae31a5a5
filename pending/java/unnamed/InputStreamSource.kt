/*
 * Adapts a blocking InputStream into a Source. Each read checks the timeout, then copies bytes
 * straight into the sink buffer's tail segment and grows that segment's limit and the buffer's
 * size by the count the stream returned.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {

    @Throws(IOException::class)
    override fun close() = input.close()

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // a segment holds at most 8192 bytes
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, a tail segment that writableSegment left empty is unlinked and
                // recycled, so the buffer keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1L
            }
            tail.limit += bytesRead
            sink.size += bytesRead.toLong()
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // The Android getsockname AssertionError is rethrown as an IOException; any other
            // AssertionError propagates unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
