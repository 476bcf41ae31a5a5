// Stand-in for the repackaged xCrash's entry point and its InitParameters (no artifact serves this repackaged copy): catches Java crashes for real, writing a log and calling the Java callback; ANR and native crashes need xCrash's native engine, which is not here, so their settings have nothing to apply to.
package cn.melbezo.frodo.insight.crash.xcrash

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object b {
    private var initialized = false

    @JvmStatic
    fun a(): InitParameters = InitParameters()

    /** Starts crash capture once per process; returns 0. */
    @JvmStatic
    @Synchronized
    fun d(context: Context, params: InitParameters?): Int {
        if (initialized) return 0
        initialized = true
        val p = params ?: InitParameters()
        val app = context.applicationContext
        Logger.getInstance().logger = p.logger
        val dir = File(p.logDir ?: File(app.filesDir, "tombstones").path)
        XCrashManager.getInstance().apply {
            dirPath = dir.path
            scanInterval = p.logFileMaintainDelayMs.toLong()
            javaLogCountMax = p.javaLogCountMax
        }
        (app as? Application)?.let { ActivityMonitor.instance.register(it) }
        ActivityMonitor.instance.handleActionXCrashScan()
        val processName = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else app.packageName
        Thread.setDefaultUncaughtExceptionHandler(
            JavaCrashHandler(p, dir, processName, Date(), Thread.getDefaultUncaughtExceptionHandler())
        )
        return 0
    }

    /** Settings of crash capture. The letters are the names the app calls them by. */
    class InitParameters {
        internal var appVersion: String? = null
        internal var logDir: String? = null
        internal var javaRethrow = true
        internal var javaLogCountMax = 10
        internal var javaDumpAllThreads = true
        internal var javaDumpAllThreadsWhiteList: Array<String>? = null
        internal var javaDumpAllThreadsCountMax = 0
        internal var logFileMaintainDelayMs = 5000
        internal var logger: ILogger? = null
        internal var javaCallback: ICrashCallback? = null

        /** ANR callback. */
        fun a(callback: ICrashCallback?) = this

        /** ANR setting. */
        fun b(value: Boolean) = this

        /** ANR setting. */
        fun c(value: Boolean) = this

        /** ANR log count. */
        fun d(count: Int) = this

        /** ANR capture on or off. */
        fun e(enable: Boolean) = this

        fun f(appVersion: String?) = apply { this.appVersion = appVersion }

        /** Java crash callback. */
        fun g(callback: ICrashCallback?) = apply { javaCallback = callback }

        /** Whether a Java crash log lists the other threads too. */
        fun h(dumpAllThreads: Boolean) = apply { javaDumpAllThreads = dumpAllThreads }

        /** Most other threads listed in a Java crash log; 0 lists all. */
        fun i(countMax: Int) = apply { javaDumpAllThreadsCountMax = countMax }

        /** Name patterns of the other threads listed in a Java crash log. */
        fun j(whiteList: Array<String>?) = apply { javaDumpAllThreadsWhiteList = whiteList }

        /** Most Java crash logs kept in the log directory. */
        fun k(countMax: Int) = apply { javaLogCountMax = countMax }

        /** Whether a Java crash goes on to the handler that was in place before. */
        fun l(rethrow: Boolean) = apply { javaRethrow = rethrow }

        /** Loader of xCrash's native library. */
        fun m(libLoader: ILibLoader?) = this

        fun n(logDir: String?) = apply { this.logDir = logDir }

        /** Delay in milliseconds before the log directory is trimmed. */
        fun o(delayMs: Int) = apply { logFileMaintainDelayMs = delayMs }

        fun p(logger: ILogger?) = apply { this.logger = logger }

        /** Native crash callback. */
        fun q(callback: ICrashCallback?) = this

        /** Native crash setting. */
        fun r(value: Boolean) = this

        /** Native crash thread count. */
        fun s(countMax: Int) = this

        /** Native crash thread name patterns. */
        fun t(whiteList: Array<String>?) = this

        /** Native crash log count. */
        fun u(count: Int) = this

        /** Native crash capture on or off. */
        fun v(enable: Boolean) = this

        /** Placeholder log files kept ready. */
        fun w(count: Int) = this
    }

    private class JavaCrashHandler(
        private val params: InitParameters,
        private val dir: File,
        private val processName: String,
        private val startTime: Date,
        private val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            val crashTime = Date()
            val text = buildLog(thread, throwable, crashTime)
            var logPath: String? = null
            var emergency: String? = null
            try {
                dir.mkdirs()
                val file = File(dir, "tombstone_" + crashTime.time + "_" + params.appVersion + XCrashManager.JAVA_LOG_SUFFIX)
                file.writeText(text, XCrash.CharSet)
                logPath = file.path
            } catch (e: Exception) {
                params.logger?.w(TAG, "write java crash log failed", e)
                emergency = text
            }
            try {
                params.javaCallback?.onCrash(logPath, emergency)
            } catch (e: Exception) {
                params.logger?.w(TAG, "java crash callback failed", e)
            }
            if (params.javaRethrow && previous != null) {
                previous.uncaughtException(thread, throwable)
            } else {
                Process.killProcess(Process.myPid())
            }
        }

        /**
         * The log here holds only these header lines, the stack trace and the other threads.
         * xCrash's own Java crash logs also carry device and build details, logcat output and
         * memory information.
         */
        private fun buildLog(thread: Thread, throwable: Throwable, crashTime: Date): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            val sb = StringBuilder()
            sb.append("Crash type: java\n")
            sb.append("Start time: ").append(format.format(startTime)).append('\n')
            sb.append("Crash time: ").append(format.format(crashTime)).append('\n')
            sb.append("App version: ").append(params.appVersion).append('\n')
            sb.append("Process: ").append(processName).append('\n')
            sb.append("Thread: ").append(thread.name).append(" (id ").append(thread.id).append(")\n\n")
            sb.append("java stacktrace:\n").append(Log.getStackTraceString(throwable)).append('\n')
            if (params.javaDumpAllThreads) {
                val patterns = params.javaDumpAllThreadsWhiteList?.map { Regex(it) }
                var listed = 0
                for ((other, frames) in Thread.getAllStackTraces()) {
                    if (other === thread) continue
                    if (patterns != null && patterns.none { it.matches(other.name) }) continue
                    if (params.javaDumpAllThreadsCountMax > 0 && listed >= params.javaDumpAllThreadsCountMax) break
                    listed++
                    sb.append("\nthread: ").append(other.name).append(" (id ").append(other.id).append(")\n")
                    for (frame in frames) sb.append("    at ").append(frame).append('\n')
                }
            }
            return sb.toString()
        }
    }

    private const val TAG = "xcrash"
}
