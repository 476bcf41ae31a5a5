/*
 * One shared instance whose appendText is synchronized, so appends from different threads do not
 * interleave. A null or empty path, or any write error, gives false; errors are also logged.
 */
package unnamed

import java.io.File

/**
 * Appends text to log files, creating the file and its folders when needed.
 */
class FileLogger private constructor() {

    /**
     * False when the text could not be written.
     */
    @Synchronized
    fun appendText(path: String?, text: String): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.appendText(text)
            true
        } catch (e: Exception) {
            Logger.error("FileLogger", e)
            false
        }
    }

    companion object {
        private val instance = FileLogger()

        @JvmStatic
        fun getInstance(): FileLogger = instance
    }
}
