/*
 * Crash callback for Java crashes: logs the log path under the Insight tag and forwards it to
 * CrashReporter in Java mode.
 */
package unnamed

import android.content.Context
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.xcrash.ICrashCallback

class JavaCrashCallback(private val context: Context) : ICrashCallback {
    override fun onCrash(logPath: String?, emergency: String?) {
        Logger.log("Insight", "JavaCallback logPath:$logPath")
        CrashReporter.dispatchCrash(context, CrashMode.Java, logPath, emergency)
    }
}
