/*
 * Sends one expose event for the splash image, tagged with the id of the image that was shown.
 */
package unnamed

/**
 * Stat events of the timed splash image.
 */
object SplashStats {
    fun reportShown(adId: Long) {
        val params = HashMap<String, Any>()
        params["ad_id"] = adId
        EventTracker.trackCustom("expose", "splash", "app", null, null, params)
    }
}
