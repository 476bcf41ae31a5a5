/*
 * Declares how pooled byte buffers are made from a byte array or an input stream, with or without
 * a known length, and how a BufferPool is obtained, optionally chosen by length.
 */
package unnamed;

import com.facebook.common.memory.PooledByteBuffer;

import java.io.IOException;
import java.io.InputStream;

public interface ByteBufferFactory {
    PooledByteBuffer newByteBuffer(byte[] bytes);

    PooledByteBuffer newByteBuffer(InputStream inputStream, int length) throws IOException;

    PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException;

    BufferPool getPool();

    BufferPool getPool(int length);
}
