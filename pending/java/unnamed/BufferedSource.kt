/*
 * Declares a byte-reading contract that extends Source and ReadableByteChannel, so an
 * implementation can serve both as an NIO channel and through these typed reads. It covers
 * numbers, UTF-8 or charset text, lines, byte arrays, ByteString values, Buffer2 transfers,
 * searches and skips. Nearly every method is declared to throw IOException. Object results are
 * declared nullable, so callers must handle null.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

import okio.ByteString

interface BufferedSource : Source, ReadableByteChannel {
    val buffer: Buffer2?

    fun buffer(): Buffer2?

    val inputStream: InputStream?

    @Throws(IOException::class)
    fun readAll(sink: Sink?): Long

    @Throws(IOException::class)
    fun readUtf8(): String?

    @Throws(IOException::class)
    fun readUtf8Line(): String?

    @Throws(IOException::class)
    fun readUtf8LineStrict(limit: Long): String?

    @Throws(IOException::class)
    fun exhausted(): Boolean
    @Throws(IOException::class)
    fun require(byteCount: Long)
    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    @Throws(IOException::class)
    fun readByte(): Byte

    @Throws(IOException::class)
    fun readShort(): Short

    @Throws(IOException::class)
    fun readInt(): Int

    @Throws(IOException::class)
    fun readLong(): Long

    @Throws(IOException::class)
    fun readDecimalLong(): Long

    @Throws(IOException::class)
    fun readHexadecimalUnsignedLong(): Long

    /**
     * There are two overloads: one takes no count, the other a Long byteCount, and both return a
     * nullable ByteString.
     */
    @Throws(IOException::class)
    fun readByteString(): ByteString?

    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString?

    @Throws(IOException::class)
    fun select(options: Options?): Int

    @Throws(IOException::class)
    fun readByteArray(): ByteArray?

    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray?

    @Throws(IOException::class)
    fun readString(charset: Charset?): String?

    @Throws(IOException::class)
    fun readFully(sink: ByteArray?)

    @Throws(IOException::class)
    fun readFully(sink: Buffer2?, byteCount: Long)

    @Throws(IOException::class)
    fun indexOf(bytes: ByteString?): Long

    @Throws(IOException::class)
    fun indexOfElement(targetBytes: ByteString?): Long

    @Throws(IOException::class)
    fun skip(byteCount: Long)



    /**
     * Returns another BufferedSource, declared nullable, and unlike the read methods it is not
     * declared to throw IOException.
     */
    fun peek(): BufferedSource?
}
