/*
 * Each create call returns a new DownloadListener1 with its own counter and set of started task
 * ids. Progress is passed straight to onDownloadProgress, while retry and connected do nothing.
 * taskEnd reports success or failure, then fires onQueueFinished when the last counted task has
 * ended.
 */
package unnamed

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds an okdownload listener for a set of tasks from plain functions: progress, a task that
 * finished, a task that failed, and the end of the last running task.
 */
object DownloadListeners {

    fun create(
        onDownloadProgress: (task: DownloadTask, currentOffset: Long, totalLength: Long) -> Unit,
        onTaskFinished: (task: DownloadTask) -> Unit,
        onTaskError: (task: DownloadTask, e: Exception) -> Unit,
        onQueueFinished: () -> Unit
    ): DownloadListener = object : DownloadListener1() {
        private val running = AtomicInteger()
        private val started: MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>())

        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            // A task id is counted only on its first add, so a second taskStart for the same task
            // does not raise the count.
            if (started.add(task.id)) {
                running.incrementAndGet()
            }
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            onDownloadProgress(task, currentOffset, totalLength)
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            if (cause == EndCause.COMPLETED) {
                onTaskFinished(task)
            } else {
                // A failure with no exception gets one carrying the cause name; for example,
                // "CANCELED".
                onTaskError(task, realCause ?: Exception(cause.name))
            }
            // Only a task counted at its start lowers the count. Two started tasks bring it to 2,
            // the first end drops it to 1, and the second to 0, which fires onQueueFinished. A
            // later start begins a new round.
            if (started.remove(task.id) && running.decrementAndGet() == 0) {
                onQueueFinished()
            }
        }
    }
}
