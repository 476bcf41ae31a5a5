/*
 * Times clicks on elapsed realtime, which a change to the wall clock does not move.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets through one click and drops those that follow within [interval]
 * milliseconds, so a double tap does not act twice.
 */
abstract class SingleClickListener(private val interval: Long = 500L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // lastClickTime starts at 0, so the first click passes. With 500 ms, clicks at 1000 and
        // 1300 run only the first.
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            onSingleClick(v)
        }
    }
}
