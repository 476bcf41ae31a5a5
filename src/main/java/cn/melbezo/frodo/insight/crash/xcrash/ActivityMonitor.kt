/*
 * Tracks activity lifecycles once register is called with the Application. It keeps a newest-first
 * list of up to 100 live activities and derives a foreground flag from the count of started
 * activities. It also passes the simple class name of each created, resumed and destroyed activity
 * to an ActivityTracker. Separately, handleActionXCrashScan schedules a single XCrashManager
 * maintain pass on a Default-dispatcher coroutine. A shared instance is exposed through the
 * companion.
 */
package cn.melbezo.frodo.insight.crash.xcrash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityTracker
import java.util.LinkedList

class ActivityMonitor {

    /**
     * Only the lifecycle callbacks change this, so it stays false until register has run and an
     * activity has started.
     */
    private var foreground = false
    private val scope = CoroutineScope(Dispatchers.Default)
    private var activities = LinkedList<Activity>()
    val activityTracker = ActivityTracker()

    companion object {
        @JvmStatic
        val instance = ActivityMonitor()
    }

    val isForeground: Boolean
        get() = foreground

    /**
     * Finishes every activity still in the list, then empties it; activities already evicted by
     * the 100-item cap are not finished here.
     */
    fun clearActivities() {
        for (activity in activities) {
            activity.finish()
        }

        activities.clear()
    }

    /**
     * A null directory or a negative interval does nothing. An interval of 0 runs maintain at
     * once, and a positive value such as 5000 waits 5000 ms first. Exceptions from maintain are
     * logged, not rethrown.
     */
    fun handleActionXCrashScan() {
        scope.launch {
            val dirPath = XCrashManager.getInstance().dirPath
            val scanInterval = XCrashManager.getInstance().scanInterval
            if (dirPath == null || scanInterval < 0) {
                return@launch
            }
            try {
                if (scanInterval == 0L) {
                    XCrashManager.getInstance().maintain()
                    return@launch
                } else {
                    delay(scanInterval)
                    XCrashManager.getInstance().maintain()
                }
            } catch (e: Exception) {
                Logger.getInstance().error(
                    "xcrash", "FileManager maintain start failed", e
                )
            }
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            var startedCount = 0
            var configChanging = false

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The list is newest first, so on overflow removeLast drops the oldest: the 101st
                // create evicts the earliest activity still held.
                activities.addFirst(activity)
                if (activities.size > 100) {
                    activities.removeLast()
                }
                activityTracker.onCreated(activity.javaClass.simpleName)
            }

            override fun onActivityStarted(activity: Activity) {
                // Going from 0 to 1 started activities marks entry to the foreground, unless the
                // last stop was a configuration change. After a rotation, that stop leaves
                // configChanging true, so foreground stays true through the restart.
                val wasInBackground = startedCount == 0
                startedCount++
                if (wasInBackground && !configChanging) {
                    foreground = true
                }
            }

            override fun onActivityResumed(activity: Activity) {
                activityTracker.onResumed(activity.javaClass.simpleName)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Kept for the next onActivityStarted, which reads it to tell a rotation from a
                // real return to the foreground.
                configChanging = activity.isChangingConfigurations
                startedCount--
                if (startedCount == 0 && !configChanging) {
                    foreground = false
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
                activityTracker.onDestroyed(activity.javaClass.simpleName)
            }
        })
    }
}
