/*
 * Pools direct ByteBuffers of one fixed size: new buffers are allocated direct, and each reused
 * buffer is cleared and reset to big-endian.
 */
package unnamed

import io.ktor.utils.io.pool.DefaultPool

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ByteBufferPool(capacity: Int, val bufferSize: Int) : DefaultPool<ByteBuffer>(capacity) {
    /**
     * Throws IllegalStateException if the buffer has another capacity or is not direct.
     */
    override fun u(instance: ByteBuffer) {
        check(instance.capacity() == bufferSize)
        check(instance.isDirect)
    }

    override fun clearInstance(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun produceInstance(): ByteBuffer {

        return ByteBuffer.allocateDirect(bufferSize)
    }
}
