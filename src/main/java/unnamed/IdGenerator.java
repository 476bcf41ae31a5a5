/*
 * Builds string IDs from the current time in milliseconds, an underscore and a process-wide atomic
 * counter, so two calls in the same millisecond still differ. The shared instance comes from a
 * holder class that is loaded on first use.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator {
    public static AtomicLong idCounter;

    public static class Holder {
        public static final IdGenerator INSTANCE = new IdGenerator();

        public static IdGenerator getInstance() {
            return INSTANCE;
        }
    }

    static {
        idCounter = new AtomicLong();
    }

    public static IdGenerator getInstance() {
        return Holder.getInstance();
    }

    public String nextId() {
        return System.currentTimeMillis() + "_" + idCounter.incrementAndGet();
    }

    public IdGenerator() {
    }
}
