/*
 * Shows search results in a list with load-more paging, and swaps between that list and an empty
 * or error view. onLoadMore asks the view model for the next page. Its callback sends a non-empty
 * page to onSuccess, which appends it, and sends an empty first page to onFailed, which clears the
 * list. It then ends the footer through finishLoadMore. binding and flowAdapter are set in
 * onViewCreated, so load callbacks must not arrive before it runs. Pull-to-refresh is disabled, so
 * load-more is the only path to the view model.
 */
package com.garnenix.us.maga.ui.search

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.search.holder.SearchMoreTopicHolder
import com.garnenix.us.maga.ui.search.holder.SearchResultTopicHolder
import com.garnenix.us.maga.ui.search.model.SearchViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.EmptyStateListener
import unnamed.FlowAdapter
import unnamed.FragmentSearchResultBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchResultFragment : BaseFragment(), OnLoadListener<Any>, OnRefreshLoadMoreListener,
    EmptyStateListener {

    companion object Factory {
        /**
         * Stores userId in a one-entry bundle under "__arguments_data", the key the lazy userId
         * reads back.
         */
        fun newInstance(userId: Long): SearchResultFragment =
            SearchResultFragment().also {
                val targetArguments = Bundle(1)
                targetArguments.putLong("__arguments_data", userId)
                it.arguments = targetArguments
            }
    }

    /**
     * Read once on first access; it is null when there are no arguments or the stored value is not
     * a Long.
     */
    private val userId: Long? by lazy {
        arguments?.get("__arguments_data") as? Long
    }
    /**
     * Returned by isLoadMoreEnabled; nothing in this class changes it, so it stays true.
     */
    private var loadMoreEnabled: Boolean = true
    lateinit var viewModel: SearchViewModel
    lateinit var binding: FragmentSearchResultBinding
    /**
     * Holds the layout passed to the latest onLoadMore so that onSuccess and onFailed can finish
     * it; null before the first load-more.
     */
    private var refreshLayout: RefreshLayout? = null

    /**
     * Handed to the adapter under "__state_map" in setupRecycler.
     */
    private val stateMap = HashMap<Long, Boolean>()

    override fun isEmpty(): Boolean = flowAdapter.isEmpty()

    private lateinit var flowAdapter: FlowAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_search_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchResultBinding.bind(view)
        // The model comes from the host context's store, so any other user of that owner gets the
        // same instance. The cast fails if the context is not a ViewModelStoreOwner.
        viewModel =
            ViewModelProvider(context as ViewModelStoreOwner).get(SearchViewModel::class.java)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // Only load-more stays active, which matches the empty onRefresh.
        binding.refreshLayout.setEnableRefresh(false)
        setupRecycler()

    }

    override fun isLoadMoreEnabled(): Boolean = loadMoreEnabled

    /**
     * Used only when a full reset arrives in onSuccess; true shows the empty view in place of the
     * list.
     */
    private fun setEmptyState(empty: Boolean) {
        if (empty) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun setupRecycler() {
        // Separates every post except the first one by a 6dp colored strip.
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                // If the fragment has no context when the decoration is built, this is null and
                // the paint falls back to the fixed colour below.
                private val colorValue = context?.let { ContextCompat.getColor(it, R.color.CB_1) }
                private val paint: Paint = Paint().also { paint ->
                    paint.color = colorValue ?: Color.parseColor("#FFF3F3F9")
                }

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // Adds a 6dp gap above every Post except the one at position 0, sized from the
                    // system display metrics. For example, at density 3.0 the gap is 18px.
                    if (flowAdapter.getItem(position) is Post && position != 0) {
                        outRect.top = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6F,
                            Resources.getSystem().displayMetrics,
                        ).toInt()
                    }
                }

                override fun onDrawOver(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Walks every adapter position but paints only those with a laid-out view. For
                    // each such Post after the first, it fills the 6dp gap above the child across
                    // the full parent width.
                    super.onDrawOver(canvas, parent, state)
                    (0 until (parent.adapter?.itemCount ?: 0)).forEach { position ->
                        val child =
                            binding.recyclerView.layoutManager?.findViewByPosition(position)
                        if (child != null && flowAdapter.getItem(position) is Post && position != 0) {
                            paint.let {
                                canvas.drawRect(
                                    0F,
                                    child.top - TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        6F,
                                        Resources.getSystem().displayMetrics
                                    ),
                                    parent.width.toFloat(),
                                    child.top.toFloat(),
                                    it
                                )
                            }
                        }
                    }
                }
            }
        )

        // The adapter knows only these two holder types.
        flowAdapter = FlowAdapter.Builder()
            .add(SearchResultTopicHolder::class.java)
            .add(SearchMoreTopicHolder::class.java)
            .build()
        flowAdapter.addSugarHolderListener(object :
            FlowAdapter.HolderListener<SearchMoreTopicHolder>(SearchMoreTopicHolder::class.java) {
            override fun onHolderCreated(holder: SearchMoreTopicHolder) {
                super.onHolderCreated(holder)
                // Every "more" holder gets a listener when it is created, so its clicks are
                // consumed.
                holder.itemView.setOnClickListener { view: View -> onMoreClick(view) }
            }

            // Clicks on the "more" entry are ignored.
            private fun onMoreClick(view: View) {}
        })
        // The adapter gets the same map instance, so entries put into stateMap are visible to it.
        flowAdapter.extend("__state_map", stateMap)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = flowAdapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    fun finishLoadMore(isNoMoreData: Boolean) {
        // Ends the footer with no delay and marks the load as successful.
        binding.refreshLayout.finishLoadMore(0, true, !isNoMoreData)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Saved so the onSuccess and onFailed calls made from the callback below finish this same
        // layout.
        this.refreshLayout = refreshLayout
        // The keyword is the current keyword state turned into a string. A null value becomes the
        // text "null".
        viewModel.searchContentMore(viewModel.getKeywordState().value.toString()) { isNoMoreData, posts ->
            if (posts != null && !posts.isEmpty()) {
                onSuccess(posts, true)
            } else if (!flowAdapter.isEmpty()) {
                // An empty or null page after earlier results keeps the items already shown.
                ActivityUtils.instance.finishRefresh(refreshLayout)
            } else {
                // An empty or null page with nothing shown counts as failure and shows the empty
                // view.
                onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
            }
            // Runs after every branch, so the footer is always ended, even after a failure.
            finishLoadMore(isNoMoreData)
        }
    }

    /**
     * When more is true, the page is appended. When it is false, the list is replaced, and the
     * empty view shows if content is empty.
     */
    override fun onSuccess(content: List<Any>, more: Boolean) {
        ActivityUtils.instance.finishRefresh(refreshLayout)
        // Both views are reset to show the list first; the reset branch may then switch back to
        // the empty view.
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        if (more) {
            flowAdapter.itemsAppend(content)
        } else {
            setEmptyState(content.isEmpty())
            flowAdapter.itemsReset(content)
        }
    }

    /**
     * Clears all items and leaves only the empty view visible, whatever the error type.
     */
    override fun onFailed(throwable: Throwable) {
        ActivityUtils.instance.finishRefresh(refreshLayout)
        // An EmptyResultException puts its message on the empty view. Any other error goes to
        // ResourceUtils.handleError.
        if (throwable is EmptyResultException) {
            binding.emptyView.showError(throwable.message, throwable)
        } else {
            ResourceUtils.handleError(this, throwable)
        }
        flowAdapter.itemsClear()
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        // Runs after either branch, so the empty view always ends showing the no-search-content
        // hint, replacing the message set above.
        binding.emptyView.showError(ResourceUtils.getString(R.string.hint_empty_no_search_content),
            throwable)
    }
}
