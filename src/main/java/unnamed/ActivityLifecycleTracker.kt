/*
 * Hooks this tracker into an Application's activity lifecycle callbacks through the
 * registerCallbacks override from TrackerBase. It also implements every ActivityLifecycleCallbacks
 * method.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker : TrackerBase(), Application.ActivityLifecycleCallbacks {

    fun setDeviceId(deviceID: String?) {

    }

    /**
     * A null application skips registration. Any Throwable from registering is printed and caught,
     * so callers never see the failure.
     */
    override fun registerCallbacks(application: Application?) {
        try {
            application?.registerActivityLifecycleCallbacks(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
