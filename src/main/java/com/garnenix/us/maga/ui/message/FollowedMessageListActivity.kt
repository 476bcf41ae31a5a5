package com.garnenix.us.maga.ui.message

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.message.holder.MessageEmptyHolder
import com.garnenix.us.maga.ui.message.holder.MessageFollowHolder
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import unnamed.FollowedMessageBinding
import unnamed.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.FlowAdapter
import unnamed.FollowMessageData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.MessageEvent
import unnamed.WindowInsetsInfo

class FollowedMessageListActivity : BaseActivity(), OnPageLoadListener<Any> {

    private lateinit var binding: FollowedMessageBinding
    private lateinit var flowAdapter: FlowAdapter
    private var lastTimestamp = 0L
    val viewModel: MessageViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FollowedMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowInsetsListener { insets -> consumeEvent(insets) }
        setupList()

        binding.backButton.setOnClickListener{ onBackClick(it) }

    }

    private fun consumeEvent(insets: WindowInsetsInfo) {

    }

    private fun onBackClick(v: View) {
        onBackPressed()

    }

    private fun loadNextPage() {
        // Each first-page load uses the current time as its starting point; the callback stores
        // the last cursor it returns.
        viewModel.loadFollowed(System.currentTimeMillis(), this){saveCursor(it)}
    }

    private fun saveCursor(last: Long) {
        this.lastTimestamp = last
    }

    private fun setupList() {
        flowAdapter = FlowAdapter.Builder()
            .addHolder(MessageFollowHolder::class.java)
            .addHolder(MessageEmptyHolder::class.java)
            .addHolder(NoMoreDataHolder::class.java)
            .addExtra("extent_message_op", MessageOperator(this))
            .build()
        binding.messageList.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        binding.messageList.adapter = flowAdapter

        binding.refreshLayout.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The last adapter item is the paging anchor; if it is not a FollowMessageData
                // (for example a NoMoreData or empty row), loading just finishes without a
                // request.
                val data = flowAdapter.getItem(flowAdapter.itemCount-1)
                if(data is FollowMessageData){
                    viewModel.loadFollowedMore(data.createTime,this@FollowedMessageListActivity)
                }else{
                    RefreshActions.finishLoading(binding.refreshLayout)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadNextPage()
            }
        })

        loadNextPage()
    }

    /**
     * The refresh indicator is stopped first on every result, before the list is updated.
     */
    override fun onSuccess(list: List<Any>, append: Boolean) {
        RefreshActions.finishLoading(binding.refreshLayout)
        if(append){
            flowAdapter.itemsAppend(list)
            // An empty appended page means the end of the list: a NoMoreData footer is added and
            // load-more is turned off.
            if(list.isEmpty()){
                flowAdapter.itemInsert(flowAdapter.list.size,NoMoreData())
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }else{
            // A first page replaces all items and turns load-more back on, undoing a previous
            // end-of-list state.
            flowAdapter.itemsReset(list)
            showEmptyState(list.isEmpty())
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    fun showEmptyState(isEmpty: Boolean) {
        if(isEmpty){
            binding.emptyView.visibility = View.VISIBLE
            binding.messageList.visibility = View.GONE
        }else{
            binding.emptyView.visibility = View.GONE
            binding.messageList.visibility = View.VISIBLE
        }
    }

    /**
     * On failure with nothing loaded, the list is hidden and the empty view shows the error.
     */
    override fun onFailed(throwable: Throwable) {
        RefreshActions.finishLoading(binding.refreshLayout)
        if (flowAdapter.itemCount > 0) return
        showEmptyState(true)
        binding.emptyView.showError(null,throwable)
    }

    override fun onBackPressed() {
        // Unread state is cleared before the activity closes, so any return path through back
        // marks the messages as read.
        clearUnreadCount()
        super.onBackPressed()
    }

    fun clearUnreadCount(){
        // Updates the read state for type 100 on the view model, then posts a zero unread count
        // for the same type so other screens stay in sync.
        viewModel.updateReadState(100, 1)
        EventBus.getDefault().post(MessageEvent(100,0L))
    }
}
