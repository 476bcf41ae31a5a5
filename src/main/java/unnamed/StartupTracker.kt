/*
 * Sends one launch event. Its cost is the uptime since the start recorded by AppLaunchTracker, and
 * the package name is sent as the process.
 */
package unnamed

import android.app.Application
import android.os.SystemClock

/**
 * Reports the app start once setup is done, with the time it took since the process started.
 */
object StartupTracker {

    @JvmStatic
    fun track(application: Application) {
        val params = HashMap<String, Any>()
        // Both times come from uptimeMillis, so time spent in deep sleep is not counted in the
        // cost.
        params["cost"] = SystemClock.uptimeMillis() - AppLaunchTracker.instance.startUptimeMillis()
        params["process"] = application.packageName
        EventTracker.trackCustom("start", "app", "launch", null, null, params)
    }
}
