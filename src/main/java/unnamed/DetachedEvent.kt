/*
 * React Native view event named "topDetached" with an empty data map; every instance uses
 * coalescing key 0.
 */
package unnamed

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event

class DetachedEvent(surfaceId: Int, viewId: Int) : Event<DetachedEvent>(surfaceId, viewId) {

    override fun getEventName() = "topDetached"

    override fun getEventData() = Arguments.createMap()

    override fun getCoalescingKey() = 0.toShort()

    companion object
}
