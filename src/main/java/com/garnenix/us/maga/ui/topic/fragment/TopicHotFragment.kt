/*
 * Shows the "hot" posts of one topic in a RecyclerView, fed by TopicViewModel with the tag "hot"
 * and drawn by a FlowAdapter that picks a view holder for each post. Posts arrive from an initial
 * load in onViewCreated and from onRefresh and onLoadMore, all reporting back through onSuccess
 * and onFailed. FlowObserver events insert, remove or update single items. The hasMore flag,
 * written by the load callbacks, decides whether onSuccess adds a footer and is what canLoadMore
 * returns. EventBus is registered in onViewCreated and unregistered in onDestroyView, and like
 * events that need a login end in PostViewModel.likePost.
 */
package com.garnenix.us.maga.ui.topic.fragment

import unnamed.AppContext
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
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
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import java.net.ConnectException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.BaseViewHolder
import androidx.core.content.ContextCompat
import unnamed.EmptyStateListener
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.RefreshListener
import unnamed.TopicHotBinding
import unnamed.VideoProviderFactory
import unnamed.runAfterLayout

class TopicHotFragment : BaseFragment(), OnLoadListener<Post>,
    RefreshListener<TopicViewModel>, EmptyStateListener {
    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: TopicHotBinding
    private var hasMore = true
    var topicViewModel: TopicViewModel? = null
    /**
     * Handed to the adapter under the key "__state_map" in setupAdapter.
     */
    val stateMap = hashMapOf<Long, Boolean>()
    /**
     * Null when the argument is missing or is not a Long; every load below sits inside
     * topicId?.let, so a null id means nothing is ever requested.
     */
    val topicId: Long? by lazy { arguments?.get(ARGUMENTS_DATA) as? Long }
    val partId: Long? by lazy { arguments?.get(ARGUMENTS_PART_ID) as? Long }
    /**
     * Only picks which branch onRefresh takes; both branches pass the same tag, id and part id to
     * loadPost.
     */
    private val stateFrom: Boolean? by lazy { arguments?.get(ARGUMENTS_PSERSONAL) as? Boolean }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = TopicHotBinding.inflate(inflater, container, false)
        // Built from binding.recycler, so it must come after the inflate above.
        recyclerHelper = createRecyclerHelper()

        return binding.root
    }

    private lateinit var flowObserver: FlowObserver
    private lateinit var flowAdapter: FlowAdapter

    private lateinit var recyclerHelper: ExposureTracker
    /**
     * Lazy, so the PostViewModel is only obtained the first time a like runs after login.
     */
    private val postViewModel: PostViewModel by lazy { createPostViewModel() }
    private var refreshLayout: RefreshLayout? = null

    private fun createRecyclerHelper() = ExposureTracker(binding.recycler)

    private fun createPostViewModel() = ViewModelProvider(this).get(PostViewModel::class.java)

    private fun adjustHeight() {
        // Posted to the view's message queue so the layout-params change runs after the current
        // layout pass rather than during it.
        binding.emptyView.post {
            adjustBannerHeight()
        }
    }

    private fun adjustBannerHeight() {
        // Only inside TopicDetailActivity is the empty view given a fixed 300dp height; in any
        // other host its layout height is left unchanged.
        if (activity is TopicDetailActivity) {
            binding.emptyView.apply {
                val lp = layoutParams
                lp.height = ResourceUtils.dp(300f)
                layoutParams = lp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        flowObserver = FlowObserver(flowAdapter.list)
        flowAdapter.extend("from", "topicdetail-hot")
        // Type 1 inserts, 2 removes and 4 updates; events of any other type are ignored.
        flowObserver.observe(viewLifecycleOwner) {
            when (it.type) {
                1 -> {
                    // New posts are dropped while the fragment is not visible, and also when they
                    // belong to another topic.
                    if (!isVisibleNow) return@observe
                    val data = it.data
                    if (data is Post) {
                        if (data.topicId == topicId) {
                            showEmptyState(false)
                            // Exposure tracking is paused for a refreshing insert and switched
                            // back on by activateRecycler once the recycler has laid out again.
                            if (it.refresh) recyclerHelper.setEnabled(false)
                            var position = it.position
                            // Insert just above the last visible item
                            when (val lm = binding.recycler.layoutManager) {
                                is LinearLayoutManager -> {
                                    position = lm.findLastVisibleItemPosition() - 1
                                }
                            }
                            flowAdapter.itemInsert(if (position >= 0) position else 0, data)
                            if (it.refresh) {
                                binding.recycler.let { recycler ->
                                    ActivityUtils.refreshActions.scrollToPosition(
                                        recycler, position
                                    )
                                    recycler.runAfterLayout {
                                        activateRecycler()
                                    }
                                }
                            }
                        }
                    }
                }
                2 -> {
                    val data = it.data
                    // A list payload removes several items in one call.
                    if (data is List<*>) {
                        flowAdapter.itemListRemoved(data)
                    } else {
                        flowAdapter.itemRemoved(it.data)
                    }

                }
                4 -> {
                    val data = it.data
                    // An update that carries a deleted post removes the row instead of rebinding
                    // it with the "payload" marker.
                    if (data is Post && data.hasDeleted) {
                        flowAdapter.itemRemoved(data)
                    } else {
                        flowAdapter.itemUpdate(binding.recycler, it.data, "payload")
                    }
                }
            }
        }
        adjustHeight()
        val model = topicViewModel
        // The first load only happens here when a view model has been assigned from outside and
        // its firstLoad is false; otherwise the list waits for onRefresh.
        if (model != null && !model.firstLoad) {
            topicId?.let {
                topicViewModel?.loadPost(
                    tag = "hot", tip = it, partId = partId, call = { hasMore ->
                        this@TopicHotFragment.hasMore = hasMore
                    }, listener = this@TopicHotFragment
                )
            }
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // The tracker and its scroll listener follow visibility, so exposures are only counted
        // while the page is shown.
        recyclerHelper.setEnabled(visible)
        if (visible) {
            binding.recycler.addOnScrollListener(recyclerHelper)
        } else {
            binding.recycler.removeOnScrollListener(recyclerHelper)
        }
    }

    private fun activateRecycler() {
        recyclerHelper.setEnabled(true)
    }

    private fun refreshRecyclerState() {
        // Used after a load so the tracker ends up matching the current visibility.
        recyclerHelper.setEnabled(isVisibleNow)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?, viewModel: TopicViewModel?) {
        // Kept so that onSuccess and onFailed can finish this same layout later.
        this@TopicHotFragment.refreshLayout = refreshLayout
        topicId?.let {
            // The callback stores hasMore and passes !hasMore as the no-more-data flag when
            // finishing the load-more.
            viewModel?.loadMorePost(tag = "hot",
                tid = it,
                partId = partId,
                call = { hasMore ->
                    this@TopicHotFragment.hasMore = hasMore
                    refreshLayout?.finishLoadMore(0, true, !hasMore)
                },
                listener = this@TopicHotFragment
            )
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?, viewModel: TopicViewModel?) {
        this@TopicHotFragment.refreshLayout = refreshLayout
        // The tracker is cleared without sending anything and any playing video is stopped before
        // the list is reloaded.
        recyclerHelper.reset(shouldSend = false, isScroll = true)
        VideoProviderFactory.provider().stop()
        topicId?.let {
            // Both branches call loadPost with the same values; one passes the callbacks by
            // position, the other by name.
            if (stateFrom == true) {
                viewModel?.loadPost(tag = "hot",
                    tip = it,
                    partId = partId,
                    { hasMore ->
                        this@TopicHotFragment.hasMore = hasMore
                        refreshLayout?.finishRefresh(0, true, !hasMore)
                    },
                    this@TopicHotFragment
                )
            } else {
                viewModel?.loadPost(tip = it,
                    tag = "hot",
                    partId = partId,
                    call = { hasMore ->
                        this@TopicHotFragment.hasMore = hasMore
                        refreshLayout?.finishRefresh(0, true, !hasMore)
                    },
                    listener = this@TopicHotFragment
                )
            }
        }
    }

    override fun isEmpty() = flowAdapter.isEmpty()

    override fun canLoadMore() = hasMore

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(event: LikeData) {
        // A from value of 16 checks the login for a post like and then likes the post; 256 only
        // runs the login check with no follow-up; any other value is ignored.
        if (event.from == 16) {
            LoginCapable.check(event, context, "post_like") {
                onLoginForLike(event)
            }
        } else if (event.from == 256) {
            LoginCapable.check(event, context, "review_like", null)
        }
    }

    private fun onLoginForLike(data: LikeData) {
        Logger.log("LikeMustLogin", "mustLoginToLike: recive from TOPIC_HOT")
        val pid = data.postPid
        if (null != pid) {
            // Nothing happens when the event has no post id.
            postViewModel.likePost("no_where", pid)
        }
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.refreshActions.finishRefresh(refreshLayout)
        // With an empty list the error fills the empty view. When online it shows the no-posts
        // hint with the real throwable; when offline it shows the network message with a new
        // ConnectException. With rows already shown, the error goes to ResourceUtils.showError.
        if (flowAdapter.isEmpty()) {
            showEmptyState(true)
            binding.emptyView.showError(
                errorText = if (NetworkMonitor.isConnected()) ResourceUtils.getString(
                    R.string.hint_empty_empty_publisher_post
                ) else ResourceUtils.getString(R.string.message_check_network), error = if (!NetworkMonitor.isConnected()) {
                    ConnectException()
                } else throwable
            )
        } else ResourceUtils.showError(this, throwable)
        LoadingHelper.dismiss(activity)
    }

    override fun onSuccess(list: List<Post>, append: Boolean) {
        ActivityUtils.refreshActions.finishRefresh(refreshLayout)
        // An append keeps the empty-state view as it is; a reset shows it when the new list is
        // empty.
        if (append) flowAdapter.itemsAppend(list)
        else {
            showEmptyState(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
        // When hasMore is false, a NoMoreData footer is appended after the loaded posts.
        if (!hasMore) {
            flowAdapter.itemsAppend(
                listOf(
                    NoMoreData(
                        ResourceUtils.getString(R.string.no_more_post)
                    )
                )
            )
        }
        LoadingHelper.dismiss(activity)
        // Waits for the next layout so the tracker is switched on only after the new rows are
        // placed.
        binding.recycler.runAfterLayout {
            refreshRecyclerState()
        }
    }

    private inner class FlowDividerDecoration(context: Context) :
        DividerItemDecoration(context, RecyclerView.VERTICAL) {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // No divider for the no-more-data footer
            if (flowAdapter.getItem(parent.getChildAdapterPosition(view)) is NoMoreData) {
                outRect.set(0, 0, 0, 0)
            } else super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setupAdapter() {
        val divider = FlowDividerDecoration(requireContext())
        val drawable = ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(drawable!!)
        binding.recycler.addItemDecoration(divider)

        flowAdapter = FlowAdapter.Builder()
            .register(VideoPostViewHolder::class.java)
            .register(ImagePostViewHolder::class.java)
            .register(OneImagePostViewHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .register(DeletedPostViewHolder::class.java)
            .build()

        @Suppress("UNCHECKED_CAST")
        val builder = PostViewHolderDispatcher()
        // The Post-typed dispatcher is cast to TypeDispatcher<Any> so it can be registered for the
        // Post class and choose a holder for each post.
        flowAdapter.addDispatcher(Post::class.java, builder as FlowAdapter.TypeDispatcher<Any>)
        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)
        val userId = MemberProfileManager.getUserId()
        // The "myprofile" marker is only set when the topic id equals the logged-in user's id.
        if (topicId == userId) flowAdapter.extend("__state_from", "myprofile")

        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = flowAdapter
    }


    /**
     * Exactly one of the empty view and the recycler is visible after each call.
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    private class PostViewHolderDispatcher : FlowAdapter.TypeDispatcher<Post>() {
        override fun getViewHolderType(data: Post): Class<out BaseViewHolder<*>> {
            // Delete status 1 or 3 wins over the post type, so such a post always gets the deleted
            // holder.
            if (data.deleteStatus == 1 || data.deleteStatus == 3) {
                return DeletedPostViewHolder::class.java
            }
            // For example, type 13 maps to the image holder, 14 to the video holder, and an
            // unlisted type such as 99 falls back to the image holder.
            return when (data.postType) {
                1, 13 -> ImagePostViewHolder::class.java
                11, 14 -> VideoPostViewHolder::class.java
                12 -> OneImagePostViewHolder::class.java
                else -> ImagePostViewHolder::class.java
            }
        }
    }

    companion object {
        /**
         * Public so callers can put the topic id into the arguments; the part-id and state keys
         * stay private.
         */
        const val ARGUMENTS_DATA = "__arguments_data"
        private const val ARGUMENTS_PART_ID = "__part_id"
        private const val ARGUMENTS_PSERSONAL = "__state_from"
    }
}
