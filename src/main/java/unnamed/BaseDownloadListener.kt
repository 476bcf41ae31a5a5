/*
 * Narrows the download library's single-task listener to two hooks, byte progress and task end.
 * Start, retry and connection callbacks are left empty, so a subclass only sees progress as
 * (total, current) and the end cause with its exception.
 */
package unnamed

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

/**
 * A download listener told of a task's progress in bytes and of its end; the other steps pass by.
 */
abstract class BaseDownloadListener : DownloadListener1() {

    abstract fun onTaskEnd(cause: EndCause, realCause: Exception?)

    open fun onProgress(total: Long, current: Long) {
    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        // The argument order flips here: onProgress takes the total first, so 512 of 2048 bytes
        // arrives as onProgress(2048, 512).
        onProgress(totalLength, currentOffset)
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        onTaskEnd(cause, realCause)
    }
}
