package unnamed

import androidx.lifecycle.LiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The topic changes posted on the EventBus (a topic followed or unfollowed), for as long as the
 * discovery page observes; it keeps its group of followed topics up to date with them.
 */
class DiscoveryEventLiveData : LiveData<TopicEvent>() {

    override fun onActive() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInactive() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicEvent(event: TopicEvent) {
        value = event
    }
}
