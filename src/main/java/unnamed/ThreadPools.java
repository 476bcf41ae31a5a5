/*
 * Supplies a shared executor that posts work to the main thread and builds new background pools
 * sized from the processor count.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = (CPU_COUNT + 1);

    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    public static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);

    public final Executor mainThreadExecutor;
    public ThreadPools() {
        this.mainThreadExecutor = new MainThreadExecutor();
    }

    public static ExecutorService newBackgroundExecutor() {
        // Every call builds a separate pool, so callers own it and are the ones to shut it down.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even core threads end after 1 second idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * @return an executor that posts each task to the main thread.
     */
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    /**
     * Creates a new Handler on the main Looper for each task, so tasks can be queued from any
     * thread and run on the main thread.
     */
    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            (new Handler(Looper.getMainLooper())).post(command);
        }
    }
}
