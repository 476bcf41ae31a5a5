/*
 * Keeps one start time, with zero meaning not playing. stop sends the elapsed time and clears it,
 * so start and stop must alternate for each stretch to be reported.
 */
package unnamed

import android.os.SystemClock

/**
 * Measures how long a GIF (played as a video) is in play, and reports each stretch of play with
 * its media, post, topic and review ids and the page it played on.
 */
class GifTracker(
    private val mediaId: Long,
    private val pid: Long,
    private val tid: Long,
    private val rid: Long,
    private val from: String?,
    private val isGif: Boolean
) {
    private var startMillis = 0L

    /**
     * A start while already playing keeps the first start time.
     */
    fun start() {
        if (startMillis == 0L) {
            // elapsedRealtime is monotonic, so changes to the wall clock do not skew the duration.
            // For example, a start at 10000 ms and a stop at 13500 ms reports 3500.
            startMillis = SystemClock.elapsedRealtime()
        }
    }

    fun stop() {
        // A stop without a start, or a second stop in a row, sends nothing.
        if (startMillis == 0L) return
        val params = hashMapOf<String, Any>(
            "mediaid" to mediaId,
            "pid" to pid,
            "tid" to tid,
            "rid" to rid,
            "gif" to if (isGif) 1 else 0,
            "duration" to SystemClock.elapsedRealtime() - startMillis
        )
        startMillis = 0L
        EventTracker.trackCustom("play", "gif", "gif", from, null, params)
    }
}
