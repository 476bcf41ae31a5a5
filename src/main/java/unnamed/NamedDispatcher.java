/*
 * Builds an OkHttp Dispatcher on its own thread pool, so every request thread carries the given
 * prefix in its name.
 */
package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;

/**
 * OkHttp dispatchers whose threads carry a name, so their requests are easy to tell apart.
 */
public final class NamedDispatcher {
    /**
     * Threads are named "name-1", "name-2" and so on; idle ones end after a minute, as in OkHttp's
     * own dispatcher.
     */
    public static Dispatcher create(String name) {
        // Counts per create call, so each dispatcher numbers its threads from 1.
        AtomicInteger count = new AtomicInteger();
        // There are no core threads and the queue is a SynchronousQueue, so a task with no idle
        // thread to take it starts a new thread, with no upper bound.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(false);
                    return thread;
                });
        return new Dispatcher(executor);
    }
}
