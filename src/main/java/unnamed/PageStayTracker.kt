/*
 * Reports how long an activity was on screen between one record and the next, as a stay event
 * whose duration is in milliseconds.
 */
package unnamed

import android.app.Activity
import android.os.SystemClock

/**
 * Measures the stays of a page: each record reports the time since the page was made or last
 * recorded.
 */
class PageStayTracker {

    private var startMillis = SystemClock.elapsedRealtime()

    fun record(activity: Activity) {
        val now = SystemClock.elapsedRealtime()
        val params = hashMapOf<String, Any>("duration" to now - startMillis)
        // The reset makes each stay cover only the time since the previous record: records at
        // 5,000 and 12,000 ms after creation report 5,000, then 7,000.
        startMillis = now
        EventTracker.trackFromContext(activity, "stay", "page", activity.javaClass.simpleName, params)
    }
}
