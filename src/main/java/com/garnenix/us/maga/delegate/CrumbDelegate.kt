package com.garnenix.us.maga.delegate

import android.app.Activity
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.api.UserRepository
import com.garnenix.us.maga.api.entity.MyProfileData
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.model.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.LikeMenuStateEvent
import unnamed.Logger

/**
 * The red dots ("crumbs") of the app: unread likes, follows, comments and chats for the message
 * tab, and the profile crumb on the bottom bar (an update is ready, the profile asks for
 * attention, or the account has no password yet). A change of the unread counts is announced
 * with LikeMenuStateEvent, which redraws the message badge.
 */
object CrumbDelegate {

    private const val KEY_PASSWORD_PROMPT_SEEN = "key_password_prompt_seen"

    @JvmField
    var likeUnread = 0

    @JvmField
    var followUnread = 0

    @JvmField
    var commentUnread = 0

    private var chatUnread = 0

    /**
     * 1 while the profile crumb is raised (an update is ready).
     */
    private var badgeState = 0

    private var profileRedDot = false
    private var noPassword = false
    private var accountAddress: String? = null

    fun getChatUnreadCount(): Int = chatUnread

    fun getUnreadExcludingChat(): Int = likeUnread + followUnread + commentUnread

    fun getTotalUnread(): Int = getUnreadExcludingChat() + chatUnread

    fun hasSocialUnread(): Boolean = getUnreadExcludingChat() > 0

    fun hasChatUnread(): Boolean = chatUnread > 0

    fun hasAnyUnread(): Boolean = getTotalUnread() > 0

    /**
     * A chat message for the signed-in user arrived.
     */
    fun onChatMessage(message: ChatMessage) {
        chatUnread++
        EventBus.getDefault().post(LikeMenuStateEvent())
    }

    /**
     * Reads the unread chat count again from the message store (in scope, else in the
     * background) and announces it.
     */
    @JvmOverloads
    fun refreshSessionUnread(force: Boolean = false, scope: CoroutineScope? = null) {
        if (!AuthManager.isLoggedIn()) return
        (scope ?: GlobalScope).launch {
            try {
                val count = withContext(Dispatchers.IO) { MessageRepository().getUnreadCount() }
                if (force || count != chatUnread) {
                    chatUnread = count
                    EventBus.getDefault().post(LikeMenuStateEvent())
                }
            } catch (e: Throwable) {
                Logger.error("CrumbDelegate", e)
            }
        }
    }

    fun setBadgeState(state: Int) {
        badgeState = state
    }

    fun isBadgeActive(): Boolean = badgeState == 1

    /**
     * The bottom bar shows the profile crumb.
     */
    fun hasBadge(): Boolean = isBadgeActive() || profileRedDot || isShowPasswordPrompt()

    /**
     * The profile tab was opened.
     */
    fun resetBadge() {
        badgeState = 0
        profileRedDot = false
    }

    /**
     * Takes the crumbs of a freshly loaded profile.
     */
    fun applyProfileData(data: MyProfileData) {
        profileRedDot = data.hasMoversRedDot || data.profileIncomplete
        val account = data.accountInfo
        noPassword = account?.hasPwd == 0
        accountAddress = account?.emailNumber?.takeIf { it.isNotEmpty() } ?: account?.phoneNumber
    }

    /**
     * Loads the profile of the signed-in user and redraws the crumb of activity.
     */
    fun checkProfile(activity: Activity, scope: CoroutineScope) {
        if (!AuthManager.isLoggedIn()) return
        scope.launch {
            try {
                val data = withContext(Dispatchers.IO) { UserRepository().loadPersonalInfo() }
                applyProfileData(data)
                (activity as? MainActivity)?.setCrumbVisible(hasBadge())
            } catch (e: Throwable) {
                Logger.error("CrumbDelegate", e)
            }
        }
    }

    /**
     * The forget-password entry carries a dot while the account has no password and the user has
     * not opened it yet.
     */
    fun isShowPasswordPrompt(): Boolean =
        noPassword && !ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common)
            .getBoolean(KEY_PASSWORD_PROMPT_SEEN, false)

    fun clearPasswordPrompt() {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putBoolean(KEY_PASSWORD_PROMPT_SEEN, true).apply()
    }

    /**
     * The email (else the phone number) of the signed-in account.
     */
    fun getAccountAddress(): String? = accountAddress

    /**
     * Signed out: every crumb goes.
     */
    fun reset() {
        likeUnread = 0
        followUnread = 0
        commentUnread = 0
        chatUnread = 0
        badgeState = 0
        profileRedDot = false
        noPassword = false
        accountAddress = null
        EventBus.getDefault().post(LikeMenuStateEvent())
    }
}
