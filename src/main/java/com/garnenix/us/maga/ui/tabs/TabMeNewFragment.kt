/*
 * Shows the current user's profile tab. It switches between a logged-out layout with login entry
 * points and a member layout filled from the cached member and a fresh profile fetch. Login state
 * arrives three ways: the AuthAction callbacks, a LoginStateEvent, and setUserVisibleHint, which
 * compares AuthManager with the cached loggedIn flag. Each path ends in refreshMemberState, which
 * either fetches the profile and rebuilds the header through resetLoginStatus, or shows the
 * logged-out layout. onViewCreated must run before setLoading, because it creates the progress
 * dialog that setLoading shows and dismisses.
 */
package com.garnenix.us.maga.ui.tabs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.garnenix.us.maga.ui.member.ProfileFragment
import com.garnenix.us.maga.ui.setting.SettingActivity
import com.garnenix.us.maga.ui.setting.upgrade.CheckUpdateManager
import com.garnenix.us.maga.ui.tabs.model.MeTabModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import unnamed.DebugLogUtil
import unnamed.GuestPageTracker
import unnamed.LoadingDialog
import unnamed.AuthAction
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.LoginStateEvent
import unnamed.Logger
import unnamed.StartupHelper
import unnamed.TabVisibilityTracker
import unnamed.VideoProviderFactory

/**
 * Profile tab for the signed-in user. Switches between a logged-out layout and the member layout,
 * and receives login results through AuthAction.
 */
class TabMeNewFragment : ProfileFragment(), AuthAction {

    companion object {
        /**
         * Stores the tab under "KEY_TAB_DATA"; Bundle(1) sizes the bundle for that single entry.
         */
        fun newInstance(tab: Tab): TabMeNewFragment {
            val fragment = TabMeNewFragment()
            val args = Bundle(1).apply {
                putParcelable("KEY_TAB_DATA", tab)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * viewModels scopes both models to this fragment, so they survive configuration changes and
     * are shared by every method here.
     */
    private val meTabModel by viewModels<MeTabModel>()
    private val loginViewModel by viewModels<LoginViewModel>()
    /**
     * Assigned in onViewCreated only when an activity is attached; setLoading uses it without a
     * check.
     */
    lateinit var progressDialog: LoadingDialog


    /**
     * Posts to the main dispatcher so the dialog is touched on the main thread, whichever thread
     * the login callback runs on.
     */
    private fun dismissProgress(type: LoginType) {
        lifecycleScope.launch(Dispatchers.Main) {
            setLoading(false, type)
        }
    }

    /**
     * Lets ensureLoginStatusLoaded start the helper at most once per view; onDestroyView resets it
     * so a rebuilt view can start it again.
     */
    private var loginPromptShown = false


    /**
     * The header and footer buttons lead to the same login screen.
     */
    private fun setupClickListeners() {
        binding.headerLoginButton.setOnClickListener {
            launchLoginFromHeader(it)
        }
        binding.footerLoginButton.setOnClickListener {
            launchLoginFromFooter(it)
        }
    }

    private fun launchLoginFromHeader(view: View) {
        // Returns early when the login activity is on top or anywhere in the stack, so repeated
        // taps don't open several copies. NEW_TASK is added when the context is not an Activity,
        // since starting an activity from such a context requires it. Request code -1 means no
        // result comes back to this fragment.
        context?.let { ctx ->
            if (ActivityStackUtils.isTopActivity(ctx, LoginMultiPlatformActivity::class.java) || ActivityStackUtils.isInActivityStack(ctx, LoginMultiPlatformActivity::class.java)) {
                return
            }

            val intent = Intent(ctx, LoginMultiPlatformActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivityForResult(intent, -1, null)
        }
    }

    private fun launchLoginFromFooter(view: View) {
        // Same stack guard and launch as launchLoginFromHeader.
        context?.let { ctx ->
            if (ActivityStackUtils.isTopActivity(ctx, LoginMultiPlatformActivity::class.java) || ActivityStackUtils.isInActivityStack(ctx, LoginMultiPlatformActivity::class.java)) {
                return
            }

            val intent = Intent(ctx, LoginMultiPlatformActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivityForResult(intent, -1, null)
        }
    }

    /**
     * Opens settings with the same stack guard, applied to SettingActivity.
     */
    private fun openSettings(view: View) {
        context?.let { ctx ->
            if (ActivityStackUtils.isTopActivity(ctx, SettingActivity::class.java) || ActivityStackUtils.isInActivityStack(ctx, SettingActivity::class.java)) {
                return
            }

            val intent = Intent(ctx, SettingActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivityForResult(intent, -1, null)
        }
    }

    /**
     * Attached by showLoggedOutState to the header name text, so tapping the name also opens
     * login.
     */
    private fun launchLoginFromName(view: View) {
        context?.let { ctx ->
            if (ActivityStackUtils.isTopActivity(ctx, LoginMultiPlatformActivity::class.java) || ActivityStackUtils.isInActivityStack(ctx, LoginMultiPlatformActivity::class.java)) {
                return
            }

            val intent = Intent(ctx, LoginMultiPlatformActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivityForResult(intent, -1, null)
        }
    }

    /**
     * Runs whenever the tab becomes visible, including from onResume. The update indicator and
     * badge are shown or hidden together, driven by the first value of the update status pair.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val status = CheckUpdateManager.instance.updateStatus
            if (status.first) {
                this.binding.updateIndicator.setVisibility(View.VISIBLE)
                this.binding.updateBadge.setVisibility(View.VISIBLE)
            } else {
                this.binding.updateIndicator.setVisibility(View.GONE)
                this.binding.updateBadge.setVisibility(View.GONE)
            }
            TabVisibilityTracker.onMeTabShown()

            ensureLoginStatusLoaded()
            val isLoggedIn = AuthManager.isLoggedIn()
            // Login state changed while the tab was hidden: rebuild the header
            if (isLoggedIn != loggedIn) {
                loggedIn = isLoggedIn
                // Example: loggedIn is false and AuthManager now reports true, so loggedIn becomes
                // true and the header is rebuilt from the cached member without waiting for the
                // network.
                val member = MemberProfileManager.loadMember()
                resetLoginStatus(member)
            } else {
                // With the state unchanged, the profile is still refetched, so every showing of
                // the tab reloads member data.
                refreshMemberState()
            }
        }
    }

    /**
     * Shows the member header, stats, tabs and content but keeps the name and description hidden;
     * showMemberInfo turns those two on only when a member is found. Clearing the name listener
     * drops the login action that showLoggedOutState installs.
     */
    private fun showMemberLayout() {
        this.binding.headerLoginButton.setVisibility(View.GONE)
        this.binding.footerLoginButton.setVisibility(View.GONE)
        this.binding.memberHeaderBar.setVisibility(View.VISIBLE)
        this.binding.memberStatsLayout.setVisibility(View.VISIBLE)
        this.binding.memberTabLayout.setVisibility(View.VISIBLE)
        this.binding.memberContentLayout.setVisibility(View.VISIBLE)
        this.binding.memberBadgeView.setVisibility(View.GONE)
        this.binding.memberCoverView.setVisibility(View.GONE)
        this.binding.memberExtraView.setVisibility(View.GONE)
        this.binding.memberNameLayout.setVisibility(View.GONE)
        this.binding.memberDescView.setVisibility(View.GONE)
        this.binding.memberTipView.setVisibility(View.GONE)
        this.binding.memberNewHeaderName.setOnClickListener(null)
    }

    /**
     * Closes the progress dialog and logs the failure; the layout is left as it was.
     */
    override fun onError(throwable: Throwable, loginType: LoginType) {
        dismissProgress(loginType)
        Logger.log(ResourceUtils.tagOf(this), "failed : $throwable")
    }

    /**
     * Login state this fragment last rendered; setUserVisibleHint compares it with AuthManager to
     * detect a change made while the tab was hidden.
     */
    private var loggedIn = false

    private fun ensureLoginStatusLoaded() {
        // Only for a logged-out user and only once per view: starts the startup helper and sets
        // filterErrorMsg on the login model.
        if (!loginPromptShown && !AuthManager.isLoggedIn()) {
            loginPromptShown = true
            StartupHelper.instance.start()
            loginViewModel.filterErrorMsg = true
        }
    }

    private fun refreshMemberState() {
        if (AuthManager.isLoggedIn()) {
            // On success the profile data goes to CrumbDelegate, the member is cached when
            // present, the profile is stored, the header is rebuilt and all content tabs reload. A
            // null result does nothing, and the error callback is empty, so a failed fetch leaves
            // the current layout.
            meTabModel.fetchMyProfile({ myProfileData ->
                myProfileData?.let {
                    CrumbDelegate.applyProfileData(it)
                    it.memberInfo?.let { member ->
                        MemberProfileManager.saveMember(member)
                    }
                    MemberProfileManager.setProfile(it)
                    resetLoginStatus(it.memberInfo)
                    refreshAllTabs()
                }
            }, { })
        } else {
            // Logged out: the stored phone number is cleared and resetLoginStatus(null) shows the
            // logged-out layout.
            MemberProfileManager.updatePhoneNumber(null)
            resetLoginStatus(null)
        }
    }

    /**
     * Marks the fragment logged in and refreshes the profile. Then, only when the member's gender
     * is unknown, it tries to open EditProfileActivity with the login type and the new-user flag
     * as extras.
     */
    override fun onSuccess(auth: XCAuth, loginType: LoginType) {
        Logger.log(ResourceUtils.tagOf(this), "success : ")
        dismissProgress(loginType)
        loggedIn = true
        refreshMemberState()

        if (!MemberProfileManager.hasUnknownGender) return


        val ctx = context ?: return
        try {
            // Stops if the edit screen is already on top, or if no activity is found or it is not
            // LoginCapable; only a LoginCapable activity is passed to LoginLauncher.
            val activity = ActivityUtils.RefreshActions.findActivity(ctx)
            if (activity != null && ActivityStackUtils.isTopActivity(activity, EditProfileActivity::class.java)) {
                return
            }
            if (activity == null || activity !is LoginCapable) {
                return
            }
            LoginLauncher.launch(activity, Intent(ctx, EditProfileActivity::class.java).apply {
                putExtra(
                    "__intent_third_auth",
                    loginType.type
                )
                putExtra(
                    "__login_is_new_user",
                    auth.isNewUser
                )
            }, EditProfileResultHandler()).subscribe(LoginFailureHandler())
        } catch (e: Throwable) {
            // Any exception from the lookup or launch is printed and logged, so the login success
            // handling still completes.
            e.printStackTrace()
            Logger.log("tryActionWithLogin", e)
        }
    }

    /**
     * Chooses the layout from AuthManager's current state, not from the argument. When logged out,
     * the logged-out layout is shown whatever member is passed; when logged in, a null member
     * falls back to the cache in showMemberInfo.
     */
    private fun resetLoginStatus(memberInfo: Member?) {
        DebugLogUtil.info(ResourceUtils.tagOf(this), "resetLoginStatus is login = ${AuthManager.isLoggedIn()}")
        if (!AuthManager.isLoggedIn()) {
            showLoggedOutState()
            return
        }
        showMemberInfo(memberInfo)
    }

    /**
     * Clears the pager and member, makes the header name a login link, hides every member view,
     * disables refresh and load-more and expands the header without animation. The settings button
     * stays reachable.
     */
    private fun showLoggedOutState() {
        clearPager()
        setMember(null)
        this.binding.memberNewHeaderName.setText("\u767b\u5f55/\u6ce8\u518c")
        ResourceUtils.applyTextStyle(this.binding.memberNewHeaderName)
        this.binding.memberNewHeaderName.setOnClickListener {
            launchLoginFromName(it)
        }
        // Cleared first so a previous member's avatar doesn't remain when the saved auth profile
        // has no avatar URL.
        this.binding.avatarView.clearAvatar()
        if (AuthManager.getAuth()?.profile?.avatarUrl != null) {
            this.binding.avatarView.setAvatar(AuthManager.getAuth()?.profile)
        }
        this.binding.headerLoginButton.setVisibility(View.VISIBLE)
        this.binding.footerLoginButton.setVisibility(View.VISIBLE)
        this.binding.memberTopBar.setVisibility(View.GONE)
        this.binding.memberHeaderBar.setVisibility(View.GONE)
        this.binding.memberStatsLayout.setVisibility(View.GONE)
        this.binding.memberExtraView.setVisibility(View.GONE)
        this.binding.memberFollowLayout.setVisibility(View.GONE)
        this.binding.memberVerifyView.setVisibility(View.GONE)
        this.binding.memberTabLayout.setVisibility(View.GONE)
        this.binding.memberLevelView.setVisibility(View.GONE)
        this.binding.memberBackground.setVisibility(View.GONE)
        this.binding.memberContentLayout.setVisibility(View.GONE)
        this.binding.memberBadgeView.setVisibility(View.GONE)
        this.binding.memberEditButton.setVisibility(View.GONE)
        this.binding.settingButton.setVisibility(View.VISIBLE)
        this.binding.settingButton.setOnClickListener {
            openSettings(it)
        }
        this.binding.refreshLayout.setEnableRefresh(false)
        this.binding.refreshLayout.setEnableLoadMore(false)
        this.binding.headerContainer.setExpanded(true, false)
    }

    /**
     * Example: called with null and no cached member, only the base member layout stays, with name
     * and description hidden and nothing bound.
     */
    private fun showMemberInfo(memberInfo: Member?) {
        showMemberLayout()
        var info = memberInfo
        if (info == null) {
            info = MemberProfileManager.loadMember()
        }
        info?.let {
            val params = this.binding.memberNameLayout.layoutParams as ViewGroup.MarginLayoutParams
            // The name row gets a 15 dp left margin, converted to pixels, before the member is
            // bound.
            params.leftMargin = ResourceUtils.dp2px(15)
            this.binding.memberNameLayout.setVisibility(View.VISIBLE)
            this.binding.memberDescView.setVisibility(View.VISIBLE)
            bindMember(it)
        }
    }

    /**
     * Preloads the cached member into the base fragment when logged in, before any profile fetch
     * finishes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (AuthManager.isLoggedIn()) {
            val member = MemberProfileManager.loadMember()
            setMember(member)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginPromptShown = false
    }

    /**
     * Delivered on the main thread; syncs loggedIn with AuthManager and then fetches or clears
     * through refreshMemberState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LoginStateEvent) {
        loggedIn = AuthManager.isLoggedIn()
        refreshMemberState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Does nothing when no activity is attached or it is finishing, so the dialog is not shown or
     * dismissed on a closing window.
     */
    override fun setLoading(show: Boolean, loginType: LoginType) {
        activity?.let {
            if (!it.isFinishing) {
                if (show) {
                    progressDialog.show()
                } else {
                    progressDialog.dismiss()
                }
            }
        }
    }

    /**
     * Refreshes video providers and resets the badge each time; guest visits are tracked under
     * "mypage".
     */
    override fun onResume() {
        super.onResume()
        VideoProviderFactory.refresh()
        CrumbDelegate.resetBadge()
        if (!AuthManager.isLoggedIn()) {
            GuestPageTracker.track("mypage")
        }
        // The main pager (ViewPager2) gives no visible hint; it resumes only the page it shows.
        userVisibleHint = true
    }

    /**
     * The dialog can be cancelled with back but not by an outside touch. The view starts in the
     * member layout and switches to the logged-out layout when needed; click listeners are
     * attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            progressDialog = LoadingDialog(it).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(true)
            }
        }
        loggedIn = AuthManager.isLoggedIn()
        showMemberLayout()
        if (!loggedIn) {
            showLoggedOutState()
        }
        loginViewModel.from = "mypage"
        setupClickListeners()
    }

    /**
     * Reloads the signed-in member's profile, as after a login.
     */
    fun refresh() = refreshMemberState()

    /**
     * Reloads the member's posts, reviews and likes.
     */
    fun reloadContent() = refreshAllTabs()

    /**
     * Same as refresh: refetches the profile or shows the logged-out layout.
     */
    fun reloadData() = refreshMemberState()

    /**
     * Exposes the fragment-scoped model to callers outside the fragment.
     */
    fun getViewModel(): MeTabModel = meTabModel

    /**
     * This tab shows no free-ad bubbles, so there is nothing to hide.
     */
    fun hideFreeAdBubblesDes() {
    }

    /**
     * Result handler for the edit-profile launch in onSuccess; it calls proceed on each result it
     * receives.
     */
    class EditProfileResultHandler : (AuthResult) -> Unit {
        override operator fun invoke(it: AuthResult) {
            it.proceed()
        }
    }
}
