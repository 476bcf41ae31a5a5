/*
 * Turns ExoPlayer analytics callbacks for one bound player and URI into playback statistics,
 * written into the VideoStatInfo that VideoStatRegistry holds for the URI string. bindPlayer must
 * run first; until then tag and player are null and most handlers do nothing. The timing fields
 * hold SystemClock.elapsedRealtime values, with -1 meaning no interval is open. Start events
 * (play, lag, seek) set them, and matching end events add the difference to running totals in the
 * stat info and reset them. Each state event overwrites exit_status and exit_play_loc, so the last
 * event before exit wins.
 */
package com.solvevio.media.analytic

import android.net.Uri
import android.os.SystemClock
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.chromium.net.RequestFinishedInfo
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.VideoPreloadCache
import unnamed.VideoStatInfo
import unnamed.VideoStatRegistry

/**
 * Implements CoroutineScope so that handlers can call launch directly, running work on the main
 * thread under this listener's own job.
 */
class VideoMonitorListener : AnalyticsListener, CoroutineScope {

    /**
     * Parent job of every coroutine launched by the handlers; cancelling it also cancels any
     * cache-length lookup still pending.
     */
    private val scope = Job()

    /**
     * Combining Main with the job means launched blocks run on the main thread and are children of
     * scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope


    private var player: SimpleExoPlayer? = null

    /**
     * Wall-clock time of the most recent bindPlayer call.
     */
    private var startTimeMs: Long = 0

    /**
     * URI string of the bound media, used as the VideoStatRegistry key and parsed back into a Uri
     * for the cache lookup.
     */
    private var tag: String? = null


    /**
     * These use -1 as "not set"; the checks elsewhere test > 0, so only a recorded elapsedRealtime
     * value counts as an open interval.
     */
    private var lagStartTime: Long = -1
    private var playStartTime: Long = -1
    private var seekStartTime: Long = -1
    private var seekPosition: Long = -1
    /**
     * Latest position pushed in through recordPosition, used as a lower bound for the reported
     * exit location.
     */
    private var lastPosition: Long = -1

    /**
     * Per-binding load logs: one entry per load start and one per completed load, both replaced on
     * each bind.
     */
    private var loadRecords = JSONArray()
    private var detailedLoadRecords = JSONArray()

    /**
     * Replaces the player and key and starts fresh load logs so that entries from a previous URI
     * are not mixed in.
     */
    fun bindPlayer(exoPlayer: SimpleExoPlayer?, uri: Uri) {
        this.player = exoPlayer
        this.tag = uri.toString()

        this.startTimeMs = System.currentTimeMillis()
        loadRecords = JSONArray()
        detailedLoadRecords = JSONArray()
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {

    }

    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {

    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {

    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        log(error)
        // Stores the error message under "error" only when a stat info is already registered for
        // the current tag.
        VideoStatRegistry.getStatInfo(tag)?.putParams("error", error.message)
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {

    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {

    }


    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, playbackSuppressionReason: Int) {

    }

    /**
     * Maps player states to stats: ready and playing opens the play interval with exit_status 2,
     * ready and paused closes it with 3, ended closes it with 2, and idle while play is requested
     * closes it with 2; buffering changes nothing here.
     */
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        val currentPosition = player?.currentPosition
        val position = eventTime.eventPlaybackPositionMs

        log("onPlayerStateChanged:playWhenReady->$playWhenReady playbackState->$playbackState\n currentPosition->$currentPosition eventTime->$position")

        // Inside run the receiver is the stat info, so putParams writes to it, and return@run
        // leaves only this block.
        VideoStatRegistry.getStatInfo(tag)?.run {
            if (player == null) {
                return@run
            }
            if (playbackState == Player.STATE_READY && playWhenReady) {
                // 真正的开始播放
                markPlayStart(eventTime, this)

                putParams("exit_play_loc", player!!.currentPosition)
                putParams("exit_status",2);
            } else if (playbackState == Player.STATE_READY) {
                // 暂停
                recordPlaytime(eventTime, this)
                putParams("exit_play_loc", player!!.currentPosition)
                putParams("exit_status",3);

            } else if (playbackState == Player.STATE_ENDED) {
                // 播放完毕
                recordPlaytime(eventTime, this)
                // On end the exit location is the full duration rather than the current position.
                putParams("exit_play_loc", player!!.duration)
                putParams("exit_status",2);
            } else if (playbackState == Player.STATE_IDLE && playWhenReady) {
                recordPlaytime(eventTime, this)
                putParams("exit_play_loc",player!!.currentPosition)
                putParams("exit_status",2);
            }
        }
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {

    }

    /**
     * When playback starts, the cached byte length is looked up in a coroutine; when it stops, the
     * play interval is closed. The try/catch covers only the synchronous part, because the
     * launched block runs later.
     */
    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        VideoStatRegistry.getStatInfo(tag)?.run {
            if (player == null) {
                return@run
            }
            try {
                if (isPlaying) {
                    launch {
                        // The cache is queried with the full URI string and the URI's encoded
                        // path.
                        val cacheLength = VideoPreloadCache.getInstance().getCachedLength(tag, Uri.parse(tag).encodedPath)
                        putParams("first_play_cache_length", cacheLength) // 首播处缓存长度
                    }
                } else {
                    val currentPosition = player?.currentPosition
                    val position = eventTime.eventPlaybackPositionMs
                    log("onIsPlayingChanged, isPlaying-> $isPlaying, play position-> $currentPosition eventTime->$position")
                    // Pausing usually fires this and onPlayerStateChanged; whichever call comes
                    // second finds playStartTime reset to -1 and adds nothing, so a pause is
                    // counted once.
                    recordPlaytime(eventTime, this)
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Logs each completed load with the remaining buffer at that moment; for example, buffered
     * 12000 ms and current 9000 ms gives 3000.
     */
    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        if (detailedLoadRecords == null || player == null) {
            return
        }
        JSONObject().apply {
            put("load_begin_position", player!!.currentPosition)
            val bufferEnd = player!!.bufferedPosition
            put("load_begin_buffer_remain", bufferEnd - player!!.currentPosition)
            put("load_bytes", loadEventInfo.bytesLoaded)
            put("load_duration", loadEventInfo.loadDurationMs)
            put("load_elapsed_time", loadEventInfo.elapsedRealtimeMs)
            detailedLoadRecords.put(this)
        }
    }

    /**
     * Logs the load, then records the position and buffer ahead of it when the load begins.
     */
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        log("loadDurationMs:${loadEventInfo.loadDurationMs},bytesLoaded:${loadEventInfo.bytesLoaded},responseHeaders:${loadEventInfo.responseHeaders}")
        if (loadRecords == null || player == null) {
            return
        }
        JSONObject().apply {
            put("load_begin_position", player!!.currentPosition)
            val bufferEnd = player!!.bufferedPosition
            put("load_begin_buffer_remain", bufferEnd - player!!.currentPosition)
            loadRecords.put(this)
        }
    }

    override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {

    }

    /**
     * Saves the start time and position of the seek; exit_status stays 4 until the seek is handled
     * as a discontinuity.
     */
    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        log("onSeekStarted")
        VideoStatRegistry.getStatInfo(tag)?.run {
            if (player == null) {
                return@run
            }
            seekStartTime = SystemClock.elapsedRealtime()
            seekPosition = player!!.currentPosition
            putParams("exit_status",4);
        }
    }

    /**
     * Only discontinuities caused by seeks count; other reasons return at once.
     */
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        if (reason != Player.DISCONTINUITY_REASON_SEEK) return
        log("onSeekProcessed")
        // seekStartTime is positive only after onSeekStarted and before the seek is counted;
        // resetting it to -1 means a repeated discontinuity adds nothing.
        if (seekStartTime > 0) {
            val seekTime = SystemClock.elapsedRealtime() - seekStartTime
            VideoStatRegistry.getStatInfo(tag)?.run {
                if (player == null) {
                    return@run
                }
                val currentPosition = player!!.currentPosition
                val seekDistance = abs(currentPosition - seekPosition)
                val duration = player!!.duration

                seekStartTime = -1

                // Totals are stored as boxed Int or Long and are absent the first time, so they
                // count from 0; a seek of 150 ms added to seek_time 300 gives 450.
                val seekCount = getParams("seek_count") as Int?
                putParams("seek_count", (seekCount
                        ?: 0) + 1)
                val totalSeekTime = getParams("seek_time") as Long?
                putParams("seek_time", (totalSeekTime
                        ?: 0L) + seekTime)
                putParams("exit_status",2);
            }
        }
    }


    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {


    }

    /**
     * Loading while the player is in the buffering state opens a lag interval with exit_status 5;
     * every other combination tries to close it.
     */
    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        tag?.let {
            VideoStatRegistry.getStatInfo(it)?.run {
                if (isLoading && player?.playbackState == Player.STATE_BUFFERING) {// 卡顿开始
                    startLag(eventTime)
                    putParams("exit_status",5);
                } else {
                    endLag(eventTime, this)
                }
            }
        }
    }

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {

    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializationDurationMs: Long) {

    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {

    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {

    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {

    }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {

    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {

    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        VideoStatRegistry.getStatInfo(tag)?.run {
            putParams("p_firstframe_timestamp", System.currentTimeMillis())
            putParams("firstFrame", System.currentTimeMillis())
            if (player == null) {
                return@run
            }
            val player = player!!
            putParams("video_duration", player.duration) // 总播放时长
            putParams("videoDuration", player.duration) // 总播放时长

            val videoFormat = player.videoFormat
            val audioFormat = player.audioFormat

            if (videoFormat != null) {
                putParams("video_codec_format", videoFormat.sampleMimeType)
            }
            if (audioFormat != null) {
                putParams("audio_codec_format", audioFormat.sampleMimeType)
            }
            val w = videoFormat?.width ?: 0
            val h = videoFormat?.height ?: 0
            putParams("video_pack_format", "mp4")
            putParams("video_resolution", "${w}x$h")
            putParams("video_definition", "${min(w, h)}p")
            putParams("exit_status",1)
        }

    }

    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {

    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {

    }

    /**
     * Keeps the earliest start when loading events repeat during one stall.
     */
    private fun startLag(eventTime: AnalyticsListener.EventTime) {
        log("start lag ${eventTime.currentPlaybackPositionMs}")
        if (lagStartTime < 0) {
            lagStartTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Closes a lag only when it has lasted over 100 ms and the player is no longer loading;
     * otherwise lagStartTime stays set and a later call measures from the same start. With a start
     * at 5000, a call at 5080 adds nothing, and a call at 5400 adds 400 ms and one stall.
     */
    private fun endLag(eventTime: AnalyticsListener.EventTime, statInfo: VideoStatInfo?) {
        if (lagStartTime > 0) {
            val lagTime = SystemClock.elapsedRealtime() - lagStartTime
            if (lagTime > 100) {// 超过 100ms 才记为卡顿
                if (!player!!.isLoading) {
                    log("end lag ${eventTime.totalBufferedDurationMs}    lagTime:$lagTime")
                    lagStartTime = -1
                    if (statInfo != null) {
                        val totalBufferCount = statInfo.getParams("total_buffer_count") as Int?
                        statInfo.putParams("total_buffer_count", (totalBufferCount
                                ?: 0) + 1)

                        val totalBuffTime = statInfo.getParams("total_buffer_time") as Long?
                        statInfo.putParams("total_buffer_time", (totalBuffTime
                                ?: 0L) + lagTime)

                    }

                }
            }
        }
    }

    /**
     * 记录播放时长
     */
    private fun recordPlaytime(eventTime: AnalyticsListener.EventTime, statInfo: VideoStatInfo?) {
        // Only an open play interval is counted: its length is added to total_playtime and the
        // interval is closed. The exit location is the larger of lastPosition and the current
        // position, so 42000 against 41800 reports 42000.
        if (playStartTime > 0) {
            val playTime = SystemClock.elapsedRealtime() - playStartTime
            if (statInfo != null) {
                if (player == null) {
                    return
                }
                playStartTime = -1
                val totalPlaytime = statInfo.getParams("total_playtime") as Long?
                statInfo.putParams("total_playtime", (totalPlaytime
                        ?: 0L) + playTime)
                statInfo.putParams("exit_play_loc", lastPosition.coerceAtLeast(player!!.currentPosition))
                statInfo.putParams("exit_timestamp", System.currentTimeMillis())
                // URIs starting with "file" are reported as "file"; all others take the network
                // protocol from the preload cache.
                val protocol = if (tag?.startsWith("file") == true) "file" else VideoPreloadCache.getInstance().networkProtocol
                statInfo.putParams("protocol", protocol)
                // Request timings are copied only when the preload cache has metrics.
                if (VideoPreloadCache.getInstance().metrics != null) {
                    reportRequestMetrics(VideoPreloadCache.getInstance().metrics)
                }
            }
        }
    }

    /**
     * Called from outside the listener with the playback position. A position from 60 to 149
     * inclusive stamps the wall-clock time, and each call in that range overwrites the stamp with
     * a later one.
     */
    fun recordPosition(position: Long) {
        VideoStatRegistry.getStatInfo(tag)?.run {
            if (player == null) {
                return@run
            }
            lastPosition = position
            if (position in 60..149) {
                putParams("play_tenthofsecond_timestamp", System.currentTimeMillis())
            }
        }
    }

    /**
     * 标记正式开始播放的时间
     */
    private fun markPlayStart(eventTime: AnalyticsListener.EventTime, statInfo: VideoStatInfo?) {
        // Overwrites any open interval, so a repeated ready and playing event restarts the play
        // timer rather than adding to it.
        playStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * Copies Cronet request timings as epoch milliseconds; a missing phase is stored as null. The
     * request end is taken from sendingEnd, when the request finished sending.
     */
    fun reportRequestMetrics(nativeMetrics: RequestFinishedInfo.Metrics) {
        VideoStatRegistry.getStatInfo(tag)?.apply {
            try {
                putParams("p_request_start", nativeMetrics.requestStart?.time)
                putParams("p_request_end", nativeMetrics.sendingEnd?.time)
                putParams("p_dns_start", nativeMetrics.dnsStart?.time)
                putParams("p_dns_end", nativeMetrics.dnsEnd?.time)
                putParams("p_connect_start", nativeMetrics.connectStart?.time)
                putParams("p_connect_end", nativeMetrics.connectEnd?.time)
                putParams("p_secure_start", nativeMetrics.sslStart?.time)
                putParams("p_secure_end", nativeMetrics.sslEnd?.time)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * All messages go out under the "VSMonitor" tag.
         */
        private fun log(message: Any?) {
            DebugLogUtil.log("VSMonitor", message)
        }
    }
}
