/*
 * Runs the home tab: a ViewPager2 of feed fragments, one per entry in the shared tab list, with an
 * indicator kept in step with it, plus a drag/refresh view, a search button, a youth-protection
 * overlay, hint views and optional entry images from remote config. onViewCreated binds the layout
 * first and then wires the pager, drag view, hints, listeners, a config init listener and
 * EventBus, so every later method relies on that binding. EventBus handlers on the main thread end
 * the pull refresh, hide the login guide for members and show a one-time player-settings hint.
 * Each time the tab becomes visible, the refresh view's bottom limit is recomputed from the login
 * guide and top bar.
 */
package com.garnenix.us.maga.ui.tabs

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import cn.melbezo.frodo.youngmode.ProtectionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.openDeepLink
import com.garnenix.us.maga.api.abtest.ABRefreshBtn
import com.garnenix.us.maga.api.config.HomeTopEntryConfig
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import com.garnenix.us.maga.ui.search.SearchActivity
import com.garnenix.us.maga.ui.setting.PlayeSettingsActivity
import com.garnenix.us.maga.ui.widget.HomeDragView
import com.garnenix.us.maga.ui.widget.login.LoginGuideView
import com.xunzhijishu.ciyuanmao.R
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.garnenix.us.maga.ActivityUtils
import unnamed.BaseTabFragment
import unnamed.InitListener
import unnamed.HomeTabHelper
import unnamed.HomeTabFilter
import unnamed.IndexLoadFinishEvent
import unnamed.IndexTabAdapter
import unnamed.LoginStateEvent
import unnamed.PushGuideAnalytics
import unnamed.PushGuideStore
import unnamed.DismissListener
import unnamed.PlayerSettings
import unnamed.Refreshable
import unnamed.StatusBarUtils
import unnamed.TabHomeBinding
import unnamed.TabFragmentAdapter
import unnamed.VideoProviderFactory
import unnamed.VolumeDownEvent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class TabHomeFragment : BaseTabFragment() {
    private lateinit var binding: TabHomeBinding
    private lateinit var fragmentAdapter: TabFragmentAdapter
    /**
     * Stays -1 until onViewCreated stamps it, so a volume event before then is far outside the
     * 10-second hint window in onVolumeChanged.
     */
    private var viewCreatedTime: Long = -1
    val settingViewModel: SettingViewModel by viewModels()
    /**
     * The pager adapter, the indicator adapter and the page callback all use positions into this
     * one list, so they stay consistent only while it is not changed.
     */
    private val tabList = HomeTabManager.tabList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_tab_home, container, false)
    override fun isPageTransparent() =
            false

    /**
     * Runs only when the tab becomes visible. updateDragViewMargin reads the top bar's visibility
     * before updateTopBarVisibility sets it for this pass.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            onVisibleRefresh()
            updateDragViewMargin()
            updateTopBarVisibility()
        }
    }

    fun onVisibleRefresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two margin lines below add the status bar height to each view's existing top margin,
        // so both views start below the status bar.
        binding = TabHomeBinding.bind(view)
        (binding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin += StatusBarUtils.getStatusBarHeight(this)
        (binding.pagerScrollListenerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin += StatusBarUtils.getStatusBarHeight(this)
        initViewPager()
        initDragView()
        initPlayerSettingHint()
        initRefreshListener()
        initDismissListener()
        // The top and down entries depend on remote config, so they are built in this callback and
        // not here.
        MagaConfig.addInitListener(object : InitListener {
            override fun onInit() {
                updateTopEntryConfig()
            }
        })
        // The guard keeps a recreated view from registering twice. Unregistering happens only in
        // onDestroy, so handlers can also fire while no view exists.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        viewCreatedTime = System.currentTimeMillis()
        initProtectionButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshFinish(event: IndexLoadFinishEvent?) {
        if (event == null) return
        // Any finish event ends the pull-to-refresh state, whichever tab sent it.
        binding.refreshView.finishRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(event: LoginStateEvent) {
        // A member who has logged in is no longer asked to log in by the guide bar.
        if (!AuthManager.isGuest) binding.loginGuideView.visibility = View.GONE
    }

    /**
     * The indicator is not bound to the pager directly, so every pager event is forwarded to it by
     * hand.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            binding.indicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            binding.indicator.dispatchPageSelected(position)
            // Switching tabs ends any refresh that is still running on the previous page.
            binding.refreshView.finishRefresh()
            // Stores the tab's own index field, which need not equal its pager position.
            HomeTabFilter.selectedTabIndex = tabList[position].index
            val item = tabList[position]
            HomeTabHelper.report(item)
        }

        override fun onPageScrollStateChanged(state: Int) {
            binding.indicator.dispatchPageScrollStateChanged(state)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initProtectionButton() {
        binding.protectionButton.setOnClickListener {
            onProtectionClick(it)
        }
        updateProtectionState()
    }

    private fun updateTopBarVisibility() {
        // The show event is tracked on every visible pass where the push guide is enabled and due,
        // not just once.
        binding.topBar.visibility = if (isHomeTopSpaceVisible()) {
            PushGuideAnalytics.trackShow(requireContext())
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun updateProtectionState() {
        // Public and reachable before onViewCreated, so it does nothing until the binding exists.
        if (!this::binding.isInitialized) return
        val isYouth = ProtectionManager.hasProtectionCode()
        binding.searchButton.visibility = if (isYouth) View.GONE else View.VISIBLE
        // INVISIBLE, not GONE, so the indicator keeps its space in youth mode while the overlay is
        // shown.
        binding.indicator.visibility = if (isYouth) View.INVISIBLE else View.VISIBLE
        binding.protectionOverlay.visibility = if (isYouth) View.VISIBLE else View.GONE
    }

    private fun onProtectionClick(v: View) {
        ProtectionManager.openYouthActivity(v.context)
    }

    private fun initViewPager() {
        fragmentAdapter = object : TabFragmentAdapter(this@TabHomeFragment) {
            override fun createFragment(position: Int): Fragment {
                val item = tabList[position]
                // Followed tabs get their own fragment type, and every other tab gets the
                // recommend fragment.
                if (item.isIndexFollowed()) {
                    return IndexFollowedFragment.newInstance(item)
                }
                return IndexRecommendFragment.newInstance(item)
            }

            override fun getItemCount(): Int {
                return tabList.size
            }
        }
        binding.searchButton.setOnClickListener {
            onSearchClick(it)
        }
        binding.viewPager.apply {
            adapter = fragmentAdapter
            isUserInputEnabled = true
        }
        // 默认流行
        binding.viewPager.doOnPreDraw {
            // Delayed until the first draw so the pager has an adapter and a layout. With no
            // popular tab it stays on position 0.
            binding.viewPager.setCurrentItem(findPopularTabIndex(), false)
        }
        binding.pagerScrollListenerView.viewPager = binding.viewPager
        val indicatorAdapter = IndexTabAdapter(requireContext(), tabList)
        indicatorAdapter.setViewPager(binding.viewPager)
        indicatorAdapter.notifyDataSetChanged()
        binding.indicator.apply {
            navigator = CommonNavigator(activity).apply {
                setmIsNeedBottomMargin(0)
                adapter = indicatorAdapter
            }
        }
        // With six or more tabs the indicator is aligned to the start edge and not to the layout's
        // own gravity.
        if (tabList.size >= 6) {
            (binding.indicator.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
        }
        binding.indicator.visibility = View.VISIBLE
        binding.tabPlaceholder.visibility = View.GONE
        // Removing the callback first keeps a second run of this setup from adding it twice.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        HomeTabHelper.reportTabs(tabList)
    }

    private fun onSearchClick(v: View) {
        val context = context ?: return
        // A second tap while SearchActivity is already on top or still starting does nothing.
        if (ActivityUtils.isTopActivity(context, SearchActivity::class.java)
                || ActivityUtils.isLaunching(context, SearchActivity::class.java)
        ) {
            return
        }
        val intent = Intent(context, SearchActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code -1 means no result is returned to this fragment.
        startActivityForResult(intent, -1, null)
    }

    /**
     * Returns the first tab whose filter matches the popular filter. For tabs [followed,
     * recommend, popular] it returns 2, and with no match it returns 0.
     */
    private fun findPopularTabIndex(): Int {
        for (i in 0 until tabList.size) {
            if (tabList[i].filter == HomeTab.POPULAR.tabFilter) {
                return i
            }
        }
        return 0
    }

    private fun initDismissListener() {
        binding.topBar.setOnDismissListener(object : DismissListener {
            override fun onDismiss() {
                // Once the top bar is dismissed, the drag view no longer reserves space for it.
                binding.refreshView.setBottomLimit1(0)
            }
        })
    }

    private fun updateDragViewMargin() {
        // Reserves 36dp if either bar is visible and clears it only when both are GONE. If one is
        // INVISIBLE and the other GONE, the current limit is kept.
        if (binding.loginGuideView.visibility == View.VISIBLE
                || binding.topBar.visibility == View.VISIBLE
        ) {
            binding.refreshView.setBottomLimit1(
                    ActivityUtils.dp(36f)
            )
        } else if (binding.loginGuideView.visibility == View.GONE &&
                binding.topBar.visibility == View.GONE
        ) {
            binding.refreshView.setBottomLimit1(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVolumeChanged(event: VolumeDownEvent) {
        val settings = PlayerSettings
        // The hint needs permission to show, playback not muted, and a volume press within 10 s of
        // view creation. A view created at t shows it for a press at t+9s but not at t+11s.
        if (settings.getCanShow() && abs(System.currentTimeMillis() - viewCreatedTime) <= 10 * 1000L && !settings.isMute()) {
            binding.playerSettingHint.show()
            settingViewModel.reportPlayBack("show", 1)
            // Turns off further showing, so the hint appears once.
            settings.disableCanShow()
        }
    }

    private fun initDragView() {
        val showRefreshBtn = ABRefreshBtn.isShowRefreshBtn()
        // The 36dp here comes from the system display metrics, while updateDragViewMargin uses
        // ActivityUtils.dp for the same size.
        if (showRefreshBtn) {
            if (shouldShowLoginGuide()) {
                binding.refreshView.setBottomLimit1(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                36f,
                                Resources.getSystem().displayMetrics
                        ).toInt()
                )
            } else {
                binding.refreshView.setBottomLimit1(0)
            }
            binding.refreshView.showRefreshButton()
        } else {
            binding.refreshView.hideRefreshButton()
        }
        binding.refreshView.setOnDragClickListener(object : HomeDragView.Companion.OnDragClickListener {
            override fun onDragClick(type: Int) {
                // Type 0 refreshes the current page, and type 1 opens the down entry's deep link.
                when (type) {
                    0 -> {
                        refreshCurrentFragment()
                    }

                    1 -> {
                        // Config is read again at click time, so the link follows the latest
                        // config.
                        val downEntry = MagaConfig.homeDownEntry

                        if (downEntry != null && !TextUtils.isEmpty(downEntry.img)
                                && !TextUtils.isEmpty(downEntry.url)
                        ) {
                            activity?.let { w ->
                                downEntry.url?.openDeepLink(w)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initRefreshListener() {
        binding.loginGuideView.setUpdateRefreshListener(object :
                LoginGuideView.UpdateRefreshListener {
            override fun onHintDismissed() {
                binding.refreshView.setBottomLimit1(0)
            }
        })
    }

    private fun initPlayerSettingHint() {
        binding.playerSettingHint.setOnClickListener {
            onPlayerSettingHintClick(it)
        }
        // Applies the stored mute setting to the player before any hint or volume logic runs.
        VideoProviderFactory.getPlayer().setMute(PlayerSettings.isMute())
    }

    private fun onPlayerSettingHintClick(v: View) {
        // The hint hides on every tap, even when the settings screen is already open and not
        // started again.
        v.visibility = View.GONE
        val activity = activity
        if (activity != null
                && !ActivityUtils.isTopActivity(activity, PlayeSettingsActivity::class.java)
                && !ActivityUtils.isLaunching(activity, PlayeSettingsActivity::class.java)
        ) {
            val intent = Intent(activity, PlayeSettingsActivity::class.java)
            activity.startActivityForResult(intent, -1, null)
        }
        settingViewModel.reportPlayBack("click", 1)
    }

    private fun updateTopEntryConfig() {
        val topEntryStub = binding.topEntryStub
        // The stub becomes visible whenever a top entry config exists. It is inflated and loaded
        // only when both its image and its URL are non-empty.
        topEntryStub.visibility = if (MagaConfig.homeTopEntry == null) {
            View.GONE
        } else {
            val entryConfig = MagaConfig.homeTopEntry
            if (entryConfig != null && !TextUtils.isEmpty(entryConfig.img)
                    && !TextUtils.isEmpty(entryConfig.url)
            ) {
                showTopEntryView(entryConfig)
            }
            View.VISIBLE
        }
        // The down entry is hidden when it is missing or lacks an image or URL. Otherwise its
        // image is set, then it is shown and marked ready, in that order.
        if (MagaConfig.homeDownEntry == null) {
            binding.refreshView.hideDownEntry()
            return
        }
        val downEntry = MagaConfig.homeDownEntry
        if (downEntry != null) {
            if (!TextUtils.isEmpty(downEntry.img) && !TextUtils.isEmpty(downEntry.url)) {
                setTopEntryImage(downEntry)
                binding.refreshView.showDownEntry()
                binding.refreshView.onDownEntryReady()
                return
            }
            binding.refreshView.hideDownEntry()
        }
    }

    private fun showTopEntryView(entryConfig: HomeTopEntryConfig) {
        activity?.let { w ->
            val topEntry = binding.topEntryStub.inflate() as? ImageView
            if (topEntry != null) {
                topEntry.setOnClickListener {
                    onTopEntryClick(w, entryConfig, it)
                }
                Glide.with(w).load(entryConfig.img)
                        .transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                        .into(topEntry)
            }
        }
    }

    private fun onTopEntryClick(activity: FragmentActivity, entryConfig: HomeTopEntryConfig, v: View) {
        entryConfig.url?.openDeepLink(activity)
    }

    private fun setTopEntryImage(homeTopEntryConfig: HomeTopEntryConfig) {
        // Does nothing once the fragment is detached from its activity.
        activity ?: return
        binding.refreshView.setImageData(homeTopEntryConfig)
    }

    private fun isHomeTopSpaceVisible(): Boolean {
        return PushGuideStore.isEnabled() && PushGuideStore.shouldShow()
    }

    fun refreshCurrentFragment() {
        // Called from the drag view and reachable before initViewPager, so it returns until the
        // adapter exists.
        if (!this::fragmentAdapter.isInitialized) return
        val fragment = fragmentAdapter.findFragment(binding.viewPager.currentItem)
        // Pages that are not Refreshable are ignored.
        val refreshable = if (fragment is Refreshable) fragment else null
        refreshable?.refresh()
    }

    // login guide
    private fun shouldShowLoginGuide(): Boolean {
        // The guide is shown only to guests who have not dismissed it and have seen it fewer than
        // 3 times. A guest with count 2 gets true, and one with count 3 gets false.
        return (ActivityUtils
            .getPreferences(MagaSharedPreferences.LoginGuide).getInt("show_login_hint_cnt", 0) < 3
        ) && (AuthManager.isGuest) && (!LoginGuideView.hintDismissed())
    }

}
