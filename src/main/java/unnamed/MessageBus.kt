/*
 * Hands out, through one shared instance, the LiveEventBus channel for a name, so callers that
 * pass the same name post to and observe the same channel.
 */
package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * Named channels for app-wide notices (login state changed, follows changed...): LiveEventBus's,
 * on which the app posts them. An observer gets the values sent after it started observing.
 */
class MessageBus private constructor() {

    fun with(name: String): Observable<Any?> = LiveEventBus.get(name)

    companion object {
        private val bus = MessageBus()

        @JvmStatic
        fun get(): MessageBus = bus
    }
}
