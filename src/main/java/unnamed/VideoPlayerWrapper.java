/*
 * Wraps a SimpleExoPlayer built in the constructor, registering its own state, video-size,
 * track-selection and monitoring listeners and exposing playback controls that do nothing without
 * a player. setVideoItem hands a MediaSource to the player, binds monitoring and statistics to the
 * item's URI, and prepares it. While playback is wanted and not ended, a main-thread runnable
 * polls position and duration and feeds the progress listener and monitor. Playback errors go to
 * both listeners, are reported with the URI, summarised as text and, for source errors, followed
 * by ping and trace-route diagnostics when enabled.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.solvevio.media.analytic.VideoMonitorListener;

public class VideoPlayerWrapper {

    /**
     * Created in initPlayer around the same track selector the player uses, and told about each
     * new item in setVideoItem.
     */
    public TrackSelectionTracker trackSelectionTracker;

    public SimpleExoPlayer player;

    /**
     * Current media source; the tag of its media item supplies the URI used by getVideoUri,
     * statistics, monitoring and error reports.
     */
    public MediaSource videoItem;

    public PlayerEventListener externalListener;

    public VideoPlayerListener progressListener;

    /**
     * Mute state that isMuted reports only when no player exists; with a player the actual volume
     * decides.
     */
    public boolean muted = true;

    /**
     * Static, so the volume saved on mute is shared by every wrapper instance.
     */
    public static float savedVolume;

    public final VideoMonitorListener monitorListener = new VideoMonitorListener();

    /**
     * Bound to the main looper, so the progress runnable always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a player, polling stops and does not reschedule itself.
            if (player == null) {
                handler.removeCallbacks(this);
                return;
            }

            long duration = player.getDuration();
            long elapsed = player.getCurrentPosition();

            // Progress is not reported until the duration is known.
            if (progressListener != null && duration != C.TIME_UNSET) {
                progressListener.onProgress(elapsed, duration);
            }
            if (monitorListener != null) {
                monitorListener.recordPosition(elapsed);
            }

            float speed = player.getPlaybackParameters().speed;
            // Example: speed 2 gives 25, which the floor below raises to 50 ms; speed 0.5 gives
            // 100 ms, and a zero or negative speed uses 50 ms.
            long adjustedInterval = speed > 0f ? (long) (50 / speed) : 50;

            // Clearing pending copies before reposting collapses any duplicates, so only one poll
            // stays queued even after repeated state changes.
            handler.removeCallbacks(this);
            long realPostTimestamp = Math.max(adjustedInterval, 50);
            handler.postDelayed(this, realPostTimestamp);
        }
    };

    public final PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            super.onStateChanged(playWhenReady, playbackState);

            if (externalListener != null) {
                externalListener.onStateChanged(playWhenReady, playbackState);
            }

            // 4 表示播放结束
            if (playWhenReady && playbackState != 4) {
                // Each qualifying state change posts an immediate poll, which then keeps
                // rescheduling itself until paused, ended or the player is gone.
                handler.post(progressRunnable);
            } else {
                handler.removeCallbacks(progressRunnable);
            }
        }

        @Override
        public void onError(ExoPlaybackException error) {
            if (externalListener != null) {
                externalListener.onError(error);
            }

            if (progressListener != null) {
                progressListener.onError(error);
            }

            // The report, summary and diagnostics happen only when the current item carries a URI.
            Uri uri = getVideoUri();
            if (uri != null) {
                ErrorReporter.INSTANCE.report(uri.toString(), error);
                StringBuilder sb = new StringBuilder();
                try {
                    // The summary reads like "source <message>|cause <message>"; for renderer and
                    // unexpected errors without an inner exception it is just the type word.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE: {
                            Throwable sourceError = error.getSourceException();
                            sb.append("source ").append(sourceError.getMessage());
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                sb.append("|cause ").append(cause.getMessage());
                            } else {
                                sb.append("|cause null");
                            }
                            break;
                        }
                        case ExoPlaybackException.TYPE_RENDERER: {
                            Throwable rendererError = error.getRendererException();
                            sb.append("renderer ");
                            if (rendererError != null) {
                                sb.append(rendererError.getMessage());
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    sb.append("|cause ").append(cause.getMessage());
                                } else {
                                    sb.append("|cause null");
                                }
                            }
                            break;
                        }
                        case ExoPlaybackException.TYPE_UNEXPECTED: {
                            Throwable unexpectedError = error.getUnexpectedException();
                            sb.append("unexpected ");
                            if (unexpectedError != null) {
                                sb.append(unexpectedError.getMessage());
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    sb.append("|cause ").append(cause.getMessage());
                                } else {
                                    sb.append("|cause null");
                                }
                            }
                            break;
                        }
                        default: {
                            sb.append("unKnow");
                            break;
                        }
                    }
                    // Source errors trigger ping and trace diagnostics, and those caused by an
                    // HTTP data source are also logged; every other type is only logged.
                    if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                        if (error.getSourceException() instanceof HttpDataSource.HttpDataSourceException) {
                            Logger.log(error);
                        }
                        pingAndTrace(uri.toString(), sb.toString(), error.type);
                    } else {
                        Logger.log(error);
                    }
                } catch (Exception ignored) {}
            }
        }
    };

    /**
     * Field initializers, including videoSizeListener declared at the end of the class, run before
     * this body, so every listener initPlayer registers is already set.
     */
    public VideoPlayerWrapper(Context context, RenderersFactory rendererFactory) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        initPlayer(context, rendererFactory, trackSelector);
    }

    public void setVideoView(TextureView view) {
        if (player != null) {
            player.setVideoTextureView(view);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void addListener(Player.Listener listener) {
        if (player != null) {
            // Removing first keeps a listener from being registered twice when added repeatedly.
            player.removeListener(listener);
            player.addListener(listener);
        }
    }

    public long getDuration() {
        if (player != null) {
            long duration = player.getDuration();
            // When the player does not know the duration yet, a numeric duration query parameter
            // read from the URI path is returned as is; a non-numeric value makes parseLong throw.
            if (duration == C.TIME_UNSET) {
                Uri uri = getVideoUri();
                if (uri != null) {
                    String p = UrlUtils.getQueryParam(uri.getPath(), "duration");
                    if (p != null) {
                        return Long.parseLong(p);
                    }
                }
            }

            return duration;
        }

        // With no player the duration is reported as unknown, matching the player's own unknown
        // value.
        return C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    public void removeListener(Player.Listener listener) {
        if (player != null) {
            player.removeListener(listener);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public final Uri getVideoUri() {
        if (videoItem != null) {
            // Only a Uri tag or a UriWithOrigin tag yields a URI; any other tag, or no item, gives
            // null.
            Object tag = videoItem.getMediaItem().localConfiguration.tag;
            if (tag instanceof Uri) {
                return (Uri) tag;
            } else if (tag instanceof UriWithOrigin) {
                return ((UriWithOrigin) tag).getUri();
            }
        }

        return null;
    }

    /**
     * 对播放地址进行 ping 与路由追踪诊断
     */
    public final void pingAndTrace(String url, String reason, int errorType) {
        // Runs only when diagnostics are enabled; ping and trace-route start independently and
        // each passes its formatted result to its configured listener, if one is set.
        if (DiagnosticConfig.INSTANCE.isEnabled()) {
            NetworkDiagnostics.ping(url, ping -> {
                String str = "ping url = " + url;
                if (ping == null) {
                    str += "  ping result is null";
                } else {
                    str += "  ping result = " + ping.toString();
                }

                DiagnosticConfig config = DiagnosticConfig.INSTANCE;
                if (config.getPingListener() != null) {
                    config.getPingListener().invoke(str);
                }
            });

            NetworkDiagnostics.traceRoute(url, traceResult -> {
                // An empty trace result is shown as "null"; the reason and error type are appended
                // only when a reason is present.
                String str = "trace url = " + url + "  result = " + (TextUtils.isEmpty(traceResult.toString()) ? "null" : traceResult.toString());
                if (!TextUtils.isEmpty(reason)) {
                    str += "   Reason: " + reason;
                    str += "   ErrorType: " + errorType;
                } else {
                    str += "   TraceRouter message  is null";
                }

                DiagnosticConfig config = DiagnosticConfig.INSTANCE;
                if (config.getTraceListener() != null) {
                    config.getTraceListener().invoke(str);
                }
            });
        }
    }

    public final void initPlayer(Context context, RenderersFactory rendererFactory, TrackSelector trackSelector) {
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Uses the caller's track selector, a default load control and default video scaling.
        this.player = new SimpleExoPlayer.Builder(context, rendererFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setVideoScalingMode(C.VIDEO_SCALING_MODE_DEFAULT)
                .build();

        this.player.removeListener(this.playerListener);
        this.player.addListener(this.playerListener);

        this.player.removeListener(this.videoSizeListener);
        this.player.addListener(this.videoSizeListener);

        // Each listener is removed before being added, so it is registered once on the player.
        this.trackSelectionTracker = new TrackSelectionTracker(trackSelector);
        this.player.removeAnalyticsListener(this.trackSelectionTracker);
        this.player.addAnalyticsListener(this.trackSelectionTracker);

        this.player.removeAnalyticsListener(this.monitorListener);
        this.player.addAnalyticsListener(this.monitorListener);
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            // Any negative position is sent as C.TIME_UNSET rather than passed through.
            player.seekTo(position < 0 ? C.TIME_UNSET : position);
        }
    }

    public void setSpeed(float speed) {
        if (player != null) {
            PlaybackParameters parameters = new PlaybackParameters(speed);
            // The chosen speed also sets the progress poll interval in progressRunnable.
            player.setPlaybackParameters(parameters);
        }
    }

    public void setMuted(boolean muted) {
        // Acts only when the requested state differs from the current one: muting saves the
        // current volume and sets zero, unmuting restores the saved volume.
        if (player != null && muted != this.isMuted()) {
            if (muted) {
                savedVolume = player.getVolume();
                player.setVolume(0.0f);
            } else if (Math.abs(savedVolume) >= 0f) {
                player.setVolume(savedVolume);
            }
        }

        // Stored even without a player so isMuted can report it in that case.
        this.muted = muted;
    }

    public boolean isMuted() {
        if (player != null) {
            // Any volume below 1e-7 counts as muted.
            return player.getVolume() < 0.0000001;
        }

        return muted;
    }

    public void setProgressListener(VideoPlayerListener listener) {
        this.progressListener = listener;
    }

    public void setVideoItem(MediaSource item) {
        if (player != null) {
            // Ignored entirely when no player exists, leaving the current item unchanged.
            if (trackSelectionTracker != null) {
                trackSelectionTracker.setVideoItem(item);
            }

            // Must be stored before getVideoUri, which reads this field.
            this.videoItem = item;

            Uri uri = getVideoUri();
            if (uri != null) {
                monitorListener.bindPlayer(player, uri);

                // Monitoring and statistics registration happen only for items whose tag yields a
                // URI.
                VideoStatRegistry.INSTANCE.register(uri);
            }

            player.setMediaSource(videoItem);
            // Preparing starts loading the new source; playback then follows the current
            // play-when-ready state.
            player.prepare();
        }
    }

    public void setScalingMode(@C.VideoScalingMode int scalingMode) {
        if (player != null) {
            player.setVideoScalingMode(scalingMode);
        }
    }

    /**
     * Forwards video size changes and the first rendered frame to the progress listener, when one
     * is set.
     */
    public final Player.Listener videoSizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (progressListener != null) {
                progressListener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (progressListener != null) {
                progressListener.onRenderedFirstFrame();
            }
        }
    };
}
