/*
 * Gives the app's storage locations. One eager instance serves all callers, and its members look
 * up AppContext on every call, so each result follows the current storage state: external storage
 * first, internal storage as the fallback. ensureDir turns a returned path into a real directory.
 */
package unnamed

import android.os.Environment
import java.io.File

/**
 * The app's storage directories: named folders under its own files area, its cache, and public
 * media folders such as DCIM.
 */
class PathManager private constructor() {

    /**
     * The app's cache directory on external storage, or the internal one when there is none.
     */
    val cacheDir: File
        get() = AppContext.get().externalCacheDir ?: AppContext.get().cacheDir

    /**
     * A named folder under the app's files area (external when mounted); the caller creates it.
     */
    fun getDir(name: String): File {
        val context = AppContext.get()
        // getExternalFilesDir(null) is null when external storage is not available; the folder
        // then goes under the internal files dir. Nothing is created here.
        return File(context.getExternalFilesDir(null) ?: context.filesDir, name)
    }

    /**
     * The folder sub inside a shared public directory such as "DCIM" or "Download".
     */
    @Suppress("DEPRECATION")
    fun getPublicDir(type: String, sub: String): File =
        File(Environment.getExternalStoragePublicDirectory(type), sub)

    companion object {
        // This is made when the companion is first loaded, and the private constructor keeps it
        // the only instance.
        private val instance = PathManager()

        @JvmStatic
        fun getInstance(): PathManager = instance

        /**
         * Creates dir when it does not exist; false when that failed.
         */
        @JvmStatic
        fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()
    }
}
