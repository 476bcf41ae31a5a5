// Stand-in for the repackaged xCrash's ILogger (no artifact serves this repackaged copy): where the crash handler's own messages go.
package cn.melbezo.frodo.insight.crash.xcrash

interface ILogger {
    fun i(tag: String, msg: String, tr: Throwable)

    fun w(tag: String, msg: String, tr: Throwable)

    fun d(tag: String, msg: String, tr: Throwable)

    fun e(tag: String, msg: String)
}
