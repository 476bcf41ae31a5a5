/*
 * Fans one download task's library callbacks out to any number of observers. Connect and progress
 * events become onProgress(total, offset), and the task end becomes onEnd(cause, realCause).
 * notifyChanged is the one path not driven by the library: it reads each observer's own task
 * status instead of using callback arguments. The add and clear methods return the listener, so
 * calls can be chained.
 */
package unnamed

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listener of one download task: hands its progress and its end to the observers.
 */
open class FrodoListener : DownloadListener1() {

    /**
     * A copy-on-write list, so observers can be added or cleared from another thread while a
     * callback is iterating, without a ConcurrentModificationException.
     */
    private val observers = CopyOnWriteArrayList<DownloadObserver>()

    fun addObserver(observer: DownloadObserver): FrodoListener {
        observers.add(observer)
        return this
    }

    fun clearObservers(): FrodoListener {
        observers.clear()
        return this
    }

    /**
     * The task was paused, queued again or removed outside the library's callbacks: the
     * observers get its stored progress.
     */
    open fun notifyChanged() {
        // Observers with no task, or whose task has no library task, are skipped. A task with no
        // stored info reports 0 for both length and offset.
        observers.forEach { observer ->
            val downloadTask = observer.task?.downloadTask ?: return@forEach
            val info = StatusUtil.getCurrentInfo(downloadTask)
            observer.onProgress(info?.totalLength ?: 0L, info?.totalOffset ?: 0L)
        }
    }

    /**
     * Start and retry report nothing, so observers see no change until connected gives the first
     * offset and length.
     */
    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    /**
     * onProgress takes the total length first and the offset second, the reverse of this
     * callback's parameter order.
     */
    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        observers.forEach { it.onProgress(totalLength, currentOffset) }
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        observers.forEach { it.onProgress(totalLength, currentOffset) }
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        observers.forEach { it.onEnd(cause, realCause) }
    }
}
