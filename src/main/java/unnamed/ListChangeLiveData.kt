/*
 * Bridges EventBus to LiveData: it subscribes while it has active observers and pushes each
 * received event as its value on the main thread.
 */
package unnamed

import androidx.lifecycle.LiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The [ListChange]s (and [SessionOperateEvent]s) posted on the EventBus, for as long as someone
 * observes.
 */
class ListChangeLiveData : LiveData<ListChange>() {

    override fun onActive() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInactive() {
        // Events posted while no observer is active are not delivered here.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListChange(event: ListChange) {
        value = event
    }

    /**
     * A choice on a chat session's sheet (SessionOperateDialog), as the chat list takes it:
     * delete (2) stays 2, remove (1) is 301.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionOperate(event: SessionOperateEvent) {
        value = ListChange(if (event.type == 2) 2 else 301, -1, event.session)
    }
}
