package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garnenix.us.maga.api.entity.Post
import unnamed.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostLiveData(private val post: Post) : androidx.lifecycle.l<Post>() {
    /**
     * Registration on the default bus starts when an observer is added and is undone in m when one
     * is removed.
     */
    override fun h(owner: LifecycleOwner, observer: Observer<in Post>) {
        EventBus.getDefault().register(this)
        super.h(owner, observer)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun likeStateChanged(event: LikeStateEvent) {
        throw NullPointerException()
    }

    /**
     * Must mirror h so the bus holds no reference after removal.
     */
    override fun m(observer: Observer<in Post>) {
        EventBus.getDefault().unregister(this)
        super.m(observer)
    }
}
