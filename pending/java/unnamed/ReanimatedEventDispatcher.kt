/*
 * Forwards events to the ReanimatedModule's nodes manager, fetching the module from the context
 * once and caching it; when the module or the manager is null, the event is dropped.
 */
package unnamed

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.Event
import com.swmansion.reanimated.ReanimatedModule

class ReanimatedEventDispatcher {
    private var reanimatedModule: ReanimatedModule? = null

    fun <T : Event<T>> dispatchEvent(
        event: T,
        reactApplicationContext: ReactContext
    ) {
        // The lookup is retried on every call until it succeeds.
        if (this.reanimatedModule == null) {
            this.reanimatedModule = reactApplicationContext.getNativeModule(ReanimatedModule::class.java)
        }
        val reanimatedModule2 = this.reanimatedModule
        if (reanimatedModule2 != null) {
            val nodesManager = reanimatedModule2.nodesManager
            if (nodesManager != null) {
                nodesManager.onEventDispatch(event)
            }
        }
    }
}
