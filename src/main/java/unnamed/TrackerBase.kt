/*
 * Subclasses receive the Application, possibly null, and hook their callbacks into it.
 */
package unnamed

import android.app.Application

/**
 * A tracker that follows the app by hooking into it once.
 */
abstract class TrackerBase {
    abstract fun registerCallbacks(application: Application?)
}
