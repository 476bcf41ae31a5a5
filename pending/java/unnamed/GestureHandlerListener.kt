/*
 * Callbacks for gesture handler state transitions, resets and touch events. Each one is generic
 * over the handler's own self-referencing type.
 */
package unnamed

import android.view.MotionEvent
import com.swmansion.gesturehandler.core.GestureHandler

interface GestureHandlerListener {
    fun <T : GestureHandler<T>> onStateChanged(handler: T, newState: Int, oldState: Int)
    fun <T : GestureHandler<T>> onHandlerReset(handler: T)
    fun <T : GestureHandler<T>> onTouchEvent(handler: T, event: MotionEvent)
}
