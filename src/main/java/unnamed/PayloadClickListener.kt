package unnamed

import com.garnenix.us.maga.api.entity.Image

/**
 * Lets a list row take over taps on the video player it holds.
 */
interface PayloadClickListener {

    /**
     * A tap on the video surface; true when the row takes it.
     */
    fun onSurfaceClick(root: PlayerLayoutBinding, post: Image): Boolean

    /**
     * For a tap taken by [onSurfaceClick]: true shows or hides the controls, false starts or
     * pauses the video.
     */
    fun shouldToggleControls(): Boolean = false

    /**
     * A tap on the play button of a video that is not playing; true keeps it from starting.
     */
    fun onPlayButtonClick(root: PlayerLayoutBinding, post: Image): Boolean
}
