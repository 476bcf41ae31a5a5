/*
 * Drives a search screen with three tabbed result pages and a panel of past keywords. When the
 * input is empty or blank, the history panel is shown. When the input has text, each edit or tab
 * switch asks SearchViewModel for results for the visible tab, and the callback passes them to
 * that tab's fragment. The ViewPager, the CommonNavigator title strip and pageChangeListener stay
 * in step because scroll events are forwarded to the indicator. History is loaded in onCreate,
 * saved in onPause, and appended on an explicit submit or a SaveHistoryEvent, for which the
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.garnenix.us.maga.ui.search

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.NoConnectivityException
import com.garnenix.us.maga.ui.search.model.SearchViewModel
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivitySearchBinding
import unnamed.AnimationLoader
import unnamed.BaseActivity
import unnamed.DebugLogUtil
import unnamed.DeviceStateUtils
import org.greenrobot.eventbus.EventBus
import unnamed.RotatePageTransformer
import unnamed.SaveHistoryEvent
import unnamed.SearchHistoryItemView
import unnamed.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.TabPagerAdapter
import unnamed.TitleAdapter

class SearchActivity : BaseActivity(), SearchViewModel.PageListener {

    private val TAG = "SearchActivity"

    private lateinit var binding: ActivitySearchBinding

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Its size sets the page count, the loop bound in refreshFragments and the title strip
     * entries. Index 0, 1 and 2 map to the post, topic and member fragments built in
     * setupViewPager.
     */
    val tabNames = listOf("帖子", "话题", "用户")

    private var titleNavigator: TitleAdapter? = null

    private var pageAdapter: TabPagerAdapter? = null

    /**
     * Forwards every ViewPager callback to tabIndicator so the title strip tracks swipes.
     * Selecting a page also runs a search for that page, which returns at once when the input is
     * empty.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            binding.tabIndicator.dispatchPageScrolled(
                position,
                positionOffset,
                positionOffsetPixels
            )
        }

        override fun onPageScrollStateChanged(state: Int) {
            binding.tabIndicator.dispatchPageScrollStateChanged(state)
        }

        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            binding.tabIndicator.dispatchPageSelected(position)
            // Searching on selection applies a keyword typed on one tab to the newly shown tab
            // without another submit.
            searchCurrentTab()
        }
    }

    /**
     * Attached only between onResume and onPause, so text set while paused neither switches panels
     * nor searches.
     */
    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // isNullOrBlank already covers the empty case checked next. For example, "  " is blank
            // but not empty, so whitespace-only input shows history just as empty input does.
            val stringEmpty = s.isNullOrBlank()
            DebugLogUtil.info(TAG, "afterTextChanged s: $s")
            val empty = TextUtils.isEmpty(s)
            if (empty || stringEmpty) {
                binding.clearInputButton.visibility = View.GONE
                // 展示历史搜索区域
                binding.historyPanel.visibility = View.VISIBLE
                // refreshHistory also clears every fragment and returns to page 0, so clearing the
                // input discards the previous results.
                refreshHistory()
            } else {
                // Every non-blank edit, each keystroke included, starts a new search for the
                // current tab. History is not saved here, only in submitSearch or onSaveHistory.
                binding.clearInputButton.visibility = View.VISIBLE
                // 开始搜索
                searchCurrentTab()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            DebugLogUtil.info(
                TAG,
                "beforeTextChanged s: $s, start: $start, after:$after, count: $count"
            )
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            DebugLogUtil.info(
                TAG,
                "onTextChanged s: $s, start: $start, before:$before, count: $count"
            )
        }
    }

    private fun onBackClick(view: View) {
        DeviceStateUtils.hideKeyboard(binding.searchText)
        onBackPressed()
    }

    private fun onSearchClick(view: View) {
        submitSearch()
    }

    private fun onClearHistoryClick(view: View) {
        // The following refreshHistory call rebuilds the chips and title bar from the cleared list
        // and also resets the result fragments.
        viewModel.clearHistory()
        refreshHistory()
    }

    /**
     * Setting empty text fires searchWatcher when it is attached, which hides this button and
     * shows history.
     */
    private fun onClearInputClick(view: View) {
        DeviceStateUtils.showKeyboard(binding.searchText)
        binding.searchText.setText("")
    }

    /**
     * Handles each keyword emitted by the view model's keyword LiveData and ignores null or empty
     * ones. The field is written only when it differs, so re-emitting the current text does not
     * re-trigger searchWatcher. A write that does happen starts a search through the watcher when
     * it is attached.
     */
    private fun onKeywordSearched(keyword: String?) {
        DebugLogUtil.info(TAG, "search_content $keyword")
        if (keyword.isNullOrEmpty()) return
        // 搜索监听
        if (binding.searchText.text.toString() != keyword) {
            binding.searchText.setText(keyword)
            binding.searchText.clearFocus()
            DeviceStateUtils.hideKeyboardForView(this, binding.searchText)
        }
    }

    /**
     * Empties each tab's list, then moves to page 0 without animation. The listener is removed
     * around setCurrentItem so onPageSelected cannot fire a search, and the indicator is told
     * about page 0 directly instead. Returns early if the adapter is not set yet.
     */
    private fun refreshFragments() {
        val adapter = pageAdapter ?: return
        // Fragments that getFragment returns as null or as another type fall through the when
        // untouched.
        for (index in 0 until tabNames.size) {
            when (val fragment = adapter.getFragment(index)) {
                is SearchPostFragment -> {
                    fragment.clearItems()
                }
                is SearchTopicFragment -> {
                    fragment.clearItems()
                }
                is SearchMemberFragment -> {
                    fragment.clearList()
                }
            }
        }

        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.setCurrentItem(0, false)
        binding.tabIndicator.dispatchPageSelected(0)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
    }

    private fun setupViewPager() {
        // Each fragment is created with the argument 0L. getCount returns tabNames.size, which is
        // 3, so positions run 0 to 2.
        pageAdapter = object : TabPagerAdapter(supportFragmentManager) {
            private fun newFragment(position: Int): Fragment {
                return when (position) {
                    0 -> SearchPostFragment.newInstance(0L)
                    1 -> SearchTopicFragment.newInstance(0L)
                    2 -> SearchMemberFragment.newInstance(0L)
                    else -> SearchResultFragment.newInstance(0L)
                }
            }

            override fun getCount(): Int {
                return tabNames.size
            }

            override fun createFragment(position: Int): Fragment {
                return newFragment(position)
            }
        }

        with(binding.viewPager) {
            // A limit of 3 keeps all three pages alive together, so getFragment can reach each of
            // them for clearing and result delivery.
            offscreenPageLimit = 3
            adapter = pageAdapter
        }

        // Runs before the listener is attached. It updates the indicator and calls
        // searchCurrentTab, which returns at once while the input is empty, as on first launch.
        pageChangeListener.onPageSelected(0)
        binding.viewPager.setCurrentItem(0, false)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setEnableIndicator(false)
        commonNavigator.setAdjustMode(false)

        // The two sizes are converted from dp using the system display metrics. At density 3.0,
        // 19dp becomes 57 pixels and 8dp becomes 24 pixels.
        titleNavigator = TitleAdapter(
            tabNames.toTypedArray(), 0, 0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                19f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).toInt(),
            0, 0
        ).apply {
            normalColor = R.color.CT_3
            selectedColor = R.color.CT_1
            normalSize = 18f
            selectedSize = 18f
            // Adds 15dp of horizontal padding on each side, converted the same way. toInt
            // truncates, so at density 2.625 the value 39.375 becomes 39 pixels.
            setPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    Resources.getSystem().displayMetrics
                ).toInt(), 0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    Resources.getSystem().displayMetrics
                ).toInt(), 0
            )
            // Each title takes a third of the screen width, one per tab. Integer division drops
            // any remainder, so a width of 1080 gives 360.
            itemWidth = AnimationLoader.getScreenWidth() / 3
            lineHeight = 1f

            indicatorColor = R.color.CT_1
        }

        commonNavigator.adapter = titleNavigator
        commonNavigator.setmIsNeedBottomMargin(0)
        binding.tabIndicator.navigator = commonNavigator

        // Removing before adding leaves a single registration of the listener if this code runs
        // again.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
        // Runs after the navigator is installed on tabIndicator. The !! depends on titleNavigator
        // being assigned just above.
        titleNavigator!!.bindViewPager(binding.viewPager)
        titleNavigator!!.setAutoAdjust(false)
        titleNavigator!!.notifyDataSetChanged()
    }

    /**
     * Requests results through searchContent and delivers them to the current page if it is a
     * SearchResultFragment. A null or empty list becomes an EmptyResultException carrying the
     * empty-data hint.
     */
    private fun insertHistorySearch() {
        viewModel.searchContent(binding.searchText.text.toString()) { more, data ->
            val fragment = pageAdapter?.getFragment(binding.viewPager.currentItem)
            // The page is looked up when the callback runs, so if the user has switched tabs in
            // the meantime the type check fails and the data is not delivered.
            if (fragment is OnLoadListener<*> && fragment is SearchResultFragment) {
                if (data.isNullOrEmpty()) {
                    fragment.onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
                } else {
                    fragment.onSuccess(data, false)
                    fragment.finishLoadMore(more)
                }
            }
        }
    }

    /**
     * Dispatches to the search method that matches the current page's fragment type. It returns
     * early on empty text, but blank text such as " " passes this check. The panel switch at the
     * end happens even when no fragment is found.
     */
    private fun searchCurrentTab() {
        val text = binding.searchText.text
        if (text.isNullOrEmpty()) return
        // 搜索当前tab
        val fragment = pageAdapter?.getFragment(binding.viewPager.currentItem)
        if (fragment == null) {
            DebugLogUtil.info(TAG, "search cur fragment is null")
        } else if (fragment is OnLoadListener<*>) {
            when (fragment) {
                is SearchTopicFragment -> {
                    searchTopic()
                }
                is SearchMemberFragment -> {
                    searchMember()
                }
                is SearchResultFragment -> {
                    insertHistorySearch()
                }
                is SearchPostFragment -> {
                    searchPost()
                }
            }
        }
        binding.historyPanel.visibility = View.GONE
        binding.resultPanel.visibility = View.VISIBLE
    }

    /**
     * Called by the IME search action and the search button. The Boolean tells the editor listener
     * whether the action was consumed. Blank input hides the keyboard and returns false, with no
     * search and no change to history.
     */
    fun submitSearch(): Boolean {
        DeviceStateUtils.hideKeyboard(binding.searchText)
        val text = binding.searchText.text
        val stringEmpty = text.isNullOrBlank()
        if (!text.isNullOrEmpty() && !stringEmpty) {
            searchCurrentTab()
            // Save and update history
            viewModel.insertHistory(text.toString())
            return true
        }
        return false
    }

    /**
     * Follows the same delivery pattern, but empty data is always reported as
     * EmptyResultException, with no connectivity check.
     */
    private fun searchMember() {
        viewModel.searchMember(binding.searchText.text.toString()) { more, data ->
            val fragment = pageAdapter?.getFragment(binding.viewPager.currentItem)
            if (fragment is OnLoadListener<*> && fragment is SearchMemberFragment) {
                if (data.isNullOrEmpty()) {
                    fragment.onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
                } else {
                    fragment.onSuccess(data, false)
                    fragment.finishLoadMore(more)
                }
            }
        }
    }

    private fun searchPost() {
        viewModel.searchPost(binding.searchText.text.toString()) { more, data ->
            val fragment = pageAdapter?.getFragment(binding.viewPager.currentItem)
            if (fragment is OnLoadListener<*> && fragment is SearchPostFragment) {
                // Empty results are split by connectivity at callback time. Offline gives
                // NoConnectivityException with the network error text, and online gives
                // EmptyContentException with the no-results text.
                if (data.isNullOrEmpty()) {
                    // 判断网络是否可用
                    if (!NetworkMonitor.isConnected()) {
                        fragment.onFailed(
                            NoConnectivityException(
                                ResourceUtils.getString(
                                    R.string.network_error
                                )
                            )
                        )
                    } else {
                        fragment.onFailed(
                            EmptyContentException(
                                ResourceUtils.getString(
                                    R.string.no_results_found
                                )
                            )
                        )
                    }
                } else {
                    fragment.onSuccess(data, false)
                    fragment.finishLoadMore(more)
                }
            }
        }
    }

    /**
     * Matches searchPost, except that a non-empty result ends with setLoadingMore(more) instead of
     * finishLoadMore.
     */
    private fun searchTopic() {
        viewModel.searchTopic(binding.searchText.text.toString()) { more, data ->
            val fragment = pageAdapter?.getFragment(binding.viewPager.currentItem)
            if (fragment is OnLoadListener<*> && fragment is SearchTopicFragment) {
                if (data.isNullOrEmpty()) {
                    // 判断网络是否可用
                    if (!NetworkMonitor.isConnected()) {
                        fragment.onFailed(
                            NoConnectivityException(
                                ResourceUtils.getString(
                                    R.string.network_error
                                )
                            )
                        )
                    } else {
                        fragment.onFailed(
                            EmptyContentException(
                                ResourceUtils.getString(
                                    R.string.no_results_found
                                )
                            )
                        )
                    }
                } else {
                    fragment.onSuccess(data, false)
                    fragment.setLoadingMore(more)
                }
            }
        }
    }

    /**
     * Always resets the result fragments first. It then rebuilds the history chips only while
     * historyPanel is not GONE, and finally sets resultPanel to INVISIBLE, which, unlike GONE,
     * keeps its layout space.
     */
    fun refreshHistory() {
        refreshFragments()
        // 更新历史面板
        val list = viewModel.getHistoryList()
        // The title bar, which holds the clear-history button, is hidden when the list is null or
        // empty.
        binding.historyTitleBar.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 如果历史面板展示中，则更新数据
        if (binding.historyPanel.visibility != View.GONE) {
            // All chips are removed before new ones are added, so repeated calls never duplicate
            // entries. A null list leaves the flexbox empty.
            binding.historyFlexbox.removeAllViews()
            list?.forEach { keyword ->
                val item = SearchHistoryItemView(this)
                item.setData(keyword)
                binding.historyFlexbox.addView(item)
            }
        }
        binding.resultPanel.visibility = View.INVISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        DeviceStateUtils.hideKeyboard(binding.searchText)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the soft keyboard to show when the window takes focus, matching the
        // requestFocus on the search field at the end of onCreate.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets { }

        // The top bar is pushed down by the status bar height. The params object is changed in
        // place before the first layout pass.
        val statusBarheight = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams = binding.topBarContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarheight

        androidx.viewpager2.widget.CompositePageTransformer().addTransformer(RotatePageTransformer())

        // Lets the view model switch pages through onPageChange. clearListeners is called on the
        // view model in onDestroy.
        viewModel.setPageListener(this)
        binding.searchText.setOnEditorActionListener { _, actionId, _ -> // 搜索按键action
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener submitSearch()
            }
            false
        }
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.searchButton.setOnClickListener { onSearchClick(it) }
        binding.clearHistoryButton.setOnClickListener {
            onClearHistoryClick(it)
        }
        binding.clearInputButton.setOnClickListener {
            onClearInputClick(it)
        }

        // 初始化
        binding.historyFlexbox.setJustifyContent(0)
        binding.historyFlexbox.setFlexDirection(0)
        binding.historyFlexbox.setFlexWrap(1)
        // 加载历史
        viewModel.loadHistoryFromSp()
        // 初始化嵌套的Fragment
        setupViewPager()
        // Update ui
        refreshHistory()
        // 面板状态处理
        searchWatcher.afterTextChanged(binding.searchText.text)
        // Forces the history panel visible after the watcher call above, whichever branch that
        // call took. History was loaded first so that refreshHistory had entries to draw.
        binding.historyPanel.visibility = View.VISIBLE
        // 关键字更新监听设置
        viewModel.getKeywordState().observe(this) { keyword ->
            onKeywordSearched(keyword)
        }
        // The watcher itself is attached only in onResume, so none of the text work in onCreate
        // comes from it.
        binding.searchText.requestFocus()
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Teardown mirrors onCreate: the listener, the navigator, the EventBus registration and
        // the view model listeners are released before super.onDestroy.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        DeviceStateUtils.hideKeyboard(binding.searchText)
        titleNavigator?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        viewModel.clearListeners()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removing the watcher pairs with adding it in onResume, so exactly one instance is
        // attached while the activity is resumed. History is persisted on every pause.
        binding.searchText.removeTextChangedListener(searchWatcher)
        viewModel.saveHistory()
    }

    override fun onResume() {
        super.onResume()
        binding.searchText.addTextChangedListener(searchWatcher)
    }

    /**
     * Runs on a background thread, as set by ThreadMode.BACKGROUND. It stores the current input
     * and skips empty text, though whitespace-only text is stored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSaveHistory(event: SaveHistoryEvent) {
        val text = binding.searchText.text.toString()
        if (!TextUtils.isEmpty(text)) {
            viewModel.insertHistory(text)
        }
    }

    /**
     * Called through the view model's page listener. It runs the selection logic, indicator update
     * and search, directly, then moves the pager without animation.
     */
    override fun onPageChange(currentPage: Int) {
        pageChangeListener.onPageSelected(currentPage)
        binding.viewPager.setCurrentItem(currentPage, false)
    }
}
