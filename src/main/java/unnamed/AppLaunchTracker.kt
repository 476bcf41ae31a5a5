/*
 * Singleton wrapper over Process.getStartUptimeMillis, which is on the SystemClock.uptimeMillis
 * clock, so the two values can be subtracted.
 */
package unnamed

import android.os.Process

/**
 * When this process started, on the uptime clock.
 */
class AppLaunchTracker private constructor() {

    fun startUptimeMillis(): Long = Process.getStartUptimeMillis()

    companion object {
        @JvmStatic
        val instance = AppLaunchTracker()
    }
}
