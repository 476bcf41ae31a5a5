/*
 * Shows topic search results in a list and pages more in through load-more on the refresh layout.
 * Pages arrive from the shared SearchViewModel and go to onSuccess: a fresh list replaces the
 * adapter's items, and a load-more page is appended. A failure clears the list and shows an error.
 * Follow and unfollow events from a TopicLiveData flip the followed flag on matching topics.
 * onViewCreated must run before any other member, because it sets the lateinit binding, viewModel
 * and adapter.
 */
package com.garnenix.us.maga.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.search.model.SearchViewModel
import com.garnenix.us.maga.ui.topic.holder.TopicRecommendCard
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.EmptyStateListener
import unnamed.FlowAdapter
import unnamed.FragmentSearchResultBinding
import unnamed.DeviceStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.TopicEvent
import unnamed.TopicLiveData

class SearchTopicFragment : BaseFragment(), OnLoadListener<Topic>,
    OnRefreshLoadMoreListener, EmptyStateListener {

    lateinit var binding: FragmentSearchResultBinding

    private lateinit var viewModel: SearchViewModel

    private lateinit var flowAdapter: FlowAdapter

    private var refreshLayout: RefreshLayout? = null

    /**
     * Created on first access, which is the observe call made from onViewCreated.
     */
    private val stateHolder by lazy { createStateHolder() }

    private val stateMap = hashMapOf<Long, Boolean>()

    /**
     * lazy takes this object as its initializer, so the argument is read once, on first access;
     * the key matches the one written by newInstance.
     */
    private val userIdArgument: Long? by lazy(BundleLongArgument(this, "__arguments_data", null))
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }


    /**
     * A true flag shows the empty view and hides the list; false does the reverse.
     */
    private fun showEmptyState(hide: Boolean) {
        if (hide) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Every adapter item whose id matches the event's topic is updated and redrawn by index: type
     * 1 sets atted to 1, type 2 sets it to 0, and any other type is ignored.
     */
    private fun onTopicAttentionChanged(event: TopicEvent) {
        when (event.type) {
            // topic followed
            1 -> {
                flowAdapter.list.forEachIndexed { index, item ->
                    if (item is Topic && item.id == event.topic?.id) {
                        item.atted = 1
                        flowAdapter.notifyItemChanged(index)
                    }
                }
            }
            // follow cancelled
            2 -> {
                flowAdapter.list.forEachIndexed { index, item ->
                    if (item is Topic && item.id == event.topic?.id) {
                        item.atted = 0
                        flowAdapter.notifyItemChanged(index)
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun isLoadMoreEnabled(): Boolean {
        return loadMoreEnabled
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Kept so that onSuccess and onFailed can finish this same layout's loading indicator.
        this.refreshLayout = refreshLayout
        viewModel.searchTopicMore("${viewModel.getKeywordState().value}") { hasMoreData, topics ->
            if (!topics.isNullOrEmpty()) {
                onSuccess(topics, true)
            }else {
                // An empty page while loading more only ends the load-more, keeping the topics
                // already shown.
                ActivityUtils.finishRefresh(refreshLayout)
            }
            // Runs on both branches, so the next load-more is enabled only while the view model
            // reports more data.
            binding.refreshLayout.setEnableLoadMore(hasMoreData)
        }
    }
    private var loadMoreEnabled = true

    override fun isEmpty(): Boolean {
        return flowAdapter.isEmpty()
    }

    override fun onSuccess(list: List<Topic>, append: Boolean) {
        // refreshLayout is only assigned in onLoadMore, so it is still null for results that
        // arrive before any load-more.
        ActivityUtils.finishRefresh(refreshLayout)
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // A load-more page of 3 topics is added after the existing ones. A fresh page replaces
        // them all, and an empty fresh page turns the empty view back on.
        if (append) {
            flowAdapter.itemsAppend(list)
        } else {
            showEmptyState(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.finishRefresh(refreshLayout)
        // Topics from earlier pages are dropped too, so the error view is the only thing left
        // showing.
        flowAdapter.itemsClear()
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        // Only an EmptyContentException's own message is shown; any other error passes a null
        // message.
        if (throwable is EmptyContentException) {
            binding.emptyView.showError(throwable.message, throwable)
        } else {
            binding.emptyView.showError(null, throwable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchResultBinding.bind(view)
        // The view model comes from the hosting context, so the context must implement
        // ViewModelStoreOwner or the cast throws. Fragments using the same owner get the same
        // instance.
        viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(
            SearchViewModel::class.java)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is off, so the layout only sends load-more calls here.
        binding.refreshLayout.setEnableRefresh(false)
        setupRecyclerView()
        observeTopicUpdates()
        // Load-more starts disabled until setLoadingMore(true) is called.
        setLoadingMore(false)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.addItemDecoration(EmptyItemDecoration())
        flowAdapter = FlowAdapter.Builder()
            .add(TopicRecommendCard::class.java)
            .build()
        // Registers the fragment's own stateMap and a true hide-more flag with the adapter under
        // these keys.
        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerView.setAdapter(flowAdapter)
        val recyclerViewScrollListener = object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the soft keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    DeviceStateUtils.hideSoftInput(binding.root)
                }
            }
        }
        binding.recyclerView.removeOnScrollListener(
            recyclerViewScrollListener
        )
        binding.recyclerView.addOnScrollListener(
            recyclerViewScrollListener)
        
    }
    
    private fun createStateHolder(): TopicLiveData {
        return TopicLiveData()
    }

    fun clearItems() {
        flowAdapter.itemsClear()
    }

    /**
     * binding is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun setLoadingMore(loadingMore: Boolean) {
        binding.refreshLayout.setEnableLoadMore(loadingMore)
    }

    private fun observeTopicUpdates() {
        // The fragment is passed as the lifecycle owner of this subscription.
        stateHolder.observe(this) {
            onTopicAttentionChanged(it)
        }
    }

    companion object Factory {
        /**
         * 创建搜索话题Fragment
         */
        fun newInstance(userId: Long): SearchTopicFragment {
            val fragment = SearchTopicFragment()
            // The user id is stored under the same key that userIdArgument reads.
            fragment.arguments = Bundle(1).apply {
                putLong("__arguments_data", userId)
            }
            return fragment
        }

    }
}
