/*
 * Spreads one bus subscription out to many callers. observe stores a callback per owner and
 * registers with the default EventBus when first needed. removeObservers drops the callback and
 * unregisters once none are left, so delivery and bookkeeping share the observers map.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relays each [TopicEvent] posted on the bus to the observers added here, on the main thread, as
 * it comes (nothing is kept for later observers). An observer is kept per owner until
 * [removeObservers] is called for it, or, for a lifecycle owner, until the owner is destroyed.
 */
class TopicLiveData {

    /**
     * Keyed by owner, so observing again with the same owner replaces its callback; events are
     * delivered in insertion order.
     */
    private val observers = LinkedHashMap<Any, (TopicEvent) -> Unit>()

    fun observe(owner: Any, observer: (TopicEvent) -> Unit) {
        observers[owner] = observer
        if (owner is LifecycleOwner) {
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        removeObservers(owner)
                    }
                }
            })
        }
        // The check stops a second observe from registering this object twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun removeObservers(owner: Any) {
        observers.remove(owner)
        if (observers.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicEvent(event: TopicEvent) {
        // Copied first, so a callback that removes an owner during delivery does not change the
        // map being iterated.
        observers.values.toList().forEach { it.invoke(event) }
    }
}
