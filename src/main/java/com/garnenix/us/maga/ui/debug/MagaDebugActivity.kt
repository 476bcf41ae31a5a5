/*
 * Provides a debug panel whose buttons open in-app screens, simulate pushes, show a test popup and
 * switch the backend environment. Each button that builds its own Intent first checks the activity
 * stack and does nothing if the target screen is on top or anywhere in the stack. It then launches
 * the screen with request code -1, so no result comes back. The translate switch and environment
 * flag are kept in the Debug and Config preference stores, and HTTPS allowance is read and written
 * through MemberProfileManager. Switching environment stores the flag, logs out if needed, clears
 * login, device id and profile, and ends the process one second later. Simulated pushes come from
 * one JSON template filled in by text replacement and are handed to PushManager.
 */
package com.garnenix.us.maga.ui.debug

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import unnamed.PushManager
import cn.melsania.push.PushMessage
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.PreferenceStore
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.PushAwardMember
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.debug.ad.ActivityBannerAd
import com.garnenix.us.maga.ui.debug.ad.ActivityCacheAd
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.push.request.ActivityRequestPush
import com.garnenix.us.maga.ui.splash.SplashAdActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityMagaDebugBinding
import unnamed.ActivityStackUtils
import unnamed.BaseActivity
import unnamed.DeviceIdStore
import unnamed.DeviceStateUtils
import unnamed.LoadingHelper
import unnamed.PageTracker
import unnamed.PushAlertView
import unnamed.StatusBarUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject
import kotlin.system.exitProcess

/**
 *
 * Maga调试面板Activity.
 *
 */
class MagaDebugActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener is attached; every click handler and the HTTPS
     * label read views through it, and reading it earlier would throw because it is lateinit.
     */
    lateinit var binding: ActivityMagaDebugBinding
    /**
     * Fixed pages for the three URL buttons; each is passed as the "url" extra to BrowserActivity.
     */
    private val jsBridgeDebugUrl = "https://web.example/hybrid/jsBridge?debug=1"
    private val issueUrl = "http://issues-test.example/issues/60629d5fb5ec1361e75d1093"
    private val hybridUrl = "http://issues-test.example/hybrid"

    /**
     * Both preference handles are fetched when the activity object is constructed, before onCreate
     * runs, so PreferenceStore must already be usable then. The Debug store holds only the
     * translate switch here.
     */
    private val debugPrefs: SharedPreferences = PreferenceStore.getPreferences(MagaSharedPreferences.Debug)

    /**
     * This screen writes only key_use_debug_envi here, from setDebugEnvironment.
     */
    private val configPrefs: SharedPreferences = PreferenceStore.getPreferences(MagaSharedPreferences.Config)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagaDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setup(this)

        val userId = MemberProfileManager.getUserId().toString()
        binding.tvUserId.text = userId
        binding.tvDeviceKey.text = AuthManager.getDeviceKey()
        // Label is "https:" followed by describeHttps of the current allowance; the toggle handler
        // rebuilds it the same way after each flip.
        binding.btnToggleHttps.text = "https:${describeHttps(MemberProfileManager.isHttpsAllowed)}"

        binding.btnOpenJsBridge.setOnClickListener {
            // Opening is skipped when BrowserActivity is on top or anywhere in the back stack, so
            // repeated taps, or a browser already open below this screen, start no second instance
            // from here.
            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (BrowserActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            intent.putExtra("url", jsBridgeDebugUrl)
            // A negative request code makes this behave like startActivity: no onActivityResult is
            // delivered back to this screen.
            startActivityForResult(intent, -1, null)
        }

        binding.btnOpenIssue.setOnClickListener {
            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (BrowserActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            intent.putExtra("url", issueUrl)
            startActivityForResult(intent, -1, null)
        }

        binding.btnOpenHybrid.setOnClickListener {
            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (BrowserActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            intent.putExtra("url", hybridUrl)
            startActivityForResult(intent, -1, null)
        }

        binding.btnOpenCustomUrl.setOnClickListener {
            val url = binding.etCustomUrl.text.toString()
            // Empty input returns before any state changes.
            if (TextUtils.isEmpty(url)) return@setOnClickListener
            try {
                val domain = url.toHttpUrlOrNull()?.host ?: ""
                MagaConfig.lastDomain = domain
            } catch (t: Throwable) {
            }

            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, BrowserActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (BrowserActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            // The raw field text is passed, not the parsed URL, so the browser receives exactly
            // what was typed.
            intent.putExtra("url", url)
            startActivityForResult(intent, -1, null)
        }
        binding.btnOpenDebugInfo.setOnClickListener {

            // Same stack guard as the browser buttons, applied to ActivityDebugInfo, which is
            // started with no extras.
            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, ActivityDebugInfo::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, ActivityDebugInfo::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (ActivityDebugInfo::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            startActivityForResult(intent, -1, null)
        }
        // The switch is set from the stored value before its listener is attached, so restoring
        // the state writes nothing. Later flips update MagaConfig.openTranslate and persist under
        // the same key.
        val translateOpened = debugPrefs.getBoolean("key_open_translate", false)
        binding.switchTranslate.isChecked = translateOpened
        binding.switchTranslate.setOnCheckedChangeListener { _, isChecked ->
            MagaConfig.openTranslate = isChecked
            debugPrefs.edit().putBoolean("key_open_translate", isChecked).apply()
        }

        binding.btnEnableDebugEnv.setOnClickListener {
            setDebugEnvironment(true)
        }
        binding.btnDisableDebugEnv.setOnClickListener {
            setDebugEnvironment(false)
        }
        binding.btnToggleHttps.setOnClickListener {
            val memberImpl = MemberProfileManager
            // Inverts the current allowance and saves it through setAllowHttps. The label is built
            // from the new value rather than re-read, so true becomes false and the label shows
            // the off text.
            val isAllow = !memberImpl.isHttpsAllowed
            memberImpl.setAllowHttps(isAllow)
            binding.btnToggleHttps.text = "https:${describeHttps(isAllow)}"
        }
        binding.btnOpenMember.setOnClickListener {
            // The keyboard is hidden before the empty check, so it closes even when nothing is
            // opened.
            DeviceStateUtils.hideKeyboard(binding.etMemberId)
            val memberIdStr = binding.etMemberId.text.toString()
            if (TextUtils.isEmpty(memberIdStr)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, MemberActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, MemberActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (MemberActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            // The field text is parsed with toLong and wrapped in a Member under the
            // "__intent_data" key.
            intent.putExtra("__intent_data", Member(memberIdStr.toLong()))
            startActivityForResult(intent, -1, null)
        }
        binding.btnOpenPost.setOnClickListener {
            DeviceStateUtils.hideKeyboard(binding.etMemberId)
            // Mirrors the member button, using the post id field, PostSlideDetailActivity and a
            // Post entity under the same "__intent_data" key.
            val postIdStr = binding.etPostId.text.toString()
            if (TextUtils.isEmpty(postIdStr)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, PostSlideDetailActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, PostSlideDetailActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (PostSlideDetailActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            intent.putExtra("__intent_data", Post(postIdStr.toLong()))
            startActivityForResult(intent, -1, null)
        }
        binding.btnSendTitledPush.setOnClickListener {
            sendPushWithTitle()
        }
        binding.btnSendPlainPush.setOnClickListener {
            sendPushWithoutImage()
        }
        binding.btnRequestPushPermission.setOnClickListener { requestPushPermission() }
        binding.btnShowAwardPopup.setOnClickListener { showAwardPopup() }

        // These three screens start through their own launch helpers; no stack check is made here
        // before calling them.
        binding.btnOpenSplashAd.setOnClickListener { SplashAdActivity.launch(this) }
        binding.btnOpenBannerAd.setOnClickListener { ActivityBannerAd.launch(this@MagaDebugActivity) }
        binding.btnOpenCacheAd.setOnClickListener { ActivityCacheAd.launch(this@MagaDebugActivity) }
        // Login screen is started with no extras, under the same stack guard.
        binding.btnOpenLogin.setOnClickListener {

            if (ActivityStackUtils.isTopActivity(this@MagaDebugActivity, LoginMultiPlatformActivity::class.java)) {
                return@setOnClickListener
            }

            if (ActivityStackUtils.isActivityInStack(this@MagaDebugActivity, LoginMultiPlatformActivity::class.java)) {
                return@setOnClickListener
            }

            val intent: Intent = (LoginMultiPlatformActivity::class.java).let {
                android.content.Intent(this@MagaDebugActivity, it)
            }
            startActivityForResult(intent, -1, null)
        }
        // Runs once per onCreate, after all listeners are wired.
        PageTracker.trackPage()
    }

    /**
     * Shows a loading dialog and stores the flag before branching, so it is saved on either path.
     * When logged in, clearing waits for the logout callback and runs after
     * MemberProfileManager.init; otherwise it happens at once. Both paths end in
     * clearCacheAndRestart, which hides the dialog.
     */
    fun setDebugEnvironment(isDebug: Boolean) {
        LoadingHelper.show(this, ResourceUtils.getString(R.string.post_detail_loading))
        configPrefs.edit().putBoolean("key_use_debug_envi", isDebug).apply()

        if (AuthManager.isLoggedIn()) {
            AuthManager.logout {
                MemberProfileManager.init()
                clearCacheAndRestart()
            }
        } else {
            clearCacheAndRestart()
        }
    }

    /**
     * Clears login state, the stored device id and the member profile, then hides the loading
     * dialog. It then posts a process exit with status 0, delayed 1000 ms, to a Handler bound to
     * the calling thread's looper.
     */
    fun clearCacheAndRestart() {
        AuthManager.clearLoginState()
        DeviceIdStore.clearDid(this)
        MemberProfileManager.clearProfile()
        LoadingHelper.hide(this)
        Handler().postDelayed({
            exitProcess(0)
        }, 1000)
    }

    /**
     * JSON push payload with the placeholders title_replace and body_replace. The send methods
     * substitute them with String.replace, which changes every occurrence, then parse the result.
     * Replacement text must keep the JSON valid, for example no unescaped quotes, or the
     * JSONObject constructor throws.
     */
    val pushTemplate = "{\"aps\":{\"alert\":{\"body\":\"body_replace\",\"title\":\"title_replace\"}},\"type\":2,\"id\":2001,\"msg_id\":\"f2f868f9-e4c9-4dba-b358-1a750cf30788\",\"notify_id\":27,\"recv_cb\":{\"url\":\"\\/msgc\\/callback\\/app\",\"data\":{\"type\":2,\"id\":2001,\"msg_id\":\"f2f868f9-e4c9-4dba-b358-1a750cf30788\",\"batch_id\":\"20230112215310\",\"ch\":\"fcm\",\"trace\":{\"batch_id\":\"2023011310\",\"push_type\":\"op_test_push\",\"is_new\":false,\"pid\":2001},\"ct\":1673578390}},\"click_cb\":{\"url\":\"\\/msgc\\/callback\\/app\",\"data\":{\"type\":2,\"id\":2001,\"msg_id\":\"f2f868f9-e4c9-4dba-b358-1a750cf30788\",\"batch_id\":\"20230112215310\",\"ch\":\"fcm\",\"trace\":{\"batch_id\":\"2023011310\",\"push_type\":\"op_test_push\",\"is_new\":false,\"pid\":2001},\"ct\":1673578390,\"is_click\":true}},\"image\":{\"url\":\"https:\\/\\/img01.example\\/img\\/view\\/id\\/15825317361\"},\"badge\":1,\"show_pass_through_notify\":true,\"fcm_msg_id_from_client\":\"0:1673578390780070%046381bbf9fd7ecd\"}"
    /**
     * Title is a fixed prefix plus the current local time in year-month-day hour:minute:second
     * form. The message is parsed with channel "fcm", given the next counter value, marked
     * simulated and passed to PushManager with a null second argument.
     */
    private fun sendPushWithTitle() {

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val str = sdf.format(Date(System.currentTimeMillis()))
        var newPushTemplate = pushTemplate.replace("title_replace", "有图Title $str")
        newPushTemplate = newPushTemplate.replace("body_replace", "desc:  ${ResourceUtils.getString(R.string.long_text_test)}")
        val pushMessage = PushMessage.fromJson(JSONObject(newPushTemplate), "fcm")
        // Pre-increment: the first send gets 10001 and the next 10002, so each simulated message
        // from this activity instance replaces the template's notifyId with a distinct one.
        pushMessage.notifyId = ++messageCounter
        pushMessage.isSimulated = true
        PushManager.getInstance().handleMessage(pushMessage, null)
    }

    /**
     * Instance field shared by both send methods; it starts again at 10000 for each new activity
     * instance.
     */
    private var messageCounter = 10000
    private fun requestPushPermission() {
        // Below API level 33 (TIRAMISU) the tap does nothing; from 33 on, ActivityRequestPush is
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityRequestPush.start(this@MagaDebugActivity)
        }
    }

    /**
     * Same as sendPushWithTitle except for the title prefix and imageUrl, which is set to an empty
     * string, overriding any image parsed from the template.
     */
    private fun sendPushWithoutImage() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val str = sdf.format(Date(System.currentTimeMillis()))
        var newPushTemplate = pushTemplate.replace("title_replace", "无图Title $str")
        newPushTemplate = newPushTemplate.replace("body_replace", "desc:  ${ResourceUtils.getString(R.string.long_text_test)}")
        val pushMessage = PushMessage.fromJson(JSONObject(newPushTemplate), "fcm")
        pushMessage.notifyId = ++messageCounter
        pushMessage.imageUrl = ""
        pushMessage.isSimulated = true
        PushManager.getInstance().handleMessage(pushMessage, null)
    }

    /**
     * Builds an award-type NotifyOpenPop with multi-line text, an image URL, an 80-second
     * countdown and six winners numbered 0 to 5, each with an empty second field. It is then shown
     * over this activity with the tag "test".
     */
    private fun showAwardPopup() {
        val pushPop = NotifyOpenPop()
        pushPop.alertType = NotifyOpenPop.ALERT_TYPE_AWARD
        pushPop.desc = "This is a test ,This is a test ,\n This is a test , \n This is a test , \n This is a test ,"
        pushPop.awardUrl = "http://img-test.example/img/view/id/256078476/sz/src"
        pushPop.countDownSeconds = 80
        val awardMemberList = ArrayList<PushAwardMember>()
        for (i in 0.until(6)) {
            awardMemberList.add(PushAwardMember("获奖者hjhsdjhsh  $i", ""))
        }
        pushPop.awardMemberList = awardMemberList
        PushAlertView.showForActivity(this, pushPop, "test")
    }

    /**
     * Maps true and false to the two fixed labels shown after "https:" on the toggle button.
     */
    private fun describeHttps(allowHttps: Boolean)
            = if (allowHttps) "开启" else "关闭"
}
