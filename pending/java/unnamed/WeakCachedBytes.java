/*
 * Lazily builds bytes through computeBytes and keeps them behind a weak reference, so they are
 * rebuilt only after the garbage collector clears them.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends BaseByteSource {

    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);

    public WeakReference<byte[]> cachedBytes = EMPTY_REF;

    public WeakCachedBytes(byte[] source) {
        super(source);
    }

    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] bytes = cachedBytes.get();
            // Under the lock concurrent callers share one computation; a null result leaves the
            // cache empty, so the next call computes again.
            if (bytes == null) {
                bytes = computeBytes();
                cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }

    public abstract byte[] computeBytes();
}
