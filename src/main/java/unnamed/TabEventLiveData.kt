/*
 * Registers on the default EventBus when the first observer becomes active and unregisters when
 * the last one leaves. Each TabEvent received replaces the value; EventBus throws on a second
 * register, hence the check.
 */
package unnamed

import androidx.lifecycle.LiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The [TabEvent]s posted on the EventBus, for as long as someone observes.
 */
class TabEventLiveData : LiveData<TabEvent>() {

    override fun onActive() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInactive() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabEvent(event: TabEvent) {
        value = event
    }
}
