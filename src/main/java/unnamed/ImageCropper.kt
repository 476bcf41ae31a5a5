/*
 * Starts the platform crop screen for a picture; the result is written as a JPEG to dstUri and the
 * outcome reaches the activity's onActivityResult under the request code. Both entry points build
 * the same base intent in cropIntent. That intent shares a file-scheme source through the app's
 * FileProvider and grants the crop screen read and write access to the URIs. startCrop adds a
 * fixed aspect and an optional output size on top.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Crops a picked picture into dstUri through the system crop screen; the result comes back to
 * activity's onActivityResult under the request code. Throws when no crop screen can be started,
 * so callers fall back to the next way.
 */
object ImageCropper {

    /**
     * The request code of a crop started without one.
     */
    const val REQUEST_CROP = 69

    /**
     * Crops to the aspect aspectX:aspectY, the output maxWidth pixels wide when given.
     */
    fun startCrop(
        activity: Activity,
        srcUri: Uri,
        dstUri: Uri,
        maxWidth: Int = 0,
        title: String = "",
        aspectX: Float = 1f,
        aspectY: Float = 1f,
        rqCode: Int = REQUEST_CROP
    ) {
        val intent = cropIntent(activity, srcUri, dstUri).apply {
            putExtra(Intent.EXTRA_TITLE, title)
            // The aspect extras take whole numbers, so fractional aspects are cut, for example
            // 1.5f becomes 1.
            putExtra("aspectX", aspectX.toInt())
            putExtra("aspectY", aspectY.toInt())
            if (maxWidth > 0) {
                putExtra("outputX", maxWidth)
                // The output height follows the aspect: maxWidth 600 with aspect 4:3 gives 450
                // pixels.
                putExtra("outputY", (maxWidth * aspectY / aspectX).toInt())
            }
        }
        activity.startActivityForResult(intent, rqCode)
    }

    /**
     * Crops freely.
     */
    fun startSystemCrop(activity: Activity, srcUri: Uri, dstUri: Uri, rqCode: Int) {
        activity.startActivityForResult(cropIntent(activity, srcUri, dstUri), rqCode)
    }

    private fun cropIntent(activity: Activity, srcUri: Uri, dstUri: Uri): Intent {
        // A file of the app's own directories is shared through its FileProvider.
        val source = if (srcUri.scheme == "file") {
            runCatching {
                // If the file lies outside the paths the provider shares, or has no path, the call
                // throws and the original file URI is kept.
                FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(srcUri.path!!))
            }.getOrDefault(srcUri)
        } else {
            srcUri
        }
        return Intent("com.android.camera.action.CROP").apply {
            setDataAndType(source, "image/*")
            putExtra("crop", "true")
            putExtra("scale", true)
            putExtra("return-data", false)
            putExtra(MediaStore.EXTRA_OUTPUT, dstUri)
            putExtra("outputFormat", "JPEG")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }
}
