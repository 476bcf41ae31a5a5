/*
 * Shows a member's posts in a RecyclerView, with an empty-state panel and a blocked-user banner.
 * The host screen drives loading through refresh and loadMore and passes a MemberViewModel, which
 * reports back into onSuccess or onFailed. Those callbacks replace or append adapter items, add a
 * NoMoreData footer once hasMore is false, and switch the empty panel on or off. Changes made
 * elsewhere arrive as FlowEvents through a FlowObserver over the adapter's list and are applied in
 * handleFlowEvent. The blocked flag decides whether exposure tracking runs.
 */
package com.garnenix.us.maga.ui.member

import unnamed.AppContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.garnenix.us.maga.util.launchPublishActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.BlockStateListener
import androidx.core.content.ContextCompat
import unnamed.EmptyStateListener
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.FlowEvent
import unnamed.FragmentPostNoteBinding
import unnamed.LoadingHelper
import unnamed.MemberListener
import androidx.lifecycle.Observer
import unnamed.PostUpdateEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.RefreshableFragment
import unnamed.ScreenUtils
import unnamed.VideoProviderFactory
import unnamed.ViewSpacing
import unnamed.runAfterLayout

class PostNoteFragment : BaseFragment(), OnLoadListener<Post>, RefreshableFragment, EmptyStateListener,
    BlockStateListener, MemberListener {

    /**
     * Null when the fragment was built without newInstance. In that case refresh and loadMore
     * request nothing, and the empty state uses the visitor variant.
     */
    private val argumentId: Long? by lazy {
        arguments?.get("__arguments_data") as? Long
    }

    /**
     * Shown after the blocked-user prefix in the banner text.
     */
    private val profileUserName: String? by lazy {
        arguments?.get("__profile_user_name") as? String
    }

    /**
     * Every use compares with == true, so an absent key (null) behaves like false.
     */
    val stateFrom: Boolean? by lazy {
       arguments?.get("__state_from") as? Boolean
    }

    /**
     * Created in onCreateView from the recycler. It is enabled or disabled on visibility and block
     * changes, and added to or removed from the recycler's scroll listeners with visibility.
     */
    private lateinit var scrollListener: ExposureTracker

    /**
     * The last layout handed to refresh or loadMore, kept so onSuccess and onFailed can pass it to
     * finishRefresh.
     */
    private var refreshLayout: RefreshLayout? = null
    /**
     * Visitors, or a missing id, get a plain message with the hint and action hidden. The owner,
     * whose id equals MemberProfileManager's user id, sees the hint and an action that opens the
     * publish screen. The banner text is filled in here whether or not the banner is visible.
     */
    private fun refreshEmptyState() {

        if (argumentId == null || MemberProfileManager.getUserId() != argumentId) {
            binding.emptyImage.setImageResource(R.drawable.image_empty_content)
            binding.emptyText.text = ResourceUtils.getString(R.string.hint_empty_empty_publisher_post)
            binding.emptyHint.visibility = View.GONE
            binding.emptyAction.visibility = View.GONE
        } else {
            // the profile belongs to the current user
            binding.emptyImage.setImageResource(R.drawable.image_empty_content)
            binding.emptyText.text = ResourceUtils.getString(R.string.no_post_alert_pre)
            binding.emptyHint.visibility = View.VISIBLE
            binding.emptyAction.visibility = View.VISIBLE
        }

        // Posted so the padding is computed after measurement. Before the container is measured
        // its measuredHeight is 0, and a 200dp fallback is used instead.
        binding.contentContainer.post {
            adjustRecyclerPadding()
        }
        binding.emptyAction.setOnClickListener(::openPostList)

        val bannerText = ResourceUtils.getString(R.string.block_user_info_pre) + profileUserName

        binding.banner.info.text = bannerText
    }

    /**
     * From settings, this centres the content: top padding = (screen height − (46dp + status bar)
     * − content height) / 2, using integer division. For example, with 2000px, 200px and 601px it
     * is (2000 − 200 − 601)/2 = 599px. Otherwise the top padding is a fixed 60dp.
     */
    private fun adjustRecyclerPadding() {
        if (stateFrom == true) {

            val holderHeight = ResourceUtils.dp(46f) + ScreenUtils.statusBarHeight(context)
            val contentHeight = if (binding.contentContainer.measuredHeight == 0)
                ResourceUtils.dp(200f)
            else
                binding.contentContainer.measuredHeight

            val h = (resources.displayMetrics.heightPixels - holderHeight - contentHeight).div(2)

            binding.contentContainer.setPadding(
                0,
                h,
                0,
                0
            )
        } else {
            binding.contentContainer.setPadding(
                0,
                ResourceUtils.dp(60f),
                0,
                0
            )
        }
    }

    /**
     * Takes a View so it can be used as a click-listener reference. The source tag passed on
     * depends on whether the fragment was opened from settings.
     */
    private fun openPostList(view: View?) {
        val from = if (stateFrom == true) "mypost" else "otherprofile-post"
        launchPublishActivity(requireActivity(), from = from)
    }

    /**
     * Runs after a layout pass. Tracking is switched on only if isVisibleNow is true.
     */
    private fun triggerScrollLoad() {
        scrollListener.setEnabled(isVisibleNow)
    }

    /**
     * Applies list changes published through the FlowObserver. Event types other than 1, 2, 4 and
     * 256 are ignored.
     */
    private fun handleFlowEvent(event: FlowEvent) {
        when (event.type) {

            // a post was added at the top
            1 -> {
                val item = event.data
                if (item !is Post) {
                    return
                }

                // The list may have been empty before this insert, so the panel is hidden first.
                // Scrolling to 0 then brings the new post into view.
                updateEmptyVisibility(false)
                flowAdapter.itemInsert(0, item)
                RefreshActions.scrollToPosition(binding.recycler, 0)
            }

            // one or more items were removed
            2 -> {
                val item = event.data
                if (item is List<*>) {
                    flowAdapter.itemListRemoved(item)
                } else {
                    flowAdapter.itemRemoved(item)
                }

                // A list holding only the NoMoreData footer has no Post, so it counts as empty and
                // brings the panel back.
                updateEmptyVisibility(!flowAdapter.list.any { it is Post })
            }

            // an item changed
            4 -> {
                flowAdapter.itemUpdate(binding.recycler, event.data, "payload")
            }

            // a post of the current user was updated or deleted
            256 -> {
                // On other members' profiles these events are ignored.
                if (argumentId == null || MemberProfileManager.getUserId() != argumentId) {
                    return
                }

                val changedEvent = event.data as? PostUpdateEvent ?: return

                val post = changedEvent.post

                // A null hasDeleted counts as not deleted, so the post is redrawn with the
                // "payload" change.
                if (post?.hasDeleted == true) {
                    flowAdapter.itemRemoved(post)
                    updateEmptyVisibility(!flowAdapter.list.any { it is Post })

                    return
                }

                flowAdapter.itemUpdate(binding.recycler, post, "payload")
            }
        }
    }

    /**
     * The empty panel and its container swap with the recycler. This method never leaves both the
     * panel and the recycler visible.
     */
    private fun updateEmptyVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.contentContainer.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.contentContainer.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * Handed to the adapter as "__state_map". It is a fragment field, so its entries outlive a
     * recreated view.
     */
    private val stateMap = HashMap<Long, Boolean>()
    private lateinit var flowObserver: FlowObserver

    /**
     * Internal so PostDividerDecoration can look up row items. It is assigned in setupRecyclerView
     * during onViewCreated, and reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var flowAdapter: FlowAdapter

    /**
     * Set from the arguments in onCreate and then changed only by onUserBlocked and
     * onUserUnblocked. It is null when there are no arguments, which the == true checks treat as
     * not blocked.
     */
    private var profileUserBlocked: Boolean? = false

    /**
     * The decoration is added before flowAdapter is assigned. Offsets are only requested during
     * layout, after setAdapter has run below.
     */
    private fun setupRecyclerView() {
        val divider = PostDividerDecoration(
            this,
            requireContext()
        )
        divider.setDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)!!)
        binding.recycler.addItemDecoration(divider)

        flowAdapter = FlowAdapter.Builder()
            .register(VideoPostViewHolder::class.java)
            .register(ImagePostViewHolder::class.java)
            .register(OneImagePostViewHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .register(DeletedPostViewHolder::class.java)
            .build()
            .apply {
                // Posts have no fixed holder; PostTypeDispatcher picks one for each post.
                addDispatcher(
                    Post::class.java,
                    PostTypeDispatcher()
                )
                extend("__state_map", stateMap)
                // always hidden in this fragment
                extend("__state_hide_more", true)

                // Only on the owner's own profile do holders get the "myprofile" source and the
                // show-more flag.
                if (argumentId == MemberProfileManager.getUserId()) {
                    extend("__state_from", "myprofile")
                    extend("__state_show_more", true)
                }
            }

        binding.recycler.setLayoutManager(LinearLayoutManager(context))
        binding.recycler.setAdapter(flowAdapter)

        ViewSpacing.addBottomSpace(binding.recycler, ResourceUtils.dp(80f))
    }

    /**
     * While blocked, tracking stays off whatever the visibility. The scroll listener is added on
     * show and removed on hide, so each add is paired with a later remove as long as visibility
     * alternates.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)

        if (profileUserBlocked == true) {
            scrollListener.setEnabled(false)
        } else {
            scrollListener.setEnabled(visible)
        }

        if (visible) {
            binding.recycler.addOnScrollListener(scrollListener)
        } else {
            binding.recycler.removeOnScrollListener(scrollListener)
        }
    }

    /**
     * Set by every load callback and returned by canLoadMore. onSuccess appends the footer while
     * it is false.
     */
    private var hasMore: Boolean = true

    /**
     * Without a member id nothing is requested. Otherwise the callback records hasMore and
     * disables the layout's load-more once no pages remain.
     */
    override fun loadMore(
        refreshLayout: RefreshLayout?,
        viewModel: MemberViewModel?
    ) {
        this.refreshLayout = refreshLayout
        val wrapId = argumentId ?: return
        viewModel?.loadMorePost(
            ResourceUtils.scopeOf(
                this
            ),
            wrapId,
            { hasMore ->
                this.hasMore = hasMore
                refreshLayout?.setEnableLoadMore(hasMore)
            },
            PostNoteFragment@this
        )
    }

    /**
     * Clears the layout's no-more-data state, resets tracking and stops the shared video player,
     * even when argumentId is null. From settings it reloads with loadPost, otherwise with
     * fetchPost. Both report into onSuccess or onFailed through this listener.
     */
    override fun refresh(refreshLayout: RefreshLayout?, viewModel: MemberViewModel?) {
        this.refreshLayout = refreshLayout
        refreshLayout?.setNoMoreData(false)
        scrollListener.reset(false, true)

        VideoProviderFactory.currentPlayer().stop()
        val wrapId = argumentId ?: return
        if (stateFrom == true) {
            viewModel?.loadPost(
                ResourceUtils.scopeOf(this),
                wrapId,
                { hasMore, _ ->
                    this.hasMore = hasMore
                    refreshLayout?.setEnableLoadMore(hasMore)
                },
                PostNoteFragment@this
            )
        } else {
            viewModel?.fetchPost(
                ResourceUtils.scopeOf(this),
                wrapId,
                { hasMore, _ ->
                    this.hasMore = hasMore
                    refreshLayout?.setEnableLoadMore(hasMore)
                },
                PostNoteFragment@this
            )
        }
    }

    lateinit var binding: FragmentPostNoteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key gives false.
        profileUserBlocked = arguments?.getBoolean("__profile_user_blocked", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPostNoteBinding.inflate(inflater, container, false)
        // Built on the freshly inflated recycler. It must exist before onViewCreated or any
        // visibility callback uses it.
        scrollListener = ExposureTracker(binding.recycler)
        return binding.root
    }

    override fun canLoadMore(): Boolean = hasMore

    override fun isEmpty(): Boolean = flowAdapter.isEmpty()

    /**
     * A failure never clears the list. The error is shown only when the first row is a real item.
     * An empty list, or one starting with the NoMoreData footer, shows the empty panel instead.
     */
    override fun onFailed(throwable: Throwable) {
        RefreshActions.finishRefresh(refreshLayout)
        if (!flowAdapter.isEmpty()) {
            if (flowAdapter.getItem(0) !is NoMoreData) {
                ResourceUtils.showError(this, throwable)
            } else {
                updateEmptyVisibility(true)
            }
        } else {
            updateEmptyVisibility(true)
        }

        LoadingHelper.dismiss(activity)
    }

    /**
     * A reset (append false) sets the panel from the new page before replacing the items; an
     * append leaves the panel as it was. When hasMore is false the footer goes after the page, so
     * a final page of 3 posts ends with 4 rows.
     */
    override fun onSuccess(list: List<Post>, append: Boolean) {
        RefreshActions.finishRefresh(refreshLayout)
        if (append) {
            flowAdapter.itemsAppend(list)
        } else {
            updateEmptyVisibility(list.isEmpty())

            flowAdapter.itemsReset(list)
        }

        if (!hasMore) {
            flowAdapter.itemsAppend(listOf(
                NoMoreData(ResourceUtils.getString(R.string.no_more_post))
            ))
        }
        LoadingHelper.dismiss(activity)

        // While blocked, the banner shows and tracking is not triggered. Otherwise the banner is
        // hidden and tracking starts once the new rows are laid out.
        if (profileUserBlocked == true) {
            binding.banner.container.visibility = View.VISIBLE
            return
        } else {
            binding.banner.container.visibility = View.GONE
        }

        binding.recycler.runAfterLayout {
            triggerScrollLoad()
        }
    }

    var member: Member? = null

    /**
     * Set by the host. The first fetch in onViewCreated happens only if it is already set by then.
     */
    var viewModel: MemberViewModel? = null

    override fun onMemberLoaded(member: Member) {
        this.member = member
    }

    /**
     * Undoes onUserBlocked, so later visibility changes control tracking again.
     */
    override fun onUserUnblocked() {
        binding.banner.container.visibility = View.GONE
        scrollListener.setEnabled(true)
        profileUserBlocked = false
    }

    /**
     * The adapter must exist before FlowObserver wraps its list and before extend is called. The
     * empty state is prepared next. A first fetchPost runs only with a view model and a member id,
     * and only while no load is in progress.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        flowObserver = FlowObserver(flowAdapter.list)

        // Set for every profile, the owner's and others' alike.
        flowAdapter.extend("from", "mypost")

        flowObserver.observe(
            viewLifecycleOwner,
            Observer {
                handleFlowEvent(it)
            }
        )
        refreshEmptyState()

        viewModel?.let { kVM ->
            argumentId?.let {
                if (!kVM.isLoading) {
                    // This first callback only records hasMore; no RefreshLayout is involved.
                    kVM.fetchPost(ResourceUtils.scopeOf(this), it, { hasMore, _ ->
                        this.hasMore = hasMore
                    }, PostNoteFragment@this)
                }
            }
        }
    }

    /**
     * The flag keeps onVisibleChanged from re-enabling tracking and makes onSuccess show the
     * banner.
     */
    override fun onUserBlocked() {
        binding.banner.container.visibility = View.VISIBLE
        scrollListener.setEnabled(false)
        profileUserBlocked = true
    }

    companion object {
        /**
         * Supplies the arguments read lazily above. "__state_from" is stored only when
         * isFromSetting is true, so stateFrom is either true or null.
         */
        fun newInstance(mid: Long, mName: String, blocked: Boolean = false, isFromSetting: Boolean = false): PostNoteFragment {
            val fragment = PostNoteFragment()
            fragment.arguments = Bundle(1).apply {
                putLong("__arguments_data", mid)
                putString("__profile_user_name", mName)
                putBoolean("__profile_user_blocked", blocked)
                if (isFromSetting) {
                    putBoolean("__state_from", isFromSetting)
                }
            }

            return fragment
        }
    }
}
