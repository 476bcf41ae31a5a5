/*
 * Shows one topic's "new" post list in a RecyclerView. Pages load through the TopicViewModel
 * handed to onRefresh and onLoadMore, and the results come back through onSuccess or onFailed.
 * Insert, remove and update events from a FlowObserver are applied to the same FlowAdapter, and
 * inserts are kept only when they match this fragment's topic id. The hasMore flag is shared by
 * the load callbacks, canLoadMore and the "no more" footer logic. onCreateView must run first
 * because binding and exposureHelper are lateinit, and initRecycler must create flowAdapter before
 * the FlowObserver wraps its list.
 */
package com.garnenix.us.maga.ui.topic.fragment

import unnamed.AppContext
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.post.model.PostViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.BaseViewHolder
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.EmptyStateListener
import unnamed.RefreshListener
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.TopicRefreshBinding
import unnamed.VideoProviderFactory
import unnamed.runAfterLayout

class TopicRefreshFragment : BaseFragment(), OnLoadListener<Post>, RefreshListener<TopicViewModel>, EmptyStateListener {

    /**
     * Reads the id that newInstance stores under the same key. It is null when the fragment was
     * built without it; onRefresh and onLoadMore then return without loading, and the topic check
     * in the insert event compares against null.
     */
    private val argumentData by lazy { arguments?.get("__arguments_data") as? Long }
    /**
     * Created with each binding and bound to binding.recycler, so it must not be touched before
     * onCreateView has inflated the binding.
     */
    private lateinit var exposureHelper: ExposureTracker
    /**
     * Casts the context to ViewModelStoreOwner, so the PostViewModel is scoped to the host's
     * store. The cast throws if the context is not an owner, which is only reached when the first
     * like is handled.
     */
    private val postViewModel: PostViewModel by lazy { createPostViewModel() }

    /**
     * Draws the normal vertical divider under every row except the NoMoreData footer, which gets
     * zero offsets and so no gap.
     */
    class SkipNoMoreDecoration(private val fragment: TopicRefreshFragment, context: Context) : DividerItemDecoration(context, LinearLayout.VERTICAL) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // flowAdapter is assigned in initRecycler after this decoration is added; that works
            // because offsets are only asked for during layout, which comes after the adapter is
            // set.
            val item = fragment.flowAdapter.getItem(pos)
            if (item is NoMoreData) {
                outRect.set(0, 0, 0, 0)
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    companion object {
        /**
         * The id goes into the arguments Bundle rather than a constructor, so the framework
         * restores it when it recreates the fragment.
         */
        fun newInstance(id: Long): TopicRefreshFragment {
            val f = TopicRefreshFragment()
            val bundle = Bundle()
            bundle.putLong("__arguments_data", id)
            f.arguments = bundle
            return f
        }
    }

    private fun createExposureHelper(): ExposureTracker {
        return ExposureTracker(binding.recycler)
    }

    private fun createPostViewModel(): PostViewModel {
        return ViewModelProvider(context as ViewModelStoreOwner).get(PostViewModel::class.java)
    }

    private lateinit var binding: TopicRefreshBinding
    private lateinit var flowAdapter: FlowAdapter

    private lateinit var flowObserver: FlowObserver
    private var refreshLayout: RefreshLayout? = null

    /**
     * Passed unchanged to loadPost and loadMorePost, so it must be set before a refresh for that
     * load to use it.
     */
    private var partId: Long? = null

    fun setPartId(id: Long) {
        this.partId = id
    }

    /**
     * The tracker is a scroll listener attached only while the fragment is visible. Calling this
     * before onCreateView would touch the uninitialized exposureHelper.
     */
    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        super.onVisibleChanged(isVisibleToUser)
        exposureHelper.setEnabled(isVisibleToUser)
        if (isVisibleToUser) {
            binding.recycler.addOnScrollListener(exposureHelper)
        } else {
            binding.recycler.removeOnScrollListener(exposureHelper)
        }
    }

    /**
     * post waits until emptyView is attached. The height is fixed at 300dp only inside
     * TopicDetailActivity; other hosts keep the layout's height.
     */
    private fun adjustHeightLater() {
        binding.emptyView.post {
            if (activity is TopicDetailActivity) {
                val layoutParams = binding.emptyView.layoutParams
                layoutParams.height = ResourceUtils.dp(300f)
                binding.emptyView.layoutParams = layoutParams
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard avoids EventBus's exception on double registration, since onViewCreated can
        // run again after the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initRecycler()
        // The observer wraps the adapter's list, so initRecycler must come before this line.
        flowObserver = FlowObserver(flowAdapter.list)
        // Runs after initRecycler's extend("from", "topicdetail") with the same key.
        flowAdapter.extend("from", "topicdetail-new")
        flowObserver.observe(viewLifecycleOwner, Observer { flowEvent ->
            when (flowEvent.type) {
                // Type 1 inserts a post. It is ignored while hidden, when the data is not a Post,
                // or when the post belongs to another topic.
                1 -> {
                    if (!isVisibleNow) {
                        return@Observer
                    }
                    val post = flowEvent.data
                    if (post !is Post) {
                        return@Observer
                    }

                    val topicId = post.topicId
                    if (topicId == argumentData) {
                        // Shows the list, since it now holds at least one row.
                        updateEmptyState(false)
                        if (flowEvent.refresh) {
                            // For refresh inserts, exposure stays off during the insert and jump.
                            // It is switched back on only after the next layout, so rows scrolled
                            // past are not reported.
                            exposureHelper.setEnabled(false)
                        }
                        var position = flowEvent.position
                        // 插入到最后一个可见项的前一位
                        val lm = binding.recycler.layoutManager
                        if (lm is LinearLayoutManager) {
                            // The layout manager set in initRecycler is always a
                            // LinearLayoutManager, so the event's own position is replaced. If the
                            // last visible row is 5, the post goes in at 4. If nothing is visible,
                            // -1 becomes -2, which the insert clamps to 0.
                            position = lm.findLastVisibleItemPosition() - 1
                        }
                        flowAdapter.itemInsert(if (position >= 0) position else 0, post)
                        if (flowEvent.refresh) {
                            ActivityUtils.RefreshActions.scrollTo(binding.recycler, position)
                            binding.recycler.runAfterLayout {
                                enableExposure()
                            }
                        }
                    }
                }
                // Type 2 removes one item or a whole list, with no visibility or topic check.
                2 -> {
                    val data = flowEvent.data
                    if (data is List<*>) {
                        flowAdapter.itemListRemoved(data)
                    } else {
                        flowAdapter.itemRemoved(data)
                    }
                }
                // Type 4 drops a post that now reports deleted; any other data gets a partial
                // rebind with the "payload" marker.
                4 -> {
                    val data = flowEvent.data
                    if (data is Post && data.hasDeleted) {
                        flowAdapter.itemRemoved(data)
                    } else {
                        flowAdapter.itemUpdate(binding.recycler, data, "payload")
                    }
                }
            }
        })
        adjustHeightLater()
    }

    private fun enableExposure() {
        exposureHelper.setEnabled(true)
    }

    /**
     * Exactly one of emptyView and recycler is visible after each call.
     */
    private fun updateEmptyState(empty: Boolean) {
        if (empty) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    private fun initRecycler() {
        val context = requireContext()
        val itemDecoration = SkipNoMoreDecoration(this, context)
        // The !! throws if the divider drawable cannot be resolved.
        itemDecoration.setDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)!!)
        binding.recycler.addItemDecoration(itemDecoration)
        flowAdapter = FlowAdapter.Builder()
                .register(VideoPostViewHolder::class.java)
                .register(ImagePostViewHolder::class.java)
                .register(OneImagePostViewHolder::class.java)
                .register(NoMoreDataHolder::class.java)
                .register(DeletedPostViewHolder::class.java)
                .build()
        // The delete check runs first, so deleteStatus 3 with postType 11 shows the deleted
        // holder, not video. Otherwise 12 maps to the one-image holder, 11 and 14 to video, and
        // any unlisted type to the image holder.
        flowAdapter.addDispatcher(Post::class.java, object : FlowAdapter.TypeDispatcher<Post>() {
            override fun getHolderType(post: Post): Class<out BaseViewHolder<*>> {
                // 删除状态为 1 或 3 时使用已删除样式
                if (post.deleteStatus == 1 || post.deleteStatus == 3) {
                    return DeletedPostViewHolder::class.java
                }
                when (post.postType) {
                    1, 13 -> return ImagePostViewHolder::class.java
                    12 -> return OneImagePostViewHolder::class.java
                    11, 14 -> return VideoPostViewHolder::class.java
                }
                return ImagePostViewHolder::class.java
            }
        })
        // stateMap is declared further down but is already built, because property initializers
        // run at construction, before onViewCreated. The map itself is handed over, so the holders
        // and this fragment share it.
        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)
        flowAdapter.extend("from", "topicdetail")
        // 是自己的个人中心话题
        if (argumentData == MemberProfileManager.getUserId()) {
            flowAdapter.extend("__state_from", "myprofile")
        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = flowAdapter
    }

    private val stateMap = hashMapOf<Long, Boolean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh binding and tracker are made for each view creation, so the tracker always
        // follows the current recycler.
        binding = TopicRefreshBinding.inflate(inflater, container, false)
        exposureHelper = createExposureHelper()
        return binding.root
    }

    /**
     * Set from the provider's callbacks; read by canLoadMore and by onSuccess to decide on the
     * footer.
     */
    private var hasMore = true

    /**
     * The layout is kept so that onSuccess and onFailed can finish it. The callback flag means
     * more pages exist, so its negation is passed as noMoreData.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?, provider: TopicViewModel?) {
        this.refreshLayout = refreshLayout
        val id = argumentData ?: return
        provider?.loadMorePost("new", id, partId, {
            this.hasMore = it
            refreshLayout?.finishLoadMore(0, true, !it)
        }, this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?, provider: TopicViewModel?) {
        this.refreshLayout = refreshLayout
        // Exposure stays off while reloading and is turned back on after layout in onSuccess.
        // Playback is stopped before the list is replaced.
        this.exposureHelper.updateEnabled(false, true)
        VideoProviderFactory.getPlayer().stop()
        val id = argumentData ?: return
        provider?.loadPost("new", id, partId, {
            this.hasMore = it
            refreshLayout?.finishRefresh(0, true, !it)
        }, this)
    }

    override fun canLoadMore(): Boolean {
        return hasMore
    }

    /**
     * The footer uses hasMore as last set by a load callback. For example, a reset with 3 posts
     * and hasMore false gives 4 rows, the last one NoMoreData. An empty reset shows emptyView.
     */
    override fun onSuccess(posts: List<Post>, isAppend: Boolean) {
        ActivityUtils.RefreshActions.finish(refreshLayout)
        if (isAppend) {
            flowAdapter.itemsAppend(posts)
        } else {
            updateEmptyState(posts.isEmpty())
            flowAdapter.itemsReset(posts)
        }
        if (!hasMore) {
            flowAdapter.itemsAppend(listOf(NoMoreData(ResourceUtils.getString(R.string.no_more_post))))
        }
        LoadingHelper.hide(activity)
        binding.recycler.runAfterLayout {
            submitExposure()
        }
    }

    /**
     * Re-enables exposure only if the fragment is visible now, so a load finishing in a hidden tab
     * stays silent.
     */
    private fun submitExposure() {
        exposureHelper.setEnabled(isVisibleNow)
    }

    override fun onFailed(e: Throwable) {
        ActivityUtils.RefreshActions.finish(refreshLayout)
        // With no rows, the error is shown inside emptyView. Otherwise the existing rows stay and
        // the error is shown separately.
        if (flowAdapter.isEmpty()) {
            updateEmptyState(true)
            binding.emptyView.showError(ResourceUtils.getString(R.string.hint_empty_empty_publisher_post), e)
        } else {
            ResourceUtils.showError(this, e)
        }
        LoadingHelper.hide(activity)
    }

    /**
     * Pairs with the registration in onViewCreated. The FlowObserver is tied to
     * viewLifecycleOwner, so it stops on its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun isEmpty(): Boolean {
        return flowAdapter.isEmpty()
    }

    /**
     * Delivered on the main thread. from 32 runs the login check and then likes the post; from 512
     * only runs the check, with a null callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(data: LikeData) {
        when (data.from) {
            32 -> {
                LoginCapable.check(data, context, "post_like") {
                    loginToLikePost(data)
                }
            }
            512 -> {
                LoginCapable.check(data, context, "review_like", null)
            }
        }
    }

    private fun loginToLikePost(data: LikeData) {
        Logger.log("LikeMustLogin", "mustLoginToLike: recive from TOPIC_NEW")
        // The like is sent only when postPid is present, with "no_where" as its source.
        data.postPid?.let {
            postViewModel.likePost("no_where", it)
        }
    }
}
