/*
 * Declares a single callback with no state; each implementer decides what starting the ad means.
 */
package unnamed

/**
 * A screen showing the launch ad; it is told when the ad may start.
 */
interface ScreenAd {
    fun sendStartMessages()
}
