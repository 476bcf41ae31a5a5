/*
 * Cause handler node that runs its wrapped handler at most once, however many times or from
 * however many threads it is invoked.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnceHandler(
    @JvmField val handler: (Throwable?) -> Unit
) : CauseHandlerNode() {

    @Volatile
    private var _invoked: Int = 0

    override fun invoke(cause: Throwable?) {
        // Only the first 0-to-1 compareAndSet calls the handler; later causes are dropped.
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler(cause)
    }

    companion object {
        @JvmField
        val invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            InvokeOnceHandler::class.java, "_invoked"
        )
    }
}
