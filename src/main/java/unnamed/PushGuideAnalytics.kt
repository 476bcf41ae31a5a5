/*
 * Reports the home push guide being shown and its enable tap through EventTracker, both under the
 * home page with no extra parameters.
 */
package unnamed

import android.content.Context

/**
 * Stat events of the home push guide.
 */
object PushGuideAnalytics {
    fun trackShow(context: Context) {
        EventTracker.trackFromContext(context, "expose", "pushguide", "home", HashMap())
    }

    fun trackEnable(context: Context) {
        EventTracker.trackFromContext(context, "click", "pushguide", "home", HashMap())
    }
}
