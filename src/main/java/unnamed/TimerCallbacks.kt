/*
 * Three callbacks: a drift warning with a message, idle callbacks with a frame time, and timers
 * given as a WritableArray of IDs.
 */
package unnamed

import com.facebook.react.bridge.WritableArray

interface TimerCallbacks {
    public fun emitTimeDriftWarning(warningMessage: String)
    public fun callIdleCallbacks(frameTime: Double)
    public fun callTimers(timerIDs: WritableArray)
}
