/*
 * Holds pending stat events in one static, insertion-ordered map, written through the synchronized
 * put.
 */
package unnamed;

import com.solvevio.analytics.StatHolder;

import java.util.LinkedHashMap;

/**
 * Stat events waiting for upload, keyed by their log id and kept in the order they were built.
 */
public final class EventCache {
    /**
     * The most events held; EventTracker drops new events while more than this are held.
     */
    public static final int MAX_CACHE_EVENTS_SIZE = 500;

    public static final LinkedHashMap<String, StatHolder> events = new LinkedHashMap<>();

    public static int maxSize() {
        return MAX_CACHE_EVENTS_SIZE;
    }

    /**
     * Locks on the class, the same monitor that put uses.
     */
    public static synchronized int size() {
        return events.size();
    }

    /**
     * An event with the same log id replaces the earlier one.
     */
    public static synchronized void put(String logId, StatHolder statHolder) {
        // Replacing an existing key keeps its original place in the order, since LinkedHashMap
        // keeps insertion order.
        events.put(logId, statHolder);
    }
}
