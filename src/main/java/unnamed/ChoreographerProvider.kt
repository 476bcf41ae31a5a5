package unnamed

import android.view.Choreographer

/**
 * Gives access to a registry for [Choreographer.FrameCallback]s.
 */
interface ChoreographerProvider {
    /**
     * A registry for [Choreographer.FrameCallback]s
     */
    interface FrameCallbackRegistry {
        /**
         * Adds frame callback
         *
         * @param frameCallback The callback to be invoked when the next frame should be drawn.
         */
        fun addFrameCallback(frameCallback: Choreographer.FrameCallback)

        /**
         * Removes a previously added [callback][Choreographer.FrameCallback]
         *
         * @param frameCallback The frame callback to remove
         */
        fun removeFrameCallback(frameCallback: Choreographer.FrameCallback)
    }

    /**
     * Provides a [FrameCallbackRegistry] on which callbacks should be registered
     */
    val frameCallbackRegistry: FrameCallbackRegistry
}
