/*
 * Shows a feed of posts from followed members inside a tab. onCreate reads the tab config from the
 * arguments, onViewCreated builds the RecyclerView and refresh layout, and followViewModel loads
 * pages with this fragment passed in as the OnPageLoadListener. Results come back through cached,
 * onSuccess and onFailed, which reset or append the adapter list, copy it into PostListCache and
 * switch the empty view, the loading view and the footer. Visibility changes attach or detach the
 * scroll and network listeners, while MessageBus and EventBus messages trigger refreshes,
 * scrolling to a post and mute updates. binding must be set in onCreateView, and preloader in
 * onViewCreated, before any view-side method runs.
 */
package com.garnenix.us.maga.ui.tabs

import android.app.Activity
import unnamed.AppContext
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.NoConnectivityException
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.AdPost
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feed.holder.AdMobPostHolder
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.post.model.PostViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.garnenix.us.maga.ui.tabs.model.IndexFollowViewModel
import com.garnenix.us.maga.ui.widget.PreCacheLayoutManager
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityStackUtils
import unnamed.BaseFragment
import unnamed.BaseViewHolder
import unnamed.DebugLogUtil
import androidx.core.content.ContextCompat
import unnamed.DetailListCache
import unnamed.ExposureEventLiveData
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.FragmentIndexFollowedBinding
import unnamed.Logger
import unnamed.LoadMoreEvent
import unnamed.LoginCapable
import unnamed.MessageBus
import unnamed.MuteStateChangedEvent
import unnamed.PostListCache
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.RefreshTabEvent
import unnamed.Refreshable
import unnamed.ScrollReporter
import unnamed.SharedViewPool
import unnamed.UserInfoSelectedEvent
import unnamed.VideoProviderFactory
import unnamed.runAfterLayout
import unnamed.ViewHolderRegistry

/**
 * 首页关注Tab
 */
class IndexFollowedFragment : BaseFragment(), OnPageLoadListener<IPost>, Refreshable {
    /**
     * Kept in a field so that the instance added when the tab shows is the same one removed when
     * it hides. It calls preloader, so it must not fire before onViewCreated has created it.
     */
    private val networkListener = NetworkMonitor.NetworkChangeListener { preloader.refresh(isVisibleNow) }

    /**
     * Scoped to the host rather than the fragment: context is cast to ViewModelStoreOwner, so the
     * instance comes from that owner's store, and the cast throws if context is not one. It is
     * resolved on first use, in mustLoginToLike.
     */
    val postViewModel: PostViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(PostViewModel::class.java)
    }


    /**
     * Created from binding.index in onViewCreated. It is added and removed as a scroll listener on
     * visibility changes and refreshed after each list reset or append.
     */
    private lateinit var preloader: ExposureTracker
    /**
     * Built lazily once per fragment, so the add and remove calls in onVisibleChanged act on the
     * same object.
     */
    val scrollListener: RecyclerView.OnScrollListener by lazy { LoadMoreScrollListener(this) }

    /**
     * adapter 管理主贴卡片
     */
    private val adapter: FlowAdapter by ViewHolderRegistry.lazyAdapter(
        this,
        ImagePostViewHolder::class.java,
        OneImagePostViewHolder::class.java,
        VideoPostViewHolder::class.java,
        DeletedPostViewHolder::class.java,
        AdMobPostHolder::class.java
    )
    /**
     * Set from the arguments in onCreate. The cache writes dereference it with !!, so it must be
     * non-null from onCreate on.
     */
    private var indexTabItem: IndexTabItem? = null

    /**
     * These flags live in the companion object, so every instance of this fragment in the process
     * shares them and none resets them.
     */
    companion object {
        private var hasBeenVisible = false
        /**
         * Set by the first UserInfoSelectedEvent and never cleared here, so
         * loadCacheAfterUserSelect starts its load at most once per process.
         */
        private var hasLoadedCache = false

        /**
         * Stores the tab item under key_home_tab, the key onCreate reads back. putSerializable
         * needs IndexTabItem to be Serializable.
         */
        fun newInstance(tabItem: IndexTabItem): IndexFollowedFragment {
            val fragment = IndexFollowedFragment()
            val inputData: Bundle = kotlin.run {
                val bundle = Bundle()
                bundle.putSerializable("key_home_tab", tabItem)
                bundle
            }
            fragment.arguments = inputData
            return fragment
        }
    }

    /**
     * Unlike postViewModel, this one is scoped to the fragment. It loads pages and reports back to
     * this fragment through OnPageLoadListener.
     */
    val followViewModel: IndexFollowViewModel by viewModels()

    /**
     * Assigned in onCreateView. Every view-side method here reads it, so none of them may run
     * before the view is created.
     */
    lateinit var binding: FragmentIndexFollowedBinding

    /**
     * Recomputes empty-view visibility whenever the adapter reports a full data change. Only
     * onChanged is overridden, so range insert and remove notifications do not reach it. It is
     * registered in setupRecyclerView and unregistered in onDestroyView.
     */
    val adapterObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                showEmptyView(adapter.isEmpty())
            }
        }
    /**
     * Passed to MainActivity.onShowStateChanged by updateMainTabBar; onVisibleChanged sets it to
     * false when the tab hides.
     */
    private var tabVisible: Boolean = false
    /**
     * Built over adapter.list in onViewCreated and only stored here.
     */
    private var flowObserver: FlowObserver? = null

    /**
     * Picks the holder class for a Post, and deleted status wins over type. Example: deleteStatus
     * 3 with postType 11 gives DeletedPostViewHolder, not VideoPostViewHolder. A postType such as
     * 2 with deleteStatus 0 falls through to ImagePostViewHolder.
     */
    class PostHolderResolver : FlowAdapter.TypeDispatcher<Post>() {
        override fun resolve(data: Post): Class<out BaseViewHolder<*>> {
            if (data.deleteStatus == 1 ||
                data.deleteStatus == 3
            ) {
                return DeletedPostViewHolder::class.java
            }
            when (data.postType) {
                1, 13 -> {
                    return ImagePostViewHolder::class.java
                }
                12 -> return OneImagePostViewHolder::class.java
                11, 14 -> {
                    return VideoPostViewHolder::class.java
                }
            }
            return ImagePostViewHolder::class.java
        }
    }

    /**
     * Only postType 1 is accepted. Any other AdPost throws IllegalStateException when the adapter
     * resolves its holder.
     */
    class AdPostHolderResolver : FlowAdapter.TypeDispatcher<AdPost>() {
        override fun resolve(data: AdPost): Class<out BaseViewHolder<*>> {
            if (data.postType() == 1) {
                return AdMobPostHolder::class.java
            } else {
                throw IllegalStateException("adType must is FeedType.AD")
            }
        }
    }

    /**
     * Must run after binding and preloader exist, because onRefresh resets preloader. It adds the
     * divider only when the drawable resolves, registers one dispatcher for Post and one for
     * AdPost so the adapter can pick holders, and wires pull-to-refresh and load-more to
     * followViewModel.
     */
    private fun setupRecyclerView() {
        val divider: Drawable? =
            ContextCompat.getDrawable(
                AppContext.get(),
                R.drawable.divider)
        if (divider != null) {
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(divider)
            binding.index.addItemDecoration(itemDecoration)
        }
        val postHolderResolver = PostHolderResolver()
        val adHolderResolver = AdPostHolderResolver()
        // Registered before any data arrives, so the first itemsReset already updates the empty
        // view.
        adapter.registerAdapterDataObserver(adapterObserver)
        adapter.addDispatcher(Post::class.java, postHolderResolver)
        adapter.addDispatcher(AdPost::class.java, adHolderResolver).extend(
            "from",
            indexTabItem?.pageName()
        )
        adapter.extend("filter", indexTabItem?.filter)
        binding.index.setRecycledViewPool(SharedViewPool.obtain())
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        val layoutManager = PreCacheLayoutManager(context)
        // 1 is the vertical orientation constant.
        layoutManager.setOrientation(1)
        layoutManager.setItemPrefetchEnabled(true)
        // The initial prefetch count applies when this list is nested inside another RecyclerView.
        layoutManager.setInitialPrefetchItemCount(6)
        binding.index.layoutManager = layoutManager
        binding.index.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    followViewModel.loadNextPage(this@IndexFollowedFragment)
                }

                // Clears the no-more-data state so load-more works again after a full reload. It
                // resets preloader and stops the player before loadRemote, whose result returns
                // through onSuccess or onFailed.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshLayout.resetNoMoreData()
                    preloader.reset(false, true)
                    VideoProviderFactory.player().stop()
                    followViewModel.loadRemote(this@IndexFollowedFragment)
                }
            }
        )
    }

    /**
     * Finds the hosting activity from context and does nothing when it is not a MainActivity.
     */
    fun updateMainTabBar() {
        (ActivityUtils.RefreshActions.findActivity(context) as? MainActivity)?.onShowStateChanged(tabVisible)
    }

    fun shouldSkipVisibilityCheck(): Boolean {
        return false
    }

    /**
     * On hide it reports scroll state, drops the network listener, updates MainActivity and
     * detaches both scroll listeners, so a hidden tab neither tracks exposure nor pages. On show
     * it reverses the registrations and refreshes the empty view. RecyclerView keeps duplicate
     * scroll listeners, so adds and removes must alternate.
     */
    override fun onVisibleChanged(visible: Boolean) {

        super.onVisibleChanged(visible)
        if (visible) {
            updateEmptyView()
        }
        if (!visible) {
            ScrollReporter.report()
            NetworkMonitor.removeListener(networkListener)
            tabVisible = false
            updateMainTabBar()
            binding.index.removeOnScrollListener(preloader)
            binding.index.removeOnScrollListener(scrollListener)
            val startSaveCacheTime = SystemClock.elapsedRealtime()
            val cost: Long = android.os.SystemClock.elapsedRealtime() - startSaveCacheTime
            Logger.log(ResourceUtils.tag(this), "save cached cost:" + cost + "ms")
        } else {
            NetworkMonitor.addListener(networkListener)
            binding.index.addOnScrollListener(preloader)
            binding.index.addOnScrollListener(scrollListener)
            // Written to the companion flag, so it stays true for later instances too.
            hasBeenVisible=true
        }
    }

    /**
     * Both observers use the fragment itself as lifecycle owner because they are registered in
     * onCreate. Their handlers touch binding, so they expect the view to exist when a message
     * arrives.
     */
    private fun registerEventListeners() {
        MessageBus.get().with("EventLoginStateChange").observe(this) { o ->
            updateEmptyView()
            // Logging out empties the list. Logging in starts autoRefresh, which leads to
            // onRefresh and loadRemote.
            if (!AuthManager.isLoggedIn()) {
                adapter.itemsClear()
            } else {
                binding.refreshLayout.autoRefresh()
            }
        }
        MessageBus.get().with("key_member_follow_changed").observe(this) { o ->
            followViewModel.clearCache()
            binding.refreshLayout.autoRefresh()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was not built through newInstance. The cast
        // throws if the value is missing or not an IndexTabItem.
        indexTabItem = requireArguments().getSerializable("key_home_tab") as IndexTabItem
        followViewModel.bindTabItem(indexTabItem)
        registerEventListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding =
            FragmentIndexFollowedBinding.inflate(
                inflater,
                container,
                false
            )
        return binding.root
    }

    /**
     * Pages ahead once scrolling stops. Example: with 20 items and last visible index 17, 20 - 17
     * = 3 is within the threshold, so the next page loads. It does not load when index 19 is
     * already fully visible or when canLoad returns false.
     */
    class LoadMoreScrollListener(private val fragment: IndexFollowedFragment) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount: Int = layoutManager.itemCount
                    // 距离列表末尾不足 3 条时预加载下一页
                    if (totalItemCount > 0 && totalItemCount - lastVisibleItem <= 3) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() != totalItemCount - 1) {
                            if (fragment.followViewModel.canLoad()) {
                                fragment.followViewModel.loadNextPage(fragment)
                            }
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Receives a list and a saved position. Only the first item is checked: if it is a Post with
     * no indexPageName, every Post in the list gets this tab's page name before the adapter is
     * reset. The list is then copied into PostListCache and the position restored. preloader runs
     * after layout so that visible positions are known.
     */
    override fun cached(position: Int, list: List<IPost>) {
        showEmptyView(false)
        showRefreshProgress(false)
        if (list.isNotEmpty() && list[0] is Post && (list[0] as Post).indexPageName.isNullOrEmpty()) {
            list.forEach{
                if (it is Post) {
                    it.indexPageName=indexTabItem!!.pageName()
                }
            }
        }
        adapter.itemsReset(list)
        PostListCache.setIndexPostList(indexTabItem!!.pageName(), adapter.list as List<IPost>)
        ActivityUtils.RefreshActions.scrollToPosition(binding.index, position)
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        binding.index.runAfterLayout { preloader.refresh(isVisibleNow) }
    }




    /**
     * Cancels loading in the view model when the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        followViewModel.cancelLoad()
    }

    /**
     * Refreshes only when the list is empty and no refresh is already running, so repeated tab
     * events do not restart a load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshTabEvent) {
        if (!AuthManager.isLoggedOut()) {
            if (adapter.itemCount <= 0) {
                if (!binding.refreshLayout.isRefreshing()) {
                    binding.refreshLayout.autoRefresh()
                }
            }
        }
    }


    /**
     * Undoes the EventBus registration made in onViewCreated, keeping it tied to the view's
     * lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unregisterAdapterDataObserver(adapterObserver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sets the no-more-data state before finishing load-more. onSuccess passes the inverse of
     * hasMore.
     */
    fun updateLoadMoreFooter(noMore: Boolean) {
        binding.refreshLayout.setNoMoreData(noMore)
        if (noMore) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
    }
    /**
     * Because hasLoadedCache is a companion flag, only the first event in the process loads. The
     * completion block ends the refresh animation and, when offline, shows a connectivity error in
     * the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadCacheAfterUserSelect(event: UserInfoSelectedEvent){
        if (!hasLoadedCache) {
            hasLoadedCache=true
            followViewModel.loadWithCache(this@IndexFollowedFragment) {
                binding.refreshLayout.finishRefresh()
                if (!NetworkMonitor.isConnected()) {
                    showEmptyView(true, null, NoConnectivityException())
                }
            }
        }
    }

    /**
     * Rebinds, with a payload, the visible items plus three on each side. Example: visible 5..8 in
     * a 10-item list gives first 2 and last min(11, 9) = 9. With no linear layout manager both
     * ends start at 0; an empty list then gives last -1, so the loop does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMuteIcon(event: MuteStateChangedEvent) {
        val linearLayoutManager: LinearLayoutManager? =
            binding.index.layoutManager as? LinearLayoutManager
        var first = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        var last = linearLayoutManager?.findLastVisibleItemPosition() ?: 0
        first = if (first - 3 >= 0) {
            first - 3
        } else {
            0
        }
        last = if (last + 3 <= adapter.list.size - 1) {
            last + 3
        } else {
            adapter.list.size - 1
        }
        for (i in first..last) {
            if (i >= 0 && i < adapter.list.size) {
                adapter.itemUpdate(
                    binding.index,
                    adapter.list[i], "payload"
                )
            }
        }
    }

    /**
     * Unregistered members get the list cleared and a login prompt. Otherwise the empty view
     * follows adapter emptiness and, when empty, shows the follow-more hint with its button
     * hidden.
     */
    fun updateEmptyView() {
        val layout = binding.emptyView
        if (MemberProfileManager.isUnregistered) {
            adapter.itemsClear()
            showEmptyView(true, null, null)
            layout.setTitle("登录查看关注，发现全新大陆")
            layout.setDrawable(R.drawable.image_empty_content)
            layout.setButtonText("立即登录")
            layout.setBtnClickListener {
                val intentBlock: (Intent) -> Unit = NoOpIntentInitializer
                val context = context
                // Opens the login screen only when it is neither on top nor already in the stack,
                // so repeated taps do not stack copies. NEW_TASK is added when context is not an
                // Activity.
                if (context != null &&
                    !ActivityStackUtils.isOnTop(context, LoginMultiPlatformActivity::class.java) &&
                    !ActivityStackUtils.isInStack(context, LoginMultiPlatformActivity::class.java)) {
                    val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intentBlock.invoke(intent)
                    startActivityForResult(intent, -1, null)
                }
            }
        } else {
            showEmptyView(adapter.isEmpty())
            if (adapter.isEmpty()) {
                layout.setTitle("暂无内容，快去关注更多的人吧！")
                layout.setDrawable(R.drawable.image_empty_content)
                layout.setButtonVisible(false)
            }
        }
    }

    /**
     * Reacts only when the event's page name matches this tab, and does the work in an idle
     * handler. Returning false removes the handler after one run. Example: with 30 items and the
     * post at index 27, 30 - 27 = 3 is within 4, so the next page is requested if canLoad allows,
     * and then the list scrolls to the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moveToPidPosition(event: LoadMoreEvent) {
        if (event.pageName() == indexTabItem?.pageName()) {
            // 空闲时定位到对应帖子，靠近列表末尾时顺带加载下一页
            Looper.myQueue().addIdleHandler {
                adapter.list.forEachIndexed { index, item ->
                    if (item is Post && item.id == event.pid()) {
                        if (binding != null) {
                            val layoutManager = binding.index.layoutManager
                            if (layoutManager is LinearLayoutManager && layoutManager.itemCount > 0 &&
                                adapter.list.size - index <= 4 && followViewModel.canLoad()
                            ) {
                                followViewModel.loadNextPage(this)
                            }
                            ScrollReporter.report()
                        }
                        ActivityUtils.RefreshActions.scrollToPosition(binding.index, index)
                        return@addIdleHandler false
                    }
                }
                false
            }
        }
    }

    /**
     * Branches on the event's from code. 128 checks login for a review like with no follow-up
     * block. 64 checks login for a post like and passes a block that, when LoginCapable runs it,
     * likes postPid through postViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(event: LikeData) {
        if (event.from == 128) {
            LoginCapable.check(
                event,
                this@IndexFollowedFragment.context,
                "review_like",
                null
            )
        } else if (event.from == 64) {
            LoginCapable.check(
                event,
                this@IndexFollowedFragment.context,
                "post_like"
            ) {
                Logger.log("LikeMustLogin", "mustLoginToLike: recive from INDEX")
                event.postPid?.let {
                    postViewModel.likePost("no_where", it)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Order matters: preloader must exist before setupRecyclerView. The insets listener sets
     * bottom padding to 70dp plus the navigation bar inset. Example: density 3 with a 48px bar
     * gives 210 + 48 = 258px.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preloader = ExposureTracker(binding.index)

        setupRecyclerView()
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.index
        ) { v: View, windowInsets: WindowInsetsCompat ->
            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val extraPadding = (70 * v.resources.displayMetrics.density).toInt()
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, extraPadding + inset.bottom)
            windowInsets
        }

        // EventBus throws if the same subscriber registers twice, so this check protects views
        // that are created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ExposureEventLiveData().observe(viewLifecycleOwner) { preloader.refresh() }
        flowObserver = FlowObserver(adapter.list)
        adapter.extend("from", indexTabItem?.pageName())
        adapter.extend("filter", indexTabItem?.filter)
        binding.emptyView.setOnRepeatListener { binding.refreshLayout.autoRefresh() }
        showEmptyView(false)
        // Logged-in users get the loading view and a load through loadWithCache with an empty
        // completion block. Others see the empty view with a login message.
        if (AuthManager.isLoggedIn()) {
            showRefreshProgress(true)
            followViewModel.loadWithCache(this@IndexFollowedFragment) {}
        } else {
            showEmptyView(true, "请登录后操作", null)
        }
    }

    /**
     * The loading view appears only while the list is empty. When items exist, a show request only
     * hides the empty view. While loading shows, header and footer heights drop to 0 so pulling
     * reveals nothing, and hiding restores them to 80.
     */
    private fun showRefreshProgress(show: Boolean) {
        if (show) {
            showEmptyView(false)
        }
        if (adapter.itemCount > 0 && show) {
            return
        }
        if (show) {
            binding.refreshLayout.setHeaderHeight(0f)
            binding.refreshLayout.setFooterHeight(0f)
            binding.loadingView.show()
        } else {
            binding.refreshLayout.setHeaderHeight(80f)
            binding.refreshLayout.setFooterHeight(80f)
            binding.loadingView.hide()
        }
    }

    /**
     * An append adds the page to the adapter, updates PostListCache and passes only the new items
     * to DetailListCache. Otherwise the list is replaced and scrolled to the top. In both cases
     * the footer is set from hasMore after the empty and loading views update.
     */
    override fun onSuccess(list: List<IPost>, append: Boolean) {
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        if (append) {
            ResourceUtils.appendItems(
                adapter,
                list,
                true,
                false
            )
            PostListCache.putIndexPostList(indexTabItem!!.pageName(), adapter.list as List<IPost>)
            DetailListCache.append(indexTabItem!!.pageName(), list.toList())
        } else {
            adapter.itemsReset(list)
            PostListCache.setIndexPostList(indexTabItem!!.pageName(), adapter.list as List<IPost>)
            ActivityUtils.RefreshActions.scrollToPosition(binding.index, 0)
        }
        binding.index.runAfterLayout { preloader.refresh(isVisibleNow) }
        updateEmptyView()
        showRefreshProgress(false)
        updateLoadMoreFooter(!followViewModel.hasMore())
    }

    /**
     * With an empty list, a logged-out user gets the login prompt and a logged-in user sees the
     * error in the empty view. When items are already shown, the error goes through
     * ResourceUtils.showError and the list stays.
     */
    override fun onFailed(throwable: Throwable) {
        Logger.log(ResourceUtils.tag(this), DebugLogUtil.stackTrace(throwable))
        showRefreshProgress(false)
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        if (adapter.isEmpty()) {
            if (!AuthManager.isLoggedIn()) {
                updateEmptyView()
            } else {
                showEmptyView(true, throwable.message, throwable)
            }
        } else {
            ResourceUtils.showError(this@IndexFollowedFragment, throwable)
        }
    }

    /**
     * Scrolls to the top first, then autoRefresh runs onRefresh.
     */
    override fun refresh() {
        ActivityUtils.RefreshActions.scrollToPosition(binding.index, 0)
        binding.refreshLayout.autoRefresh()
    }

    /**
     * 加载错误，显示ErrorView
     */
    fun showEmptyView(show: Boolean, msg: String? = null, t: Throwable? = null) {
        // showError runs only when a throwable is given. Calls without one only change visibility
        // and keep the empty view's current content.
        binding.emptyView.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (show && t != null) {
            binding.emptyView.showError(msg, t)
        }
    }
}
