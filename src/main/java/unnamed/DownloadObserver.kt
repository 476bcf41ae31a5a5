/*
 * attach is the only way to set task, and passing null detaches the observer. Subclasses receive
 * progress as byte counts and the end cause with its exception.
 */
package unnamed

import com.liulishuo.okdownload.core.cause.EndCause

/**
 * Follows one download task: its progress in bytes and how it ended.
 */
abstract class DownloadObserver {

    /** The task this observer follows. */
    var task: FrodoTask? = null
        private set

    fun attach(task: FrodoTask?) {
        this.task = task
    }

    abstract fun onProgress(totalLength: Long, progress: Long)

    abstract fun onEnd(cause: EndCause, realCause: Exception?)
}
