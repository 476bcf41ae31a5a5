// Stand-in for the repackaged xCrash's log file manager (no artifact serves this repackaged copy): keeps the crash log directory to the set number of logs.
package cn.melbezo.frodo.insight.crash.xcrash

import java.io.File

class XCrashManager private constructor() {
    @Volatile
    var dirPath: String? = null

    /** Delay in milliseconds before the directory is trimmed after start; negative turns trimming off. */
    @Volatile
    var scanInterval: Long = -1L

    @Volatile
    var javaLogCountMax = 0

    /** Deletes the oldest Java crash logs beyond [javaLogCountMax]. */
    fun maintain() {
        val dir = dirPath?.let { File(it) } ?: return
        val logs = dir.listFiles { file -> file.isFile && file.name.endsWith(JAVA_LOG_SUFFIX) } ?: return
        logs.sortedByDescending { it.lastModified() }.drop(javaLogCountMax).forEach { it.delete() }
    }

    companion object {
        const val JAVA_LOG_SUFFIX = ".java.xcrash"

        private val instance = XCrashManager()

        @JvmStatic
        fun getInstance(): XCrashManager = instance
    }
}
