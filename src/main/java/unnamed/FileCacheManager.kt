/*
 * Clears what is left in temp. It prefers the external files area and falls back to the internal
 * filesDir when external storage is unavailable.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * The app's temporary files: the "temp" folder under its files area, where shares keep the
 * images they download.
 */
class FileCacheManager private constructor(private val context: Context) {

    /**
     * Deletes everything left in the temp folder; the folder itself stays.
     */
    fun clear() {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "temp")
        // listFiles gives null when the folder is missing, and then nothing happens.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): FileCacheManager = FileCacheManager(context)
    }
}
