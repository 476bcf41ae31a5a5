/*
 * Helpers that queue an action on the view's message queue instead of running it now.
 */
package unnamed

import android.view.View

/**
 * Runs action on the view's thread after delay milliseconds.
 */
fun View.runAfterDelay(delay: Long, action: () -> Unit) {
    postDelayed(action, delay)
}

/**
 * Runs action on the view's thread at the next frame, after the pending layout.
 */
fun View.runOnNextFrame(action: () -> Unit) {
    postOnAnimation(action)
}
