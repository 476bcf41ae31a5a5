/*
 * Sends one expose event for the mypage tab, with empty params, each time it is called.
 */
package unnamed

/**
 * Reports that the "me" tab of the main screen came into view.
 */
object TabVisibilityTracker {

    fun onMeTabShown() {
        EventTracker.trackCustom("expose", "tab", "mypage", null, "mypage", HashMap<String, Any>())
    }
}
