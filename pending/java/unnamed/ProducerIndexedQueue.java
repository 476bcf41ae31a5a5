/*
 * Adds a producerIndex field to the queue base and looks up its field offset once, at class load,
 * through UnsafeAccess, for subclasses to use.
 */
package unnamed;

public abstract class ProducerIndexedQueue<E> extends ConcurrentQueueBase<E> {
    public final static long PRODUCER_INDEX_OFFSET;

    static {
        PRODUCER_INDEX_OFFSET = UnsafeAccess.fieldOffset(ProducerIndexedQueue.class, "producerIndex");
    }

    protected long producerIndex;

    public ProducerIndexedQueue(int sizeOfArray) {
        super(sizeOfArray);
    }
}
