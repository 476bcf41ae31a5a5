/*
 * Times one review row's stay with the elapsed-realtime clock. onShow or a positive onScroll opens
 * the stay, and release reports and closes it. The shared map keeps the newest tracker for each
 * row key.
 */
package unnamed

import android.os.SystemClock
import com.garnenix.us.maga.api.entity.Review
import java.lang.ref.WeakReference

/**
 * Measures how long a review row is in view and reports it when the row goes, as a comment of
 * the post detail or a reply of the comment detail (isSubComment).
 */
class ReviewExposureTracker(
    private val isSubComment: Boolean,
    private val review: Review,
    private val fromPage: String?,
    private val curPage: String?
) {
    /**
     * Zero means no stay is open. onShow keeps the first start time until release resets it.
     */
    private var startMillis = 0L

    fun onShow() {
        if (startMillis == 0L) {
            startMillis = SystemClock.elapsedRealtime()
        }
    }

    /**
     * progress percent of the row is visible; a row that shows starts its stay.
     */
    fun onScroll(progress: Int, isDragging: Boolean) {
        if (progress > 0) {
            onShow()
        }
    }

    /**
     * Ends the stay and reports it; nothing is reported for a row that never showed.
     */
    fun release() {
        if (startMillis == 0L) return
        // duration is in milliseconds: a start at 10,000 and a release at 13,500 report 3,500.
        val params = hashMapOf<String, Any>(
            "pid" to review.pid,
            "rid" to review.id,
            "prid" to review.prid,
            "duration" to SystemClock.elapsedRealtime() - startMillis
        )
        startMillis = 0L
        val type = if (isSubComment) "subcomment" else "comment"
        EventTracker.trackCustom("render", type, type, fromPage, curPage, params)
    }

    companion object {
        /**
         * The references are weak, so a tracker held nowhere else can be collected. Its entry then
         * yields null, and nothing is released.
         */
        private val trackers = hashMapOf<Int, WeakReference<ReviewExposureTracker>>()

        /**
         * A later tracker under the same key (the row, bound again) replaces the earlier one,
         * whose stay ends.
         */
        fun register(key: Int, tracker: ReviewExposureTracker) {
            val previous = trackers.put(key, WeakReference(tracker))?.get()
            // Registering the same tracker again under its key keeps its stay open.
            if (previous != null && previous !== tracker) {
                previous.release()
            }
        }
    }
}
