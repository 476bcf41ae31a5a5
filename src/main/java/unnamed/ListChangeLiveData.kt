package unnamed

import androidx.lifecycle.LiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The [ListChange]s posted on the EventBus, for as long as someone observes.
 */
class ListChangeLiveData : LiveData<ListChange>() {

    override fun onActive() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInactive() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListChange(event: ListChange) {
        value = event
    }
}
