/*
 * Crash callback for ANRs: logs the log path under the Insight tag and forwards it to
 * CrashReporter in ANR mode.
 */
package unnamed

import android.content.Context
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.xcrash.ICrashCallback

class AnrCallback(private val context: Context) : ICrashCallback {
    override fun onCrash(logPath: String?, emergency: String?) {
        Logger.log("Insight", "AnrCallback logPath:$logPath")
        CrashReporter.dispatchCrash(context, CrashMode.ANR, logPath, emergency)
    }
}
