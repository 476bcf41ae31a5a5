/*
 * Keeps one in-memory sixty-second deadline that every caller shares: onTimerShown arms it,
 * getRemainingSeconds reads it, and stop clears it so that the next showing starts a fresh minute.
 */
package unnamed

import android.content.Context
import com.garnenix.us.maga.ui.push.pushalert.PushAwardRecorder

/**
 * The countdown of the "turn on notifications" row of the message lists: it starts the first time
 * the row is shown and runs until it is closed.
 */
object TimerUtils {

    private const val COUNTDOWN_MILLIS = 60 * 1000L

    /**
     * End of the running countdown, 0 while none runs.
     */
    private var deadline = 0L

    fun onTimerShown(context: Context) {
        if (deadline == 0L) {
            deadline = System.currentTimeMillis() + COUNTDOWN_MILLIS
        }
    }

    /**
     * Whole seconds left, truncated and never below zero: 29.5 s left gives 29, and a deadline
     * already passed gives 0.
     */
    fun getRemainingSeconds(): Long =
        if (deadline == 0L) 0L else ((deadline - System.currentTimeMillis()) / 1000).coerceAtLeast(0L)

    /**
     * The user went to turn notifications on: the award is checked when the app comes back.
     */
    fun enable(context: Context) {
        PushAwardRecorder.markAwardPending()
    }

    fun stop() {
        deadline = 0L
    }
}
