/*
 * Bridges the default EventBus into LiveData. The instance subscribes to the bus on the first
 * observe call and republishes each ReviewTrackData event as its value.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventBusLiveData : LiveData<ReviewTrackData>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in ReviewTrackData>) {
        // Registers with the bus on the first observe call; later calls reuse that registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.observe(owner, observer)
    }

    override fun removeObserver(observer: Observer<in ReviewTrackData>) {
        EventBus.getDefault().unregister(this)
        super.removeObserver(observer)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun postReviewEvent(event: ReviewTrackData) {
        // The handler runs off the main thread, so the value goes through postValue, which may be
        // called from any thread, rather than setValue.
        postValue(event)
    }
}
