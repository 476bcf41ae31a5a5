// Stand-in for the repackaged xCrash's ICrashCallback (no artifact serves this repackaged copy): told of each crash with its log file path, or with the log text when no file could be written.
package cn.melbezo.frodo.insight.crash.xcrash

interface ICrashCallback {
    fun onCrash(logPath: String?, emergency: String?)
}
