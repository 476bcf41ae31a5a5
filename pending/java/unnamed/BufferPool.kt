/*
 * Keeps up to capacity reusable heap ByteBuffers of bufferSize bytes; a pooled buffer is reset
 * before it is handed out again.
 */
package unnamed

import io.ktor.utils.io.pool.DefaultPool
import java.nio.ByteBuffer
import java.nio.ByteOrder

class BufferPool(capacity: Int, val bufferSize: Int): DefaultPool<ByteBuffer>(capacity) {

    override fun validateInstance(instance: ByteBuffer) {
        // check throws IllegalStateException for a buffer of another size or a direct buffer.
        check(instance.capacity() == bufferSize)
        check(!instance.isDirect)
    }

    override fun clearInstance(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun produceInstance(): ByteBuffer {
        return ByteBuffer.allocate(bufferSize)
    }

}
