/*
 * Builds one parameter map per event and hands it to EventTracker.trackCustom: report covers time
 * spent on a picture, and reportPlay covers a stretch of video play. Both maps carry the media id
 * and the wall-clock start and end.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Media

/**
 * Reports how long media was looked at: a picture in the media viewer, and each stretch of video
 * play. Start and end are wall-clock times; durations are measured on the elapsed-realtime clock,
 * so a clock change does not skew them.
 */
object PlaybackReporter {

    /**
     * A media shown in the viewer on curPage from start to end; startSys and endSys are the same
     * moments on the elapsed-realtime clock. report, when given, is sent along as the viewer got
     * it.
     */
    fun report(
        mediaId: Long,
        start: Long,
        end: Long,
        startSys: Long,
        endSys: Long,
        curPage: String,
        report: String?
    ) {
        // dur comes from the elapsed-realtime pair, not from end - start: startSys 10000 and
        // endSys 13500 give 3500 ms even if the wall clock jumped in between.
        val params = hashMapOf<String, Any>(
            "mediaid" to mediaId,
            "st" to start,
            "et" to end,
            "dur" to endSys - startSys
        )
        // Null and empty both leave the report key out of the map.
        if (!report.isNullOrEmpty()) {
            params["report"] = report
        }
        EventTracker.trackCustom("view", "media", "media", null, curPage, params)
    }

    /**
     * A stretch of play of a video: played milliseconds of it, from position, between start and
     * end, on the page from; type tells what kind of player it played in.
     */
    fun reportPlay(
        media: Media?,
        mediaId: Long,
        position: Long,
        duration: Long,
        start: Long,
        end: Long,
        played: Long,
        from: String,
        type: Int
    ) {
        // A null media sends pid 0; dur here is the played time passed in, not a difference of two
        // times.
        val params = hashMapOf<String, Any>(
            "mediaid" to mediaId,
            "pid" to (media?.pId() ?: 0L),
            "pos" to position,
            "vdur" to duration,
            "st" to start,
            "et" to end,
            "dur" to played,
            "type" to type
        )
        EventTracker.trackCustom("play", "video", from, from, null, params)
    }
}
