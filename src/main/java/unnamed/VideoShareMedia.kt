/*
 * Share payload for a video: the video as a uri or url, a thumbnail as a url or bitmap, and a mini
 * program path and url.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri

class VideoShareMedia(
    var videoUri: Uri?,
    var videoUrl: String? = null,
    var thumbUrl: String? = null,
    var thumbBitmap: Bitmap? = null,
    var miniProgramPath: String? = null,
    var miniProgramUrl: String? = null
) : ShareMedia()
