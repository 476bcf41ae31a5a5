/*
 * Adapts two Player.Listener callbacks into the hooks onStateChanged and onError, which are empty
 * here, so a subclass overrides only the hook it needs.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * A player listener told, under the names the player wrapper uses, when the player's wish to play
 * or its playback state changes, and when playback fails.
 */
public class PlayerEventListener implements Player.Listener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The player reports its own failures as ExoPlaybackException.
        if (error instanceof ExoPlaybackException) {
            // A PlaybackException of any other class is not passed on, and no hook runs.
            onError((ExoPlaybackException) error);
        }
    }

    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }

    public void onError(ExoPlaybackException error) {
    }
}
