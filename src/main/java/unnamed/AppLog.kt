/*
 * Two levels, debug and error, each passing its tag and the varargs array unchanged to
 * Logger.print.
 */
package unnamed

import android.util.Log

/**
 * Short logging entry points; writes through [Logger].
 */
object AppLog {

    @JvmStatic
    fun debug(tag: Any?, vararg msg: Any?) = Logger.print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun error(tag: Any?, vararg msg: Any?) = Logger.print(Log.ERROR, tag, msg)
}
