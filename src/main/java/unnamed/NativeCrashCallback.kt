/*
 * Crash callback for native crashes: logs the log path under the Insight tag and forwards it to
 * CrashReporter in Native mode.
 */
package unnamed

import android.content.Context
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.xcrash.ICrashCallback

class NativeCrashCallback(private val context: Context) : ICrashCallback {
    override fun onCrash(logPath: String?, emergency: String?) {
        Logger.log("Insight", "NativeCallback logPath:$logPath")
        CrashReporter.dispatchCrash(context, CrashMode.Native, logPath, emergency)
    }
}
