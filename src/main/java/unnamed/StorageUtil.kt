/*
 * Every directory is a child of the external files directory, or of filesDir when there is none,
 * resolved from AppContext on each call. getDir creates it through ensureDir. clearDir and trimDir
 * delete recursively and do nothing for a null or unlistable directory.
 */
package unnamed

import java.io.File

/**
 * The app's own directories on the device (under its external files directory, else its internal
 * one), one per purpose name, and the clean-up of directories.
 */
object StorageUtil {

    fun getStorage(): StorageUtil = this

    /**
     * The directory for name, made when missing.
     */
    fun getDir(name: String): File {
        val context = AppContext.get()
        // getExternalFilesDir returns null when shared storage is not available.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        return File(root, name).also { ensureDir(it) }
    }

    /**
     * Path of the directory for temporary files.
     */
    fun tempDirPath(): String = getDir("temp").absolutePath

    /**
     * True when something already exists at dir, even a plain file.
     */
    fun ensureDir(dir: File): Boolean = dir.exists() || dir.mkdirs()

    fun isDirectoryHasChildren(dir: File?): Boolean = dir?.listFiles()?.isNotEmpty() == true

    /**
     * Removes dir with all it holds.
     */
    fun clearDir(dir: File?) {
        dir?.deleteRecursively()
    }

    /**
     * Keeps the keep most recently changed entries of dir and removes the others.
     */
    fun trimDir(dir: File, keep: Int) {
        // Sorted newest first, so keeping 3 of 5 entries deletes the two oldest. keep 0 empties
        // dir but leaves the directory itself, and a negative keep makes drop throw.
        dir.listFiles()
            ?.sortedByDescending { it.lastModified() }
            ?.drop(keep)
            ?.forEach { it.deleteRecursively() }
    }
}
