/*
 * Shows a user's reviews in a paged RecyclerView and keeps the list in step with loads, reviews
 * added or removed elsewhere, and block-state changes. A host calls refresh or loadMore with a
 * MemberViewModel. The view model reports paging through a hasMore callback and hands items to
 * onSuccess or onFailed, which reset or append to the FlowAdapter and switch between the list and
 * the empty view. The hasMore, blocked and member fields are shared state that these callbacks
 * read. onViewCreated must run initRecycler before setupFlowObserver, because the observer wraps
 * the adapter's list.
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
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.getUserId
import com.garnenix.us.maga.resString
import com.garnenix.us.maga.showError
import com.garnenix.us.maga.ui.member.entity.MemberReview
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.MemberReviewHolder
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.tabs.event.FlowObserver
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.BlockStateListener
import unnamed.CountChangeEvent
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import unnamed.FlowAdapter
import unnamed.FlowEvent
import unnamed.FragmentMemberReviewBinding
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.LoadingHelper
import unnamed.MemberListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.RefreshableFragment
import unnamed.ReviewChange
import unnamed.ViewSpacing
import java.util.HashMap
import java.util.LinkedHashSet

class MemberReviewFragment : BaseFragment(), OnLoadListener<MemberReview>, RefreshableFragment,
    MemberListener, BlockStateListener {

    /**
     * Handed to the adapter under "__state_map", so its holders share this one map; this fragment
     * never reads or writes it itself.
     */
    private val stateMap = HashMap<Long, Boolean>()

    private lateinit var binding: FragmentMemberReviewBinding
    private lateinit var flowAdapter: FlowAdapter
    private var flowObserver: FlowObserver? = null
    private var refreshLayout: RefreshLayout? = null
    /**
     * Nullable because onCreate assigns arguments?.getBoolean, which is null when there are no
     * arguments; every check uses == true, so null counts as not blocked.
     */
    private var blocked: Boolean? = false
    /**
     * Starts true, so no NoMoreData footer is added until a view model callback reports that the
     * last page was reached.
     */
    private var hasMore = true
    /**
     * Null until onMemberLoaded runs; refresh treats a null member as allowed to load.
     */
    private var member: Member? = null

    /**
     * Read once on first access and cached; it is null when there are no arguments or the stored
     * value is not a Long.
     */
    val userId: Long? by lazy {

        val arg = arguments?.get("__arguments_data")

        if (arg is Long) arg else null
    }

    val userName: String? by lazy {
        val arg = arguments?.get("__profile_user_name")

        if (arg is String) arg else null
    }

    companion object {
        /**
         * Stores the three values under the keys that userId, userName and onCreate read back. The
         * 1 passed to Bundle is only an initial capacity, and the bundle still holds all three
         * entries.
         */
        fun newInstance(
            userId: Long,
            userName: String,
            blocked: Boolean = false,
        ): MemberReviewFragment {

            return MemberReviewFragment().apply {
                arguments = Bundle(1).apply {
                    putLong("__arguments_data", userId)
                    putString("__profile_user_name", userName)
                    putBoolean("__profile_user_blocked", blocked)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        blocked = arguments?.getBoolean("__profile_user_blocked", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_member_review, container, false)
    }

    private fun adjustLayoutHeight() {
        // Only a MemberActivity host gets the fixed 300dp empty-view height; other hosts keep the
        // height from the layout.
        if (activity is MemberActivity) {
            val layoutParams = binding.emptyView.layoutParams
            layoutParams.height = ResourceUtils.dp(300f)
            binding.emptyView.layoutParams = layoutParams
        }
    }

    fun setupBlockedTitle() {
        binding.emptyView.post { adjustLayoutHeight() }
        // If userName is null, Kotlin string concatenation appends the text "null".
        val blockInfo = resString(R.string.block_user_info_pre) + userName
        binding.blockInfo.info.text = blockInfo
    }

    override fun loadMore(refreshLayout: RefreshLayout?, viewModel: MemberViewModel?) {
        // Kept so onSuccess and onFailed can finish this layout's refresh or load animation.
        // Nothing is requested when userId or viewModel is null.
        this.refreshLayout = refreshLayout
        userId?.let { userId ->
            viewModel?.loadMoreReview(ResourceUtils.scopeOf(this), userId, { hasMore ->
                this.hasMore = hasMore
                refreshLayout?.setEnableLoadMore(hasMore)
            }, this)
        }
    }

    override fun refresh(refreshLayout: RefreshLayout?, viewModel: MemberViewModel?) {
        val member = member
        // When the member is known, hides reviews and is not the current user, this call does
        // nothing at all: no load starts and the layout is neither stored nor reset.
        if (member == null || member.isShowReviews || member.isSelf) {
            this.refreshLayout = refreshLayout
            refreshLayout?.setNoMoreData(false)
            userId?.let { userId ->
                viewModel?.loadReview(ResourceUtils.scopeOf(this), userId, { hasMore ->
                    this.hasMore = hasMore
                    // A blocked profile never offers loading more
                    if (blocked == true) {
                        refreshLayout?.setEnableLoadMore(false)
                    } else {
                        refreshLayout?.setEnableLoadMore(hasMore)
                    }
                }, this)
            }
        }
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isEmpty(): Boolean {
        return flowAdapter.isEmpty()
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.finishRefresh(refreshLayout)
        // With nothing listed, the error replaces the list in the empty view, and the hint text
        // depends on whether this is the current user's profile. Otherwise the loaded items stay
        // visible and only a general error is shown.
        if (flowAdapter.isEmpty()) {
            setEmptyState(true)
            val isMyProfile = (getUserId() == userId)
            binding.emptyView.showError(
                when (isMyProfile) {
                    true -> resString(R.string.hint_empty_no_comments)
                    else -> resString(R.string.hint_empty_no_comments_other)
                }, throwable
            )
        } else {
            ResourceUtils.showError(this, throwable)
        }
        LoadingHelper.hide(activity)
    }

    override fun onSuccess(list: List<MemberReview>, append: Boolean) {
        ActivityUtils.finishRefresh(refreshLayout)
        if (append) {
            // Appended pages are filtered by review id, so a review already listed is not shown
            // twice.
            val itemList = filterNewItems(list as List<MemberReview>)
            flowAdapter.itemsAppend(itemList)
        } else {
            setEmptyState(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
        // Example: a reset with 5 reviews while hasMore is false leaves 5 review rows plus one
        // footer.
        if (!hasMore) {
            flowAdapter.itemsAppend(listOf(NoMoreData()))
        }
        LoadingHelper.hide(activity)
        // The block banner is re-synced with the flag after every successful load.
        if (blocked == true) {
            binding.blockInfo.container.visibility = View.VISIBLE
        } else {
            binding.blockInfo.container.visibility = View.GONE
        }
    }

    override fun onMemberLoaded(member: Member) {
        this.member = member
        // The restricted-view title is shown only for a member who is not blocked, hides reviews
        // and is not the current user.
        if (!member.isBlocked && !member.isShowReviews) {
            if (!member.isSelf) {
                showBlockedTitle()
            }
        }
    }

    /**
     * The empty background and empty view are always shown or hidden together, and the recycler
     * gets the opposite state.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyBackground.visibility = View.VISIBLE
            binding.emptyView.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        } else {
            binding.emptyBackground.visibility = View.GONE
            binding.emptyView.visibility = View.GONE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * Inner so it can read flowAdapter. It gives the footer row zero offsets, so no divider space
     * is reserved under it.
     */
    private inner class NoMoreDataSkipDecoration(context: Context) :
        DividerItemDecoration(context, RecyclerView.VERTICAL) {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (flowAdapter.getItem(position) is NoMoreData) {
                outRect.set(0, 0, 0, 0)

                return
            }
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    private fun initRecycler() {

        val context = requireContext()
        val dividerDecoration = NoMoreDataSkipDecoration(context)
        val drawable = ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)

        // The non-null assertion throws if the divider drawable cannot be resolved.
        dividerDecoration.setDrawable(drawable!!)
        binding.recycler.addItemDecoration(dividerDecoration)

        flowAdapter = FlowAdapter.Builder()
            .bind(MemberReviewHolder::class.java)
            .bind(NoMoreDataHolder::class.java)
            .build()

        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)
        // The "myprofile" source tag is added only when the profile belongs to the signed-in user.
        if (userId == getUserId()) {
            flowAdapter.extend("__state_from", "myprofile")
        }

        binding.recycler.layoutManager = LinearLayoutManager(this.context)
        binding.recycler.adapter = flowAdapter
        // The 80dp bottom space keeps the last row from sitting flush with the bottom edge.
        ViewSpacing.addBottomSpace(binding.recycler, ResourceUtils.dp(80f))
    }

    fun showBlockedTitle() {
        binding.emptyView.setTitle("对方设置了权限，你无法查看TA的评论")
        binding.emptyView.setDrawable(R.drawable.image_empty_content)
        binding.emptyView.visibility = View.VISIBLE
    }

    // 是否在已有的列表中
    fun filterNewItems(list: List<MemberReview>): List<MemberReview> {
        // Example: the adapter holds reviews 1, 2 and 3 and the incoming list holds 3 and 4, so
        // only 4 is returned. Incoming order is kept. Items with a null review are always kept,
        // because the set never contains null. Duplicates inside the incoming list itself are not
        // removed.
        val reviewsId = LinkedHashSet<Long>()
        reviewsId.clear()
        for (index in 0 until flowAdapter.list.size) {
            if (flowAdapter.list[index] is MemberReview) {
                val memberReview = flowAdapter.list[index] as MemberReview
                memberReview.review?.let { reviewsId.add(it.id) }
            }
        }
        val filterList = mutableListOf<MemberReview>()
        for (index in list.indices) {
            val item = list[index]
            if (!reviewsId.contains(item.review?.id)) {
                filterList.add(list[index])
            }
        }

        return filterList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before initRecycler, and flowAdapter must exist before
        // setupFlowObserver, which reads its list.
        binding = FragmentMemberReviewBinding.bind(view)
        initRecycler()
        setupBlockedTitle()
        setupFlowObserver()
    }

    fun setupFlowObserver() {
        flowObserver = FlowObserver(flowAdapter.list)
        // Tied to viewLifecycleOwner, so events stop when the view is destroyed. Events are
        // ignored unless this is the current user's own profile and the payload is a ReviewChange.
        flowObserver?.observe(viewLifecycleOwner, FunctionObserver { notify: FlowEvent ->
            val payloads = notify.payload
            val cUserId = getUserId()
            val userId = userId

            if (userId == null || cUserId != userId) {
                return@FunctionObserver
            }
            if (payloads !is ReviewChange) {
                return@FunctionObserver
            }
            if (notify.type == 256) {
                // Removals are applied before additions, and each addition is paired with the
                // payload's post.
                payloads.removed.forEach { onReviewRemoved(it) }
                payloads.added.forEach { onReviewAdded(it, payloads.post) }
            }
        })
    }

    /**
     * Shows the banner at once. The flag makes later refresh callbacks disable load-more and later
     * successes keep the banner visible.
     */
    override fun onUserBlocked() {
        binding.blockInfo.container.visibility = View.VISIBLE
        blocked = true
    }

    override fun onUserUnblocked() {
        binding.blockInfo.container.visibility = View.GONE
        blocked = false
    }

    fun onReviewAdded(target: Review?, mPost: Post?) {
        // A review without a post is dropped, since a MemberReview needs both.
        if (target == null || mPost == null) {return}
        setEmptyState(false)
        flowAdapter.itemInsert(0, MemberReview(target, mPost))
        // Posts a count change on the default EventBus for the added review.
        EventBus.getDefault().post(CountChangeEvent(1, 1, 1))

        // The insert above leaves at least one item, so size - 1 is a valid index. The footer is
        // re-added only when no pages remain and it is not already last.
        if (!hasMore && flowAdapter.list[flowAdapter.list.size - 1] !is NoMoreData) {
            flowAdapter.itemsAppend(listOf(NoMoreData()))
            flowAdapter.notifyItemChanged(flowAdapter.list.size - 1)
        }
    }

    fun onReviewRemoved(target: Review) {
        var memberReview: MemberReview? = null
        // The scan does not stop at the first match, so if several rows share the id, the last one
        // is removed. If none match, nothing is removed.
        for (index  in 0 until flowAdapter.list.size) {
            if (flowAdapter.list[index] is MemberReview) {
                val mReview = flowAdapter.list[index] as MemberReview
                if (mReview.review?.id == target.id) {
                    memberReview = mReview
                }
            }
        }
        memberReview?.let {
            flowAdapter.itemRemoved(it)
        }
        // The count-change event is posted even when no matching row was found.
        EventBus.getDefault().post(CountChangeEvent(2, 1, 1))
        // One remaining item that is the footer means no reviews are left. The list is cleared and
        // the empty view shown in place of a lone footer.
        if (flowAdapter.list.size == 1 && flowAdapter.list[0] is NoMoreData) {
            flowAdapter.itemsClear()
            setEmptyState(true)
            val isMyProfile = getUserId() == userId
            binding.emptyView.showError(
                when (isMyProfile) {
                    true -> resString(R.string.hint_empty_no_comments)
                    else -> resString(R.string.hint_empty_no_comments_other)
                }, EmptyContentException()
            )
        }
    }
}
