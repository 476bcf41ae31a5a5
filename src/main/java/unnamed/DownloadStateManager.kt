/*
 * Two maps keyed by media id hold the state and the percent. Both are written together by set
 * before the single listener is told, so a listener that calls getState or getProgress sees the
 * new values. An id never touched reads as IDLE with null progress. setListener replaces the
 * previous listener, and passing null stops notifications.
 */
package unnamed

import com.garnenix.us.maga.ui.share.DownloadListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The state and progress of each media download started from a share, by media id, and the one
 * download button that listens to them.
 */
object DownloadStateManager {

    private const val IDLE = 0
    private const val START = 1
    private const val DOWNLOADING = 2
    private const val DOWNLOADED = 3
    private const val FAILED = 4

    private val states = ConcurrentHashMap<Long, Int>()
    private val progresses = ConcurrentHashMap<Long, Int>()

    private var listener: DownloadListener? = null

    fun idleState(): Int = IDLE

    fun startState(): Int = START

    fun downloadingState(): Int = DOWNLOADING

    fun downloadedState(): Int = DOWNLOADED

    fun failedState(): Int = FAILED

    fun setListener(listener: DownloadListener?) {
        this.listener = listener
    }

    /**
     * Null for an id that no download was started for.
     */
    fun getProgress(id: Long): Int? = progresses[id]

    fun getState(id: Long): Int = states[id] ?: IDLE

    /**
     * Starting resets the stored progress to 0; so does failing.
     */
    fun markStarted(id: Long) {
        set(id, START, 0)
        listener?.onStart(id)
    }

    fun markFailed(id: Long) {
        set(id, FAILED, 0)
        listener?.onFailed(id)
    }

    /**
     * 100 finishes the download.
     */
    fun updateProgress(id: Long, progress: Int) {
        // Any value of 100 or more is stored as DOWNLOADED at 100, so 120 is kept as 100. Lower
        // values, negatives included, are stored as given.
        if (progress >= 100) {
            set(id, DOWNLOADED, 100)
            listener?.onDownloaded(id)
        } else {
            set(id, DOWNLOADING, progress)
            listener?.onProgress(id, progress)
        }
    }

    private fun set(id: Long, state: Int, progress: Int) {
        states[id] = state
        progresses[id] = progress
    }
}
