/*
 * Turns EventBus events into a LiveData stream of FlowEvent values for the list held in items.
 * Calling observe or observeForever registers the instance on the default bus and adds a
 * NetworkMonitor listener, and removeObserver unregisters it. Post events find matching Post
 * entries in items and change them in place, and most then publish a FlowEvent through
 * dispatchEvent. Several handlers run on background threads and write to the same shared items.
 * Since dispatchEvent uses postValue, observers still receive each value on the main thread.
 */
package com.garnenix.us.maga.ui.tabs.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garnenix.us.maga.api.entity.MamaDraft
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.draft.database.DraftRepository
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.solvevio.network.receiver.NetworkMonitor
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoginStateEvent
import unnamed.CollectDeletedEvent
import unnamed.DeleteCollectEvent
import org.greenrobot.eventbus.EventBus
import unnamed.FlowEvent
import unnamed.PostCollectedEvent
import unnamed.PostDeletedEvent
import unnamed.PostUpdateEvent
import unnamed.EventOnPostVoted
import unnamed.ReviewChange
import unnamed.ReviewChangeSet
import org.greenrobot.eventbus.Subscribe

/**
 * items may be null or empty. Most handlers treat both cases as nothing to update, but
 * onDraftUpdate only needs it to be non-null and onReviewUpdateEvent ignores it.
 */
class FlowObserver(val items: List<*>?) : LiveData<FlowEvent>() {

    private val draftRepository = DraftRepository()

    // Once the network is back, ask for a reload if nothing has been loaded yet
    private fun onNetworkChangedForOwner(network: Int) {
        if (network > 0) {
            if (!items.isNullOrEmpty()) {
                return
            }
            dispatchEvent(FlowEvent(8, -1, Unit))
        }
    }

    /**
     * Same rule as the owner variant: only a positive value counts, and it asks for a reload only
     * when nothing is loaded yet. Zero or negative values are ignored.
     */
    private fun onNetworkChangedForObserver(network: Int) {
        if (network > 0) {
            if (!items.isNullOrEmpty()) {
                return
            }
            dispatchEvent(FlowEvent(8, -1, Unit))
        }
    }

    /**
     * Any FlowEvent posted on the bus is passed straight through, so other code can push events to
     * this LiveData's observers.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun event(event: FlowEvent) {
        dispatchEvent(event)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in FlowEvent>) {
        // Every observe call registers this instance on the bus unless it already is, and each
        // call adds one more network listener.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.observe(owner, observer)
        NetworkMonitor.addListener { network: Int ->
            onNetworkChangedForOwner(
                network
            )
        }
    }

    override fun observeForever(observer: Observer<in FlowEvent>) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.observeForever(observer)
        NetworkMonitor.addListener { network: Int ->
            onNetworkChangedForObserver(
                network
            )
        }
    }

    override fun removeObserver(observer: Observer<in FlowEvent>) {
        // The instance unregisters from the bus before the observer is detached. The next observe
        // or observeForever call registers it again.
        EventBus.getDefault().unregister(this)
        super.removeObserver(observer)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onAuthUpdate(event: LoginStateEvent) {
        // Any login-state change clears collect data on every post in place. No FlowEvent is sent,
        // so observers only see the change when they next read items.
        if (!items.isNullOrEmpty()) {
            items.forEach {
                if (it is Post) {
                    it.collectId = 0
                    it.collectName = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDeleteCollect(event: CollectDeletedEvent) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                // Posts are matched by collection name, so every post in the deleted collection is
                // cleared.
                if (it is Post && it.collectName == event.collectName) {
                    it.collectId = 0
                    it.collectName = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftUpdate(event: DraftUpdateEvent) {
        if (items != null) {
            // The loaded drafts are never read. The event is sent from inside the callback, so it
            // only goes out once the repository calls back.
            draftRepository.getUnfinishedDrafts { _ ->
                event.post?.let {
                    // The index is 1 when the list starts with a MamaDraft. For example,
                    // [MamaDraft, Post] gives 1, while [Post] or an empty list gives 0.
                    val plus = if (!items.isNullOrEmpty()) {
                        items[0] is MamaDraft
                    } else {
                        false
                    }

                    FlowEvent(1, if (plus) {
                        1
                    } else {
                        0
                    }, it).apply {
                        refresh = true
                    }.let {
                        dispatchEvent(it)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPostCancelCollect(event: DeleteCollectEvent) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                // The non-local return stops at the first post with this id, so any later
                // duplicates in the list are not changed.
                if (it is Post && it.id == event.postId) {
                    it.collectId = 0
                    it.collectName = null
                    dispatchEvent(FlowEvent(4, -1, it))
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPostCollected(event: PostCollectedEvent) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                if (it is Post && it.id == event.postId) {
                    it.collectId = 0
                    it.collectName = event.collectName
                    dispatchEvent(FlowEvent(4, -1, it))
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPostDeleteEvent(event: PostDeletedEvent) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                // There is no early return here, so every post with this id is marked deleted and
                // each one gets its own event.
                if (it is Post && it.id == event.postId) {
                    it.hasDeleted = true
                    dispatchEvent(FlowEvent(2, -1, it))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPostUpdateEvent(event: PostUpdateEvent) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                if (it is Post && it.id == event.postId) {
                    // Only the liked flag and the counters are copied from event.post. No other
                    // fields are taken.
                    it.liked = event.post.liked
                    it.likeCount = event.post.likeCount
                    it.reviewCount = event.post.reviewCount
                    it.upCount = event.post.upCount
                    it.disLikeCount = event.post.disLikeCount
                    dispatchEvent(FlowEvent(4, -1, it))
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReviewUpdateEvent(event: ReviewChangeSet) {
        // This always dispatches, even when items is null, because the handler never reads items.
        dispatchEvent(
            FlowEvent(
                256,
                -1,
                ReviewChange(
                    event.reviewsToDelete,
                    event.reviewsToAdd,
                    event.post,
                    event.isSame
                )
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVotedPost(event: EventOnPostVoted) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                // Every post with this id gets the vote, but no event is sent.
                if (it is Post && it.id == event.postId) {
                    it.vote = event.vote
                }
            }
        }
    }

    fun dispatchEvent(event: FlowEvent) {
        // postValue can be called from any thread. If several values are posted before the main
        // thread runs, observers receive only the latest one.
        postValue(event)
    }
}
