/*
 * Shows a discovery tab: a vertical list of mixed cards backed by a FlowAdapter, with
 * pull-to-refresh and manual load-more wired to DiscoveryViewModel. Data is first requested when
 * the fragment's menu becomes visible while the adapter is empty. Refresh replaces the list, and
 * load-more appends only items not already present. Both paths finish the refresh layout and
 * switch between the list and the empty view, which also hides the loading dialog. Topic create
 * and delete events observed through TopicLiveData patch the user's own RecTopicItem card in place
 * instead of reloading.
 */
package com.garnenix.us.maga.ui.tabs

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.ui.discovery.holder.DiscoveryBannerCard
import com.garnenix.us.maga.ui.discovery.holder.DiscoveryRecTopicViewHolder
import com.garnenix.us.maga.ui.discovery.holder.DiscoverySearchHotViewHolder
import com.garnenix.us.maga.ui.discovery.holder.TopicHotCardItemHolder
import com.garnenix.us.maga.ui.discovery.holder.TopicHotHeaderHolder
import com.garnenix.us.maga.ui.discovery.model.DiscoveryViewModel
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.search.SearchActivity
import com.xunzhijishu.ciyuanmao.R

import unnamed.ActivityStackUtils
import unnamed.BaseFragment
import unnamed.TopicLiveData
import unnamed.FlowAdapter
import unnamed.FragmentTabDiscoveryBinding
import unnamed.LoadingDialog
import unnamed.RecTopicItem
import unnamed.TabEventDispatcher
import unnamed.TopicEvent
import unnamed.ViewHolderRegistry
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import androidx.core.view.WindowInsetsCompat
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.core.view.ViewCompat

class TabDiscoveryFragment : BaseFragment() {
    companion object {
        /**
         * Passes the tab through the arguments bundle under "KEY_TAB_DATA", so Android restores it
         * when it recreates the fragment.
         */
        fun newInstance(tab: Tab): TabDiscoveryFragment {
            val fragment = TabDiscoveryFragment()
            val args = Bundle(1)
            args.putParcelable("KEY_TAB_DATA", tab)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Registers the holder classes the list can render. adapter.list is also read below to find
     * duplicates and to locate the user's own topic card.
     */
    private val adapter: FlowAdapter by ViewHolderRegistry.create(
        this,
        DiscoverySearchHotViewHolder::class.java,
        DiscoveryBannerCard::class.java,
        DiscoveryRecTopicViewHolder::class.java,
        TopicHotCardItemHolder::class.java,
        TopicHotHeaderHolder::class.java,
        NoMoreDataHolder::class.java
    )

    val viewModel: DiscoveryViewModel by viewModels()
    val helper: TopicLiveData by lazy { TopicLiveData() }

    private lateinit var binding: FragmentTabDiscoveryBinding

    /**
     * 是否为首次加载
     */
    private var isFirstLoad = true


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is lateinit and is assigned only here, so every method below that touches a view
        // depends on onViewCreated having run first.
        binding = FragmentTabDiscoveryBinding.bind(view)

        resetState()
        setupRecyclerView()

        binding.searchBar.setOnClickListener { v ->
            val ctx = activity
            if (ctx != null) {
                // Opens search only when ActivityStackUtils reports SearchActivity as not already
                // open, so repeated taps do not stack copies. A negative request code means no
                // result comes back.
                if (!ActivityStackUtils.isOpened(ctx, SearchActivity::class.java)) {
                    val intent = Intent(ctx, SearchActivity::class.java)
                    ctx.startActivityForResult(intent, -1, null)
                }
            }
        }
        // Starts with the list visible and the empty view hidden; this call also hides any loading
        // dialog.
        showEmptyState(false)
        // 监听话题的创建与删除事件
        helper.observe(this) { onTopicEvent(it) }

        // Retry calls autoRefresh, which reaches loadRefreshData through the listener set in
        // setupRecyclerView.
        binding.emptyView.setOnRepeatListener {
            binding.refreshLayout.autoRefresh()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_tab_discovery,
            container,
            false
        )
    }


    // 初始化或者恢复状态
    private fun resetState() {

    }

    private fun setupRecyclerView() {

        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false
            )
            it.adapter = adapter

            // With clipToPadding off, rows can scroll into the bottom padding instead of being cut
            // off at its edge.
            it.clipToPadding = false
            // 底部留出标签栏与系统栏的高度
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, windowInsets ->
                val th = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Bottom padding is 70dp plus the navigation bar inset. For example, at density 3
                // with a 48px bar it is 210 + 48 = 258px. The insets are returned unconsumed.
                val actualTabBarHeight =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        70F,
                        Resources.getSystem().displayMetrics
                    ) + th
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, actualTabBarHeight.toInt())
                windowInsets
            }

        }

        binding.refreshLayout.also {
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadRefreshData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMoreData()
                }
            })
            // With auto load-more off, onLoadMore fires only when the user pulls up at the end of
            // the list, not merely on reaching the bottom.
            it.setEnableAutoLoadMore(false)
        }
    }


    override fun onResume() {
        super.onResume()
        TabEventDispatcher.dispatch()
    }

    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (visible) {
            resetState()
        }
        // Used as the tab's visibility signal. A visible tab with an empty adapter shows the
        // loading dialog and refreshes; once rows exist, becoming visible loads nothing.
        if (visible && adapter.isEmpty()) {
            LoadingDialog.show(activity)
            loadRefreshData()
        }
    }


    /**
     * A null throwable still shows an EmptyContentException. Both branches hide the loading dialog
     * opened in setMenuVisibility.
     */
    fun showEmptyState(isEmpty: Boolean, throwable: Throwable? = EmptyContentException()) {

        if (isEmpty) {
            binding.emptyView.showError(
                ResourceUtils.getString(R.string.hint_empty_recommend),
                throwable ?: EmptyContentException()
            )
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
        LoadingDialog.hide(activity)
    }


    /**
     * 加载更多
     */
    fun loadMoreData() {
        // Items already in adapter.list are dropped by equality before appending, so overlapping
        // pages add no duplicate rows. For example, rows [A, B] plus page [B, C] append only [C].
        // A null page appends nothing.
        viewModel.loadMoreTopics({
            RefreshActions.finish(binding.refreshLayout)
            val list = mutableListOf<Any>()
            it?.forEach {
                if (!adapter.list.contains(it)) {
                    list.add(it)
                }
            }
            adapter.itemsAppend(list)
            showEmptyState(adapter.isEmpty())
        }, {
            RefreshActions.finish(binding.refreshLayout)
            if (adapter.isEmpty()) {
                showEmptyState(true, it)
            }
        })
    }

    /**
     * 下拉刷新
     */
    fun loadRefreshData() {
        viewModel.discoveryTopics({
            RefreshActions.finish(binding.refreshLayout)
            // Unlike load-more, refresh replaces every row, and an empty result switches to the
            // empty view.
            adapter.itemsReset(it)
            showEmptyState(it.isEmpty())
        }, {
            RefreshActions.finish(binding.refreshLayout)
            if (adapter.isEmpty()) {
                showEmptyState(true, it)
            }
        })
    }


    private fun onTopicEvent(it: TopicEvent) {
        val event = it
        when (event) {
            is TopicEvent -> {
                when (event.type) {
                    // Create: finds the last RecTopicItem whose isMine() is true and records its
                    // position. If there is none, a new card holding only this topic goes in at
                    // position 0. Otherwise the topic is put first in that card's topics.
                    1 -> {// create
                        var index = -1
                        val discoveryTopics =
                            adapter.list.withIndex().lastOrNull {
                                it.value is RecTopicItem
                                        && (it.value as RecTopicItem).isMine()
                            }?.let {
                                index = it.index
                                it.value
                            }
                        if (discoveryTopics == null) {
                            val item = RecTopicItem(
                                false, "",
                                0L, arrayListOf(event.topic!!), null
                            )
                            adapter.itemInsert(0, item)
                        } else {
                            val item = discoveryTopics as RecTopicItem
                            if (item.topics() == null) {
                                item.setTopics(arrayListOf(event.topic!!))
                            } else {
                                item.topics()?.add(0, event.topic!!)
                            }
                            // index is set whenever a card was found, so this runs on every
                            // update. refresh() followed by notifyItemChanged with payload 0
                            // rebinds that one row.
                            if (index != -1) {
                                item.refresh()
                                adapter.list[index] = discoveryTopics
                                adapter.notifyItemChanged(index, 0)
                            }
                        }
                    }
                    // Delete: returns early when there is no own card or it has no topics. It then
                    // removes the last topic with a matching id. For example, topics [X, Y] minus
                    // Y leave [X] and the row is rebound; deleting X after that empties the card
                    // and removes its row.
                    2 -> {// delete
                        var index = -1
                        val discoveryTopics = adapter.list.withIndex().lastOrNull {
                            it.value is RecTopicItem
                                    && (it.value as RecTopicItem).isMine()
                        }?.let {
                            index = it.index
                            it.value
                        } ?: return
                        val item = discoveryTopics as RecTopicItem
                        if (item.topics().isNullOrEmpty()) {
                            return
                        }
                        val targetTopicIndex = item.topics()?.indexOfLast {
                            it.id == event.topic!!.id
                        } ?: -1
                        // Keeps removeAt within bounds; an id that is not found leaves the card
                        // untouched.
                        if (targetTopicIndex != -1 && targetTopicIndex < item.topics()!!.size) {
                            item.topics()!!.removeAt(targetTopicIndex)
                            if (item.topics().isNullOrEmpty()) {
                                adapter.itemRemoved(index)
                            } else {
                                adapter.list[index] = discoveryTopics
                                adapter.notifyItemChanged(index, 0)
                            }
                            item.refresh()
                        }
                    }
                    else -> {

                    }

                }
            }

            else -> {

            }

        }
    }

}
