/*
 * Snapshots a rotation gesture handler's rotation, anchor point and velocity when the event is
 * built, then writes them as doubles into a React Native WritableMap under fixed keys.
 */
package unnamed

import com.facebook.react.bridge.WritableMap
import com.swmansion.gesturehandler.core.RotationGestureHandler

class RotationGestureEvent(handler: RotationGestureHandler) : BaseGestureEvent<RotationGestureHandler?>(handler) {
    /**
     * Rotation.
     */
    @JvmField
    val rotation: Double

    /**
     * Focus point's X coordinate.
     */
    @JvmField
    val anchorX: Float

    @JvmField
    val anchorY: Float

    /**
     * Rotation velocity.
     */
    @JvmField
    val velocity: Double

    /**
     * Values are copied here at construction, so later changes to the handler do not alter an
     * event that is already built.
     */
    init {
        rotation = handler.rotation.toDouble()
        anchorX = handler.anchorX
        anchorY = handler.anchorY
        velocity = handler.velocity.toDouble()
    }

    /**
     * Calls the base implementation first, then adds four entries; the float anchor coordinates go
     * through NumberUtils.floatToDouble.
     */
    override fun addEventData(eventData: WritableMap) {
        super.addEventData(eventData)
        eventData.putDouble("rotation", rotation)
        eventData.putDouble("anchorX", NumberUtils.floatToDouble(anchorX))
        eventData.putDouble("anchorY", NumberUtils.floatToDouble(anchorY))
        eventData.putDouble("velocity", velocity)
    }
}
