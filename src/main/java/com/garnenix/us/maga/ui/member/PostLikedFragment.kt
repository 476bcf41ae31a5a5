package com.garnenix.us.maga.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.resString
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.xunzhijishu.ciyuanmao.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.BaseFragment
import unnamed.FlowAdapter
import unnamed.FragmentMemberReviewBinding
import unnamed.LoadingHelper
import unnamed.RefreshableFragment
import unnamed.ViewSpacing

/**
 * The posts that a member liked, paged from the member's liked list.
 */
class PostLikedFragment : BaseFragment(), OnLoadListener<Post>, RefreshableFragment {

    private lateinit var binding: FragmentMemberReviewBinding
    private lateinit var flowAdapter: FlowAdapter
    private var refreshLayout: RefreshLayout? = null
    private var hasMore = true

    val userId: Long? by lazy {
        val arg = arguments?.get("__arguments_data")
        if (arg is Long) arg else null
    }

    companion object {
        fun newInstance(userId: Long, userName: String): PostLikedFragment {
            return PostLikedFragment().apply {
                arguments = Bundle(1).apply {
                    putLong("__arguments_data", userId)
                    putString("__profile_user_name", userName)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_member_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMemberReviewBinding.bind(view)
        binding.blockInfo.container.visibility = View.GONE
        flowAdapter = FlowAdapter.Builder()
            .register(VideoPostViewHolder::class.java)
            .register(ImagePostViewHolder::class.java)
            .register(OneImagePostViewHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .register(DeletedPostViewHolder::class.java)
            .build()
            .apply {
                addDispatcher(Post::class.java, PostTypeDispatcher())
                extend("__state_hide_more", true)
                extend("from", "mylike")
            }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = flowAdapter
        ViewSpacing.addBottomSpace(binding.recycler, ResourceUtils.dp(80f))
    }

    override fun refresh(refreshLayout: RefreshLayout?, vm: MemberViewModel?) {
        this.refreshLayout = refreshLayout
        refreshLayout?.setNoMoreData(false)
        val id = userId ?: return
        vm?.loadLiked(ResourceUtils.scopeOf(this), id, { hasMore ->
            this.hasMore = hasMore
            refreshLayout?.setEnableLoadMore(hasMore)
        }, this)
    }

    override fun loadMore(refreshLayout: RefreshLayout?, vm: MemberViewModel?) {
        this.refreshLayout = refreshLayout
        val id = userId ?: return
        vm?.loadMoreLiked(ResourceUtils.scopeOf(this), id, { hasMore ->
            this.hasMore = hasMore
            refreshLayout?.setEnableLoadMore(hasMore)
        }, this)
    }

    override fun hasMore(): Boolean = hasMore

    override fun isEmpty(): Boolean = flowAdapter.isEmpty()

    override fun onSuccess(list: List<Post>, append: Boolean) {
        ActivityUtils.finishRefresh(refreshLayout)
        if (append) {
            flowAdapter.itemsAppend(list)
        } else {
            setEmptyState(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
        if (!hasMore) {
            flowAdapter.itemsAppend(listOf(NoMoreData(ResourceUtils.getString(R.string.no_more_post))))
        }
        LoadingHelper.hide(activity)
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.finishRefresh(refreshLayout)
        // With nothing on screen the error goes into the empty view (a member who keeps likes
        // private gets its own notice there); with posts shown it is only reported.
        if (flowAdapter.isEmpty()) {
            setEmptyState(true)
            binding.emptyView.showError(resString(R.string.hint_empty_no_liked_post), throwable)
        } else {
            ResourceUtils.showError(this, throwable)
        }
        LoadingHelper.hide(activity)
    }

    private fun setEmptyState(isEmpty: Boolean) {
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
