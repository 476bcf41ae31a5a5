/*
 * Sends a page-view stat event for whichever activity is in front one turn of the main looper
 * after the call.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Reports that a page was viewed, as a stat event named after the page's activity.
 */
object PageTracker {

    /**
     * Called while a page is being created; the page is read once it is in front.
     */
    fun trackPage() {
        // The lookup waits until the current main-thread work is finished.
        Handler(Looper.getMainLooper()).post {
            // With no activity on top, nothing is reported.
            val page = ActivityTracker.getTopActivity() ?: return@post
            EventTracker.trackCustom("view", "page", page.javaClass.simpleName, null, null, HashMap())
        }
    }
}
