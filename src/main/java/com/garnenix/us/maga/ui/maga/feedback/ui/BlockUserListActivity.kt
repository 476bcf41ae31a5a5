/*
 * Shows the blocked members in a pull-to-refresh list, paging through MemberViewModel.getBlockUser
 * with a cursor, and lets each row unblock its member. onCreate builds the layout and calls
 * setupRecyclerView, which creates the adapter, registers the unblock listener and wires refresh
 * and load-more. onCreate then starts the first load. Each page goes through onMembersLoaded,
 * which stores cursor and pageIndex, fills or extends the adapter, and adds a no-more footer or
 * switches to the empty state. The load path and the unblock callback share the adapter and
 * pageIndex.
 */
package com.garnenix.us.maga.ui.maga.feedback.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.maga.feedback.holder.BlockListUserHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import unnamed.ActivityBlockUserListBinding
import unnamed.BaseActivity
import unnamed.BlockUserList
import unnamed.ExtentListener
import unnamed.FlowAdapter
import unnamed.LoadingHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.ToastUtils

class BlockUserListActivity : BaseActivity() {

    lateinit var binding: ActivityBlockUserListBinding
    lateinit var adapter: FlowAdapter
    private val viewModel by viewModels<MemberViewModel>()
    /**
     * Holds the last page's more value; 0 means no further pages, which both the footer logic and
     * the unblock callback check.
     */
    var pageIndex: Int = 0
    /**
     * Offset from the last page, sent back on every later getBlockUser call.
     */
    var cursor: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockUserListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Window insets need no extra handling here
        observeWindowInsets { }
        binding.back.setOnClickListener(this::onBackClick)

        setupRecyclerView()

        // This spinner is dismissed by onMembersLoaded or onLoadError, whichever the first load
        // ends in.
        LoadingHelper.show(this)
        loadMembers(false)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun setupRecyclerView() {
        adapter = FlowAdapter.Builder()
            .add(BlockListUserHolder::class.java)
            .add(NoMoreDataHolder::class.java)
            .build()

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.initialPrefetchItemCount = 4

        binding.recyclerView.recycledViewPool.setMaxRecycledViews(0, 20)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        adapter.extend("extent_listener", object : ExtentListener {
            override fun onUnblock(position: Int, userId: Long) {
                LoadingHelper.show(this@BlockUserListActivity)
                viewModel.unblockUser(null, userId, {
                    // The row is removed only after the server call succeeds, at the position the
                    // row reported when tapped.
                    adapter.itemRemoved(position)
                    if (adapter.isEmpty()) {
                        binding.emptyView.visibility = View.VISIBLE
                    }
                    LoadingHelper.dismiss(this@BlockUserListActivity)

                    // Only the no-more footer is left: show the empty state
                    if (pageIndex == 0) {
                        if (adapter.list.isNotEmpty()) {
                            // For example, a last page of two members plus the footer: after both
                            // are unblocked, list[0] is the NoMoreData footer, so the list is
                            // cleared and the empty message shown.
                            if (adapter.list[0] !is Member) {
                                showEmptyState()
                            }
                        }
                    }
                }, {
                    LoadingHelper.dismiss(this@BlockUserListActivity)
                    ToastUtils.showError(it)
                })
            }
        })

        binding.refreshLayout.setOnRefreshListener(this::onRefresh)
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore)
    }

    private fun onRefresh(it: RefreshLayout) {
        loadMembers(false)
    }

    private fun onLoadMore(it: RefreshLayout) {
        loadMembers(true)
    }

    private fun loadMembers(append: Boolean) {
        // The Boolean the view model passes back, not the local append argument, becomes
        // onMembersLoaded's append flag.
        viewModel.getBlockUser(append, cursor, { ok: Boolean, it: BlockUserList ->
            onMembersLoaded(ok, it)
        }, {
            onLoadError(it)
        })
    }

    private fun onMembersLoaded(append: Boolean, it: BlockUserList) {
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)

        LoadingHelper.dismiss(this)
        cursor = it.offset
        pageIndex = it.more

        // A null list leaves the adapter untouched, but the empty check below still treats it as
        // empty.
        it.list?.let {
            if (append) {
                adapter.itemsAppend(it)
            } else {
                adapter.itemsReset(it)
            }
        }

        // Only a non-append load with a null or empty list counts as empty; an empty appended page
        // keeps the rows already shown.
        val canShowEmptyView = it.list.isNullOrEmpty() && !append

        if (!canShowEmptyView) {
            binding.emptyView.visibility = View.GONE

            if (it.more == 0) {
                // The footer goes after the last row, so a final page of 3 members shows 3 rows
                // plus NoMoreData, and load-more is turned off.
                adapter.itemInsert(adapter.list.size, NoMoreData())

                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableLoadMore(true)
            }
        } else {
            showEmptyState()
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    private fun onLoadError(it: Throwable) {
        ActivityUtils.RefreshActions.finishRefresh(binding.refreshLayout)
        LoadingHelper.dismiss(this)
        ToastUtils.showError(it)
    }

    private fun showEmptyState() {
        // Clearing first also drops any footer, so only the empty view's message remains.
        adapter.itemsClear()
        binding.emptyView.showError("空空如也～", EmptyContentException())
    }
}
