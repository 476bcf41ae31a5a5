/*
 * One method, taking a nullable context, so implementations must cope without one.
 */
package unnamed

import android.content.Context

/**
 * Told of an uncaught crash, with the context it happened in when known.
 */
interface CrashProvider {
    fun onCrash(context: Context?, throwable: Throwable)
}
