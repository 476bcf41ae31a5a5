/*
 * Shows the history of viewed posts as a paged RecyclerView, with an empty/error state, a trailing
 * "no more" footer, removal of single items and a clear-all dialog. A host calls refresh or
 * loadMore with a RefreshLayout and a MemberViewModel. The view model's loadHistoryList then
 * reports rows to onSuccess/onFailed and separately reports a more-flag and count, which update
 * hasMore and the loadedCount offset. FlowAdapter owns the row list; FlowObserver events remove
 * rows from it. ScrollTimeListener shows the time of the last visible post, taken from the view
 * model, in hintView. Exposure tracking follows resume or visibility depending on the host
 * activity.
 */
package com.garnenix.us.maga.ui.member

import unnamed.AppContext
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melbezo.frodo.api.model.OnLoadListener

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.history.PostHistoryManager
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.xunzhijishu.ciyuanmao.R

import unnamed.BaseFragment
import unnamed.BaseViewHolder
import unnamed.CommonDialog
import unnamed.TimeFormatter
import androidx.core.content.ContextCompat
import unnamed.EmptyStateListener
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.FlowEvent
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.LoadingHelper
import unnamed.MemberPostBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.RefreshableFragment
import unnamed.VideoProviderFactory
import unnamed.runAfterLayout

class MemberPostFragment : BaseFragment(), OnLoadListener<Post>, RefreshableFragment,
    EmptyStateListener {
    private lateinit var binding: MemberPostBinding
    private lateinit var flowAdapter: FlowAdapter
    /**
     * Built in observeFlow over the adapter's own list, so it exists only after the view is
     * created.
     */
    var flowObserver: FlowObserver? = null
    private var refreshLayout: RefreshLayout? = null
    /**
     * Offset handed to loadHistoryList; grows by each reported count and is set back to 0 by
     * refresh and clearHistory.
     */
    private var loadedCount = 0
    /**
     * Kept from the last refresh/loadMore call; until then it is null, so history removal and time
     * lookups do nothing.
     */
    private var vm: MemberViewModel? = null
    /**
     * Starts true; once a callback sets it false, every later onSuccess appends the NoMoreData
     * footer.
     */
    private var hasMore = true
    private lateinit var exposureTracker: ExposureTracker
    /**
     * Lazy, so the listener is first created when setupRecycler attaches it.
     */
    private val scrollListener: RecyclerView.OnScrollListener by lazy { ScrollTimeListener(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MemberPostBinding.inflate(inflater, container, false)
        // The tracker needs the recycler, so it can only be built after inflation.
        exposureTracker = ExposureTracker(binding.recycler)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeFlow, which reads flowAdapter.list; reading the lateinit adapter
        // first would throw.
        setupRecycler()
        scheduleLayoutAdjust()
        observeFlow()
    }

    override fun onResume() {
        super.onResume()
        // In MemberPostCommentActivity, exposure tracking follows resume/pause; other hosts rely
        // on onVisibleChanged.
        if (activity is MemberPostCommentActivity) binding.recycler.addOnScrollListener(exposureTracker)
    }

    override fun onPause() {
        super.onPause()
        if (activity is MemberPostCommentActivity) exposureTracker.updateVisibility(false)
    }

    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        super.onVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) binding.recycler.addOnScrollListener(exposureTracker) else binding.recycler.removeOnScrollListener(
            exposureTracker
        )
    }

    override fun hasMore() = hasMore
    /**
     * Counts every row, including a NoMoreData footer.
     */
    override fun isEmpty() = flowAdapter.isEmpty()

    override fun loadMore(refreshLayout: RefreshLayout?, vm: MemberViewModel?) {
        this.refreshLayout = refreshLayout
        this.vm = vm
        // Requests from the current offset; after pages of 20 and 20 rows, loadedCount is 40.
        vm?.loadHistoryList(loadedCount, { more, count ->
            onLoadMoreResult(refreshLayout, more, count)
        }, this)
    }

    override fun refresh(refreshLayout: RefreshLayout?, vm: MemberViewModel?) {
        this.refreshLayout = refreshLayout
        // The refresh indicator is closed at once, before any data arrives.
        refreshLayout?.finishRefresh()
        this.vm = vm
        // Resets tracked exposures and stops video so nothing from the old list carries into the
        // reloaded one.
        exposureTracker.reset(false, true)
        VideoProviderFactory.provider.stop()
        loadedCount = 0
        vm?.loadHistoryList(loadedCount, { more, count ->
            onRefreshResult(refreshLayout, more, count)
        }, this)
    }

    override fun onSuccess(list: List<Post>, isLoadMore: Boolean) {
        ActivityUtils.RefreshActions.finishLoading(refreshLayout)
        if (isLoadMore) {
            // Posts already in the adapter are dropped, so a page overlapping the previous one
            // adds no duplicate rows.
            val filtered = filterNewItems(list)
            flowAdapter.itemsAppend(filtered)
        } else {
            // Empty state is decided only when the list is replaced, not on appends.
            setEmptyState(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
        // Uses hasMore as last set by a count callback at the moment this runs.
        if (!hasMore) flowAdapter.itemsAppend(listOf(NoMoreData(ResourceUtils.getString(R.string.no_more_post))))
        LoadingHelper.dismissLoading(activity)
        // Waits for layout so the tracker sees the new rows; the comment activity uses resume
        // state, other hosts use current visibility.
        binding.recycler.runAfterLayout {
            if (activity is MemberPostCommentActivity) {
                exposureTracker.updateVisibility(isResumed)
            } else {
                exposureTracker.updateVisibility(isVisibleNow)
            }
        }
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.RefreshActions.finishLoading(refreshLayout)
        // With no rows, the user sees a fixed "empty history" error rather than the thrown error;
        // with rows already shown, they stay and the throwable is handled by ResourceUtils.
        if (flowAdapter.isEmpty()) {
            setEmptyState(true)
            binding.emptyState.showError(
                errorText = ResourceUtils.getString(R.string.history_post_empty_hit),
                error = EmptyContentException()
            )
            binding.hintView.visibility = View.GONE
        } else {
            ResourceUtils.handleError(this, throwable)
        }
        LoadingHelper.dismissLoading(activity)
    }

    private fun onLoadMoreResult(
        refreshLayout: RefreshLayout?,
        isLoadMore: Boolean,
        loadedCount: Int
    ) {
        // Example: the first page reports count 20 with more=true, so the offset becomes 20 and
        // load-more stays enabled for the next request.
        this.hasMore = isLoadMore
        this.loadedCount += loadedCount
        refreshLayout?.setEnableLoadMore(isLoadMore)
    }

    private fun onRefreshResult(refreshLayout: RefreshLayout?, isRefresh: Boolean, loadCount: Int) {
        // refresh has already reset loadedCount to 0, so after this the offset equals the first
        // page's count.
        this.hasMore = isRefresh
        this.loadedCount += loadCount
        refreshLayout?.setEnableLoadMore(isRefresh)
    }

    private fun filterNewItems(items: List<Post>): List<Post> {
        // Membership uses Post equality against every current row, so the cost grows with list
        // size times page size.
        return ArrayList<Post>().apply { for (i in items.indices) if (!flowAdapter.list.contains(items[i])) add(items[i]) }
    }

    /**
     * Container and state view are always toggled together, and the recycler takes the opposite
     * visibility.
     */
    private fun setEmptyState(show: Boolean) {
        if (show) {
            binding.emptyContainer.visibility = View.VISIBLE
            binding.emptyState.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.emptyContainer.visibility = View.GONE
            binding.emptyState.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    private fun setupRecycler() {
        binding.recycler.addItemDecoration(DividerDecoration(requireContext()).apply {
            // Throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)!!)
        })
        flowAdapter = FlowAdapter.Builder()
            .register(VideoPostViewHolder::class.java)
            .register(ImagePostViewHolder::class.java)
            .register(OneImagePostViewHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .register(DeletedPostViewHolder::class.java)
            .build()
        // Post rows pick their holder through PostTypeDispatcher by delete status and post type.
        flowAdapter.addDispatcher(Post::class.java, PostTypeDispatcher())
        flowAdapter.extend("__state_hide_more", true)
        flowAdapter.extend("from", "post-history")
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = flowAdapter
        }
        binding.recycler.addOnScrollListener(scrollListener)
    }

    private fun scheduleLayoutAdjust() {
        // Posted so it runs once emptyState is attached and its layoutParams are set.
        binding.emptyState.post { this.adjustLayoutHeight() }
    }

    private fun adjustLayoutHeight() {
        // Only inside MemberActivity is the empty state fixed at 300dp high; other hosts keep the
        // layout height.
        if (activity is MemberActivity) {
            val layoutParams = binding.emptyState.layoutParams
            layoutParams.height = ResourceUtils.dp(300f)
            binding.emptyState.layoutParams = layoutParams
        }
    }

    private fun observeFlow() {
        flowObserver = FlowObserver(flowAdapter.list).apply {
            // Bound to the view lifecycle, so events stop when the view is destroyed.
            this.observe(viewLifecycleOwner) { item -> handleItemRemoved(item) }
        }
    }

    private fun handleItemRemoved(it: FlowEvent) {
        // Only events of type 2 are handled here; every other type is ignored.
        if (it.type == 2) {
            if (it.data is List<*>) flowAdapter.itemListRemoved(it.data as List<*>)
            else flowAdapter.itemRemoved(it.data)
            if (it.data is Post) {
                // Only a single Post is also removed from the view model's history; list removals
                // touch the adapter only.
                vm?.removeFromHistory(it.data as Post)
            }
            var contains = false
            // Looks for any remaining Post; a list holding only the NoMoreData footer counts as
            // empty.
            flowAdapter.list.forEach {
                if (it is Post) {
                    contains = true
                    return@forEach
                }
            }
            if (!contains) {
                // Reached only when contains is false, so this always shows the empty state.
                setEmptyState(!contains)
                binding.emptyState.showError(
                    errorText = ResourceUtils.getString(R.string.history_post_empty_hit),
                    error = EmptyContentException()
                )
                binding.hintView.visibility = View.GONE
            }
        }
    }

    fun confirmDelete() {
        CommonDialog.DialogBuilder(
            context = context,
            title = ResourceUtils.getString(R.string.delete_history_post_title),
            content = ResourceUtils.getString(R.string.delete_history_post_confirm_hint)
        )
            .cancelButton(ResourceUtils.getString(R.string.dialog_common_no), null)
            .confirmButton(ResourceUtils.getString(R.string.dialog_common_ok)) {
                // The dialog passes the confirm button's view; clearHistory takes it but does not
                // read it.
                clearHistory(it)
            }
            .show()
    }

    private fun clearHistory(v: View) {
        // Clearing empties the adapter, so the following setEmptyState call always shows the empty
        // state.
        flowAdapter.itemsClear()
        loadedCount = 0
        setEmptyState(flowAdapter.isEmpty())
        binding.emptyState.showError(
            errorText = ResourceUtils.getString(R.string.history_post_empty_hit),
            error = EmptyContentException()
        )
        // Called after the screen is cleared and does not wait for the flush.
        PostHistoryManager.flushAsync()
        binding.hintView.visibility = View.GONE
    }

    companion object {
        fun newInstance(): MemberPostFragment {
            val fragment = MemberPostFragment()
            // Gives the fragment a non-null, empty arguments bundle.
            val args = Bundle(1)
            fragment.arguments = args
            return fragment
        }
    }

    // Leaves no gap after the trailing "no more data" item.
    inner class DividerDecoration(context: Context?) :
        DividerItemDecoration(context!!, 1) {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Looks up the adapter row behind this child so the footer can be told apart from
            // posts.
            val position: Int = parent.getChildAdapterPosition(view)
            if (flowAdapter.getItem(position) is NoMoreData) {
                // Kotlin's indexed-assignment form of Rect.set(0, 0, 0, 0): the footer gets no
                // divider space.
                outRect[0, 0, 0] = 0
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    class PostTypeDispatcher : FlowAdapter.TypeDispatcher<Post>() {
        override fun getHolderClass(data: Post): Class<out BaseViewHolder<*>> {
            // Delete status 1 or 3 wins over post type; a post with type 12 and status 3 still
            // uses DeletedPostViewHolder.
            return if (data.deleteStatus == 1 || data.deleteStatus == 3) {
                DeletedPostViewHolder::class.java
            } else {
                when (data.postType) {
                    1, 13 -> ImagePostViewHolder::class.java
                    11, 14 -> VideoPostViewHolder::class.java
                    // Any other post type falls back to the image holder.
                    12 -> OneImagePostViewHolder::class.java
                    else -> ImagePostViewHolder::class.java
                }
            }
        }
    }

    class ScrollTimeListener(val fragment: MemberPostFragment) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only when scrolling stops is the hint set to the time of the last visible post.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    recyclerView.layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            val lastItemPosition = it.findLastVisibleItemPosition()
                            if (lastItemPosition != RecyclerView.NO_POSITION) {
                                val post = fragment.flowAdapter.getItem(lastItemPosition)
                                if (post is Post) {
                                    // Times are looked up by post id; a post with no entry leaves
                                    // the hint text as it was.
                                    val time = fragment.vm?.postTimes?.get(post.id)
                                    if (null != time) {
                                        fragment.binding.hintView.text =
                                            TimeFormatter.format(time)
                                    }
                                }
                            }
                        }
                    }
                } catch (_: Throwable) {
                }
            }
        }

        /**
         * Runs the same lookup on every scroll step, so the hint tracks the list while it moves;
         * any error is silently dropped.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            try {
                recyclerView.layoutManager?.let {
                    if (it is LinearLayoutManager) {
                        val lastItemPosition = it.findLastVisibleItemPosition()
                        if (lastItemPosition != RecyclerView.NO_POSITION) {
                            val post = fragment.flowAdapter.getItem(lastItemPosition)
                            if (post is Post) {
                                val time = fragment.vm?.postTimes?.get(post.id)
                                if (null != time) {
                                    fragment.binding.hintView.text =
                                        TimeFormatter.format(time)
                                }
                            }
                        }
                    }
                }
            } catch (_: Throwable) {
            }

        }
    }
}
