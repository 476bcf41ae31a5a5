/*
 * Adapts an OutputStream to the Sink interface, draining the given Buffer segment by segment into
 * the stream and checking the timeout before each chunk.
 */
package unnamed

import java.io.IOException
import java.io.OutputStream

internal class OutputStreamSink(private val out: OutputStream, private val timeout: Timeout) :
  Sink {
  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) {
    // Rejects a byteCount that is negative or larger than the buffer holds.
    checkOffsetAndCount(source.size, 0, byteCount)
    var remaining = byteCount
    while (remaining > 0) {
      timeout.throwIfReached()
      val head = source.head!!
      // Copies at most what is unread in the head segment. For example, if 8192 bytes are wanted
      // but the head has 100, this pass writes 100.
      val toCopy = minOf(remaining, head.limit - head.pos).toInt()
      out.write(head.data, head.pos, toCopy)

      head.pos += toCopy
      remaining -= toCopy.toLong()
      source.size -= toCopy.toLong()

      // A fully read head is unlinked and returned to the pool, so the next pass starts on the
      // following segment.
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }

  @Throws(IOException::class)
  override fun flush() {
    out.flush()
  }

  @Throws(IOException::class)
  override fun close() {
    out.close()
  }

  override fun timeout(): Timeout {
    return timeout
  }

  override fun toString(): String = "sink($out)"
}
