/*
 * Subscribes to the EventBus only while observed, and each LoadMoreEvent it gets becomes the
 * current value.
 */
package unnamed

import androidx.lifecycle.LiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The [LoadMoreEvent]s posted on the EventBus (a video was started or paused by hand), for as
 * long as someone observes; a feed measures its rows again on each.
 */
class ExposureEventLiveData : LiveData<LoadMoreEvent>() {

    override fun onActive() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs when the last active observer goes away.
     */
    override fun onInactive() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, where setting a LiveData value directly is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoadMoreEvent) {
        value = event
    }
}
