/*
 * Shows a list of members for a user id and page mode read from the intent, with a title chosen by
 * mode and by whether the user is the current one. Loads go through MemberViewModel, which reports
 * back through this activity's OnLoadListener callbacks. onSuccess resets or appends adapter
 * items, and both callbacks end the refresh and hide the loading indicator. The view model's jobs
 * are cancelled in onDestroy.
 */
package com.garnenix.us.maga.ui.member

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.ui.member.holder.MemberHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseActivity
import unnamed.FlowAdapter
import unnamed.LoadingHelper
import unnamed.ActivityMemberListBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MemberListActivity : BaseActivity(), OnLoadListener<Member> {
    /**
     * Falls back to PAGE_LIKED when the intent has no Int under PageMode.
     */
    val pageMode: Int? by lazy(IntentPageModeProvider(this, TAG_PAGE_MODE, PAGE_LIKED))

    /**
     * Null when absent or not a Long; then every load call below is skipped.
     */
    val userId: Long? by lazy(IntentUserIdProvider(this, "__intent_data", null))

    private val viewModel by viewModels<MemberViewModel>()
    private lateinit var flowAdapter: FlowAdapter
    lateinit var binding: ActivityMemberListBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowInsetsListener {}
        binding.backButton.setOnClickListener { onBackPressed() }
        // Fans and following use a string resource for the current user and a fixed text for
        // anyone else; liked has one title; any other mode leaves the title empty.
        binding.titleView.text = when (pageMode) {
            PAGE_FANS -> {
                if (MemberProfileManager.isCurrentUser(userId)) {
                    ResourceUtils.getString(R.string.member_fans)
                } else "TA的粉丝"
            }
            PAGE_FOLLOWING -> {
                if (MemberProfileManager.isCurrentUser(userId)) {
                    ResourceUtils.getString(R.string.attention_title_following)
                } else "TA的关注"
            }
            PAGE_LIKED -> {
                ResourceUtils.getString(R.string.member_liked)
            }
            else -> ""
        }
        setupViews()
    }

    private fun setupViews() {
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        flowAdapter = FlowAdapter.Builder()
            .add(MemberHolder::class.java)
            .build()
        // Stores the page mode on the adapter under the same key used for the intent.
        flowAdapter.extend(TAG_PAGE_MODE, pageMode)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(applicationContext))
        binding.recyclerView.setAdapter(flowAdapter)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // Requests the next part of the list for the same user and mode, reporting back to
            // this activity.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                userId?.let {
                    viewModel.loadFansOrFollowMoreList(TAG, it, pageMode!!, this@MemberListActivity)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadMembers()
            }
        })
        // The retry triggers the refresh layout, which calls onRefresh and so loadMembers.
        binding.emptyView.setOnRepeatListener {
            binding.refreshLayout.autoRefresh()
        }
        // Only the full-change notification is watched; if the adapter is then empty, the empty
        // view shows a mode-based hint with an EmptyResultException.
        flowAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (flowAdapter.isEmpty()) {
                    binding.emptyView.showError(
                        if (pageMode == PAGE_LIKED) {
                            ResourceUtils.getString(R.string.hint_empty_focus)
                        } else {
                            ResourceUtils.getString(R.string.hint_empty_focus_you)
                        }, EmptyResultException()
                    )
                }
            }
        })
        // The indicator shown here is hidden again in onSuccess or onFailed.
        LoadingHelper.show(this)
        loadMembers()
    }

    private fun loadMembers() {
        userId?.let {
            viewModel.loadFansOrFollowList(TAG, it, pageMode!!, this)
        }
    }

    /**
     * Ends the refresh, reports the error, and shows it in the empty view with the same mode-based
     * hint as the empty case.
     */
    override fun onFailed(throwable: Throwable) {
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        ResourceUtils.showError(this, throwable)
        binding.emptyView.showError(
            if (pageMode == PAGE_LIKED) {
                ResourceUtils.getString(R.string.hint_empty_focus)
            } else {
                ResourceUtils.getString(R.string.hint_empty_focus_you)
            }, throwable
        )
        LoadingHelper.hide(this)
    }

    /**
     * With append true the new members follow the current ones; with false they replace them, so a
     * reset with 20 members after 40 leaves 20.
     */
    override fun onSuccess(list: List<Member>, append: Boolean) {
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        // Hidden first; the adapter observer can show it again if the change leaves no items.
        binding.emptyView.visibility = View.GONE
        if (append) {
            flowAdapter.itemsAppend(list)
        } else {
            flowAdapter.itemsReset(list)
        }
        LoadingHelper.hide(this)
    }

    override fun onDestroy() {
        viewModel.cancelJobs()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MemberList"
        const val TAG_PAGE_MODE = "PageMode"

        /**
         * Page mode values read under TAG_PAGE_MODE; any other value gives an empty title and the
         * non-liked empty hint.
         */
        private const val PAGE_FOLLOWING = 1
        private const val PAGE_FANS = 2
        private const val PAGE_LIKED = 3
    }
}
