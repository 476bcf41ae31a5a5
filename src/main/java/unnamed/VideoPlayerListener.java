/*
 * Progress and size events carry the player's raw numbers. In each first-frame and error pair, the
 * first method calls the second, so overriding the second catches both paths.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Hears a playing video: its progress, its size, its first frame and its errors. Every event is
 * optional; implementers name the error and first-frame events in two ways, and both are told.
 */
public interface VideoPlayerListener {

    default void onProgress(long current, long duration) {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**
     * Forwards to onRenderFirstFrame; an override of this method that does not call super stops
     * that forward.
     */
    default void onRenderedFirstFrame() {
        onRenderFirstFrame();
    }

    default void onRenderFirstFrame() {
    }

    /**
     * The same forwarding, from onError to onPlayerError.
     */
    default void onError(ExoPlaybackException error) {
        onPlayerError(error);
    }

    default void onPlayerError(ExoPlaybackException error) {
    }

    /**
     * The same listener under the names some screens use.
     */
    interface Listener extends VideoPlayerListener {
    }

    interface Adapter extends VideoPlayerListener {
    }

    interface Callback extends VideoPlayerListener {
    }
}
