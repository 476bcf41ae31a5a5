/*
 * Registers and unregisters consumers of PictureInPictureState updates.
 */
package unnamed

import androidx.core.util.Consumer as Callback

interface ListenerRegistry {
    fun addListener(listener: Callback<PictureInPictureState>)
    fun removeListener(listener: Callback<PictureInPictureState>)
}
