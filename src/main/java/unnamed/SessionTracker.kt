/*
 * One shared instance via instance(); trackEvent passes the event to EventTracker with the string
 * session, the activity's simple class name and a new empty map.
 */
package unnamed

import android.app.Activity

/**
 * Stat events of the app session (start, end), tagged with the page they happened on.
 */
class SessionTracker private constructor() {

    fun trackEvent(activity: Activity, event: String) {
        EventTracker.trackFromContext(activity, event, "session", activity.javaClass.simpleName, HashMap<String, Any>())
    }

    companion object {
        private val tracker = SessionTracker()

        @JvmStatic
        fun instance(): SessionTracker = tracker
    }
}
