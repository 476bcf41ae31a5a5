/*
 * Implementations report through canAutoPlay whether the row may start by itself; start and pause
 * are each told the row's position.
 */
package unnamed

import android.view.View

/**
 * A list row with a video that an [ExposureTracker] starts when it settles well in view and
 * pauses when another row takes over.
 */
interface VideoPlayable {

    fun canAutoPlay(): Boolean

    fun getPlayerView(): View

    /**
     * Returns true when the row took the start (or refused it for good).
     */
    fun onResumePlay(position: Int): Boolean

    fun onPausePlay(position: Int): Boolean
}
