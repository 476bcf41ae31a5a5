/*
 * Turns a whole input stream into bytes in memory.
 */
package unnamed

import java.io.InputStream

object EncodeUtils {
    /**
     * Reads the stream to its end; the caller closes it.
     */
    fun toByteArray(inputStream: InputStream): ByteArray = inputStream.readBytes()
}
