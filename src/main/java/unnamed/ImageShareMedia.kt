/*
 * Share payload that carries an image as a URI, a bitmap or both.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri

class ImageShareMedia(var imageUri: Uri?, var imageBitmap: Bitmap? = null) : ShareMedia()
