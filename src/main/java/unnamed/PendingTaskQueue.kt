/*
 * Holds Runnables until flush runs them on the calling thread, in the order they were posted. The
 * queue is lock-free, so post can come from any thread, even while a flush is running.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Work held back until the user is in the app: [post] queues a task, and the start of a session
 * runs what is queued, in order ([flush]).
 */
class PendingTaskQueue private constructor() {

    private val tasks = ConcurrentLinkedQueue<Runnable>()

    fun post(task: Runnable) {
        tasks.add(task)
    }

    fun flush() {
        while (true) {
            // poll returns null once the queue is empty. A task posted during the flush, even by a
            // running task, still runs in this same flush. A task that throws ends the flush, and
            // the tasks behind it stay queued.
            val task = tasks.poll() ?: return
            task.run()
        }
    }

    companion object {
        private val queue = PendingTaskQueue()

        @JvmStatic
        fun instance(): PendingTaskQueue = queue
    }
}
