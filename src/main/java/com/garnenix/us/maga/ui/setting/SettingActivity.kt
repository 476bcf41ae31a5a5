/*
 * Builds the settings screen. onCreate inflates the layout, shows or hides rows by login state,
 * and wires each row either to an action or to a guarded launch of another settings page. Every
 * page launch follows one pattern: check that the target is neither on top nor already starting,
 * build an Intent, pass it through a configure hook, then start it with request code -1. Logout
 * and the account-safety and forget-password paths go through AuthManager and LoginLauncher. The
 * login listener added in onCreate is removed in onDestroy, and onResume recomputes row visibility
 * because login can change while other pages are open.
 */
package com.garnenix.us.maga.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.melbezo.frodo.youngmode.ProtectionManager
import unnamed.ActivityStackUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.ForgetPasswordActivity
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.auth.account.AccountSafetyActivity
import com.garnenix.us.maga.ui.maga.feedback.ui.BlockUserListActivity
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import com.garnenix.us.maga.ui.setting.upgrade.CheckUpdateManager
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.CommonDialog
import com.garnenix.us.maga.ContextUtils
import unnamed.LoadingDialog
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.SettingBinding
import unnamed.StartupHelper
import unnamed.ToastUtils

class SettingActivity : BaseActivity(), View.OnClickListener, AuthManager.LoginStateListener {
    private lateinit var binding: SettingBinding

    private lateinit var mViewModel: SettingViewModel
    /**
     * Replaced on every logout attempt, and any earlier instance is dismissed first so an old
     * progress dialog is not left showing.
     */
    private var loadingDialog: LoadingDialog? = null

    private fun configureBlockListIntent(intent: Intent) {}
    private fun configureSafetyIntent(intent: Intent) {}

    private fun configurePlayerIntent(intent: Intent) {}
    private fun configurePushIntent(intent: Intent) {}
    private fun configurePrivacyIntent(intent: Intent) {}
    private fun configureAboutIntent(intent: Intent) {}

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        StartupHelper.onPageCreate()
        // 边距适配
        setWindowInsetsListener {
            // Only the top inset is applied, so content sits below the status bar while left,
            // right and bottom padding stay at zero.
            binding.root.setPadding(0, it.topInset, 0, 0)
        }
        // 登录状态
        val isLogin = AuthManager.isLoggedIn()
        // Computed once, so it only sets the privacy row's first state; refreshLoginVisibility in
        // onResume keeps it current afterwards.
        val visibilityFlag = if (isLogin) View.VISIBLE else View.GONE
        // 隐藏忘记密码入口
        binding.layoutForgetPsd.visibility = View.GONE
        // 初始化 viewModel
        mViewModel = ViewModelProvider(this).get(SettingViewModel::class.java)
        // back
        binding.back.setOnClickListener {
            onBackPressed()
        }
        // 退出登录
        binding.layoutLogout.visibility = if (AuthManager.isLoggedIn()) View.VISIBLE else View.GONE
        binding.layoutLogout.setOnClickListener {
            showLogoutDialog()
        }

        // 安全设置
        binding.layoutSafety.setOnClickListener {
            gotoAccountDetailPage()
        }

        // 缓存清理
        binding.layoutCache.setOnClickListener {
            // The callback runs after clearing finishes, and it empties the size label instead of
            // writing a zero size.
            mViewModel.clearCache {
                ResourceUtils.showToast(
                    this,
                    ResourceUtils.getString(R.string.hint_clear_cache)
                )
                binding.tvCache.text = ""
            }
        }
        binding.layoutBlockUser.visibility = View.GONE
        // 屏蔽用户
        binding.layoutBlockUser.setOnClickListener {
            // 屏蔽用户列表
            if (!ContextUtils.isTopActivity(this, BlockUserListActivity::class.java) &&
                !ContextUtils.isActivityStarting(this, BlockUserListActivity::class.java)
            ) {
                val intent = Intent(this, BlockUserListActivity::class.java)
                configureBlockListIntent(intent)
                // A negative request code means nothing is delivered to onActivityResult, so this
                // acts like a plain start; the two checks before it stop a quick double tap from
                // stacking two copies of the page.
                startActivityForResult(intent, -1, null)
            }
        }
        // 关于
        binding.layoutAbout.setOnClickListener {
            if (!ContextUtils.isTopActivity(this, SettingAboutActivity::class.java) &&
                !ContextUtils.isActivityStarting(this, SettingAboutActivity::class.java)
            ) {
                val intent = Intent(this, SettingAboutActivity::class.java)
                configureAboutIntent(intent)
                startActivityForResult(intent, -1, null)
            }
        }

        //=========== item initailize
        // 清理缓存
        binding.tvText.setText(R.string.setting_clear_cache)
        binding.ibtnIcon.setImageResource(R.drawable.ic_setting_clear_cache)
        // getCache
        val cacheSize = binding.tvCache
        // The view model is given the label view and writes the cache size into it itself, instead
        // of returning a value.
        mViewModel.setCacheText(cacheSize)
        // 推送设置
        binding.layoutPush.setOnClickListener(this)
        // 播放设置
        binding.layoutPlay.setOnClickListener(this)
        // 隐私设置
        binding.layoutPrivacy.setOnClickListener(this)
        binding.layoutPrivacy.visibility = visibilityFlag
        //监听登录状态
        AuthManager.addLoginStateListener(this)

        //点击跳转到忘记密码的页面
        binding.layoutForgetPsd.setOnClickListener {
            gotoForgetPsdPage()
        }

        // The youth-mode tip reflects whether a protection code exists, but it is only set here,
        // not refreshed on resume.
        if (ProtectionManager.hasProtectionCode()) {
            binding.layoutYouthMode.setTip(false, "已开启")
        } else {
            binding.layoutYouthMode.setTip(false, "未开启")
        }

        binding.layoutYouthMode.setOnClickListener {
            ProtectionManager.openYouthActivity(it.context)
        }

        binding.layoutAutoUpdate.setSelected(CheckUpdateManager.instance.isBetaSetting)
        val switcher = binding.layoutAutoUpdate.switcher
        switcher?.visibility = View.VISIBLE
        val switcher1 = binding.layoutAutoUpdate.switcher
        switcher1?.setOnClickListener {
            // Flips the flag, then reads it back for the row, so the row shows exactly what the
            // manager holds.
            if (CheckUpdateManager.instance.isBetaSetting) {
                CheckUpdateManager.instance.isBetaSetting = false
            } else {
                CheckUpdateManager.instance.isBetaSetting = true
            }
            binding.layoutAutoUpdate.setSelected(CheckUpdateManager.instance.isBetaSetting)
        }

        // Read once: first says whether an update is known, second may carry its version info. The
        // tip is shown only when first is true.
        val pair = CheckUpdateManager.instance.updateStatus
        if (pair.first) {
            binding.layoutCheckUpdate.setTip(pair.first, pair.second?.versionName)
        }

        binding.layoutCheckUpdate.setOnClickListener {
            // Uses the pair captured in onCreate, so the version passed is the one known then; the
            // tip indicator is switched off while a fresh check runs.
            val version = pair.second?.versionName
            binding.layoutCheckUpdate.setTip(false, version)
            CheckUpdateManager.instance.fetchVersionInfo { success, info, e ->
                MainScope().launch {
                    if (success && null != info) {
                        CheckUpdateManager.instance.showUpdateDialog(this@SettingActivity, info)
                    } else if (null != e) {
                        ErrorDispatch.dispatch(e)
                    } else {
                        ToastUtils.show("已经是最新的版本啦～")
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        //登录状态监听移除
        AuthManager.removeLoginStateListener(this)

    }

    override fun onLoginStateChange(isLogin: Boolean) {}
    override fun onClick(v: View?) {
        // Compares the clicked view with each row; only the three rows registered with this
        // listener can match, and any other view does nothing.
        when(v) {
            binding.layoutPush -> {
                if (!ContextUtils.isTopActivity(this, PushSettingsActivity::class.java) &&
                    !ContextUtils.isActivityStarting(this, PushSettingsActivity::class.java)
                ) {
                    val intent = Intent(this, PushSettingsActivity::class.java)
                    configurePushIntent(intent)
                    startActivityForResult(intent, -1, null)
                }
            }
            binding.layoutPlay -> {
                if (!ContextUtils.isTopActivity(this, PlayeSettingsActivity::class.java) &&
                    !ContextUtils.isActivityStarting(this, PlayeSettingsActivity::class.java)
                ) {
                    val intent = Intent(this, PlayeSettingsActivity::class.java)
                    configurePlayerIntent(intent)
                    startActivityForResult(intent, -1, null)
                }
            }
            binding.layoutPrivacy -> {
                if (!ContextUtils.isTopActivity(this, PrivacySettingsActivity::class.java) &&
                    !ContextUtils.isActivityStarting(this, PrivacySettingsActivity::class.java)
                ) {
                    val intent = Intent(this, PrivacySettingsActivity::class.java)
                    configurePrivacyIntent(intent)
                    startActivityForResult(intent, -1, null)
                }
            }
        }
    }

    /**
     * 退出登录
     */
    private fun showLogoutDialog() {
        if (null != loadingDialog) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = LoadingDialog(this)
        // Cancelable by back or an outside touch, so the user can hide the progress dialog while
        // logout is still running.
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)

        //弹框提示是否退出登录
        CommonDialog.Builder(
            this@SettingActivity,
            ResourceUtils.getString(R.string.common_dialog_title),
            ResourceUtils.getString(R.string.logout_confirm_hint)
        )
            .setPositiveButton(
                ResourceUtils.getString(R.string.dialog_common_ok)
            ) {
                loadingDialog?.show()
                //退出登录
                AuthManager.logout { success ->
                    loadingDialog?.dismiss()
                    handleLogoutSuccess()
                }
            }
            .setNegativeButton(
                ResourceUtils.getString(R.string.dialog_common_no),
                null
            )
            .show()
    }

    private fun handleLogoutSuccess() {
        ResourceUtils.showToast(
            this,
            ResourceUtils.getString(R.string.hint_logout_success)
        )
        // Recomputed from AuthManager after logout instead of being hidden outright.
        binding.layoutLogout.visibility =
            if (AuthManager.isLoggedIn()) View.VISIBLE else View.GONE
        // The stored profile is cleared first, so a profile saved just below is not wiped. Init
        // runs last, once the stored profile is either empty or the remaining auth's profile.
        MemberProfileManager.clearProfile()
        //缓存下一个用户
        val client: XCAuth? = AuthManager.getAuth()
        val profile: Member? = client?.profile
        if (null != profile) {
            MemberProfileManager.saveMember(profile)
        }
        MemberProfileManager.init()
        // Listeners hear about the change before the screen closes.
        AuthManager.notifyLoginStateChange()
        finish()
    }

    /**
     * 账户详情
     */
    private fun gotoAccountDetailPage() {
        // isLogin is a getter, so this reads AuthManager's current state at click time, not the
        // state from onCreate.
        if (isLogin) {
            if (!ContextUtils.isTopActivity(this, AccountSafetyActivity::class.java) &&
                !ContextUtils.isActivityStarting(this, AccountSafetyActivity::class.java)
            ) {
                val intent = Intent(this, AccountSafetyActivity::class.java)
                configureSafetyIntent(intent)
                startActivityForResult(intent, -1, null)
            }
        } else {
            // 未登录时先打开登录页，回调后再进入账户安全页
            try {
                // The login page is launched from the activity ActivityStackUtils finds for this
                // context, and that activity must implement LoginCapable; otherwise the click does
                // nothing.
                val activity = ActivityStackUtils.findActivity(this)
                if (activity is LoginCapable) {
                    val intent = Intent(this, LoginMultiPlatformActivity::class.java)
                    LoginLauncher.launch(activity, intent) {
                        it.dismiss()
                        // When the login flow returns, the safety page opens only if login
                        // actually succeeded; a cancelled or failed login just returns.
                        if (!AuthManager.isLoggedIn()) return@launch
                        if (!ContextUtils.isTopActivity(this, AccountSafetyActivity::class.java) &&
                            !ContextUtils.isActivityStarting(this, AccountSafetyActivity::class.java)
                        ) {
                            val safetyIntent = Intent(this, AccountSafetyActivity::class.java)
                            configureSafetyIntent(safetyIntent)
                            startActivityForResult(safetyIntent, -1, null)
                        }
                    }.onError(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Any error on the launch path is printed and logged, and the settings screen
                // stays open.
                e.printStackTrace()
                Logger.error("tryActionWithLogin", e)
            }
        }
    }

    /**
     * 登录状态的控件显示
     */
    private fun refreshLoginVisibility() {
        // Privacy and logout rows follow the same rule, visible only while logged in.
        binding.layoutPrivacy.visibility = if (isLogin) View.VISIBLE else View.GONE
        binding.layoutLogout.visibility = if (isLogin) View.VISIBLE else View.GONE
    }

    private val isLogin: Boolean
        get() = AuthManager.isLoggedIn()

    override fun onResume() {
        super.onResume()
        refreshLoginVisibility()
        // Shows the forget-password prompt dot when CrumbDelegate still flags it, with an empty
        // tip text.
        binding.layoutForgetPsd.setTip(CrumbDelegate.isShowPasswordPrompt(), "")
    }

    /**
     * 忘记密码的入口
     */
    private fun gotoForgetPsdPage() {
        //清除热点
        CrumbDelegate.clearPasswordPrompt()

        // The prompt was cleared just before, so the dot is gone on the next onResume even if this
        // launch throws.
        try {
            val activity = ActivityStackUtils.findActivity(this)
            // Stops early when the forget-password page is already on top of the found activity,
            // so it is not opened twice.
            if (activity != null && ContextUtils.isTopActivity(activity, ForgetPasswordActivity::class.java)) {
                return
            }
            if (activity is LoginCapable) {
                //跳转到忘记密码的页面
                val intent = Intent(this, ForgetPasswordActivity::class.java)
                // The extras go under fixed keys: login type, the stored account address and a
                // false flag. The receiving page must use the same keys.
                intent.putExtra("__intent_third_auth", AuthManager.loginType)
                val emailAddress = CrumbDelegate.getAccountAddress()
                intent.putExtra("__intent_data", emailAddress)
                intent.putExtra("__intent_extra", false)
                // The callback only dismisses the login dialog, and nothing on this screen changes
                // after the forget-password flow ends.
                LoginLauncher.launch(activity, intent) {
                    it.dismiss()
                }.onError(LoginFailureHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("tryActionWithLogin", e)
        }
    }
}
