/*
 * Android screen where the user views and changes three privacy settings (who sees likes, who sees
 * comments, who may start a chat) and opens the blocked-user list. onCreate inflates the layout
 * and then calls initData, which wires the row click listeners and loads the saved settings from
 * the view model in a coroutine. The fields likesPublic, commentsPublic and chatStatus are the
 * shared state. updateStatusDescriptions redraws every row description from them, so each change
 * writes a field first and then calls it. Each change opens a picker, sends the choice through a
 * suspend call while a loading indicator shows, and reports failures through ErrorDispatch.
 */
package com.garnenix.us.maga.ui.setting

import unnamed.AppContext
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.ui.maga.feedback.ui.BlockUserListActivity
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch
import unnamed.ActivityPrivacySettingsBinding
import unnamed.ActivityStackUtils
import unnamed.Analytics
import unnamed.BaseActivity
import unnamed.ChatStatusPicker
import unnamed.LoadingHelper
import unnamed.PrivacyPicker

class PrivacySettingsActivity : BaseActivity() {
    private val viewModel: SettingViewModel by viewModels()

    private lateinit var binding: ActivityPrivacySettingsBinding

    /**
     * Reads binding, so it must run after onCreate assigns it. The first call paints the default
     * field values; the coroutine at the end replaces them once the config arrives.
     */
    private fun initData() {
        updateStatusDescriptions()

        binding.blockUserList.setOnClickListener {
            // Skip if the block list is already on top or in the back stack
            if (ActivityStackUtils.isOnTop(this, BlockUserListActivity::class.java) ||
                ActivityStackUtils.isInStack(this, BlockUserListActivity::class.java)
            ) {
                return@setOnClickListener
            }

            val intent = Intent(this, BlockUserListActivity::class.java).apply {

            }
            // A negative request code makes startActivityForResult act like startActivity, so no
            // result comes back to this screen.
            startActivityForResult(intent, -1, null)
        }

        binding.settingPrivacyLikes.setOnClickListener {
            // The picker is preselected from likesPublic, but the callback receives onlyMe, so the
            // stored value is its negation; the field changes only after the request returns
            // without throwing.
            changeStatus(binding.settingPrivacyLikes, likesPublic,
                { viewModel.updateFriendVisibility(it) }) {
                likesPublic = !it
                updateStatusDescriptions()
            }

        }
        binding.settingPrivacyComment.setOnClickListener {
            changeStatus(binding.settingPrivacyComment, commentsPublic,
                { viewModel.updateOnlyMe(it) }) {
                commentsPublic = !it
                updateStatusDescriptions()
            }
        }

        binding.settingChat.setOnClickListener {
            val picker = ChatStatusPicker(this)

            // Captured before the picker opens so that a failed request can restore it.
            val oldStatus = chatStatus

            picker.show(binding.settingChat, chatStatus)
            picker.setOnSelected {
                // Unlike the likes and comments rows, the chat row updates before the request
                // finishes and is reverted in the catch block.
                chatStatus = it
                updateStatusDescriptions()

                lifecycleScope.launch {
                    LoadingHelper.show(this@PrivacySettingsActivity)
                    try {
                        viewModel.updateStatus(it)
                        MemberProfileManager.updateChatPrivacy(it)
                    } catch (e: Throwable) {
                        // Roll back to the previous status on failure
                        chatStatus = oldStatus
                        updateStatusDescriptions()
                        ErrorDispatch.dispatch(e)
                    }
                    // The catch block does not rethrow, so the indicator is hidden after both
                    // success and failure.
                    LoadingHelper.hide(this@PrivacySettingsActivity)
                }
            }
        }

        // If loading fails, the defaults declared below stay on screen.
        lifecycleScope.launch {
            try {
                val config = viewModel.getPrivacySettingConfig()
                likesPublic = config.isLikesOpenForPublic()
                commentsPublic = config.isCommentsOpenForPublic()
                chatStatus = config.chatStatus
                updateStatusDescriptions()
            } catch (e: Throwable) {
                ErrorDispatch.dispatch(e)
            }
        }
    }

    private var likesPublic = true
    private var commentsPublic = true

    /**
     * Only -1, 1, 2 and 3 have a description; any other value leaves the chat row's text as it
     * was.
     */
    private var chatStatus: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPrivacySettingsBinding.inflate(layoutInflater).also {
            binding = it
        }.root)

        // Pads the container by the top inset so content sits below the status bar.
        setWindowInsetsListener {
            binding.container.setPadding(0, it.topInset(), 0, 0)
        }

        binding.backButton.setOnClickListener { finish() }

        initData()
    }

    /**
     * Shared flow for the likes and comments rows: requestCall sends onlyMe to the server, and
     * succeed runs only if requestCall does not throw.
     */
    private fun changeStatus(
        anchor: View,
        isPublic : Boolean,
        requestCall: suspend (Boolean) -> Unit,
        succeed: (onlyMe: Boolean) -> Unit
    ) {
        val picker = PrivacyPicker(this)
        if (isPublic) picker.selectPublic() else picker.selectOnlyMe()
        picker.show(anchor)
        picker.setOnSelected { onlyMe ->
            if (onlyMe) {
                // Fires only when "only me" is chosen, with the same label for both rows.
                Analytics.trackEvent(AppContext.get(), "click", "setting", "likeprivacy", HashMap())
            }
            lifecycleScope.launch {
                LoadingHelper.show(this@PrivacySettingsActivity)
                try {
                    requestCall(onlyMe)
                    succeed(onlyMe)
                } catch (e: Throwable) {
                    ErrorDispatch.dispatch(e)
                }
                LoadingHelper.hide(this@PrivacySettingsActivity)
            }
        }
        // Runs as soon as the picker is shown, before any choice is made, so it redraws the
        // current values.
        updateStatusDescriptions()

        Analytics.trackEvent(AppContext.get(), "click", "setting", "privacybutton", HashMap())
    }

    private fun updateStatusDescriptions() {
        if (likesPublic) {
            binding.settingPrivacyLikes.setDesc(ResourceUtils.getString(R.string.privacy_setting_public))
        } else {
            binding.settingPrivacyLikes.setDesc(ResourceUtils.getString(R.string.privacy_setting_only_me))
        }

        if (commentsPublic) {
            binding.settingPrivacyComment.setDesc(ResourceUtils.getString(R.string.privacy_setting_public))
        } else {
            binding.settingPrivacyComment.setDesc(ResourceUtils.getString(R.string.privacy_setting_only_me))
        }

        // For example, a loaded chatStatus of 2 shows the "following" text, and a failed change
        // from 2 to 3 redraws the row as "following" again.
        when (chatStatus) {
            -1   -> {
                binding.settingChat.setDesc(ResourceUtils.getString(R.string.privacy_setting_chat_no_one))
            }
            1    -> {
                binding.settingChat.setDesc(ResourceUtils.getString(R.string.privacy_setting_chat_everyone))
            }
            2    -> {
                binding.settingChat.setDesc(ResourceUtils.getString(R.string.privacy_setting_chat_following))
            }
            3 -> {
                binding.settingChat.setDesc(ResourceUtils.getString(R.string.privacy_setting_chat_friends))
            }
        }
    }
}
