package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garnenix.us.maga.api.entity.Post
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostLiveData(private val post: Post) : LiveData<Post>() {
    /**
     * Registration on the default bus starts when an observer is added and is undone in
     * removeObserver when one is removed.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Post>) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        super.observe(owner, observer)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun likeStateChanged(event: LikeStateEvent) {
        throw NullPointerException()
    }

    /**
     * Must mirror observe so the bus holds no reference after removal.
     */
    override fun removeObserver(observer: Observer<in Post>) {
        EventBus.getDefault().unregister(this)
        super.removeObserver(observer)
    }
}
