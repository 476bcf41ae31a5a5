/*
 * Shows member search results from the shared SearchViewModel in a FlowAdapter list, switching to
 * an empty view when there is nothing to show. The ViewModel is taken from the hosting context's
 * store, so other users of SearchViewModel on that screen share it, and the keyword is read from
 * its state on each load. Load-more starts disabled, so onLoadMore runs only once it is enabled on
 * the refresh layout. Pages arrive through onSuccess, where append adds rows and otherwise
 * replaces them, and failures go through onFailed, which always empties the list.
 */
package com.garnenix.us.maga.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.search.holder.SearchMemberHolder
import com.garnenix.us.maga.ui.search.model.SearchViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.EmptyStateListener
import unnamed.FlowAdapter
import unnamed.FragmentSearchResultBinding
import unnamed.DeviceStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import androidx.lifecycle.ViewModelStoreOwner

class SearchMemberFragment : BaseFragment(),
    OnLoadListener<Member>,
    OnRefreshLoadMoreListener,
    EmptyStateListener {

    private lateinit var viewModel: SearchViewModel
    /**
     * Gives null when there are no arguments or the stored value is not a Long; newInstance stores
     * a Long under this key.
     */
    private val userIdArgument: Any? by lazy {
        val value = arguments?.get("__arguments_data")
        if (value is Long) value else null
    }

    private lateinit var binding: FragmentSearchResultBinding

    private var refreshLayout: RefreshLayout? = null

    private lateinit var flowAdapter: FlowAdapter

    /**
     * Passed to the adapter as "__state_map", so the holders share this same map instance.
     */
    private val stateMap = hashMapOf<Long, Boolean>()

    /**
     * Backs canLoadMore. onLoadMore does not update it and reports the end of paging through
     * finishLoadMore's noMoreData flag instead.
     */
    var hasMore = true

    override fun canLoadMore(): Boolean = hasMore

    override fun isEmpty(): Boolean {
        return flowAdapter.isEmpty()
    }

    private fun setEmptyVisible(empty: Boolean) {
        if (empty) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchResultBinding.bind(view)

        // Throws ClassCastException if the hosting context is not a ViewModelStoreOwner.
        viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(SearchViewModel::class.java)

        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        binding.refreshLayout.setEnableLoadMore(false)
        setupRecyclerView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.refreshLayout = refreshLayout
        val currentKeyword = viewModel.getKeywordState().value.toString()
        viewModel.searchMemberMore(currentKeyword) { hasMore, list ->
            if (!list.isNullOrEmpty()) {
                onSuccess(list, true)
            } else if (isEmpty()) {
                // An empty or null page goes through onFailed only when nothing is shown yet, so
                // the members already shown are kept.
                onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
            }
            // Runs for every page, including a failed one; a hasMore of false marks no more data,
            // which stops further load-more calls.
            binding.refreshLayout.finishLoadMore(0, true, !hasMore)
        }
    }

    /**
     * Pull-to-refresh is accepted but does nothing.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    private fun setupRecyclerView() {
        binding.recyclerView.addItemDecoration(SearchMemberItemDecoration())
        flowAdapter = FlowAdapter.Builder()
            .bind(SearchMemberHolder::class.java)
            .build()

        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = flowAdapter

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a drag calls DeviceStateUtils.hide on the root; the settling
                // and idle states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DeviceStateUtils.hide(binding.root)
                }
            }
        }
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    fun clearList() {
        flowAdapter.itemsClear()
        setEmptyVisible(true)
    }

    /**
     * Only toggles the layout's no-more-data state; the hasMore field and canLoadMore stay
     * unchanged.
     */
    fun finishLoadMore(hasMore: Boolean) {
        binding.refreshLayout.setNoMoreData(!hasMore)
    }

    override fun onFailed(throwable: Throwable) {
        // refreshLayout stays null until the first onLoadMore stores it.
        ActivityUtils.finish(refreshLayout)
        if (throwable is EmptyResultException) {
            binding.emptyView.showError(throwable.message, throwable)
        } else {
            ResourceUtils.showError(this, throwable)
        }
        // Every failure clears the rows and shows the empty view. The last showError replaces any
        // message set above with the no-users hint, passing the same throwable.
        flowAdapter.itemsClear()
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyView.showError(
            ResourceUtils.getString(R.string.hint_empty_no_search_users), throwable
        )
    }

    override fun onSuccess(list: List<Member>, append: Boolean) {
        ActivityUtils.finish(refreshLayout)
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        if (append) {
            flowAdapter.itemsAppend(list)
        } else {
            // On reset, an empty list switches back to the empty view, undoing the visibility set
            // above. For example, zero members gives a visible empty view, while three members
            // keep the list visible.
            setEmptyVisible(list.isEmpty())
            flowAdapter.itemsReset(list)
        }
    }

    /**
     * Adds no offsets and draws nothing, so items are laid out with no spacing from this
     * decoration.
     */
    class SearchMemberItemDecoration : RecyclerView.ItemDecoration() {
    }

    companion object {
        /**
         * The userId is stored under "__arguments_data", where userIdArgument reads it back as a
         * Long.
         */
        fun newInstance(userId: Long): SearchMemberFragment {
            val fragment = SearchMemberFragment()
            val args = Bundle(1)
            args.putLong("__arguments_data", userId)
            fragment.arguments = args
            return fragment
        }
    }
}
