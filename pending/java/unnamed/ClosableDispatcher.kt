/*
 * Coroutine dispatcher built on a ThreadPoolDispatcher of threadCount threads, viewed through
 * limitedParallelism with the same count. Its S, d0 and isDispatchNeeded overrides pass their
 * arguments straight to that limited view. close shuts the underlying pool down at most once,
 * guarded by an integer flag that an atomic field updater flips.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class ClosableDispatcher(threadCount: Int, dispatcherName: String) : CoroutineDispatcher(), Closeable {
    val threadPool = ThreadPoolDispatcher(threadCount, threadCount, dispatcherName)
    val dispatcher: CoroutineDispatcher = threadPool.limitedParallelism(threadCount)

    @Volatile
    private var _closed: Int = 0

    override fun S(context: CoroutineContext, block: Runnable) {
        dispatcher.S(context, block)
    }

    override fun close() {
        // Only the first caller wins the 0-to-1 compareAndSet, so repeated or concurrent close
        // calls reach threadPool.close once.
        if (!closedUpdater.compareAndSet(this, 0, 1)) return
        threadPool.close()
    }

    override fun d0(context: CoroutineContext, block: Runnable) {
        dispatcher.d0(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return dispatcher.isDispatchNeeded(context)
    }

    companion object {
        /**
         * The updater finds _closed by its string name, so renaming that field breaks class
         * initialization.
         */
        @JvmField
        val closedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ClosableDispatcher::class.java, "_closed"
        )
    }
}
