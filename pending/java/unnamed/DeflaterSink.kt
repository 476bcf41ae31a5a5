/*
 * Compresses bytes written to it with a Deflater and passes the output to a buffered downstream
 * sink. write feeds source segments to the deflater, and deflate drains the deflater's output into
 * the downstream buffer's tail. flush forces a sync flush, and close finishes the stream and
 * closes the downstream sink.
 */
package unnamed

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement
import java.io.IOException
import java.util.zip.Deflater

/**
 * A sink that uses [java.util.zip.Deflater] to compress data written to it.
 */
class DeflaterSink internal constructor(
    private val sink: BufferedSink,
    private val deflater: Deflater
) : Sink {
    /**
     * Set even when close fails, so a second close returns at once.
     */
    private var closed = false

    constructor(
        sink: Sink,
        deflater: Deflater
    ) : this(bufferedSink(sink), deflater)

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size(), 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // Takes at most the head segment's readable bytes; for example, 10000 bytes over a
            // head with 8192 readable bytes go as 8192, then 1808 from the next segment.
            val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)
            deflate(false) // Deflate those bytes into sink.
            // deflate returns only when the deflater needs input, so the slice is already consumed
            // before the segment is advanced or recycled.
            source.size -= toDeflate
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
            remaining -= toDeflate
        }
    }

    @IgnoreJRERequirement
    @Throws(IOException::class)
    private fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer
        while (true) {
            val s = buffer.writableSegment(1)
            val deflated = if (syncFlush) {
                deflater.deflate(
                    s.data,
                    s.limit,
                    8192 - s.limit,
                    Deflater.SYNC_FLUSH
                )
            } else {
                deflater.deflate(s.data, s.limit, 8192 - s.limit)
            }
            // No output without needsInput means output is still pending, so the loop runs again.
            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        // Emit deflated data to the underlying sink. If this fails, we still close
        // the deflater and the sink.
        var thrown: Throwable? = null
        try {
            finishDeflater()
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        closed = true
        // Rethrows the first failure only after all three steps have been tried.
        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    internal fun finishDeflater() {
        // Marking the end of input lets deflate write the remaining output and the stream trailer.
        deflater.finish()
        deflate(false)
    }

    @Throws(IOException::class)
    override fun flush() {
        // SYNC_FLUSH emits all output for the input so far, so a reader can decode it before the
        // stream ends.
        deflate(true)
        sink.flush()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }
}
