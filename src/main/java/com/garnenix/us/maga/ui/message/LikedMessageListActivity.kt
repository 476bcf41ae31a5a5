/*
 * Shows a paged list of liked messages with pull-to-refresh and load-more. A refresh or the first
 * load asks the view model for items up to the current time and stores the timestamp its callback
 * returns in lastTime. Load-more uses the createTime of the last MessageLike in the adapter as its
 * cursor. This activity is handed to the view model as the listener, and its onSuccess and
 * onFailed stop the refresh indicator, reset or append adapter items, and switch between the list
 * and the empty view. Leaving through back updates the read state and posts an event.
 */
package com.garnenix.us.maga.ui.message

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.message.holder.MessageEmptyHolder
import com.garnenix.us.maga.ui.message.holder.MessageLikeHolder
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import unnamed.BaseActivity
import unnamed.FlowAdapter
import unnamed.LikedMessageListBinding
import unnamed.MessageEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

class LikedMessageListActivity : BaseActivity(), OnPageLoadListener<Any> {

    private val viewModel: MessageViewModel by viewModels()
    private lateinit var binding: LikedMessageListBinding
    /**
     * Set from the loadLiked callback on every refresh.
     */
    private var lastTime = 0L
    /**
     * Assigned in setupList before the first load starts, and onSuccess and onFailed read it.
     */
    private lateinit var flowAdapter: FlowAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LikedMessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // default window setup, nothing customized
        setWindowInsetsListener { }

        setupList()

        binding.back.setOnClickListener {
            // Sends the toolbar button through onBackPressed so that reportExit also runs for it.
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        reportExit()
        super.onBackPressed()
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.finishRefreshOrLoad(binding.refreshLayout)
        // When rows are already shown, a failed refresh or load-more keeps them and only stops the
        // indicator; the error view appears only over an empty list.
        if (flowAdapter.itemCount > 0) return
        showEmptyState(true)
        binding.emptyView.showError(null, throwable)
    }

    override fun onSuccess(list: List<Any>, append: Boolean) {
        ActivityUtils.finishRefreshOrLoad(binding.refreshLayout)

        if (append) {
            flowAdapter.itemsAppend(list)
            // An empty page marks the end: a NoMoreData footer goes after the last row and
            // load-more is switched off.
            if (list.isEmpty()) {
                flowAdapter.itemInsert(flowAdapter.list.size, NoMoreData())
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // Turns load-more back on in case an earlier empty page switched it off.
            flowAdapter.itemsReset(list)
            showEmptyState(list.isEmpty())
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyView.visibility = View.VISIBLE
            binding.messageList.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.messageList.visibility = View.VISIBLE
        }
    }

    private fun setupList() {
        flowAdapter = FlowAdapter.Builder()
            .register(MessageLikeHolder::class.java)
            .register(MessageEmptyHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .extra("extent_message_op", MessageOperator(this@LikedMessageListActivity))
            .build()

        binding.messageList.layoutManager = LinearLayoutManager(applicationContext,
            RecyclerView.VERTICAL, false)
        binding.messageList.adapter = flowAdapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The last row is the paging cursor. For example, rows with createTime 500 and 300
                // lead to loadLikedMore(300). A footer or any other non-MessageLike last row makes
                // no request and only stops the indicator.
                val like = flowAdapter.getItem(flowAdapter.itemCount - 1)
                if (like is MessageLike) {
                    viewModel.loadLikedMore(like.createTime, this@LikedMessageListActivity)
                } else {
                    ActivityUtils.finishRefreshOrLoad(binding.refreshLayout)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadLikedMessages()
            }
        })
        // Initial load, started after the listener is set.
        loadLikedMessages()
    }

    private fun loadLikedMessages() {
        // Uses the current time as the upper bound so the newest likes come first.
        viewModel.loadLiked(System.currentTimeMillis(), this) {
            lastTime = it
        }
    }

    private fun reportExit() {
        // Pairs the read-state update with a MessageEvent that carries the same 10 for EventBus
        // subscribers.
        viewModel.updateReadState(10, 1)
        EventBus.getDefault().post(MessageEvent(10, 0L))
    }
}
