/*
 * Configures crash capture and turns each captured crash into a saved record. init passes the app
 * version name, the crash directory path, a logger, a library loader and ANR, Java and native
 * callbacks into the crash library's configuration. Those callbacks are registered only there, so
 * init must run before any crash reaches dispatchCrash. Each callback calls dispatchCrash, which
 * tracks the log path, parses the log into a detail and saves it with the mode and a context.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.FrodoStorage
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.xcrash.ILogger
import cn.melbezo.frodo.insight.procesor.InsightCrashProc

object CrashReporter {
    /**
     * Adapter that routes the crash library's log calls to Logger under the given tag.
     */
    private val LOGGER = object : ILogger {
        override fun i(tag: String, msg: String, tr: Throwable) {
            Logger.log(tag, tr)
        }

        override fun w(tag: String, msg: String, tr: Throwable) {
            Logger.log(tag, tr)
        }

        override fun d(tag: String, msg: String, tr: Throwable) {
            Logger.log(tag, tr)
        }

        override fun e(tag: String, msg: String) {
            Logger.log(tag, msg)
        }
    }

    /**
     * Entry point for the callbacks; a null context is accepted, and handleCrash then falls back
     * to the insight context.
     */
    fun dispatchCrash(context: Context?, mode: CrashMode, logPath: String?, emergency: String?) {
        handleCrash(context, mode, logPath, emergency)
    }

    fun init(context: Context) {
        // Only versionName is read from the result.
        val versionName = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName
        cn.melbezo.frodo.insight.crash.xcrash.b.d(
            context, cn.melbezo.frodo.insight.crash.xcrash.b.a()
                .f(versionName)
                .n(FrodoStorage.crashDir.absolutePath)
                .l(true)
                .k(3)
                .h(true)
                .j(arrayOf("^main$", "^Binder:.*", ".*Finalizer.*"))
                .i(100)
                .v(true)
                .u(3)
                .r(true)
                .t(arrayOf("^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"))
                .s(100)
                .e(true)
                .d(3)
                .b(true).c(true)
                .w(0)
                .o(1000)
                .p(LOGGER)
                .m(LibraryLoader())
                .a(AnrCallback(context))
                .g(JavaCrashCallback(context))
                .q(NativeCrashCallback(context))
        )
    }


    @SuppressLint("VisibleForTests")
    private fun handleCrash(ctx: Context?, mode: CrashMode, logPath: String?, emergency: String?) {
        // A null path is not tracked but still goes through parsing and saving.
        logPath?.let { CrashLogTracker.instance.track(it) }
        val crashDetailParser = CrashDetailParser.instance
        // Fall back to a detail built from the current context when the log cannot be parsed
        val detail = crashDetailParser.parse(mode, logPath, emergency)
            ?: crashDetailParser.fromContext(FrodoInsight.instance.context)
        // A null ctx is replaced by the insight context, so saveCrash always receives a context.
        InsightCrashProc.saveCrash(mode, ctx ?: FrodoInsight.context, detail, logPath)
    }
}
