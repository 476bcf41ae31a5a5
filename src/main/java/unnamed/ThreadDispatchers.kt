package unnamed

import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Coroutine dispatchers on threads of their own.
 */
object ThreadDispatchers {

    /**
     * A dispatcher on one thread named [name], so the work handed to it runs in order.
     */
    @JvmStatic
    fun create(name: String): ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, name) }.asCoroutineDispatcher()
}
