/*
 * Lets a subclass of okdownload's DownloadListener3 override only what it needs: the callbacks
 * below do nothing. keyOf reads the resource key back from the task's tag, and gives null when the
 * tag is missing or not a String.
 */
package unnamed

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

/**
 * A download listener for remote resources: subclasses take the completion and the steps they
 * care about; the others pass by.
 */
abstract class ResourceDownloadListener : DownloadListener3() {

    /**
     * The key of the resource a task downloads, kept as the task's tag.
     */
    fun keyOf(task: DownloadTask): String? = task.tag as? String

    override fun started(task: DownloadTask) {}

    override fun canceled(task: DownloadTask) {}

    /**
     * Errors are dropped here; a subclass that must react to a failed task overrides this.
     */
    override fun error(task: DownloadTask, e: Exception) {}

    override fun warn(task: DownloadTask) {}

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {}
}
