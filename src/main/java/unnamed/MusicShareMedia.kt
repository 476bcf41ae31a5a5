/*
 * Holds a music share's link, data link, thumbnail as a URL or bitmap, and mini-program path.
 */
package unnamed

import android.graphics.Bitmap

class MusicShareMedia(
    var musicUrl: String?,
    var musicDataUrl: String? = null,
    var thumbUrl: String? = null,
    var thumbBitmap: Bitmap? = null,
    var miniProgramPath: String? = null
) : ShareMedia()
