/*
 * Shows post search results in a list that grows through load-more, with pull-to-refresh turned
 * off. The activity-scoped SearchViewModel fetches each page for the current keyword. Each page
 * goes to onSuccess, or to onFailed if it is empty and nothing is shown yet. Both toggle between
 * the recycler view and the empty view. PostTypeDispatcher picks a view holder for each post. A
 * TopicLiveData observer updates the atted flag on matching Topic items. onViewCreated binds the
 * view and fetches the view model before setupRecyclerView and observeLoadState, since both need
 * binding and flowAdapter.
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
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.search.model.SearchViewModel
import com.xunzhijishu.ciyuanmao.R
import java.util.HashMap
import unnamed.BaseFragment
import unnamed.BaseViewHolder
import unnamed.EmptyStateListener
import unnamed.FlowAdapter
import unnamed.FragmentSearchResultBinding
import unnamed.DeviceStateUtils
import unnamed.RecyclerViewUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.TopicLiveData

class SearchPostFragment : BaseFragment(), OnLoadListener<Post>, OnRefreshLoadMoreListener,
    EmptyStateListener {
    companion object {
        /**
         * The id is stored under "__arguments_data". userIdArg reads it back and yields null when
         * the key is absent or the value is not a Long.
         */
        fun newInstance(userId: Long): SearchPostFragment {
            val searchPostFragment = SearchPostFragment()
            val bundle = Bundle(1)
            bundle.putLong("__arguments_data", userId)
            searchPostFragment.arguments = bundle
            return searchPostFragment
        }
    }

    lateinit var binding: FragmentSearchResultBinding
    lateinit var flowAdapter: FlowAdapter
    lateinit var viewModel: SearchViewModel
    private var refreshLayout: RefreshLayout? = null

    /**
     * Created on first access, which happens in observeLoadState.
     */
    val loadState by lazy { createLoadState() }
    /**
     * The same map instance is handed to the adapter under "__state_map", so entries written there
     * are visible here and the other way round.
     */
    private val stateMap = HashMap<Long, Boolean>()
    /**
     * canLoadMore reports this flag. The load-more control itself is switched through
     * refreshLayout.setEnableLoadMore.
     */
    private var hasMore = true
    private val userIdArg by lazy {
        val value = arguments?.get("__arguments_data")
        if (value is Long) value else null
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyView.setVisibility(View.VISIBLE)
            binding.recyclerView.setVisibility(View.GONE)
        } else {
            binding.emptyView.setVisibility(View.GONE)
            binding.recyclerView.setVisibility(View.VISIBLE)
        }
    }

    class PostTypeDispatcher : FlowAdapter.TypeDispatcher<Post>() {
        /**
         * The delete status is checked before the post type. A post with deleteStatus 3 and
         * postType 11 therefore gets DeletedPostViewHolder, not VideoPostViewHolder.
         */
        override fun dispatch(data: Post): Class<out BaseViewHolder<*>> {
            return when {
                data.deleteStatus == 1 || data.deleteStatus == 3 -> DeletedPostViewHolder::class.java
                else -> {
                    // Any post type not listed, for example 2, falls back to ImagePostViewHolder.
                    when (data.postType) {
                        1, 13 -> ImagePostViewHolder::class.java
                        11, 14 -> VideoPostViewHolder::class.java
                        12 -> OneImagePostViewHolder::class.java
                        else -> ImagePostViewHolder::class.java
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        RecyclerViewUtils.setup(binding.recyclerView)
        // Every holder class the dispatcher can return is registered here, along with
        // NoMoreDataHolder.
        flowAdapter = FlowAdapter.Builder()
            .add(VideoPostViewHolder::class.java)
            .add(ImagePostViewHolder::class.java)
            .add(OneImagePostViewHolder::class.java)
            .add(NoMoreDataHolder::class.java)
            .add(DeletedPostViewHolder::class.java)
            .build()

        val dispatcher = PostTypeDispatcher()
        flowAdapter.addDispatcher(Post::class.java, dispatcher)
        // These extension values are attached to the adapter for its holders to read. "from" marks
        // the list as search results.
        flowAdapter.extend("__state_map", stateMap)
        flowAdapter.extend("__state_hide_more", true)
        flowAdapter.extend("from", "search")

        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerView.setAdapter(flowAdapter)

        // Hide the keyboard as soon as the user starts dragging the list
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DeviceStateUtils.hideKeyboard(binding.root)
                }
            }
        }
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    fun clearItems() {
        flowAdapter.itemsClear()
    }

    private fun createLoadState(): TopicLiveData {
        return TopicLiveData()
    }

    fun finishLoadMore(hasMore: Boolean) {
        binding.refreshLayout.setEnableLoadMore(hasMore)
    }

    override fun canLoadMore(): Boolean {
        return hasMore
    }

    override fun isEmpty(): Boolean {
        return flowAdapter.isEmpty()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This is kept so that onSuccess and onFailed can stop the same layout's loading indicator
        // when the callback arrives.
        this.refreshLayout = refreshLayout
        viewModel.searchPostMore(viewModel.getKeywordState().value.toString()) { isMore, result ->
            if (result.isNullOrEmpty()) {
                // An empty page while nothing is shown becomes an EmptyResultException, which
                // shows the error view. An empty page after earlier results only stops the
                // indicator and keeps the list.
                if (isEmpty()) {
                    onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
                } else {
                    ActivityUtils.RefreshActions.finishRefresh(refreshLayout)
                }
            } else {
                onSuccess(result, true)
            }
            // This runs after either branch, so load-more stays enabled only while the view model
            // reports more pages.
            binding.refreshLayout.setEnableLoadMore(isMore)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchResultBinding.bind(view)
        // The view model belongs to the activity, so this fragment sees the keyword state set
        // elsewhere in that activity.
        viewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(SearchViewModel::class.java)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // Refresh is off, which is why onRefresh does nothing.
        binding.refreshLayout.setEnableRefresh(false)
        setupRecyclerView()
        observeLoadState()

        // Load-more starts disabled. It is enabled only by a later finishLoadMore(true) or by a
        // load-more callback that reports more pages.
        finishLoadMore(false)
    }

    fun observeLoadState() {
        loadState.observe(this) {
            // Type 1 sets atted to 1 and type 2 sets it to 0 on every Topic whose id matches the
            // event's topic, and only those rows are redrawn. For a type 1 event for topic 7, each
            // Topic with id 7 becomes atted 1. Other types are ignored.
            when (it.type) {
                1 -> {
                    flowAdapter.list.forEachIndexed { position, post ->
                        if (post is Topic) {
                            if (post.id == it.topic?.id) {
                                post.id
                                post.atted = 1
                                flowAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

                2 -> {
                    flowAdapter.list.forEachIndexed { position, post ->
                        if (post is Topic) {
                            if (post.id == it.topic?.id) {
                                post.id
                                post.atted = 0
                                flowAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Any failure, including an empty load-more page on an empty list, clears every item already shown and swaps
     * the list for the error view, so a failed page replaces the results rather than keeping them.
     */
    override fun onFailed(throwable: Throwable) {
        ActivityUtils.RefreshActions.finishRefresh(refreshLayout)
        flowAdapter.itemsClear()
        binding.recyclerView.setVisibility(View.GONE)
        binding.emptyView.setVisibility(View.VISIBLE)

        // Only EmptyContentException contributes its own message. Any other error passes a null
        // message along with the throwable.
        if (throwable is EmptyContentException) {
            binding.emptyView.showError(throwable.message, throwable)
        } else {
            binding.emptyView.showError(null, throwable)
        }
    }

    override fun onSuccess(result: List<Post>, append: Boolean) {
        // refreshLayout is the one saved by onLoadMore and is null before the first load-more.
        ActivityUtils.RefreshActions.finishRefresh(refreshLayout)
        binding.emptyView.setVisibility(View.GONE)
        binding.recyclerView.setVisibility(View.VISIBLE)

        // Appending adds to the end without checking emptiness. Only a reset runs
        // updateEmptyState, which can undo the visibility set above: resetting with an empty list
        // shows the empty view and hides the list.
        if (append) {
            flowAdapter.itemsAppend(result)
        } else {
            updateEmptyState(result.isEmpty())
            flowAdapter.itemsReset(result)
        }
    }

}
