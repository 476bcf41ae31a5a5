/*
 * Shows three push-notification switches (recommend, comment, message) backed by booleans in a
 * shared-preferences store, and keeps them in line with a server config and the system
 * notification setting. onCreate registers the view-model observers, draws the switches from
 * stored prefs, then requests the remote config; that config overwrites all three prefs and the
 * switches are redrawn. A switch tap never changes the switch directly: it sends a save request,
 * and the prefs change only when settingChange emits and applyPushSetting writes them. Turning a
 * switch on while system notifications are off shows a permission dialog instead. Each onResume
 * compares the system state with the last one seen; when it has changed, all three prefs and
 * server values follow it.
 */
package com.garnenix.us.maga.ui.setting

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.PreferenceStore
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.entity.SettingJson
import com.garnenix.us.maga.ui.setting.viewmodel.PushSettingViewModel
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.NotificationSettings
import unnamed.PermissionDialog
import unnamed.PushSettingsBinding
import unnamed.WindowInsetsInfo

class PushSettingsActivity : BaseActivity() {

    private lateinit var binding: PushSettingsBinding
    private val viewModel: PushSettingViewModel by viewModels()
    /**
     * Created on first need and reused for later prompts.
     */
    private var permissionDialog: PermissionDialog? = null
    /**
     * System notification state seen at the previous onResume.
     */
    private var notificationOn = false
    /**
     * Stays false until the first onResume finishes, so the first resume only records state and
     * writes nothing.
     */
    private var resumedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PushSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets { insets -> applyTopInset(insets) }
        observeViewModel()
        bindClicks()
        // Observers are registered before the request, so the loaded config reaches
        // applyRemoteSettings.
        fetchSettings()
    }

    private fun applyTopInset(insets: WindowInsetsInfo) {
        binding.content.setPadding(0, insets.top, 0, 0)
    }

    private fun fetchSettings() {
        viewModel.loadPushConfig()
    }

    private fun observeViewModel() {
        viewModel.status.observe(this) { onPermissionResult(it) }
        viewModel.pushConfig.observe(this) { applyRemoteSettings(it) }
        viewModel.settingChange.observe(this) { applyPushSetting(it) }
    }

    private fun onPermissionResult(pair: Pair<Boolean, Throwable?>){
        // true shows the loading indicator and false hides it; a non-null throwable is handed to
        // ErrorDispatch.
        if(pair.first) {
            LoadingHelper.show(this@PushSettingsActivity)
        } else {
            LoadingHelper.hide(this@PushSettingsActivity)
        }

        pair.second?.let {
            ErrorDispatch.dispatch(it)
        }
    }

    private fun applyRemoteSettings(json: SettingJson) {
        // Only a server value of 1 counts as on; 0 or any other value stores false. good maps to
        // recommend, review to comment and msg to chat.
        getPreferences().edit()
            .putBoolean("key_recommend_notification", json.good == 1)
            .putBoolean("key_comment_notification", json.review == 1)
            .putBoolean("kChatMsgNotification", json.msg == 1)
            .apply()
        refreshSwitches()
    }

    private fun applyPushSetting(pushSet: Pair<String, Int>) {
        val editor = getPreferences().edit()
        // An unrecognised key writes nothing, but the switches are still redrawn.
        when(pushSet.first) {
            "good" -> {

                editor.putBoolean("key_recommend_notification", pushSet.second == 1).apply()
            }
            "review" -> {
                editor.putBoolean("key_comment_notification", pushSet.second == 1).apply()
            }
            "msg" -> {
                editor.putBoolean("kChatMsgNotification", pushSet.second == 1).apply()
            }
        }
        refreshSwitches()
    }

    private fun bindClicks() {
        // Draws the switches from stored prefs before any remote config arrives.
        refreshSwitches()
        binding.back.setOnClickListener {
            onBackClick(it)
        }
        binding.recommendSwitch.setOnClickListener {
            onRecommendClick(it)
        }
        binding.commentSwitch.setOnClickListener {
            onCommentClick(it)
        }
        binding.msgSwitch.setOnClickListener {
            onMsgClick(it)
        }
        binding.settingsItem.setOnClickListener {
            onSettingsClick(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRecommendClick(view: View) {
        toggleRecommend()
    }

    private fun onCommentClick(view: View) {
        toggleComment()
    }

    private fun onMsgClick(view: View) {
        toggleMsg()
    }

    private fun onSettingsClick(view: View) {
        openSystemSettings()
    }

    private fun toggleRecommend() {
        // Worked cases: if the switch is off and system notifications are disabled, the dialog
        // opens and nothing is saved; if it is on, ("good", 0) is sent whatever the system state
        // is.
        val selected = binding.recommendSwitch.isSelected
        val newSelected = !selected

        if(!selected) {
            if(!NotificationSettings.isEnabled()) {
                showPermissionDialog()
                return
            }
        }

        updatePushSetting("good", if(newSelected)1 else 0)
    }

    private fun toggleComment() {
        val selected = binding.commentSwitch.isSelected
        val newSelected = !selected

        if(!selected) {
            if(!NotificationSettings.isEnabled()) {
                showPermissionDialog()
                return
            }
        }
        updatePushSetting("review", if(newSelected)1 else 0)
    }

    private fun toggleMsg() {
        val selected = binding.msgSwitch.isSelected
        val newSelected = !selected

        if(!selected) {
            if(!NotificationSettings.isEnabled()) {
                showPermissionDialog()
                return
            }
        }

        updatePushSetting("msg", if(newSelected)1 else 0)
    }

    private fun openSystemSettings() {
        NotificationSettings.open(applicationContext)
    }

    private fun refreshSwitches() {
        val sharedPreferences = getPreferences()

        // Missing keys default to true, so with no stored values all three switches show as on.
        val recommendOn = sharedPreferences.getBoolean("key_recommend_notification", true)
        val commentOn = sharedPreferences.getBoolean("key_comment_notification", true)
        val msgOn = sharedPreferences.getBoolean("kChatMsgNotification", true)
        binding.recommendSwitch.isSelected = recommendOn
        binding.commentSwitch.isSelected = commentOn
        binding.msgSwitch.isSelected = msgOn
    }

    private fun showPermissionDialog() {
        // A new dialog is built only once; later calls show the same instance again.
        if(permissionDialog == null) {
            permissionDialog = PermissionDialog(this,{
                onPermissionDialogConfirm()
            },{
                onPermissionDialogCancel()
            }).apply {
                setTitle("及时查看消息提醒")
                setMessage("打开消息通知，不错过大家对你的点赞，评论和私信哦~")
                show()
            }
        }else{
            permissionDialog!!.show()
        }
    }

    private fun onPermissionDialogConfirm() {
        NotificationSettings.open(this@PushSettingsActivity)
        permissionDialog!!.dismiss()
    }

    private fun onPermissionDialogCancel() {
        permissionDialog!!.dismiss()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, which covers returning from the system settings screen.
        val areOpen = NotificationSettings.isEnabled()

        if(areOpen) {
            // A change from off to on after the first resume turns on all three locally and on the
            // server. Example: disabled at first resume, enabled in settings, back here, so
            // areOpen is true and notificationOn is false.
            if(!notificationOn && resumedOnce) {
                getPreferences().edit()
                    .putBoolean("key_recommend_notification", true)
                    .putBoolean("kChatMsgNotification", true)
                    .putBoolean("key_comment_notification", true)
                    .apply()

                updatePushSetting("good", 1)
                updatePushSetting("msg", 1)
                updatePushSetting("review", 1)


            }
            binding.statusText.text = "已开启"
            notificationOn = true
            binding.closedHint.visibility = View.GONE
        } else {
            // The reverse change turns all three off both locally and on the server.
            if(notificationOn && resumedOnce) {
                getPreferences().edit()
                    .putBoolean("key_recommend_notification", false)
                    .putBoolean("kChatMsgNotification", false)
                    .putBoolean("key_comment_notification", false)
                    .apply()

                updatePushSetting("good", 0)
                updatePushSetting("msg", 0)
                updatePushSetting("review", 0)
            }
            binding.statusText.text = "已关闭"
            notificationOn = false
            binding.closedHint.visibility = View.VISIBLE
        }
        // Redraws after any pref writes above.
        refreshSwitches()
        if(!resumedOnce) {
            // Set only after the checks above, which is why the first resume never forces values.
            resumedOnce = true
        }
    }

    private fun getPreferences(): SharedPreferences {
        // Every read and write on this screen goes to this same store.
        return PreferenceStore.getPreferences(MagaSharedPreferences.MyConfig)
    }

    private fun updatePushSetting(push: String, value:Int){
        // The local pref for a tap is written only when settingChange later emits into
        // applyPushSetting.
        viewModel.savePushConfig(push, value)
    }

    companion object
}
