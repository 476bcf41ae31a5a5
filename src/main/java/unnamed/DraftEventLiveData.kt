/*
 * Bridges the EventBus to LiveData: it subscribes only while it has active observers and turns
 * each DraftUpdateEvent it receives into the current value.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The draft updates posted on the EventBus, each as an [Event] of type 16 carrying the
 * DraftUpdateEvent, for as long as someone observes.
 */
class DraftEventLiveData : LiveData<Event>() {

    override fun onActive() {
        // EventBus throws when an object is registered twice, so registration is skipped while it
        // is still in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInactive() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftUpdate(event: DraftUpdateEvent) {
        value = Event(16, event)
    }
}
