/*
 * Hosts the app's bottom-tab screen: a ViewPager2 with swiping turned off shows one fragment per
 * entry of Tab.defaultTabs(), and the five bottom-bar views send taps into selectTabIndex, which
 * updates selection states, the bar background and the pager page. Outside signals arrive through
 * greenrobot EventBus subscribers, LiveEventBus youth-mode events, the TabEventLiveData observer
 * and the login listener, and each one ends in a tab switch or a badge update. Youth (protection)
 * mode pins the user to the home tab and hides the bar on every resume. onCreate wires the pager
 * before any observer can act on it, and onDestroy undoes those registrations.
 */
package com.garnenix.us.maga

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.melbezo.frodo.youngmode.ProtectionManager
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.analytic.ui.UserInfoSelectorManager
import com.garnenix.us.maga.api.abtest.ABPullPush
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.delegate.VideoCacheDelegate
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.history.PostHistoryManager
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.model.ChatViewModel
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ui.setting.upgrade.CheckUpdateManager
import com.garnenix.us.maga.ui.tabs.Tab
import com.garnenix.us.maga.ui.tabs.Tab.TabId
import com.garnenix.us.maga.ui.tabs.TabHomeFragment
import com.garnenix.us.maga.ui.tabs.TabMeNewFragment
import com.garnenix.us.maga.ui.tabs.model.MeTabModel
import com.garnenix.us.maga.ui.tabs.msg.MessageTabFragment
import com.garnenix.us.maga.ui.widget.draft.DraftUploadContainer
import com.garnenix.us.maga.util.launchPublishActivity
import com.xunzhijishu.ciyuanmao.R
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityInitializer
import unnamed.ActivityMainBinding
import unnamed.AppCleanup
import org.greenrobot.eventbus.EventBus
import unnamed.AuthResult
import unnamed.BackPressable
import unnamed.BaseActivity
import unnamed.DebugLogUtil
import unnamed.EmptyTabFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import org.greenrobot.eventbus.Subscribe
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import unnamed.ToastUtils
import unnamed.LikeMenuStateEvent
import unnamed.LoginFailureHandler
import unnamed.MeTabRefreshEvent
import unnamed.MuteStateChangedEvent
import unnamed.ProfileRefreshedEvent
import unnamed.PublishTracker
import unnamed.PullPushScheduler
import unnamed.PushShowFlagStore
import unnamed.ScopeFactory
import unnamed.SingleClickListener
import unnamed.TabSwitchEvent
import androidx.core.view.WindowInsetsControllerCompat
import unnamed.TabEventLiveData
import unnamed.TabFragmentAdapter
import com.garnenix.us.maga.ui.tabs.TabDiscoveryFragment
import unnamed.UserInfoSelectedEvent
import unnamed.UserInfoSync
import unnamed.VideoProviderFactory
import unnamed.VolumeDownEvent
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import unnamed.YouthModeCloseEvent
import unnamed.YouthModeOpenEvent
import unnamed.launchTask

/**
 * Acts as AuthManager's login listener so the profile tab icons follow login changes, and as
 * BackPressable so performBack runs this class's own back handling.
 */
class MainActivity : BaseActivity(), AuthManager.LoginStateListener, BackPressable {
    private lateinit var binding: ActivityMainBinding
    private val memberRepository = MemberRepository()
    /**
     * Activity-scoped view model, handed out by getMeTabModel and used by refreshMeTabRedDot to
     * fetch the user's profile.
     */
    private val meTabModelLazy: MeTabModel by viewModels()

    /**
     * Any callbacks still queued on this handler are dropped in onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val coroutineScope = ScopeFactory.create(Dispatchers.IO)

    // 当前选中的Index
    private var currentTabIndex = 0

    /**
     * Time of the last back press on the home tab; 0 means none is pending, so the next press
     * always shows the exit toast rather than exiting.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Pager positions map one to one onto tabs, so page index N is the Nth Tab. tabs is declared
     * further down but is only read when the pager calls these methods, after construction has
     * finished.
     */
    private val pagerAdapter: TabFragmentAdapter = object : TabFragmentAdapter(this@MainActivity) {
        override fun createFragment(position: Int): Fragment {
            return this@MainActivity.createFragment(tabs[position])
        }

        override fun getItemCount(): Int {
            return tabs.size
        }
    }

    // tab
    private val tabs: List<Tab> = Tab.defaultTabs()

    /**
     * Exposes the same list the adapter pages over, so list positions equal page indices.
     */
    fun getTabs(): List<Tab> = tabs

    /**
     * Bundle key for the pager position, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private var tabIndexKey: String = "tab_index"
    private var pendingInit = true
    /**
     * Created on first access; onCreate observes it and acts on operators 4 and 16.
     */
    private val eventLiveDataLazy: TabEventLiveData by lazy {
        TabEventLiveData()
    }

    fun getEventLiveData(): TabEventLiveData {
        return eventLiveDataLazy
    }

    fun getMeTabModel(): MeTabModel {
        return meTabModelLazy
    }

    override fun isMainPage(): Boolean {
        return true
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy. It is weak, so this static field never keeps a
         * finished activity in memory.
         */
        private var currentActivity: WeakReference<MainActivity>? = null

        val instanceRef: WeakReference<MainActivity>?
            get() = currentActivity

        /**
         * False both when no instance was registered and when the referenced activity has already
         * been collected.
         */
        val isAlive: Boolean
            get() = instanceRef?.get() != null

        /** True while no MainActivity is alive, so a link has to start one. */
        fun shouldLaunch(): Boolean = !isAlive

        /**
         * Returns the same reference as instanceRef.
         */
        fun activityRef(): WeakReference<MainActivity>? = instanceRef

        /**
         * Returns the same reference as instanceRef.
         */
        fun currentActivityRef(): WeakReference<MainActivity>? = instanceRef
    }

    /**
     * While a protection code exists, this forces the home tab and hides the bottom bar so no
     * other tab can be reached; otherwise it shows the bar again. The home fragment is updated
     * last, and that step is skipped if the home page has not been created yet. It runs on every
     * resume and on each youth-mode open or close event.
     */
    private fun refreshYouthMode() {
        if (ProtectionManager.hasProtectionCode()) {
            selectTab(TabId.TabIndex)
        }
        if (ProtectionManager.hasProtectionCode()) {
            binding.bottomBar.setVisibility(View.GONE)
        } else {
            binding.bottomBar.setVisibility(View.VISIBLE)
        }
        getHomeFragment()?.updateProtectionState()
    }

    private fun updateCrumbBadge() {
        setCrumbVisible(CrumbDelegate.hasBadge())
    }

    /**
     * Looks up the fragment under key 0, so the home tab must stay first in the tab list. The as?
     * cast yields null when the home page is absent or is another type.
     */
    fun getHomeFragment(): TabHomeFragment? {
        return pagerAdapter.findFragment(0) as? TabHomeFragment
    }

    fun onShowStateChanged(show: Boolean) {
    }

    override fun performBack() {
        onBackPressed()
    }

    /**
     * A result for request code 9 goes into the post-tab branch of selectTabIndex, and the early
     * return skips the selector check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9) {
            selectTabIndex(TabId.TabPost.id, false)
            return
        }
        // Posts UserInfoSelectedEvent to subscribers before the selector result is synced.
        if (requestCode == UserInfoSelectorManager.requestCode) {
            EventBus.getDefault().post(UserInfoSelectedEvent())
            UserInfoSync.getInstance().onSelectorResult(this)
        }
    }

    /**
     * The adapter's item view type for the current page is used as the fragment lookup key. Only
     * the home and message fragments react; for any other page both casts yield null and nothing
     * happens.
     */
    fun refreshCurrentTab() {
        val fragment = pagerAdapter.findFragment(pagerAdapter.getItemViewType(binding.viewPager.getCurrentItem()))
        (fragment as? TabHomeFragment)?.refreshCurrentFragment()
        (fragment as? MessageTabFragment)?.refreshTabCounts()
    }

    /**
     * The crumb icon and its dot are always shown or hidden together.
     */
    fun setCrumbVisible(visible: Boolean) {
        binding.crumbIcon.setVisibility(if (visible) View.VISIBLE else View.GONE)
        binding.crumbDot.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun setBottomBarVisible(visible: Boolean) {
        binding.bottomBar.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Only the exact string "dark" turns on light-appearance bars, which draws dark icons for
     * light content; any other value gives light icons. Both bars become transparent and the
     * window draws edge to edge. The contrast call needs API 29 and the light navigation bar flag
     * needs API 26, hence the version checks.
     */
    fun applyStatusBarStyle(style: String) {
        val dark = style == "dark"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false)
        }
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = dark
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isAppearanceLightNavigationBars = dark
            }
        }
    }

    /**
     * Whatever isLogin holds, the plain profile icon is shown and the login icon is hidden.
     */
    fun updateUserTabVisibility(isLogin: Boolean) {
        binding.meTabIcon.setVisibility(View.VISIBLE)
        binding.meTabLoginIcon.setVisibility(View.GONE)
    }

    /**
     * Moves the pager first, so selectTabIndex then finds the page already current. Example: for
     * TabIndex the pager goes to 0, then selectTabIndex(0, false) sees item 0 and refreshes the
     * home tab instead of moving. Any Throwable is printed and swallowed.
     */
    fun selectTab(tabId: com.garnenix.us.maga.ui.tabs.Tab.TabId) {
        try {
            val tabIdInt = tabId.id.toInt()
            binding.viewPager.setCurrentItem(tabIdInt, false)
            selectTabIndex(tabIdInt.toLong(), false)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // A 700 ms delay after each start before the crumb icon is re-evaluated from
        // CrumbDelegate.
        binding.root.postDelayed({ setCrumbVisible(CrumbDelegate.hasBadge()) }, 700)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Called with justUpdateTab = true, so only the bar's look is restored and the pager is
        // not moved here. The default is 0 when the key is absent.
        this.selectTabIndex(savedInstanceState.getInt(tabIndexKey, 0).toLong(), true)
    }

    override fun onResume() {
        super.onResume()
        // The pending-publish check runs first. The hint and the youth-mode refresh then run in a
        // main-scope task, in that order.
        PublishActivity.checkPendingPublish(this);
        ScopeFactory.main().launchTask {
            ProtectionManager.maybeShowHint(this@MainActivity);
            refreshYouthMode();
        }
    }

    override fun onLoginStateChange(login: Boolean) {
        // The passed value is only logged. Visibility is recomputed from AuthManager.isLoggedIn()
        // or from the pager being on page 4.
        DebugLogUtil.info(ResourceUtils.getTag(this), "onLoginStateChange login = $login")
        updateUserTabVisibility(AuthManager.isLoggedIn() || binding.viewPager.getCurrentItem() == 4)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager's current page so onRestoreInstanceState can restore the bar to match
        // it.
        outState.putInt(tabIndexKey, binding.viewPager.getCurrentItem())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so protection state is set up ahead of any fragment
        // restoration that super.onCreate performs.
        ProtectionManager.initAndCheck()
        super.onCreate(savedInstanceState)
        ActivityInitializer.init(this)
        // Publishes this instance through the companion's weak reference.
        currentActivity = WeakReference(this);

        // 使用binding类的inflate函数来加载布局
        binding = ActivityMainBinding.inflate(layoutInflater)
        // setContentview方法需要传入根view
        setContentView(binding.root)
        // Keeps the bottom bar above the system bars. Its bottom margin is 6dp plus the bottom
        // inset; for example, at density 3 with a 132px inset this gives 18 + 132 = 150px. Density
        // comes from Resources.getSystem(). The insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            // 获取系统栏的内边距
            val sysBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 获取底部导航栏的布局参数
            val layoutParams = binding.bottomBar.getLayoutParams() as FrameLayout.LayoutParams
            // 底部间距为6dp加上系统栏的底部内边距
            val bm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
            layoutParams.bottomMargin = bm + sysBar.bottom
            // 将修改后的布局参数应用到底部导航栏
            binding.bottomBar.setLayoutParams(layoutParams)
            windowInsets
        }

        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        registerResultCallback {
        }
        // Must come before the observer and the default tab click below, because both act on the
        // adapter and the pager.
        setupViewPager()
        getEventLiveData().observe(this) { mfMessage ->
            val type = mfMessage.operator
            when (type) {
                4 -> {
                    if (mfMessage.tabId == TabId.TabMessage) {
                        val messageType = mfMessage.index
                        // Value 1000 refreshes the unread badge. Value 1001 moves the pager with
                        // the default smooth scroll and skips selectTabIndex, so the bar's
                        // selection states are left unchanged.
                        if (messageType == 1000) {
                            updateUnreadBadge(true)
                        } else if (messageType == 1001) {
                            binding.viewPager.setCurrentItem(TabId.TabMessage.id.toInt())
                        }
                    }
                }
                16 -> {
                    val draftEvent = mfMessage.data
                    // Only DraftUpdateEvent payloads are shown; any other data under operator 16
                    // is ignored.
                    if (draftEvent is DraftUpdateEvent) {
                        showDraftUploadContainer(draftEvent);
                    }
                }
            }
        }
        binding.defaultTab.callOnClick()
        AuthManager.addLoginStateListener(this)
        VideoCacheDelegate.initSettingViewModel(this)
        // Runs on IO. Once the show flag is refreshed, pull-push is restarted if it has already
        // been shown or scheduled fresh if not, but only while the pull A/B switch is on;
        // otherwise it is cancelled. PostHistoryManager is released again in onDestroy.
        ScopeFactory.main().launchTask(Dispatchers.IO) {
            PushShowFlagStore.refreshFlag()
            if (ABPullPush.Companion.pull()) {
                if (PushShowFlagStore.hasShown()) {
                    PullPushScheduler.restartPullPush()
                } else {
                    PullPushScheduler.schedulePullPush()
                }
            } else {
                PullPushScheduler.cancelPullPush()
            }
            PostHistoryManager.init()
        }
        MagaConfig.getMyEntrances()
        observeYouthEvents()
    }

    private fun observeYouthEvents() {
        // Both observers are bound to this activity's lifecycle. Opening resets usage and starts
        // the one-hour countdown before the toast and the youth-mode refresh.
        LiveEventBus.get("event_open_youth", YouthModeOpenEvent::class.java).observe(this) {
            ProtectionManager.resetUsage();
            ProtectionManager.startOneHourCountDown();
            ToastUtils.showShortToast("青少年模式已开启");
            refreshYouthMode()
        };
        LiveEventBus.get("event_close_youth", YouthModeCloseEvent::class.java).observe(this) {
            ToastUtils.showShortToast("青少年模式已关闭");
            refreshYouthMode()
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        binding.viewPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through code such as selectTabIndex, selectTab or
        // the TabEventLiveData observer.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only records the position; bar states are handled by the callers that move the
            // pager.
            override fun onPageSelected(position: Int) {
                TabId.TabMessage.id;
                currentTabIndex = position
            }
        })
        // withIndex gives each view its pager index 0 to 4, and that index is compared with TabId
        // ids, so this list order must match the TabId numbering.
        for ((index, v) in listOf(binding.tabHome, binding.tabTopic, binding.tabPost, binding.tabMessage, binding.tabProfile).withIndex()) {
            v.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Opening the message tab while logged out starts the login screen tagged
                    // "messagepage". selectTabIndex below still runs whatever the login result.
                    if (index.toLong() == TabId.TabMessage.id) {
                        if (index != binding.viewPager.getCurrentItem()) {
                            if (!AuthManager.isLoggedIn()) {
                                tryActionWithLogin(
                                    LoginFailureHandler(),
                                    loginPageClass = LoginMultiPlatformActivity::class.java,
                                    intentHook = {
                                        this.putExtra("from", "messagepage");
                                    },
                                    onResult = { result: AuthResult ->
                                        result.handle()
                                    }
                                );
                            }
                        }
                    }
                    selectTabIndex(index.toLong(), false);
                }
            })
        }
        // Starts with the home tab selected and shown.
        this.selectTabIndex(TabId.TabIndex.id, false);
        HashMap<String, String>().put("from_page", "main");
        // Handles the launch intent only after the adapter and the bar listeners are in place.
        ActivityUtils.handleLaunchIntent(this, getIntent());
        observeUpdateCheck()
    }

    /**
     * Each branch sets the bar background and selection states; with justUpdateTab = true only
     * these visual changes are made. The post tab never moves the pager and opens the publish
     * screen instead. An index that matches no branch does nothing.
     */
    fun selectTabIndex(index: Long, justUpdateTab: Boolean = false) {
        val tabIndex = TabId.TabIndex.id
        val tabTopic = TabId.TabTopic.id
        val tabPost = TabId.TabPost.id
        val tabMessage = TabId.TabMessage.id
        val tabProfile = TabId.TabProfile.id
        when (index) {
            tabIndex -> {
                binding.bottomBar.setBackgroundResource(R.drawable.bottom_tab_bg_1)
                binding.tabHome.setSelected(true)
                binding.tabTopic.setSelected(false)
                binding.tabMessage.setSelected(false)
                binding.tabProfile.setSelected(false)
                updateUserTabVisibility(AuthManager.isLoggedIn())
                if (!justUpdateTab) {
                    // Tapping home while it is already shown refreshes it instead of moving.
                    if (binding.viewPager.getCurrentItem() == index.toInt()) {
                        refreshCurrentTab()
                    } else {
                        binding.viewPager.setCurrentItem(index.toInt(), false)
                    }
                }
            }
            tabTopic -> {
                binding.bottomBar.setBackgroundResource(R.drawable.bottom_tab_bg_2)
                binding.tabHome.setSelected(false)
                binding.tabTopic.setSelected(true)
                binding.tabMessage.setSelected(false)
                binding.tabProfile.setSelected(false)
                updateUserTabVisibility(AuthManager.isLoggedIn())
                if (!justUpdateTab) {
                    binding.viewPager.setCurrentItem(index.toInt(), false)
                }
            }
            tabPost -> {
                launchPublishActivity(this, from = "main")
                PublishTracker.onEnter("main");
            }
            tabMessage -> {
                binding.bottomBar.setBackgroundResource(R.drawable.bottom_tab_bg_4)
                binding.tabHome.setSelected(false)
                binding.tabTopic.setSelected(false)
                binding.tabMessage.setSelected(true)
                binding.tabProfile.setSelected(false)
                updateUserTabVisibility(AuthManager.isLoggedIn())
                // The pager moves only when the page differs. The follow-up call then refreshes
                // the counts of the message fragment now current.
                if (!justUpdateTab && binding.viewPager.getCurrentItem() != index.toInt()) {
                    binding.viewPager.setCurrentItem(index.toInt(), false)
                    pauseMessageTab()
                }
            }
            tabProfile -> {
                // isSelected is read before setSelected(true), so markMeTabClicked runs only when
                // switching to profile, not when it is tapped again.
                updateUserTabVisibility(true)
                if(!binding.tabProfile.isSelected()) {
                    markMeTabClicked()
                }
                binding.tabHome.setSelected(false)
                binding.tabTopic.setSelected(false)
                binding.tabMessage.setSelected(false)
                binding.tabProfile.setSelected(true)
                binding.bottomBar.setBackgroundResource(R.drawable.bottom_tab_bg_5)
                if (!justUpdateTab) {
                    binding.viewPager.setCurrentItem(index.toInt(), false)
                }
            }
        }
    }

    /**
     * After a recreate, a logged-out user is sent back to the home tab.
     */
    override fun recreate() {
        super.recreate()
        if (!AuthManager.isLoggedIn()) {
            this.selectTabIndex(TabId.TabIndex.id, false);
        }
    }

    /**
     * Home gets its Tab in arguments under "KEY_TAB_DATA"; the other tabs are built by their own
     * newInstance. Any other TabId, including the post tab, gets an EmptyTabFragment page.
     */
    private fun createFragment(tab: Tab): Fragment {
        return when (tab.tabId) {
            TabId.TabIndex -> {
                val fragment = TabHomeFragment()
                val bundle = Bundle(1)
                bundle.putParcelable("KEY_TAB_DATA", tab)
                fragment.setArguments(bundle)
                fragment
            }
            TabId.TabTopic -> TabDiscoveryFragment.newInstance(tab)
            TabId.TabMessage -> MessageTabFragment.newInstance()
            TabId.TabProfile -> TabMeNewFragment.newInstance(tab)
            else -> EmptyTabFragment()
        }
    }

    /**
     * The count shows only when b1 is true and unread > 0, and it is capped at two digits. For
     * example, 42 shows "42" and 150 shows the num_max string. The dot is hidden in every case,
     * and then the message page counts refresh.
     */
    fun updateUnreadBadge(b1: Boolean) {
        val messageCount = CrumbDelegate.getTotalUnread();
        when {
            b1 && messageCount > 0 -> {
                binding.messageUnreadCount.setVisibility(View.VISIBLE)
                binding.messageUnreadCount.setText(
                    if (messageCount > 99) ResourceUtils.getString(
                        R.string.num_max
                    ) else messageCount.toString()
                )
            }

            else -> {
                binding.messageUnreadCount.setVisibility(View.GONE)
            }
        }
        binding.messageDot.setVisibility(View.GONE)
        this.resumeMessageTab();
    }

    /**
     * Created once, bottom-aligned with 10dp side margins and a 126dp bottom margin, then found
     * again by its id on later events. updateData runs on every event.
     */
    private fun showDraftUploadContainer(event: DraftUpdateEvent) {
        var container = binding.contentContainer.findViewById<DraftUploadContainer>(
            R.id.draft_upload_container
        )
        if (container == null) {
            container = DraftUploadContainer(this)
            container.setId(R.id.draft_upload_container)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.BOTTOM
            params.setMargins(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt(), 0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    126f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
            binding.contentContainer.addView(container, params)
        }
        container.updateData()
    }

    /**
     * Refreshes counts only when the current page is the message fragment.
     */
    fun resumeMessageTab() {
        val f = this.pagerAdapter.findFragment(pagerAdapter.getItemViewType(binding.viewPager.getCurrentItem()))
        if (f is MessageTabFragment) {
            f.refreshTabCounts();
        }
    }

    fun pauseMessageTab() {
        val f = this.pagerAdapter.findFragment(pagerAdapter.getItemViewType(binding.viewPager.getCurrentItem()))
        if (f is MessageTabFragment) {
            f.refreshTabCounts();
        }
    }

    /**
     * From any other tab, back returns to home and clears the timer. On home, the app exits only
     * if this press comes within 1500 ms of the last one. For example, presses at 10000 and 11200
     * exit, while a second press at 12000 only shows the toast again.
     */
    override fun onBackPressed() {
        if (binding.viewPager.getCurrentItem() != TabId.TabIndex.id.toInt()) {
            this.selectTabIndex(TabId.TabIndex.id, false);
            lastBackPressTime = 0;
        } else {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime <= 1500) {
                super.onBackPressed()
            } else {
                lastBackPressTime = currentTime
                ToastUtils.showShortToast("再按一次返回键，退出程序")
            }
        }
    }

    /**
     * Undoes onCreate's registrations: the instance reference, login listener, EventBus
     * subscription, post history and video provider.
     */
    override fun onDestroy() {
        super.onDestroy()
        ChatViewModel.cancelScope()
        AppCleanup.clear()
        currentActivity = null;
        AuthManager.removeLoginStateListener(this);
        mainHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        PostHistoryManager.release()
        VideoProviderFactory.release();
    }

    /**
     * Runs on the main thread, so it can touch the badge views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeMenuState(event: LikeMenuStateEvent) {
        updateUnreadBadge(CrumbDelegate.hasAnyUnread())
    }

    /**
     * Mute state is read before super.onKeyDown because super handles the volume keys (24 up, 25
     * down). A mute event is posted only when that state actually flipped. super's result is
     * returned unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val index = VideoProviderFactory.getPlayer().isMuted()
        val bool = super.onKeyDown(keyCode, event)
        if ((keyCode == 24) || (keyCode == 25)) {
            if (VideoProviderFactory.getPlayer().isMuted() != index) {
                EventBus.getDefault().post(MuteStateChangedEvent())
            }
        }
        // 音量减
        if (keyCode == 25) {
            EventBus.getDefault().post(VolumeDownEvent());
        }
        return bool
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: MeTabRefreshEvent) {
        this.refreshMeTabRedDot()
    }

    /**
     * Posting to the pager defers the switch to a later main-thread turn. The post tab and other
     * ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: TabSwitchEvent?) {
        if (event != null) {
            binding.viewPager.post {
                when (event.tabId) {
                    TabId.TabIndex -> selectTab(TabId.TabIndex)
                    TabId.TabProfile -> selectTab(TabId.TabProfile)
                    TabId.TabTopic -> selectTab(TabId.TabTopic)
                    TabId.TabMessage -> selectTab(TabId.TabMessage)
                    else -> {}
                }
            };
        }
    }

    /**
     * The "has_click_me_tab" preference is written only for logged-in users.
     */
    fun markMeTabClicked() {
        if (AuthManager.isLoggedIn()) {
            ActivityUtils.getPreferences(MagaSharedPreferences.LoginGuide).edit().putBoolean("has_click_me_tab", true).apply()
        }
    }

    /**
     * Only for logged-in users. A non-null profile updates the stored profile and crumb data,
     * redraws the badge and broadcasts ProfileRefreshedEvent. A null result or a failure changes
     * nothing.
     */
    fun refreshMeTabRedDot() {
        if (AuthManager.isLoggedIn()) {
            getMeTabModel().fetchMyProfile({ data ->
                if (data != null) {
                    MemberProfileManager.setProfile(data);
                    CrumbDelegate.applyProfileData(data)
                    updateCrumbBadge();
                    EventBus.getDefault().post(ProfileRefreshedEvent());
                }
            }, {});
        }
    }

    private fun observeUpdateCheck() {
        // A true result opens the update check, sets badge state 1 and shows the crumb according
        // to isBadgeActive.
        CheckUpdateManager.instance.updateResult.observe(this) { checked ->
            if (checked) {
                CheckUpdateManager.instance.checkUpdate(this)
                CrumbDelegate.setBadgeState(1)
                setCrumbVisible(CrumbDelegate.isBadgeActive())
            }
        };
        // 空闲时执行检查更新、上报及会话加载
        Looper.myQueue().addIdleHandler {
            CheckUpdateManager.instance.fetchUpdate()
            AppCommonReport.startDetect()
            CrumbDelegate.checkProfile(this, lifecycleScope)
            ChatMessage.loadSessions(lifecycleScope)
            // Returning false removes this idle handler, so these tasks run once, on the first
            // idle moment.
            false
        }
    }
}
