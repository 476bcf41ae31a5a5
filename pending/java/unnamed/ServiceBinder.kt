/*
 * Binder that hands bound clients the playback service instance.
 */
package unnamed

import android.os.Binder
import com.brentvatne.exoplayer.VideoPlaybackService

class ServiceBinder(val service: VideoPlaybackService) : Binder()
