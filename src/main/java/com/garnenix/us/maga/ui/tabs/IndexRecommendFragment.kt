/*
 * Shows one home-feed tab as a pull-to-refresh list of posts, ads and tool lists, loading pages
 * through IndexViewModel, which reports back via the OnPageLoadListener callbacks onSuccess,
 * cached and onFailed. Setup must run in order: onCreate reads the tab item, onCreateView builds
 * the binding and exposure tracker, and onViewCreated wires the adapter, registers on EventBus and
 * starts the cache load and a 5-second fallback. Visibility changes attach or detach the scroll
 * listeners, and hiding the tab saves the posts and scroll position to the view model cache.
 * EventBus events and FlowEvent changes insert, remove, rebind or reload items in place.
 */
package com.garnenix.us.maga.ui.tabs

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.NoConnectivityException
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.AdPost
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.garnenix.us.maga.api.entity.maga.post.ToolListPost
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.showError
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.maga.feed.holder.AdMobPostHolder
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ToolListViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.post.model.PostViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.garnenix.us.maga.ui.tabs.model.IndexViewModel
import com.garnenix.us.maga.ui.widget.PreCacheLayoutManager
import com.solvevio.network.receiver.NetworkMonitor
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.BaseViewHolder
import unnamed.DebugLogUtil
import org.greenrobot.eventbus.EventBus
import unnamed.EventBusLiveData
import unnamed.DetailListCache
import unnamed.ExposureEventLiveData
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.FragmentIndexBinding
import unnamed.LoadMoreEvent
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.FlowEvent
import unnamed.HomeTabFilter
import unnamed.RefreshTabEvent
import unnamed.MuteStateChangedEvent
import unnamed.PostListCache
import unnamed.PushAlertView
import unnamed.RecyclerViewUtils
import unnamed.Refreshable
import androidx.lifecycle.Observer
import unnamed.PageTransparencyProvider
import unnamed.Preloader
import unnamed.SharedViewPool
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ReviewTrackData
import unnamed.ScrollReporter
import org.greenrobot.eventbus.Subscribe
import unnamed.UserInfoSelectedEvent
import unnamed.VideoProviderFactory
import unnamed.ViewHolderRegistry
import unnamed.runAfterLayout

class IndexRecommendFragment : BaseFragment(), OnPageLoadListener<IPost>, PageTransparencyProvider, Refreshable {

    companion object {

        /**
         * Callers must create the fragment through this factory, because onCreate reads the tab
         * item back with requireArguments and would throw without it.
         */
        fun newInstance(tabItem: IndexTabItem) = IndexRecommendFragment().apply {
            arguments = Bundle().also { bundle ->
                bundle.putSerializable("key_home_tab", tabItem)
            }
        }

        /**
         * These flags live in the companion object, so they are shared by every instance of this
         * fragment in the process, not kept per tab.
         */
        private var cacheLoaded = false

        private var hasBeenVisible = false

        /**
         * Set once the expired-data refresh in onVisibleChanged has run, so that refresh happens
         * at most once per process across all instances.
         */
        private var cacheRetried = false

        fun isCacheLoaded(): Boolean {
            return cacheLoaded
        }

        fun setCacheLoaded(isLoaded: Boolean) {
            cacheLoaded = isLoaded
        }

    }

    private lateinit var binding: FragmentIndexBinding

    /**
     * Set in onCreate from the arguments, so the tabItem!! uses in the load callbacks rely on
     * onCreate having run first.
     */
    private var tabItem: IndexTabItem? = null

    /**
     * Copies the shared hasBeenVisible flag at view creation, recording whether any instance was
     * shown before this view existed.
     */
    private var visibleBeforeViewCreated = false

    /**
     * The adapter is built by the registry delegate from the listed holder classes; the
     * dispatchers added in setupRecyclerView choose among these same classes.
     */
    private val adapter: FlowAdapter by ViewHolderRegistry.create(this,
        ImagePostViewHolder::class.java,
        OneImagePostViewHolder::class.java,
        VideoPostViewHolder::class.java,
        ToolListViewHolder::class.java,
        DeletedPostViewHolder::class.java,
        AdMobPostHolder::class.java
    )

    /************************* 首页滚动控制 start ****************************/
    /**
     * 首个可见位置是否已超过第4条
     */
    private var farScrolled = false

    /**
     * 记录滚动到的位置，页面不可见时随缓存一起保存
     */
    private var savedPosition: Int = 0

    /**
     * Updated on every scroll and compared against 4 to drive farScrolled.
     */
    private var firstVisiblePosition: Int = 0
    /************************* 首页滚动控制 end ****************************/


    private val indexViewModel: IndexViewModel by viewModels()

    /**
     * Passed to every loadMore and loadRemote call; requireActivity throws once the fragment is
     * detached, so the catch turns a late callback into a log line instead of a crash.
     */
    private var resultCallback: (NotifyOpenPop) -> Unit = { notify ->
        try {
            if (notify.isValid() && !requireActivity().isFinishing) {
                PushAlertView.showForActivity(requireActivity(), notify, "popular")
            }
        } catch (e: Throwable) {
            Logger.d(ResourceUtils.tagOf(this), "Notify Pop callback crash :" + e.message)
        }
    }

    private val postViewModel: PostViewModel by lazy {
        // Takes the view model from the hosting context's store, so it is shared with the
        // activity; the cast throws ClassCastException if the context is not a
        // ViewModelStoreOwner.
        ViewModelProvider(context as ViewModelStoreOwner).get(PostViewModel::class.java)
    }

    private val postChangeListener = PostChangeListener()

    private val scrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastPosition = layoutManager.findLastVisibleItemPosition()
                        val itemCount = layoutManager.itemCount
                        // Near the end means three or fewer items past the last visible one, e.g.
                        // 20 items with last visible 17 gives 20 - 17 = 3; if the final item is
                        // already fully visible, this path does not load.
                        val nearEnd = itemCount > 0 && itemCount - lastPosition <= 3 && layoutManager.findLastCompletelyVisibleItemPosition() != itemCount - 1
                        if (nearEnd && indexViewModel.canLoadMore()) {
                            indexViewModel.loadMore(this@IndexRecommendFragment, resultCallback)
                        }
                    }
                    // 在滚动停止的时候记录曝光事件
                    ScrollReporter.report()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // findFirstVisibleItemPosition returns -1 when the list is empty, which leaves
                    // farScrolled false.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val otherPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Prefers the first fully visible row when the top row is only partly shown,
                    // e.g. first visible 5 and first complete 6 saves 6; -1 means no row is fully
                    // visible, so it falls back to the partial one.
                    savedPosition = if (otherPosition != -1 && otherPosition > firstVisiblePosition) {
                        otherPosition
                    } else {
                        firstVisiblePosition
                    }
                }

                // Notifies the activity only when the state crosses the threshold, e.g. moving
                // from position 4 to 5 flips farScrolled to true once, not on every scroll pixel.
                if (firstVisiblePosition > 4 != farScrolled) {
                    farScrolled = firstVisiblePosition > 4
                    syncActivityState()
                }
            }

        }
    }

    /**
     * Created in onCreateView because it needs the RecyclerView, so anything touching it, such as
     * networkListener, must not run before the view exists.
     */
    private lateinit var exposureHelper: ExposureTracker

    private val networkListener = NetworkMonitor.NetworkChangeListener {
        // Recomputes exposures with the fragment's current visibility whenever connectivity
        // changes; it is only registered while the tab is visible.
        exposureHelper.refresh(isVisibleNow)
    }

    private val emptyObserver = EmptyStateObserver()


    /**
     * Only full onChanged notifications toggle the empty view; range notifications such as inserts
     * or removals do not reach it, so the load callbacks also set the view's visibility
     * themselves.
     */
    private inner class EmptyStateObserver: RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            binding.emptyView.visibility = if (adapter.isEmpty()) {
                View.VISIBLE
            } else View.GONE
        }
    }

    /**
     * For load-more, the whole adapter list goes to PostListCache, while DetailListCache gets only
     * the new page; a fresh load replaces both the list and the cache and jumps back to the top.
     */
    override fun onSuccess(list: List<IPost>, isLoadMore: Boolean) {
        RefreshActions.finishRefresh(binding.refreshLayout)
        binding.emptyView.visibility = View.GONE
        if (isLoadMore) {
            adapter.itemsAppend(list)
            PostListCache.putIndexPostList(tabItem!!.pageName(), adapter.getList() as List<IPost>)
            DetailListCache.append(tabItem!!.pageName(), list.toList())
        } else {
            adapter.itemsReset(list)
            PostListCache.setIndexPostList(tabItem!!.pageName(), adapter.getList() as List<IPost>)
            RefreshActions.scrollToPosition(binding.index, 0)
        }
        // Exposure is recomputed only after layout, so the tracker sees the new item views rather
        // than the old ones.
        binding.index.runAfterLayout {
            exposureHelper.refresh(isVisibleNow)
        }
        // Clears the preloader's state so its work starts over against the new list contents.
        preloader.reset()
    }

    /**
     * Restores a saved list and scroll position; the page name is copied onto posts only when the
     * first item is a Post with no page name, so a list whose first item is an ad or already named
     * is left as is.
     */
    override fun cached(position: Int, list: List<IPost>) {
        binding.emptyView.visibility = View.GONE
        if (list.isNotEmpty()){
            if (list[0] is Post && (list[0] as Post).indexPageName.isNullOrEmpty()){
                list.forEach {
                    if (it is Post) it.indexPageName = tabItem!!.pageName()
                }
            }
        }
        adapter.itemsReset(list)
        PostListCache.setIndexPostList(tabItem!!.pageName(), adapter.getList() as List<IPost>)
        RefreshActions.scrollToPosition(binding.index, position)
        RefreshActions.finishRefresh(binding.refreshLayout)
        binding.index.runAfterLayout {
            exposureHelper.refresh(isVisibleNow)
        }

    }

    /**
     * With nothing on screen the error fills the empty view, which offers a retry; otherwise the
     * loaded items stay and a separate error is shown.
     */
    override fun onFailed(throwable: Throwable) {
        RefreshActions.finishRefresh(binding.refreshLayout)
        if (adapter.isEmpty()) {
            binding.emptyView.showError(throwable.message, throwable)
        } else {
            showError(throwable)
        }
    }

    /**
     * Scrolls to the top first, then autoRefresh starts the refresh animation and fires the
     * onRefresh listener set in setupRecyclerView, which does the actual remote load.
     */
    override fun refresh() {
        RefreshActions.scrollToPosition(binding.index, 0)
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Tells MainActivity whether the list is scrolled past the fourth item; a host of any other
     * type is ignored.
     */
    private fun syncActivityState() {
        (RefreshActions.findActivity(context) as? MainActivity)?.onShowStateChanged(farScrolled)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The starting scroll position comes from a stored preference, with 0 when none is saved.
        savedPosition = MemberProfileManager.getUsagePrefs().getInt("index_position", 0)
        tabItem = requireArguments().getSerializable("key_home_tab") as IndexTabItem
        // The view model needs the tab before any load, and all loads start later in
        // onViewCreated.
        indexViewModel.setTabItem(tabItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIndexBinding.inflate(inflater, container, false)
        exposureHelper = ExposureTracker(binding.index)
        return binding.root
    }

    /**
     * Maps each data class to a selector that picks its view holder, and attaches the "from" and
     * "filter" extras that the holders receive.
     */
    private fun setupRecyclerView() {
        RecyclerViewUtils.setup(binding.index)

        val postHolder = PostHolderSelector()
        val adHolder = AdPostHolderSelector()
        val toolListHolder = ToolListHolderSelector()

        adapter.registerAdapterDataObserver(emptyObserver)
        adapter.addDispatcher(Post::class.java, postHolder)
        adapter.addDispatcher(AdPost::class.java, adHolder)
        adapter.addDispatcher(ToolListPost::class.java, toolListHolder)
            .extend("from", tabItem?.pageName())
        adapter.extend("filter", tabItem?.filter)

        // A shared recycled-view pool lets holders be reused across the feed tabs instead of each
        // tab inflating its own.
        binding.index.setRecycledViewPool(SharedViewPool.obtain())
        val cacheLayoutManager = PreCacheLayoutManager(context)
        cacheLayoutManager.apply {
            setOrientation(1)
            setItemPrefetchEnabled(true)
            // Prefetches six items ahead when the list is nested, reducing blank rows on first
            // display.
            setInitialPrefetchItemCount(6)
        }
        binding.index.layoutManager = cacheLayoutManager
        binding.index.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                indexViewModel.loadMore(this@IndexRecommendFragment, resultCallback)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears exposure records and stops playing video before reloading, so the
                // replaced items are not tracked or heard after the refresh.
                exposureHelper.reset(false, true)
                VideoProviderFactory.player().stop()
                indexViewModel.loadRemote(this@IndexRecommendFragment, resultCallback)
            }
        })
        // Starts the first remote load at once via onRefresh, running in parallel with the cache
        // load started in onViewCreated.
        binding.refreshLayout.autoRefresh()
    }

    override fun isPageTransparent(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadWithCache, because the load callbacks write into the adapter and
        // binding that this sets up.
        setupRecyclerView()
        // EventBus throws if the same subscriber is registered twice, hence the check when the
        // view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Marking the shared flag here means the delayed and event-driven cache loads below only
        // run if setCacheLoaded(false) was called in the meantime.
        cacheLoaded = true
        visibleBeforeViewCreated = hasBeenVisible
        indexViewModel.loadWithCache(this, cacheCallBack)
        timeOutAutoLoadCache()
        ExposureEventLiveData().observe(viewLifecycleOwner, Observer { _: LoadMoreEvent ->
            exposureHelper.refresh()
        })
        // Watches the adapter's own list; observeForever is not tied to a lifecycle, so
        // onDestroyView and onDestroy remove the listener by hand.
        flowObserver = FlowObserver(adapter.getList())
        adapter.extend("from", tabItem?.pageName())
        adapter.extend("filter", tabItem?.filter)
        flowObserver.observeForever(postChangeListener)

        eventLiveData = EventBusLiveData()
        eventLiveData.observe(this, Observer { event: ReviewTrackData ->
            if (event.type == 64) {
                event.review?.isGodReview
            }
        })

        binding.emptyView.setOnRepeatListener { refresh() }
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Exposure tracking follows visibility in both directions before any listener is added or
        // removed.
        exposureHelper.refresh(visible)
        tabItem?.let { tabItem ->
            AppCommonReport.registerPageName(activity, this, tabItem.pageName())
        }
        if (!visible) {
            VideoProviderFactory.onPageVisible()
            NetworkMonitor.removeListener(networkListener)
            // Resetting farScrolled and telling the activity keeps its state from leaking to the
            // tab shown next.
            farScrolled = false
            syncActivityState()
            binding.index.removeOnScrollListener(exposureHelper)
            binding.index.removeOnScrollListener(preloader)
            binding.index.removeOnScrollListener(scrollListener)
            val startTime = SystemClock.elapsedRealtime()
            // Only posts are saved, plus the last tool list seen, and savedPosition is shifted
            // down by each other item above it, e.g. savedPosition 5 with ads at 1 and 3 gives
            // delta 2 and a saved position of 3.
            val targetList: MutableList<IPost> = ArrayList()
            var toolsList: ToolListPost? = null
            var delta = 0
            if (!adapter.list.isNullOrEmpty()) {
                adapter.list.forEachIndexed { index, it ->
                    if (it is Post) {
                        targetList.add(it)
                    } else if (it is ToolListPost) {
                        toolsList = it
                    } else {
                        if (index < savedPosition) delta += 1
                    }
                }
            }

            // delta only counts indices below savedPosition, so the subtraction stays at or above
            // 0 when savedPosition is non-negative.
            val position = if (savedPosition - delta >= 0) savedPosition - delta else savedPosition
            indexViewModel.saveCache(position, targetList.filterIsInstance<Post>(), toolsList)
            Logger.d(ResourceUtils.tagOf(this@IndexRecommendFragment), "save cached cost:${SystemClock.elapsedRealtime() - startTime}ms")
        } else {
            NetworkMonitor.addListener(networkListener)
            binding.index.addOnScrollListener(exposureHelper)
            binding.index.addOnScrollListener(preloader)
            binding.index.addOnScrollListener(scrollListener)
            // Refreshes expired data once when the tab appears, unless a refresh is already
            // running.
            if (!cacheRetried && indexViewModel.isRefreshExpired()) {
                if (!binding.refreshLayout.isRefreshing) {
                    cacheRetried = true
                    refresh()
                }
            }
            hasBeenVisible = true
        }
    }

    /**
     * Cancelling the load stops callbacks from reaching the fragment after it is gone; the
     * listener removal repeats onDestroyView's and is harmless if already done.
     */
    override fun onDestroy() {
        super.onDestroy()
        indexViewModel.cancelLoad()
        flowObserver.removeObserver(postChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(emptyObserver)
        flowObserver.removeObserver(postChangeListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private lateinit var flowObserver: FlowObserver

    /**
     * Passed to loadWithCache; it ends the refresh spinner and, when offline, shows the
     * no-connectivity error in the empty view.
     */
    private val cacheCallBack: suspend () -> Unit = {
        binding.refreshLayout.finishRefresh()
        if (!NetworkMonitor.isConnected()) {
            binding.emptyView.showError(null, NoConnectivityException())
        }
    }

    /**
     * Loads the cache after a user-info selection, but only if the shared flag was reset to false
     * since onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadCacheAfterUserSelect(event: UserInfoSelectedEvent) {
        if (!cacheLoaded) {
            cacheLoaded = true
            indexViewModel.loadWithCache(this, cacheCallBack)
        }
    }

    /**
     * Defers the search until the main looper is idle; the handler returns false in both paths, so
     * it runs once and is removed whether or not the post is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moveToPidPosition(event: LoadMoreEvent) {
        if (event.pageName() == tabItem?.pageName()) {
            Looper.myQueue().addIdleHandler {
                adapter.getList().forEachIndexed { index, item ->
                    if (item is Post && item.id == event.pid()) {
                        if (binding != null) {
                            val layoutManager = binding.index.layoutManager
                            // 目标位置接近列表末尾时预先加载更多
                            if (layoutManager is LinearLayoutManager && layoutManager.itemCount > 0
                                && adapter.getList().size - index <= 4 && indexViewModel.canLoadMore()) {
                                indexViewModel.loadMore(this, resultCallback)
                            }
                            ScrollReporter.report()
                        }
                        RefreshActions.scrollToPosition(binding.index, index)
                        return@addIdleHandler false
                    }
                }
                false
            }
        }
    }

    /**
     * After 5000 ms, if the list is still empty and the shared flag is false, loads from cache
     * with a callback that, unlike cacheCallBack, also logs out when AuthManager reports a
     * logged-out state.
     */
    fun timeOutAutoLoadCache() {
        DebugLogUtil.i(ResourceUtils.tagOf(this), "timeOutAutoLoadCache")
        binding.root.postDelayed(object : Runnable {
            override fun run() {
                // Any content, from network or cache, means the fallback is not needed.
                if (adapter.getList().isNotEmpty()) {
                    DebugLogUtil.i(
                        ResourceUtils.tagOf(this),
                        "timeOutAutoLoadCache adapter is not empty, skip load"
                    )
                    return
                }
                if (!isCacheLoaded()) {
                    setCacheLoaded(true)
                    Logger.d("IndexRecommend", "timeOutAutoLoadCache")
                    indexViewModel.loadWithCache(this@IndexRecommendFragment) {
                        binding.refreshLayout.finishRefresh()
                        if (!NetworkMonitor.isConnected()) {
                            binding.emptyView.showError(null, NoConnectivityException())
                        }
                        AuthManager.let { authManager ->
                            if (authManager.isLoggedOut()) {
                                authManager.logout {}
                            }
                        }
                    }
                }
            }
        }, 5000)
    }

    /**
     * Rebinds the visible rows plus three on each side with a payload, e.g. visible 4..6 gives
     * 1..9, clipped to the list bounds; an empty list gives endIndex -1 and an empty loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMuteIcon(event: MuteStateChangedEvent) {
        val layoutMange = binding.index.layoutManager
        val firstVisibleItemPosition: Int = if (layoutMange is LinearLayoutManager) {
            layoutMange.findFirstVisibleItemPosition()
        } else {
            0
        }
        val lastVisibleItemPosition: Int = if (layoutMange is LinearLayoutManager) {
            layoutMange.findLastVisibleItemPosition()
        } else {
            0
        }

        val startIndex = (firstVisibleItemPosition - 3).let { if (it < 0) 0 else it }
        val endIndex = (lastVisibleItemPosition + 3).let { if (it > adapter.getList().size - 1) adapter.getList().size - 1 else it }

        for (i in startIndex..endIndex) {
            if (i >= 0 && i < adapter.getList().size) {
                adapter.itemUpdate(binding.index, adapter.getList()[i], "payload")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshTabEvent) {
        if (!AuthManager.isLoggedOut() && adapter.itemCount <= 0) {
            if (!binding.refreshLayout.isRefreshing) {
                // 列表为空时重新刷新
                refresh()
            }
        }
    }

    private lateinit var eventLiveData: EventBusLiveData

    /**
     * Both branches route the like through LoginCapable.check; only the 64 branch passes an
     * action, which likes the post through the shared PostViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(event: LikeData) {
        when (event.from?.toInt()) {
            64 -> {
                LoginCapable.check(event, context, "post_like") {
                    Logger.d("LikeMustLogin", "mustLoginToLike: recive from INDEX")
                    event.postPid?.let { postPid ->
                        postViewModel.likePost("no_where", postPid.toLong())
                    }
                }
            }
            128 -> {
                LoginCapable.check(event, context, "review_like", null)

            }
        }
    }

    inner class PostChangeListener : Observer<FlowEvent> {
        override fun onChanged(it: FlowEvent) {
            when (it.type) {
                // 刷新
                8 -> {
                    refresh()
                }
                // 插入
                1 -> {
                    // Insertions outside this tab's filter are ignored, and an accepted Post is
                    // tagged with this tab's page name.
                    if (HomeTabFilter.shouldShowInTab(it.data, this@IndexRecommendFragment.tabItem)) {
                        if (it.data is Post && tabItem != null) {
                            (it.data as Post).indexPageName = tabItem!!.pageName()
                        }
                        if (it.refresh) {
                            exposureHelper.refresh(false)
                        }

                        val layoutManager = binding.index.layoutManager
                        // With a LinearLayoutManager the event's position is replaced by the row
                        // just above the last visible one, e.g. last visible 7 inserts at 6, or at
                        // 0 when that would go negative.
                        var insetIndex = it.position
                        if (layoutManager is LinearLayoutManager) {
                            val previousPosition = layoutManager.findLastVisibleItemPosition() - 1
                            insetIndex = if (previousPosition >= 0) previousPosition else 0
                        }

                        adapter.itemInsert(insetIndex, it.data)
                        // A refresh insert clears exposures first, then scrolls to the new item
                        // and recomputes exposures once it is laid out.
                        if (it.refresh) {
                            RefreshActions.scrollToPosition(binding.index, insetIndex)
                            binding.index.runAfterLayout {
                                exposureHelper.refresh(true)
                            }
                        }
                    }
                }
                // 删除
                2 -> {
                    // Data may be a whole list or a single item; both go to the matching adapter
                    // removal.
                    if (it.data is List<*>) {
                        adapter.itemListRemoved(it.data as MutableList<IPost>?)
                    } else {
                        adapter.itemRemoved(it.data as IPost?)
                    }
                }
                // 更新
                4 -> {
                    adapter.itemUpdate(binding.index, it.data, "payload")
                }
            }
        }
    }

    /**
     * Attached as a scroll listener only while the tab is visible, and reset after each successful
     * load.
     */
    private val preloader: Preloader = Preloader()

    /**
     * Chooses a holder by postType: 11 and 14 use the video holder, 12 the single-image holder,
     * and every other value the image holder.
     */
    class PostHolderSelector : FlowAdapter.TypeDispatcher<Post>() {
        override fun dispatch(data: Post): Class<out BaseViewHolder<*>> {
            return when (data.postType) {
                11, 14 -> VideoPostViewHolder::class.java
                12 -> OneImagePostViewHolder::class.java
                else -> ImagePostViewHolder::class.java
            }
        }
    }

    class AdPostHolderSelector : FlowAdapter.TypeDispatcher<AdPost>() {
        override fun dispatch(data: AdPost): Class<out BaseViewHolder<*>> {
            // Any AdPost whose postType is not 1 throws here, when the adapter dispatches it for
            // display.
            if (data.postType() != 1) {
                throw IllegalStateException("adType must is FeedType.AD")
            }
            return AdMobPostHolder::class.java
        }
    }

    /**
     * Every ToolListPost uses the same holder, whatever its contents.
     */
    class ToolListHolderSelector : FlowAdapter.TypeDispatcher<ToolListPost>() {
        override fun dispatch(data: ToolListPost): Class<out BaseViewHolder<*>> {
            return ToolListViewHolder::class.java
        }
    }

}
