/*
 * Registered as an ExoPlayer analytics listener, it reacts to every track change by walking the
 * reported groups and logging each selected video format. setVideoItem only supplies the URI shown
 * in the log line, and trackSelector only its class name.
 */
package unnamed

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector

/**
 * Follows which video track [trackSelector] picked for the item being played and logs its size
 * and bitrate each time the choice changes.
 */
class TrackSelectionTracker(private val trackSelector: TrackSelector) : AnalyticsListener {

    /**
     * May be null or out of date; the log then shows null for the URI but still lists the formats.
     */
    private var videoItem: MediaSource? = null

    fun setVideoItem(item: MediaSource?) {
        videoItem = item
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        for (group in tracks.groups) {
            if (group.type != C.TRACK_TYPE_VIDEO) continue
            // An adaptive group can hold several tracks; only those marked selected are logged.
            for (index in 0 until group.length) {
                if (group.isTrackSelected(index)) {
                    val format = group.getTrackFormat(index)
                    Logger.debug(
                        "TrackSelection",
                        "${videoItem?.mediaItem?.localConfiguration?.uri} video ${format.width}x${format.height} " +
                            "bitrate:${format.bitrate} selector:${trackSelector.javaClass.simpleName}"
                    )
                }
            }
        }
    }
}
