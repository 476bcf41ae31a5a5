/*
 * Base for array-backed queues that read and write slots through Unsafe at computed byte offsets.
 * The static blocks derive elementShift from the JVM's reference size plus SPARSE_SHIFT, and
 * ARRAY_BASE_OFFSET steps over a leading pad. offsetOf maps any running sequence number onto a
 * slot by masking with indexMask. clear drains through poll and isEmpty.
 */
package unnamed;

import java.util.Iterator;

import sun.misc.Unsafe;

public abstract class BaseArrayQueue<E> extends BaseQueue<E> {
    /**
     * Read from the sparse.shift system property, default 0; logical element i then sits at array
     * slot i << SPARSE_SHIFT.
     */
    public static final int SPARSE_SHIFT = Integer.getInteger("sparse.shift", 0);
    public static int elementShift;

    static {
        final Unsafe unsafe = UnsafeAccess.UNSAFE;
        final int scale = unsafe.arrayIndexScale(Object[].class);
        // A 4-byte reference scale gives shift 2 and an 8-byte one gives 3; any other scale aborts
        // class initialization.
        if (4 == scale) {
            elementShift = SPARSE_SHIFT + 2;
        } else if (8 == scale) {
            elementShift = SPARSE_SHIFT + 3;
        } else {
            throw new IllegalStateException("Unknown pointer size");
        }
    }

    /**
     * 32 << (elementShift - SPARSE_SHIFT) is 32 references in bytes, e.g. 128 with 4-byte
     * references, half of the 64 extra slots the constructor allocates.
     */
    public static final long ARRAY_BASE_OFFSET;

    static {
        // Including the buffer pad in the array base offset
        ARRAY_BASE_OFFSET = UnsafeAccess.UNSAFE.arrayBaseOffset(Object[].class)
                + (32 << elementShift - SPARSE_SHIFT);
    }
    public final long indexMask;
    public final E[] buffer;
    @SuppressWarnings("unchecked")
    public BaseArrayQueue(final int capacity) {
        // Rounding up to a power of two lets indexMask wrap indices; e.g. capacity 5 becomes 8
        // with mask 7.
        int actualCapacity = PowerOfTwo.nextPowerOfTwo(capacity);
        indexMask = actualCapacity -1;
        // pad data on either end with some empty slots.
        buffer = (E[]) new Object[(actualCapacity << SPARSE_SHIFT) + 64];
    }

    public final long offsetOfIndex(long index) {
        return offsetOf(index,indexMask);
    }

    /**
     * The inner loop polls until null; the outer loop repeats whenever isEmpty still reports
     * elements after a null poll.
     */
    @Override
    public void clear() {
        Object element;
        do {
            do {
                element = poll();
            } while (element != null);
        }while (!isEmpty());
    }
    /**
     * Example with 4-byte references and SPARSE_SHIFT 0: index 10 with mask 7 gives slot 2, so the
     * result is ARRAY_BASE_OFFSET + 8.
     */
    public final long offsetOf(long index, long indexMask) {
        return ARRAY_BASE_OFFSET + ((index & indexMask) << elementShift);
    }

    public final E elementAt(long index) {
        return (E) getElementVolatile(buffer, offsetOfIndex(index));
    }
    @SuppressWarnings("unchecked")
    public final E getElementVolatile(E[] buffer, long index) {
        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer, index);
    }
    /**
     * An ordered store of an element to a given offset
     *
     * @param buffer the target array
     * @param offset the offset
     * @param e the element
     */
    public final void putElementOrdered(E[] buffer, long offset, E e) {
        // The store is ordered after earlier writes but may reach other threads later than a
        // volatile store would.
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, offset, e);
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
}
