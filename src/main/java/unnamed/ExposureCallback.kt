package unnamed

/**
 * A list row that an [ExposureTracker] tells how much of it is on screen.
 */
interface ExposureCallback {

    /**
     * percent of the row is visible (0 to 100); idle is true once the list has stopped scrolling.
     */
    fun onExposurePercent(percent: Int, idle: Boolean) {
    }

    /**
     * The row has left the screen.
     */
    fun onExposureEnd(position: Int): Boolean = false

    /**
     * The row is the next one to come on screen.
     */
    fun onPreload(position: Int) {
    }
}
