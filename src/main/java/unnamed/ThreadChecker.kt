/*
 * Throws IllegalStateException when the caller is not on the main looper's thread.
 */
package unnamed

import android.os.Looper

/**
 * Guards code that may only run on the main thread.
 */
object ThreadChecker {
    @JvmStatic
    fun check() {
        kotlin.check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }
}
