package com.garnenix.us.maga.ui.tabs.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.message.entity.EmptyMessage
import com.garnenix.us.maga.ui.message.entity.NotificationItemFunction
import com.garnenix.us.maga.ui.message.entity.NotificationReviewTitle
import com.garnenix.us.maga.ui.message.holder.MessageChatSessionHolder
import com.garnenix.us.maga.ui.message.holder.MessageEmptyHolder
import com.garnenix.us.maga.ui.message.holder.MessageFeedbackHolder
import com.garnenix.us.maga.ui.message.holder.MessageFunctionItemHolder
import com.garnenix.us.maga.ui.message.holder.MessageReviewHolder
import com.garnenix.us.maga.ui.message.holder.MessageReviewTitleHolder
import com.garnenix.us.maga.ui.message.holder.MessageTimerHolder
import com.garnenix.us.maga.ui.message.holder.MessageTypeMenuHolder
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.DebugLogUtil
import unnamed.FlowAdapter
import unnamed.FragmentMsgNotifyBinding
import unnamed.ListChange
import unnamed.ListChangeLiveData
import unnamed.ListUtils
import unnamed.MessageBundle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.CloseTimerEvent
import unnamed.VideoProviderFactory

/**
 * 通知消息页面 - 展示系统通知类型的消息
 */
class FragmentNotify : BaseFragment(), OnPageLoadListener<Any> {

    private val viewModel: MessageViewModel by viewModels()

    private lateinit var binding: FragmentMsgNotifyBinding
    private lateinit var adapter: FlowAdapter

    /**
     * 消息数据流事件观察处理器
     */
    private val onMessageEvent: (ListChange) -> Unit = { event ->
        when (event.operator) {
            // 新消息
            1 -> {
                val data = event.data
                if (data is MessageBundle) {
                    val emptyHolderData = adapter.list.lastOrNull { it is EmptyMessage }
                    var insertAt = 1
                    // 在审核标题下方插入新消息
                    var scanIdx = 0
                    for (item in adapter.list) {
                        scanIdx++
                        if (item is NotificationReviewTitle) {
                            insertAt = scanIdx
                            break
                        }
                    }
                    adapter.itemInsert(insertAt, data)

                    // 移除空状态占位
                    if (null != emptyHolderData) {
                        adapter.itemRemoved(emptyHolderData)
                    }
                }
            }

            // 条目更新
            4 -> {
                adapter.itemUpdate(binding.recyclerView, event.data)
                if (event.data is NotificationItemFunction) {
                    refreshCrumb()
                }
            }

            // 移除首条
            301 -> {
                val message = event.data
                if (message is CloseTimerEvent) {
                    adapter.itemRemoved(0)
                }
            }

            // 未读计数变化
            16 -> {
                val data = event.data
                if (data is NotificationItemFunction) {
                    viewModel.countUnread { _, _ -> refreshCrumb() }
                }
            }

            // 重新拉取
            9 -> {
                fetchLatest()
            }

            else -> {}
        }
    }

    /**
     * 处理window inset变更
     */
    private val onApplyInsets: (View, WindowInsetsCompat) -> WindowInsetsCompat =
        { view: View, insets: WindowInsetsCompat ->
            val systemInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPadding = (70 * view.resources.displayMetrics.density).toInt()
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                bottomPadding + systemInsets.bottom
            )
            insets
        }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            VideoProviderFactory.onPageVisible()
            fetchLatest()
        }
        DebugLogUtil.i(ResourceUtils.logTag(this), "pageObserver visible = $isVisible")
    }

    fun isSwipeBackEnabled(): Boolean = false

    /**
     * 刷新crumb未读状态
     */
    private fun refreshCrumb() {
        (ActivityUtils.mediaFormatter.findActivity(requireContext()) as? MainActivity)?.updateUnreadBadge(
            CrumbDelegate.hasAnyUnread()
        )
    }

    /**
     * 订阅消息事件
     */
    private fun setupMessageSubscription() {
        ListChangeLiveData().observe(this) { event ->
            onMessageEvent(event)
        }
    }

    /**
     * 初始化消息列表
     */
    private fun setupRecycler() {
        adapter = FlowAdapter.Builder()
            .addHolder(MessageTypeMenuHolder::class.java)
            .addHolder(MessageFunctionItemHolder::class.java)
            .addHolder(MessageTimerHolder::class.java)
            .addHolder(MessageReviewHolder::class.java)
            .addHolder(MessageEmptyHolder::class.java)
            .addHolder(MessageReviewTitleHolder::class.java)
            .addHolder(MessageChatSessionHolder::class.java)
            .addHolder(MessageFeedbackHolder::class.java)
            .addHolder(NoMoreDataHolder::class.java)
            .addExtra("extent_message_op", MessageOperator(requireContext()))
            .build()

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                val items = adapter.list
                var hasReal = false
                if (items.isNotEmpty()) {
                    for (item in items) {
                        if (item is MessageBundle) hasReal = true
                    }
                    if (!hasReal) {
                        fetchLatest()
                    }
                }
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        ViewCompat.setOnApplyWindowInsetsListener(
            binding.recyclerView,
            onApplyInsets
        )
    }

    /**
     * 初始化下拉刷新/上拉加载
     */
    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchLatest()
            }
        })
    }

    /**
     * 加载更多通知
     */
    private fun loadMore() {
        val lastItem = adapter.getItem(adapter.itemCount - 1)
        if (lastItem is MessageBundle) {
            viewModel.loadMore(lastItem.createTime, this)
        }
    }

    /**
     * 拉取最新消息
     */
    private fun fetchLatest() {
        binding.refreshLayout.setEnableLoadMore(true)
        viewModel.loadRemote(System.currentTimeMillis(), this)
    }

    /**
     * 标记所有通知为已读
     */
    private fun markNotificationsRead() {
        for (item in adapter.list) {
            if (item is MessageBundle) {
                if (item.haveRead == 0) {
                    item.haveRead = 1
                    adapter.itemUpdate(binding.recyclerView, item)
                }
            } else if (item is NotificationItemFunction) {
                refreshCrumb()
            }
        }
        viewModel.updateReadState(40, 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_msg_notify, container, false)

    override fun onFailed(e: Throwable) {
        ActivityUtils.mediaFormatter.finishRefresh(binding.refreshLayout)
        ResourceUtils.handleError(this, e)
    }

    override fun onSuccess(data: List<Any>, loadMore: Boolean) {
        ActivityUtils.mediaFormatter.finishRefresh(binding.refreshLayout)
        if (loadMore) {
            if (data.isEmpty()) {
                adapter.itemInsert(
                    adapter.itemCount,
                    NoMoreData(ResourceUtils.getString(R.string.no_more_comment))
                )
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                adapter.itemsAppend(data)
            }
        } else {
            ListUtils.check(data)
            adapter.itemsReset(data)
            if (data.isNotEmpty() && data.last() is EmptyMessage) {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }
        markNotificationsRead()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMsgNotifyBinding.bind(view)
        setupRecycler()
        setupRefresh()
        setupMessageSubscription()
    }

    companion object {
        fun newInstance(): FragmentNotify = FragmentNotify()
    }
}
