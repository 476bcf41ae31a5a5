// Stand-in for the repackaged xCrash's Logger (no artifact serves this repackaged copy): hands the crash handler's messages to the ILogger given at init.
package cn.melbezo.frodo.insight.crash.xcrash

import android.util.Log

class Logger private constructor() {
    @Volatile
    var logger: ILogger? = null

    fun error(tag: String, msg: String, tr: Throwable) {
        logger?.e(tag, msg + "\n" + Log.getStackTraceString(tr))
    }

    companion object {
        private val instance = Logger()

        @JvmStatic
        fun getInstance(): Logger = instance
    }
}
