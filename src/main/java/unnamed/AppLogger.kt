/*
 * Level-named shortcuts over Logger.print: log maps to DEBUG, i and info to INFO, and the rest to
 * ERROR. The exception helpers wrap the throwable in a one-element array, and exception always
 * uses the tag AppLogger.
 */
package unnamed

import android.util.Log

/**
 * Application logger; writes through [Logger].
 */
object AppLogger {

    @JvmStatic
    fun log(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: Any?, vararg msg: Any?) = Logger.print(Log.INFO, tag, msg)

    @JvmStatic
    fun info(tag: Any?, vararg msg: Any?) = Logger.print(Log.INFO, tag, msg)

    @JvmStatic
    fun e(tag: Any?, vararg msg: Any?) = Logger.print(Log.ERROR, tag, msg)

    @JvmStatic
    fun error(tag: Any?, vararg msg: Any?) = Logger.print(Log.ERROR, tag, msg)

    @JvmStatic
    fun logException(tag: Any?, throwable: Throwable?) = Logger.print(Log.ERROR, tag, arrayOf(throwable))

    @JvmStatic
    fun exception(throwable: Throwable?) = Logger.print(Log.ERROR, "AppLogger", arrayOf(throwable))
}
