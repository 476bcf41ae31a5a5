/*
 * Tracks which screens the user is on and attaches readable page names to analytics events, and
 * sends a device and identity report at most once per 24 hours. `init` fills `pageNames`, a map
 * from an activity's simple class name (or activity name plus fragment name) to a page label.
 * Lifecycle callers keep `pageStack` current through `pushActivity`, `updatePageStack` and
 * `popActivity`, with the newest screen at index 0. The `put`/`fill` helpers, the
 * `currentPage`/`fromPage` getters and `reportEvent` read the first two stack entries as the
 * current and previous page. `startDetect` gathers device data through a collector callback into
 * `reportDeviceInfo`, which builds one JSON event and hands it to `EventTracker`.
 */
package com.garnenix.us.maga.analytic.reporter

import android.app.Activity
import unnamed.AppContext
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.analytic.ui.UserInfoAnalyticActivity
import com.garnenix.us.maga.tag
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.ForgetPasswordActivity
import com.garnenix.us.maga.ui.auth.LoginActivity
import com.garnenix.us.maga.ui.auth.UserAccountLoginActivity
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostDetailActivity
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.member.ActivityMyCollect
import com.garnenix.us.maga.ui.member.ActivityMyCollectPost
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.MemberPostCommentActivity
import com.garnenix.us.maga.ui.member.MemberReviewFragment
import com.garnenix.us.maga.ui.member.PostLikedFragment
import com.garnenix.us.maga.ui.member.PostNoteFragment
import com.garnenix.us.maga.ui.message.FollowedMessageListActivity
import com.garnenix.us.maga.ui.message.LikedMessageListActivity
import com.garnenix.us.maga.ui.message.MagaMessageChatActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ui.search.SearchActivity
import com.garnenix.us.maga.ui.splash.SplashActivity
import com.garnenix.us.maga.ui.tabs.IndexRecommendFragment
import com.garnenix.us.maga.ui.tabs.TabDiscoveryFragment
import com.garnenix.us.maga.ui.tabs.TabMeFragment
import com.garnenix.us.maga.ui.tabs.msg.MessageTabFragment
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.topic.fragment.TopicHotFragment
import com.garnenix.us.maga.ui.topic.fragment.TopicRefreshFragment
import com.garnenix.us.maga.util.CommonUIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ApkReferProvider
import unnamed.ChannelManager
import unnamed.DeviceIdManager
import unnamed.DeviceInfoCollector
import unnamed.DeviceUtils
import unnamed.EmulatorDetector
import unnamed.EventTracker
import unnamed.JsonUtil
import unnamed.IdGenerator
import unnamed.Logger
import unnamed.NetworkInfoProvider
import unnamed.PageStackEntry
import unnamed.RootDetector

/**
 * Singleton; its page state is shared by every caller, and no method here synchronizes access to
 * it.
 */
object AppCommonReport {
    /**
     * Most recent screen first: `pushActivity` inserts at index 0, `popActivity` removes index 0,
     * and readers take index 0 as the current page and index 1 as the page before it.
     */
    private val pageStack = ArrayList<PageStackEntry>()
    /**
     * Keys are either an activity's simple name alone, used when pushing, or the activity name
     * followed directly by a fragment name, used by `updatePageStack`; values are the labels
     * written as `cur_page` and `from_page`.
     */
    private val pageNames = hashMapOf<String, String>()

    fun init() {
        // The map is filled on an IO coroutine, so lookups made before this block finishes find no
        // label: `pushActivity` skips the screen, and the readers leave out the page fields.
        GlobalScope.launch(Dispatchers.IO) {
            pageNames[SplashActivity::class.java.simpleName] = "splash"
            pageNames[MainActivity::class.java.simpleName] = "main"
            pageNames[MemberActivity::class.java.simpleName] = "otherprofile"
            pageNames[TopicDetailActivity::class.java.simpleName] = "topicdetail"
            pageNames[PostDetailActivity::class.java.simpleName] = "postdetail"
            pageNames[FollowedMessageListActivity::class.java.simpleName] = "msg-follow"
            pageNames[LikedMessageListActivity::class.java.simpleName] = "msg-like"
            pageNames[PublishActivity::class.java.simpleName] = "publisher"
            pageNames[PostNoteFragment::class.java.simpleName] = "mypost"
            pageNames[PostLikedFragment::class.java.simpleName] = "mylike"
            pageNames[MemberReviewFragment::class.java.simpleName] = "myreview"
            pageNames[MediaActivity::class.java.simpleName] = "mediabrows"
            pageNames[LoginActivity::class.java.simpleName] = "login-entrance"
            pageNames[UserAccountLoginActivity::class.java.simpleName] = "login"
            pageNames[MagaMessageChatActivity::class.java.simpleName] = "chat"
            // Shares the "login" label with `UserAccountLoginActivity`, so both screens report as
            // the same page.
            pageNames[ForgetPasswordActivity::class.java.simpleName] = "login"
            pageNames[CommentDetail::class.java.simpleName] = "commentdetail"
            pageNames[UserInfoAnalyticActivity::class.java.simpleName] = "userinfo"
            pageNames[ActivityMyCollect::class.java.simpleName] = "collect-list"
            pageNames[ActivityMyCollectPost::class.java.simpleName] = "mycollect"
            pageNames[PostSlideDetailActivity::class.java.simpleName] = "postdetail"
            pageNames[SearchActivity::class.java.simpleName] = "search"
            // Combined keys join the two simple names with no separator, e.g. MainActivity plus
            // TabMeFragment gives the key "MainActivityTabMeFragment", which maps to "myprofile".
            pageNames[MemberPostCommentActivity::class.java.simpleName + PostNoteFragment::class.java.simpleName] =
                "mypost"
            pageNames[MemberPostCommentActivity::class.java.simpleName + PostLikedFragment::class.java.simpleName] =
                "mylike"
            pageNames[MemberPostCommentActivity::class.java.simpleName + MemberReviewFragment::class.java.simpleName] =
                "myreview"
            pageNames[MemberActivity::class.java.simpleName + PostNoteFragment::class.java.simpleName] =
                "otherprofile-post"
            pageNames[MemberActivity::class.java.simpleName + PostLikedFragment::class.java.simpleName] =
                "otherprofile-like"
            pageNames[MemberActivity::class.java.simpleName + MemberReviewFragment::class.java.simpleName] =
                "otherprofile-review"
            pageNames[MainActivity::class.java.simpleName + IndexRecommendFragment::class.java.simpleName] =
                "index-popular"
            pageNames[MainActivity::class.java.simpleName + TabDiscoveryFragment::class.java.simpleName] =
                "discovery"
            pageNames[MainActivity::class.java.simpleName + MessageTabFragment::class.java.simpleName] =
                "msg"
            pageNames[MainActivity::class.java.simpleName + TabMeFragment::class.java.simpleName] =
                "myprofile"
            pageNames[TopicDetailActivity::class.java.simpleName + TopicHotFragment::class.java.simpleName] =
                "topicdetail-hot"
            pageNames[TopicDetailActivity::class.java.simpleName + TopicRefreshFragment::class.java.simpleName] =
                "topicdetail-new"
            // Also caches the device IP as part of the same background start-up work.
            ip = NetworkInfoProvider.getNetworkInfo().ip
        }
    }

    /**
     * Null until `init` or `recheckIP` finishes its background lookup; it is written from IO
     * coroutines.
     */
    var ip: String? = null
    /**
     * Records the visible fragment on the top entry, but only when the activity-plus-fragment key
     * has a registered label. If the top entry belongs to a different activity, nothing changes.
     * If the stack is empty, a new entry is created with both names.
     */
    fun updatePageStack(activity: Activity?, fragment: Fragment?) {
        try {
            if (activity == null || fragment == null) {
                return
            }
            val pageName =
                pageNames[activity.javaClass.simpleName + fragment.javaClass.simpleName]
            if (pageName != null) {
                if (pageStack.size > 0) {
                    val entry = pageStack[0]
                    if (entry.activityName == activity.javaClass.simpleName) {
                        entry.fragmentName = fragment.javaClass.simpleName
                    }
                } else {
                    pageStack.add(
                        PageStackEntry(
                            activity.javaClass.simpleName, fragment.javaClass.simpleName
                        )
                    )
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Refreshes the cached IP off the main thread; callers see the new value only after the
     * coroutine completes.
     */
    fun recheckIP() {
        GlobalScope.launch(Dispatchers.IO) {
            ip = NetworkInfoProvider.getNetworkInfo().ip
        }
    }

    /**
     * Only activities with a label are pushed, so unlabeled screens never become the current or
     * previous page. The splash screen is pushed only onto an empty stack; this keeps a repeated
     * splash from sitting on top of real pages.
     */
    fun pushActivity(activity: Activity?) {
        try {
            if (activity == null) {
                return
            }
            val pageName = pageNames[activity.javaClass.simpleName]
            if (pageName != null && (activity.javaClass.simpleName != SplashActivity::class.java.simpleName || pageStack.size <= 0)) {
                pageStack.add(
                    0,
                    PageStackEntry(activity.javaClass.simpleName)
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Adds or overwrites a combined activity-plus-fragment label at runtime. That label lets
     * `updatePageStack` accept the fragment and lets the readers resolve it.
     */
    fun registerPageName(activity: Activity?, fragment: Fragment?, pageName: String) {
        try {
            if (activity == null || fragment == null) {
                return
            }
            val className = activity.javaClass.simpleName + fragment.javaClass.simpleName
            pageNames[className] = pageName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Removes the top entry only if it belongs to this activity, so pops of unlabeled or
     * out-of-order activities leave the stack alone. On an empty stack, `pageStack[0]` throws; the
     * exception is caught and printed.
     */
    fun popActivity(activity: Activity?) {
        try {
            if (activity == null) {
                return
            }
            val entry = pageStack[0]
            if (entry.activityName == activity.javaClass.simpleName) {
                pageStack.removeAt(0)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    // Reports the device info at most once a day
    fun startDetect() {
        GlobalScope.launch(Dispatchers.IO) {
            val prefs = MemberProfileManager.getUsagePrefs()
            val lastReportDeviceTime = prefs.getLong("key_last_report_device_time", 0L)
            // The window is 24 * 60 * 60 * 1000 = 86,400,000 ms. A stored value of 0, meaning
            // never reported, gives a large difference, so the report goes ahead.
            if (System.currentTimeMillis() - lastReportDeviceTime <= 24 * 60 * 60 * 1000) {
                return@launch
            }
            try {
                // The collector's callback values are passed on together with the coroutine scope,
                // whose tag `reportDeviceInfo` uses when logging.
                DeviceInfoCollector.collect(
                    AppContext.get()
                ) { errorCode, serial, model, brand ->
                    reportDeviceInfo(
                        this,
                        errorCode,
                        serial,
                        model,
                        brand
                    )
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Builds the event from separate sections (`app_setup`, `device`, `identity`, `log_id`,
     * `apk_refer`), each in its own try block, so a failure in one section drops only that
     * section. The send timestamp is saved only after tracking returns normally; if anything
     * throws before that, the next `startDetect` call tries again.
     */
    private fun reportDeviceInfo(
        scope: CoroutineScope,
        errorCode: Int,
        oaid: String?,
        oaidGaid: String?,
        anonymousId: String?
    ) {
        try {
            val appContext: Context = AppContext.get()
            val event = JSONObject()
            val appSetup = JSONObject()
            appSetup.put("app_key", "maga")
            appSetup.put("app_name", "maga")
            appSetup.put("app_ver", "1.0.3")
            appSetup.put("package", "com.example.reporter")
            appSetup.put("channel", ChannelManager.channel)
            // Sends 1 for a logged-in user and 0 otherwise.
            appSetup.put("isreg", if (AuthManager.isLoggedIn()) 1 else 0)
            event.put("app_setup", appSetup)
            val device = JSONObject()
            try {
                val info = NetworkInfoProvider.getNetworkInfo()
                // The IP is left out when empty, but the MAC is always written once the network
                // lookup succeeds.
                if (!TextUtils.isEmpty(info.ip)) {
                    device.put("ip", info.ip)
                }
                device.put("mac", info.mac)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val longEdge = CommonUIUtils.longSide
                val height = CommonUIUtils.getScreenWidth(appContext)
                // Long screen side first, then the value from `getScreenWidth`, e.g. "2400x1080".
                val resolution = "${longEdge}x$height"
                device.put("model", DeviceUtils.getModel())
                var manufacturer = Build.MANUFACTURER
                var brand = Build.BRAND
                // Empty manufacturer and brand strings are replaced with "unknown" so the fields
                // are never blank.
                if (TextUtils.isEmpty(manufacturer)) {
                    manufacturer = "unknown"
                }
                device.put("manufacturer", manufacturer)
                if (TextUtils.isEmpty(brand)) {
                    brand = "unknown"
                }
                device.put("brand", brand)
                device.put("os", "Android")
                device.put("os_ver", Build.VERSION.RELEASE)
                device.put("resolution", resolution)
                device.put("imei", DeviceIdManager.getInstance().getImei(appContext))
                putMiitIds(appContext, device)
                device.put(
                    "dpi",
                    CommonUIUtils.getDensityDpi(appContext)
                )
                device.put("is_jailbreak", if (RootDetector.isRooted()) 1 else 0)
                device.put(
                    "android_id",
                    DeviceIdManager.getInstance().getAndroidId(appContext)
                )
                try {
                    // API 28 is the first level that offers `appStandbyBucket`. Errors here are
                    // only logged so that they do not discard the device fields already collected.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val manager =
                            appContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
                        if (manager != null) {
                            device.put("app_stand_by_bucket", manager.appStandbyBucket)
                            Logger.log(
                                scope.tag, "get app_stand_by_bucket value is  : " + manager.appStandbyBucket
                            )
                        }
                    }
                } catch (throwable: Throwable) {
                    Logger.log(scope.tag, "get app_stand_by_bucket crash : " + throwable.message)
                }
                // Added only when every step above succeeds; any exception in the block leaves the
                // event without a `device` section.
                event.put("device", device)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log(scope.tag, e)
            }
            val identity = JSONObject()
            try {
                identity.put("mid", MemberProfileManager.getUserId())
                identity.put("did", AuthManager.getDeviceKey())
                identity.put(
                    "android_id",
                    DeviceIdManager.getInstance().getAndroidId(appContext)
                )
                identity.put(
                    "serial", NetworkInfoProvider.getSerial()
                )
                identity.put("is_jailbreak", if (RootDetector.isRooted()) 1 else 0)
                // If the `device` section was not added, `getJSONObject` throws, and the whole
                // `identity` section is skipped by the catch below.
                val deviceJSON = event.getJSONObject("device")
                if (deviceJSON != null) {
                    // Copies MAC and IP from the `device` section so the identity block carries
                    // them without a second network lookup; `optString` yields an empty string for
                    // an absent IP.
                    identity.put("mac", deviceJSON.optString("mac"))
                    identity.put("ip", deviceJSON.optString("ip"))
                }
                putReservedInfo(appContext, identity)
                putMiitIds(appContext, identity)
                putEmulatorInfo(appContext, identity)
                event.put("identity", identity)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Logger.log(scope.tag, throwable)
            }
            try {
                event.put("log_id", IdGenerator.getInstance().nextId())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            try {
                event.put("apk_refer", ApkReferProvider.getApkRefer(appContext))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            // `EventTracker` takes a map, so the JSON event is converted to a `HashMap` first.
            EventTracker.trackFromContext(
                AppContext.get(),
                "save",
                "device",
                "device",
                JsonUtil.fromJson(event, HashMap::class.java) as HashMap<String, Any>
            )
            // `apply` writes the timestamp asynchronously; this starts the 24-hour suppression
            // window checked in `startDetect`.
            val editor = MemberProfileManager.getUsagePrefs().edit()
            editor.putLong("key_last_report_device_time", System.currentTimeMillis())
            editor.apply()
        } catch (throwable2: Throwable) {
            throwable2.printStackTrace()
        }
    }

    private fun putEmulatorInfo(context: Context, identity: JSONObject) {
        try {
            val emulatorDetector: EmulatorDetector =
                EmulatorDetector.create(context).checkBuild(true).checkSensor(true)
            identity.put("emulator", emulatorDetector.detect())
        } catch (throwable: Throwable) {
            Logger.log(this.tag, throwable)
        }
    }

    private fun putReservedInfo(context: Context, identity: JSONObject) {
    }

    /**
     * Expects the ids in the order oaid, vaid, aaid. The three are written only when the first is
     * non-null; otherwise an empty `miit_ids` object is still added. If the array has fewer than
     * three elements, the exception is caught and `miit_ids` is not added.
     */
    private fun putMiitIds(context: Context, data: JSONObject) {
        try {
            val ids: Array<String?>? = DeviceIdManager.getInstance().fetchOaids(context)
            if (ids != null) {
                val miitIds = JSONObject()
                if (ids[0] != null) {
                    miitIds.put("oaid", ids[0])
                    miitIds.put("vaid", ids[1])
                    miitIds.put("aaid", ids[2])
                }
                data.put("miit_ids", miitIds)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Logger.log(this.tag, throwable)
        }
    }

    /**
     * Reports pages as if the login screen were not on the stack. Example: a stack of
     * [LoginActivity, PostDetailActivity, MainActivity] gives `cur_page` "postdetail" and
     * `from_page` taken from MainActivity's entry.
     */
    fun putPagesExcludingLogin(json: JSONObject?) {
        try {
            if (pageStack.size > 0) {
                // Works on a copy so the real stack is untouched.
                val pageStackCopy: MutableList<PageStackEntry> = pageStack.toMutableList()
                for (item in pageStackCopy) {
                    if (item.activityName == LoginActivity::class.java.simpleName) {
                        pageStackCopy.remove(item)
                        // Only the first login entry is removed. Breaking right after `remove`
                        // also stops the loop before the iterator detects the change and throws.
                        break
                    }
                }
                if (pageStackCopy.size > 0 && json != null) {
                    val topPageName = pageNames[pageStackCopy[0].pageKey]
                    if (topPageName != null) {
                        json.put("cur_page", topPageName)
                    }
                    if (pageStackCopy.size > 1) {
                        val fromPageName = pageNames[pageStackCopy[1].pageKey]
                        if (fromPageName != null) {
                            json.put("from_page", fromPageName)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Same login-excluding logic as `putPagesExcludingLogin`, but writes into a `HashMap` instead
     * of JSON.
     */
    fun fillPagesExcludingLogin(data: HashMap<String, Any>?) {
        try {
            if (pageStack.size > 0) {
                val pageStackCopy: MutableList<PageStackEntry> = pageStack.toMutableList()
                for (item in pageStackCopy) {
                    if (item.activityName == LoginActivity::class.java.simpleName) {
                        pageStackCopy.remove(item)
                        break
                    }
                }
                if (pageStackCopy.size > 0 && data != null) {
                    val topPageName = pageNames[pageStackCopy[0].pageKey]
                    if (topPageName != null) {
                        data.put("cur_page", topPageName)
                    }
                    if (pageStackCopy.size > 1) {
                        val fromPageName = pageNames[pageStackCopy[1].pageKey]
                        if (fromPageName != null) {
                            data.put("from_page", fromPageName)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Unlike the excluding variants, this uses the stack as it is, so a login screen on top is
     * reported as the current page.
     */
    fun putTopPages(json: JSONObject?) {
        try {
            if (pageStack.size > 0 && json != null) {
                val topPageName = pageNames[pageStack[0].pageKey]
                if (topPageName != null) {
                    json.put("cur_page", topPageName)
                }
                if (pageStack.size > 1) {
                    val fromPageName = pageNames[pageStack[1].pageKey]
                    if (fromPageName != null) {
                        json.put("from_page", fromPageName)
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * `HashMap` counterpart of `putTopPages`, also without excluding the login screen.
     */
    fun fillTopPages(data: HashMap<String, Any>?) {
        try {
            if (pageStack.size > 0 && data != null) {
                val topPageName = pageNames[pageStack[0].pageKey]
                if (topPageName != null) {
                    data.put("cur_page", topPageName)
                }
                if (pageStack.size > 1) {
                    val fromPageName = pageNames[pageStack[1].pageKey]
                    if (fromPageName != null) {
                        data.put("from_page", fromPageName)
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * An explicit `from` always wins. A null `from` falls back to the second stack entry's label,
     * and is left out if there is none. `curPage` is written only when given; there is no fallback
     * for it.
     */
    fun putFromAndCurPage(from: String?, curPage: String?, data: JSONObject?) {
        if (data != null) {
            try {
                if (from == null) {
                    if (pageStack.size > 1) {
                        val pageName = pageNames[pageStack[1].pageKey]
                        if (pageName != null) {
                            data.put("from_page", pageName)
                        }
                    }
                } else {
                    data.put("from_page", from)
                }
                if (curPage != null) {
                    data.put("cur_page", curPage)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Returns "other" when the stack is empty, but null when the top entry has no label, so
     * callers must handle both.
     */
    val currentPage: String?
        get() {
            if (pageStack.size > 0) {
                return pageNames[pageStack[0].pageKey]
            }
            return "other"
        }
    /**
     * Returns "other" when there is no second entry, and null when that entry has no label.
     */
    val fromPage: String?
        get() {
            if (pageStack.size > 1) {
                return pageNames[pageStack[1].pageKey]
            }
            return "other"
        }

    /**
     * Unlike the getters, this always passes "other" for a missing page; a stack of one entry
     * gives `from` "other" and `to` set to the top page's label. The data map is copied into a new
     * `HashMap` before tracking.
     */
    fun reportEvent(action: String?, oType: String?, source: String?, data: Map<String, Any?>?) {
        val from: String?
        val to: String?
        if (pageStack.size > 0) {
            to = pageNames[pageStack[0].pageKey]
            from = if (pageStack.size > 1) {
                pageNames[pageStack[1].pageKey]
            } else {
                "other"
            }
        } else {
            from = "other"
            to = "other"
        }
        EventTracker.trackCustom(action, oType, source, from, to, data?.let { HashMap(it) })
    }
}
