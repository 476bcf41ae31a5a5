/*
 * React Native view event named topRequestClose, addressed by surface id and view tag, whose
 * payload is a newly created empty map.
 */
package unnamed

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * react 组件的请求关闭事件，事件名为 topRequestClose，事件数据为空。
 */
class CloseRequestEvent(surfaceId: Int, viewTag: Int) : Event<CloseRequestEvent>(surfaceId, viewTag) {
    public override fun getEventData(): WritableMap = Arguments.createMap()

    override fun getEventName(): String = "topRequestClose"

    companion object
}
