/*
 * Decides when to ask the user to turn on notifications and acts on that decision.
 * shouldPromptNotifyPermission reads the last check time and the checked flag from the Config
 * preferences, then may call checkNotifyPermissionEnabled, which refreshes the three cached switch
 * values, promptEnabled and notifyAllowed. promptNotifyPermission branches on those cached flags,
 * so a decision call has to run first for them to be current. markPermissionChecked and
 * recordPermissionCheckTime store the time of the latest check, which opens the waiting window
 * used by the next decision. All state lives in this singleton's fields, partly mirrored in shared
 * preferences.
 */
package unnamed

import android.app.Activity
import unnamed.AppContext
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.getBooleanPref
import com.garnenix.us.maga.getLongPref
import com.garnenix.us.maga.putBooleanPref
import com.garnenix.us.maga.putLongPref
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import com.garnenix.us.maga.ui.setting.PushSettingsActivity
import com.solvevio.network.receiver.NetworkMonitor

object NotifyPermissionHelper {

    /**
     * Loaded in shouldPromptNotifyPermission and set by markPermissionChecked only once an earlier
     * check time exists.
     */
    private var hasCheckedNotifyPermission = false
    /**
     * False when any of the three switches was off at the last checkNotifyPermissionEnabled call;
     * starts as true until that call runs.
     */
    private var promptEnabled = true
    /**
     * Result of NotificationSettings.isEnabled at the last check; starts as true.
     */
    private var notifyAllowed = true
    /**
     * Epoch milliseconds of the last check, or -1 when none is stored; any value at or below zero
     * counts as never checked.
     */
    private var lastCheckTime = -1L

    /**
     * Cached copies of three preference switches, refreshed by loadNotifySwitches.
     */
    private var recommendNotifyEnabled = true
    private var reviewNotifyEnabled = true
    private var syncContactEnabled = true

    /**
     * Returns true when checkNotifyPermissionEnabled does; otherwise it falls back to
     * promptEnabled && notifyAllowed, except inside the waiting window, where it returns false
     * without any check. For example, with notifications enabled, a non-guest user and all three
     * switches on, the check returns false, yet this still returns true.
     */
    fun shouldPromptNotifyPermission(): Boolean {
        val preferences = MagaSharedPreferences.Config
        lastCheckTime = getLongPref(
            "key_last_check_notify_permission_time",
            -1L,
            preferences
        )
        hasCheckedNotifyPermission = getBooleanPref(
            "key_has_checked_notify_permission",
            false,
            preferences
        )
        // With no stored time, no window applies, so the check runs at once.
        if (lastCheckTime <= 0) {
            if (checkNotifyPermissionEnabled()) {
                return true
            }
        } else {
            // Interval in seconds: 30 days once checked before, otherwise 7 days
            val maxCheckTimeInterval = if (hasCheckedNotifyPermission) {
                2592000L
            } else {
                604800L
            }
            // Elapsed milliseconds become seconds. For example, a check 3 days ago is inside the
            // 7-day window of 604800, so this returns false; 8 days ago falls through.
            if ((System.currentTimeMillis() - lastCheckTime) / 1000 <= maxCheckTimeInterval) {
                return false
            }
            if (checkNotifyPermissionEnabled()) {
                return true
            }
        }
        return promptEnabled && notifyAllowed
    }

    /**
     * Returns true only for a guest with notifications enabled; promptEnabled and notifyAllowed
     * are updated whatever it returns.
     */
    fun checkNotifyPermissionEnabled(): Boolean {
        loadNotifySwitches()
        // Any one switch off clears promptEnabled. All switches on set it back to true.
        promptEnabled = !(!recommendNotifyEnabled || !reviewNotifyEnabled || !syncContactEnabled)
        notifyAllowed = NotificationSettings.isEnabled()
        return notifyAllowed && AuthManager.isGuest
    }

    fun isPromptEnabled(): Boolean = promptEnabled

    fun isNotifyAllowed(): Boolean = notifyAllowed

    /**
     * Records the check time before looking at the activity, so even a null or finishing activity
     * starts a new waiting window.
     */
    fun promptNotifyPermission(activity: Activity?) {
        markPermissionChecked()
        if (activity == null || activity.isFinishing) {
            return
        }
        // With notifications off, it opens the system settings and turns on the default switches.
        // With notifications on but a switch off, it opens PushSettingsActivity unless either
        // ActivityStackUtils check returns true. With both flags true, nothing is shown.
        if (!isNotifyAllowed()) {
            NotificationSettings.open(activity)
            enableDefaultNotifications(activity)
        } else if (!isPromptEnabled()) {
            if (!ActivityStackUtils.shouldSkipForYoungProtection(
                    activity,
                    PushSettingsActivity::class.java
                )
            ) {
                if (!ActivityStackUtils.handlePublishPhoneBinding(
                        activity,
                        PushSettingsActivity::class.java
                    )
                ) {
                    val launchIntent = Intent(
                        activity,
                        PushSettingsActivity::class.java
                    ).apply {
                        configureLaunchIntent(this)
                    }
                    // A negative request code means no result is delivered back to the activity.
                    activity.startActivityForResult(launchIntent, -1, null)
                }
            }
        }
    }

    private fun configureLaunchIntent(intent: Intent) {
    }

    /**
     * The flag is set only when an earlier time is in memory, as loaded by
     * shouldPromptNotifyPermission or stored by an earlier call. On the first call lastCheckTime
     * is -1, so only the time is saved; a later call finds it positive and sets the flag, which
     * moves the window from 7 to 30 days.
     */
    fun markPermissionChecked() {
        if (lastCheckTime > 0L && !hasCheckedNotifyPermission) {
            hasCheckedNotifyPermission = true
            putBooleanPref(
                true,
                "key_has_checked_notify_permission",
                MagaSharedPreferences.Config
            )
        }
        lastCheckTime = System.currentTimeMillis()
        putLongPref(
            lastCheckTime,
            "key_last_check_notify_permission_time",
            MagaSharedPreferences.Config
        )
    }

    /**
     * Each read passes true as the fallback, so keys that are absent count as switched on.
     */
    fun loadNotifySwitches() {
        val preferences = MagaSharedPreferences.Config
        recommendNotifyEnabled = getBooleanPref(
            "key_recommend_notification",
            true,
            preferences
        )
        reviewNotifyEnabled = getBooleanPref(
            "key_review_notification",
            true,
            preferences
        )
        syncContactEnabled = getBooleanPref(
            "key_sync_contact",
            true,
            preferences
        )
    }

    /**
     * Does nothing while offline. The context is cast to ViewModelStoreOwner and throws
     * ClassCastException if it is not one; otherwise it reports three settings as on through
     * SettingViewModel and writes true to three preference keys.
     */
    fun enableDefaultNotifications(context: Context) {
        if (NetworkMonitor.isConnected()) {
            val viewModel = ViewModelProvider(context as ViewModelStoreOwner)
                .get(SettingViewModel::class.java)
            viewModel.reportPlayBack("good", 1)
            viewModel.reportPlayBack("msg", 1)
            viewModel.reportPlayBack("review", 1)
            val preferences = MagaSharedPreferences.Config
            putBooleanPref(true, "key_recommend_notification", preferences)
            putBooleanPref(true, "key_review_notification", preferences)
            putBooleanPref(true, "key_chat_notification", preferences)
        }
    }

    /**
     * Stores the current time without touching the checked flag, so the window length stays as it
     * was.
     */
    fun recordPermissionCheckTime() {
        lastCheckTime = System.currentTimeMillis()
        putLongPref(
            lastCheckTime,
            "key_last_check_notify_permission_time",
            MagaSharedPreferences.Config
        )
    }
}
