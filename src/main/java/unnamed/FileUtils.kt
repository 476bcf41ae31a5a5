/*
 * Static helpers that Java can call. Several names are aliases for the same operation, and a null
 * or missing file counts as already deleted.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * File operations of the app: delete (files and whole directories), copy, write text, make
 * directories, and a file's extension.
 */
object FileUtils {

    /**
     * Deletes a file or a directory with everything in it; false when something stayed.
     */
    @JvmStatic
    fun delete(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    @JvmStatic
    fun deleteFile(file: File?): Boolean = delete(file)

    @JvmStatic
    @Throws(IOException::class)
    fun deleteFileOrThrow(file: File?) {
        // Turns a false from delete into an IOException; null or missing files pass.
        if (!delete(file)) throw IOException("could not delete $file")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun forceDelete(file: File?) = deleteFileOrThrow(file)

    /**
     * Copies src over dest, making dest's directory first; with either missing nothing is copied.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(src: File?, dest: File?) {
        if (src == null || dest == null) return
        dest.parentFile?.mkdirs()
        // overwrite true replaces an existing dest; a missing src makes copyTo throw.
        src.copyTo(dest, overwrite = true)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copy(src: File?, dest: File?) = copyFile(src, dest)

    @JvmStatic
    @Throws(IOException::class)
    fun writeText(file: File, text: String, charset: Charset) {
        // The result of mkdirs is not checked; a failure shows up as the write's exception.
        file.parentFile?.mkdirs()
        // Replaces any existing content, written in the given charset.
        file.writeText(text, charset)
    }

    /**
     * Makes the directory (and its parents) when it does not exist yet.
     */
    @JvmStatic
    fun ensureExists(dir: File): Boolean = dir.exists() || dir.mkdirs()

    /**
     * The extension of the file's name, or null when it has none.
     */
    @JvmStatic
    fun getExtension(file: File): String? = file.extension.takeIf { it.isNotEmpty() }
}
