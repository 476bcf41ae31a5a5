/*
 * Media to share as an emoji: a file path and an optional thumbnail.
 */
package unnamed

import android.graphics.Bitmap

class EmojiShareMedia(var emojiPath: String?, var thumbBitmap: Bitmap? = null) : ShareMedia()
