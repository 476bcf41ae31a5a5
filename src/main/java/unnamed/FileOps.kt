/*
 * A null or missing file counts as deleted and gives true; when false is returned, part of it may
 * already be gone.
 */
package unnamed

import java.io.File

/**
 * File helpers.
 */
object FileOps {

    /**
     * Deletes file, or a directory with all it holds; false when something could not be deleted.
     */
    fun delete(file: File?): Boolean {
        if (file == null || !file.exists()) return true
        return file.deleteRecursively()
    }
}
