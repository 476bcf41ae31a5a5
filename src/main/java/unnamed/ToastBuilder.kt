/*
 * Wraps a Toast made by Toast.makeText so that gravity can be chained before showing; any
 * exception from show() is logged instead of thrown.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Shows a toast and tells how that went: [getStatus] shows it and answers [STATUS_SHOWN], or
 * [STATUS_FAILED] when the system refused it, in which case the caller falls back to a plain one.
 */
class ToastBuilder private constructor(private val toast: Toast) {

    /**
     * Returns this, so the call chains into getStatus().
     */
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): ToastBuilder {
        toast.setGravity(gravity, xOffset, yOffset)
        return this
    }

    /**
     * Each call shows the toast again, and the returned status is the only sign of a failure.
     */
    fun getStatus(): Int = try {
        toast.show()
        STATUS_SHOWN
    } catch (e: Exception) {
        Logger.error("ToastBuilder", e)
        STATUS_FAILED
    }

    companion object {
        const val STATUS_SHOWN = 1
        const val STATUS_FAILED = 3

        @JvmStatic
        fun create(context: Context, message: CharSequence, duration: Int): ToastBuilder =
            ToastBuilder(Toast.makeText(context, message, duration))
    }
}
