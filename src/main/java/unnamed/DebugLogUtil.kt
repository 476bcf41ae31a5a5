/*
 * Every call ends in Logger.print with a priority of Log.DEBUG, Log.INFO or Log.ERROR and the tag
 * passed through unchanged. Within each level the names are interchangeable aliases. The throwable
 * formatters all return Log.getStackTraceString of their argument. Only the no-argument log()
 * works out its own tag, from the call stack.
 */
package unnamed

import android.util.Log

/**
 * Debug logging helpers over [Logger], plus the stack-trace formatters the callers log with.
 */
object DebugLogUtil {

    /**
     * msg arrives as an array and is handed on whole, not spread, so Logger.print receives the
     * array itself.
     */
    @JvmStatic
    fun log(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    /**
     * Logs that the calling method ran, under the caller's class name.
     */
    @JvmStatic
    fun log() {
        // Frame 0 is this method and frame 1 is the one that called it; with a shorter trace
        // caller is null, so both tag and message are null.
        val caller = Throwable().stackTrace.getOrNull(1)
        Logger.print(Log.DEBUG, caller?.className?.substringAfterLast('.'), arrayOf(caller?.methodName))
    }

    @JvmStatic
    fun d(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun logDebug(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun c(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: Any?, vararg msg: Any?) = Logger.print(Log.INFO, tag, msg)

    @JvmStatic
    fun info(tag: Any?, vararg msg: Any?) = Logger.print(Log.INFO, tag, msg)

    @JvmStatic
    fun logInfo(tag: Any?, vararg msg: Any?) = Logger.print(Log.INFO, tag, msg)

    @JvmStatic
    fun e(tag: Any?, vararg msg: Any?) = Logger.print(Log.ERROR, tag, msg)

    @JvmStatic
    fun logException(throwable: Throwable?) = Logger.print(Log.ERROR, "DebugLogUtil", arrayOf(throwable))

    @JvmStatic
    fun printError(throwable: Throwable?) = logException(throwable)

    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String = Log.getStackTraceString(throwable)

    @JvmStatic
    fun stackTrace(throwable: Throwable?): String = getStackTraceString(throwable)

    @JvmStatic
    fun stackTraceOf(throwable: Throwable?): String = getStackTraceString(throwable)

    @JvmStatic
    fun describe(throwable: Throwable?): String = getStackTraceString(throwable)

    @JvmStatic
    fun format(throwable: Throwable?): String = getStackTraceString(throwable)
}
