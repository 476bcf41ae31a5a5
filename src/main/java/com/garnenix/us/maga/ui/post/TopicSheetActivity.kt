/*
 * Shows a topic picker and returns the chosen topic to the caller. It has a menu of classifies, a
 * list of topics for the selected classify, a horizontal strip of cached topics loaded with
 * classify id 0, and a search bar whose results appear in an overlay. onCreate builds both
 * adapters, syncs the search UI, then calls loadData, which fetches the classifies and auto-loads
 * the first one's topics. selectedClassifyId, selectedIds and hasMore are shared between the menu
 * taps, the refresh callbacks and the view model callbacks. Tapping a topic in the strip, the list
 * or the search results ends the activity with that topic as its result.
 */
package com.garnenix.us.maga.ui.post

import unnamed.AppContext
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.post.entity.TopicClassify
import com.garnenix.us.maga.ui.post.model.TopicSheetViewModel
import com.garnenix.us.maga.ui.post.topic.TopicCacheHolder
import com.garnenix.us.maga.ui.post.topic.TopicCardHolder
import com.garnenix.us.maga.ui.post.topic.TopicClassifyHolder
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityTopicSheetBinding
import unnamed.BaseActivity
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.SearchListener
import unnamed.WindowInsetsInfo

/**
 * Implements SearchListener so that viewModel.searchTopics can report back through onSearchResult
 * and onSearchError.
 */
class TopicSheetActivity : BaseActivity(), SearchListener {
    // views
    private lateinit var binding: ActivityTopicSheetBinding

    // viewmodels
    private val viewModel: TopicSheetViewModel by viewModels()

    // params
    private var selectedClassifyId = 0L
    /**
     * Set only by the text watcher; onSearchResult checks it, so a result that arrives after the
     * box was emptied is hidden rather than shown.
     */
    private var searching = false// 内部自己维护的是否正在搜索

    // runtime
    private lateinit var listAdapter: FlowAdapter
    private lateinit var menuAdapter: FlowAdapter
    private lateinit var cacheTopicAdapter: FlowAdapter
    /**
     * Registered with the menu adapter under RV_TRACKER. Each selection clears it and adds one id,
     * so after any pick it holds exactly the selected classify id.
     */
    private val selectedIds = HashSet<Long?>()
    /**
     * Set from each page result as more == 1; onLoadMore reads it to choose between fetching the
     * next page and ending load-more.
     */
    private var hasMore = true

    // 搜索栏的文本监听
    private val searchListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Runs on every edit while attached. Empty text leaves search mode and cancels through
        // cancelScope. Any other text sends the whole current string to searchTopics. The results
        // overlay is made visible only later, in onSearchResult.
        override fun afterTextChanged(s: Editable?) {
            val isEmpty = TextUtils.isEmpty(s)
            if (isEmpty) {
                searching = false
                binding.clearButton.visibility = View.GONE
                binding.searchResultView.visibility = View.GONE
                binding.backButton.visibility = View.GONE

                viewModel.cancelScope()
            } else {
                searching = true
                binding.clearButton.visibility = View.VISIBLE
                binding.backButton.visibility = View.VISIBLE
                viewModel.searchTopics(s.toString(), this@TopicSheetActivity)
            }
        }
    }


    // 窗口insets不做处理
    private fun consumeResult(insets: WindowInsetsInfo) {
    }

    // region listener start -----

    private fun onClearSearchClick(view: View) {
        binding.searchResultView.visibility = View.GONE
        // While the watcher is attached, clearing the text fires afterTextChanged, which resets
        // searching, hides the buttons and cancels the search.
        binding.searchEditText.setText("")
        DeviceStateUtils.hideKeyboard(binding.searchEditText)
    }

    private fun onBackClick(view: View) {
        // This tests the overlay's visibility, not the searching flag. If no result has arrived
        // yet, the overlay is still GONE and back leaves the screen.
        if (binding.searchResultView.visibility == View.VISIBLE) {
            binding.searchResultView.visibility = View.GONE
            binding.searchEditText.setText("")
            DeviceStateUtils.hideKeyboard(binding.searchEditText)
        } else {
            onBackPressed()
        }
    }

    /**
     * Leaves the screen whatever the search state, hiding the overlay and keyboard first.
     */
    private fun onCloseClick(view: View) {
        binding.searchResultView.visibility = View.GONE
        DeviceStateUtils.hideKeyboard(binding.searchEditText)
        onBackPressed()
    }
    // endregion listener stop -----


    // region network start -----
    private fun loadCacheClassify() {
        // Uses classify id 0 and also writes the shared hasMore flag. A non-empty list builds and
        // fills the cache strip; a null or empty list hides the whole cache section.
        viewModel.loadTopics(
            ResourceUtils.getPageKey(this),
            0,
            {
                hasMore = it.more == 1
                if (it.list?.isNotEmpty() == true) {
                    // cacheTopicAdapter is created only here, so it stays uninitialized until a
                    // non-empty cache result arrives.
                    setupCacheAdapter()
                    cacheTopicAdapter.itemsReset(it.list)
                } else {
                    binding.cacheSection.visibility = View.GONE
                }
                // Called on both success and failure so the refresh layout is reset either way.
                ActivityUtils.resetRefreshLayout(binding.refreshLayout)
            },
            { ActivityUtils.resetRefreshLayout(binding.refreshLayout) })
    }

    /**
     * Loads the first page for cid and replaces the list, so topics from a previously selected
     * classify never remain. For example, with menu [History, A, B], an empty result for any
     * classify clears the list and removes History, leaving [A, B]. The history row is matched by
     * its localized name.
     */
    private fun loadClassify(cid: Long) {
        viewModel.loadTopics(
            ResourceUtils.getPageKey(this),
            cid,
            {
                // 加载完成
                hasMore = it.more == 1
                if (it.list?.isNotEmpty() == true) {
                    listAdapter.itemsReset(it.list)
                } else {
                    listAdapter.itemsReset(emptyList<Topic>())
                    // 没有数据，把历史记录表格隐藏
                    if (menuAdapter.itemCount >= 1
                        && (menuAdapter.getItem(0) as TopicClassify).name?.equals(
                            ResourceUtils.getString(
                                R.string.select_topic_history
                            )
                        ) == true
                    ) {
                        menuAdapter.itemRemoved(0)
                    }
                }
                ActivityUtils.resetRefreshLayout(binding.refreshLayout)
            },
            { ActivityUtils.resetRefreshLayout(binding.refreshLayout) })
    }

    /**
     * Resets the selection to 0 before fetching the classifies; a failed fetch does nothing.
     */
    private fun loadData() {
        selectedClassifyId = 0
        viewModel.loadTopicClassify({
            // An empty topic list stands for the first entry, and then the history classify is
            // filtered out. For example, [History, A, B] becomes [A, B]. On later calls the full
            // list is shown.
            if (listAdapter.itemCount == 0) {
                // 首次进入时，类目列表中不显示历史记录项
                val classifyList = arrayListOf<TopicClassify>()
                it.forEachIndexed { index, topicClassify ->
                    if (topicClassify.name != ResourceUtils.getString(R.string.select_topic_history)) {
                        classifyList.add(topicClassify)
                    }
                }
                menuAdapter.itemsReset(classifyList)
            } else {
                // 以后的时候，都显示
                menuAdapter.itemsReset(it)
            }

            // Counts the unfiltered result. A reply of only [History] hides the divider even
            // though the filtered menu is empty.
            if (it.size == 1) {
                binding.menuDivider.visibility = View.GONE
            } else {
                binding.menuDivider.visibility = View.VISIBLE
            }

            // 标签分类列表加载完成后，默认会选中第一项的内容，选中第一项
            if (menuAdapter.itemCount > 0 && (menuAdapter.getItem(0) as TopicClassify).classifyId > 0) {
                // 对数据进行一次请求
                selectedClassifyId = (menuAdapter.getItem(0) as TopicClassify).classifyId
                selectedIds.clear()
                selectedIds.add(selectedClassifyId)
                // Rebinds every menu row so each sees the new contents of selectedIds.
                menuAdapter.notifyDataSetChanged()
                ActivityUtils.resetRefreshLayout(binding.refreshLayout)
                loadClassify(selectedClassifyId)
            }
        }, {})
    }

    /**
     * Appends to the list instead of replacing it, so earlier pages stay visible; hasMore is
     * refreshed from this page.
     */
    private fun loadMoreClassify(cid: Long) {
        viewModel.loadMoreTopics(ResourceUtils.getPageKey(this), cid, {
            hasMore = it.more == 1
            ActivityUtils.resetRefreshLayout(binding.refreshLayout)
            listAdapter.itemsAppend(it.list)
        }, {
            ActivityUtils.resetRefreshLayout(binding.refreshLayout)
        })
    }

    /**
     * Ignores a holder with no bound topic. Otherwise it returns the topic under "__intent_data"
     * with RESULT_OK.
     */
    private fun finishWithTopic(data: Topic?) {
        if (data == null) return
        val intent = Intent()
        data.cid = data.cid
        intent.putExtra("__intent_data", data)
        setResult(RESULT_OK, intent)
        finish()
    }
    // endregion network stop -----


    // region setup start -----
    private fun setupCacheAdapter() {
        // Builds the horizontal cache strip with edge spacing; tapping an item returns its topic.
        cacheTopicAdapter =
            FlowAdapter.Builder().add(TopicCacheHolder::class.java).build()
        cacheTopicAdapter.setHasStableIds(true)
        binding.cacheRecyclerView.layoutManager = LinearLayoutManager(
            AppContext.get(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.cacheRecyclerView.addItemDecoration(ItemSpacingDecoration())
        binding.cacheRecyclerView.adapter = cacheTopicAdapter
        cacheTopicAdapter.addSugarHolderListener(object :
            FlowAdapter.SugarHolderListener<TopicCacheHolder>(TopicCacheHolder::class.java) {
            override fun onHolderCreated(holder: TopicCacheHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener { finishWithTopic(holder.data) }
            }
        })
    }

    /**
     * Builds the vertical classify menu. Tapping a row switches the selection and reloads that
     * classify's first page.
     */
    private fun setupMenuAdapter() {
        menuAdapter =
            FlowAdapter.Builder().add(TopicClassifyHolder::class.java)
                .build()
        menuAdapter.setHasStableIds(true)
        binding.menuRecyclerView.layoutManager = LinearLayoutManager(
            AppContext.get(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.menuRecyclerView.adapter = menuAdapter
        menuAdapter.addSugarHolderListener(object :
            FlowAdapter.SugarHolderListener<TopicClassifyHolder>(TopicClassifyHolder::class.java) {
            override fun onHolderCreated(holder: TopicClassifyHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener {
                    val cid = holder.data.classifyId
                    // Re-tapping the selected classify only resets the refresh state and ends any
                    // running refresh; no request is made.
                    if (selectedClassifyId == cid) {
                        // 点击当前的类目，不再加载
                        ActivityUtils.resetRefreshLayout(binding.refreshLayout)
                        binding.refreshLayout.finishRefresh()
                        return@setOnClickListener
                    }

                    // 改变选中状态
                    selectedClassifyId = cid
                    selectedIds.clear()
                    selectedIds.add(selectedClassifyId)
                    menuAdapter.notifyDataSetChanged()

                    // 开始加载，初始化上拉加载相关参数
                    ActivityUtils.resetRefreshLayout(binding.refreshLayout)
                    loadClassify(selectedClassifyId)
                }
            }
        })
        // The set is registered before any classify loads, and 0L is added to match
        // selectedClassifyId's initial value.
        menuAdapter.extend("RV_TRACKER", selectedIds)
        selectedIds.add(0L)
        // The cache request starts here, so it is in flight before loadData asks for the
        // classifies.
        loadCacheClassify()
    }

    /**
     * Builds the topic list and wires the pull-to-refresh and load-more gestures to the selected
     * classify.
     */
    private fun setupListAdapter() {
        listAdapter =
            FlowAdapter.Builder().add(TopicCardHolder::class.java)
                .build()
        binding.listRecyclerView.layoutManager = LinearLayoutManager(
            AppContext.get(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.listRecyclerView.adapter = listAdapter
        listAdapter.addSugarHolderListener(object :
            FlowAdapter.SugarHolderListener<TopicCardHolder>(TopicCardHolder::class.java) {
            override fun onHolderCreated(holder: TopicCardHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener { finishWithTopic(holder.data) }
            }
        })
        listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Shows the empty view whenever a full data change leaves the adapter empty.
                binding.emptyView.visibility = if(listAdapter.isEmpty()) View.VISIBLE else View.GONE
            }
        })
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The pull-to-refresh gesture reloads the first page of the current classify and
                // replaces the list.
                loadClassify(selectedClassifyId)
                // Turns load-more back on in case an earlier onLoadMore disabled it after the last
                // page.
                binding.refreshLayout.setEnableLoadMore(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The load-more gesture fetches the next page while hasMore is true. Once
                // hasMore is false, it marks no more data and turns off load-more.
                if (hasMore) {
                    loadMoreClassify(selectedClassifyId)
                    binding.refreshLayout.setEnableLoadMore(true)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            }
        })
    }
    // endregion setup stop -----


    override fun onSearchError(ex: Exception?) {

    }

    // region override start -----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTopicSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onWindowInsets { consumeResult(it) }

        binding.clearButton.setOnClickListener { onClearSearchClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }

        // Both adapters must exist before loadData, because its callback reads menuAdapter and
        // listAdapter.
        setupMenuAdapter()
        setupListAdapter()

        // The watcher is not attached until onResume. This call syncs the buttons and overlay with
        // any text already in the box, for example text restored after recreation, and starts a
        // search if that text is non-empty.
        searchListener.afterTextChanged(binding.searchEditText.text)

        // Starts the classify fetch; the first classify's topics load from its callback.
        loadData()
    }

    override fun onDestroy() {
        // Pending view model loads are cancelled before super.onDestroy runs.
        viewModel.cancelLoads()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The watcher is detached while paused, so text changes in that period trigger no search;
        // reattaching in onResume does not replay the current text.
        binding.searchEditText.removeTextChangedListener(searchListener)
    }

    override fun onResume() {
        super.onResume()
        binding.searchEditText.addTextChangedListener(searchListener)
    }

    override fun onSearchResult(
        historyTopicList: Map<String, Topic>?,
        topicList: List<Topic>?,
        isHot: Boolean,
        hasMore: Boolean
    ) {
        // A result arriving after the text was cleared keeps the overlay hidden.
        if (!searching) {
            binding.searchResultView.visibility = View.GONE
            return
        }
        binding.searchResultView.visibility = View.VISIBLE
        binding.emptyTopicView.setTitle(
            ResourceUtils.getString(
                R.string.hint_empty_no_topic
            )
        )
        // A null or empty topic list shows the empty-topic view.
        binding.emptyTopicView.visibility = if(topicList.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The result adapter is created on the first result and reused for later ones, which only
        // reset its items.
        if (binding.hotRecyclerView.adapter == null) {
            val topicAdapter = FlowAdapter.Builder()
                .add(TopicCardHolder::class.java)
                .build()
            topicAdapter.addSugarHolderListener(object :
                FlowAdapter.SugarHolderListener<TopicCardHolder>(TopicCardHolder::class.java) {
                override fun onHolderCreated(holder: TopicCardHolder) {
                    super.onHolderCreated(holder)
                    holder.itemView.setOnClickListener { finishWithTopic(holder.data) }
                }
            })
            binding.hotRecyclerView.layoutManager = LinearLayoutManager(
                AppContext.get(),
                LinearLayoutManager.VERTICAL,
                false
            )
            binding.hotRecyclerView.adapter = topicAdapter
        }
        val topicAdapter =
            binding.hotRecyclerView.adapter as FlowAdapter
        topicAdapter.itemsReset(topicList)
    }

    /**
     * Adds 10dp before the first item and after the last item of the cache strip. With 3 items,
     * position 0 gets a left inset and position 2 a right inset. With a single item, only the
     * first branch runs, so it gets only the left inset. A view with no adapter position (-1) gets
     * none.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = ResourceUtils.dp2px(10f)
            } else if (position == state.itemCount - 1) {
                outRect.right = ResourceUtils.dp2px(10f)
            }
        }
    }

    companion object
}
