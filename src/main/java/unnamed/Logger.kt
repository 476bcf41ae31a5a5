package unnamed

import android.util.Log

/**
 * App-wide logger over android.util.Log. The parts of a message are joined with spaces; a
 * Throwable part is written with its stack trace.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    @JvmStatic
    fun getInstance(): Logger = this

    @JvmStatic
    fun log(tag: Any?, vararg msg: Any?) = print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun d(tag: Any?, vararg msg: Any?) = print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(tag: Any?, vararg msg: Any?) = print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun b(tag: Any?, vararg msg: Any?) = print(Log.DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: Any?, vararg msg: Any?) = print(Log.INFO, tag, msg)

    @JvmStatic
    fun info(tag: Any?, vararg msg: Any?) = print(Log.INFO, tag, msg)

    @JvmStatic
    fun warn(tag: Any?, vararg msg: Any?) = print(Log.WARN, tag, msg)

    @JvmStatic
    fun e(tag: Any?, vararg msg: Any?) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun error(tag: Any?, vararg msg: Any?) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun c(tag: Any?, vararg msg: Any?) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun logError(tag: Any?, vararg msg: Any?) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun exception(tag: Any?, vararg msg: Any?) = print(Log.ERROR, tag, msg)

    @JvmStatic
    fun logThrowable(throwable: Throwable?) = print(Log.ERROR, DEFAULT_TAG, arrayOf(throwable))

    /**
     * android.util.Log writes each line at once, so there is no buffer to flush.
     */
    @JvmStatic
    @JvmOverloads
    fun flush(sync: Boolean = false) {
    }

    /**
     * android.util.Log needs no setup; these are kept for the callers that ask for it.
     */
    @JvmStatic
    fun ensureInit() {
    }

    @JvmStatic
    fun prepare() = ensureInit()

    @JvmStatic
    fun mark() = ensureInit()

    @JvmStatic
    fun logEvent() = ensureInit()

    @JvmStatic
    fun format(parts: Array<out Any?>): String =
        parts.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }

    /**
     * A call with a single argument passes only the message, which is then logged under the
     * default tag.
     */
    @JvmStatic
    fun print(priority: Int, tag: Any?, parts: Array<out Any?>) {
        if (parts.isEmpty()) {
            Log.println(priority, DEFAULT_TAG, format(arrayOf(tag)))
        } else {
            Log.println(priority, tag?.toString() ?: DEFAULT_TAG, format(parts))
        }
    }
}
