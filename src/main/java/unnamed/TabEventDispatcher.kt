/*
 * Posts one TabEvent with the shown operator, the TabTopic id and a null third argument on the
 * default EventBus. Any active TabEventLiveData receives it on the main thread.
 */
package unnamed

import com.garnenix.us.maga.ui.tabs.Tab
import org.greenrobot.eventbus.EventBus

/**
 * Tells the screens following TabEvents (TabEventLiveData) that the discovery tab came to the front.
 */
object TabEventDispatcher {
    /**
     * The TabEvent operator for "this tab is now shown".
     */
    const val OPERATOR_SHOWN = 8

    fun dispatch() {
        EventBus.getDefault().post(TabEvent(OPERATOR_SHOWN, Tab.TabId.TabTopic, null))
    }
}
