/*
 * Sends a view event that uses the page both as the event name and as the page, with guest set to
 * 1.
 */
package unnamed

/**
 * Reports that a signed-out user looked at a page.
 */
object GuestPageTracker {

    fun track(page: String) {
        val params = HashMap<String, Any>()
        params["guest"] = 1
        EventTracker.trackCustom("view", "page", page, null, page, params)
    }
}
