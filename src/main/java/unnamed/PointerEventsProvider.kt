/*
 * Lets an implementer expose its React Native PointerEvents setting as a property.
 */
package unnamed

import com.facebook.react.uimanager.PointerEvents

interface PointerEventsProvider {
    val pointerEvents: PointerEvents
}
