/*
 * Routes in-app deep links and web URLs to the right screen. handleSchemeUri parses the string and
 * handles http/https links as web pages; for the custom scheme it dispatches on the URI host to
 * one handle* method per destination. Each handler reads query parameters, skips the launch when
 * ActivityStackUtils reports the target activity is already current or starting, and fills the
 * intent through a matching put*Extras helper that wraps ids in entity objects under
 * "__intent_data". Handlers that need a session start a LoginLauncher; a Function1 callback
 * resumes the action once AuthResult completes. Tab changes go to the main screen as
 * TabSwitchEvent posts on the default EventBus.
 */
package com.garnenix.us.maga

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginActivity
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.auth.UserBindPhoneActivity
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.MemberPostCommentActivity
import com.garnenix.us.maga.ui.message.MagaMessageChatActivity
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.tabs.Tab
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.garnenix.us.maga.util.launchPublishActivity
import java.net.URLDecoder
import unnamed.ActivityStackUtils
import unnamed.AppLog
import unnamed.AuthResult
import org.greenrobot.eventbus.EventBus
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.LoginFailureHandler
import unnamed.TabSwitchEvent
import unnamed.ToastHelper
import unnamed.ActivityTracker

object SchemeUtil {
    /**
     * Adds nothing to the intent. It and the other empty *Extras methods give every launch path
     * the same shape of building the intent and then starting it.
     */
    fun emptyExtras(intent: Intent) {
    }

    fun messageTabExtras(intent: Intent) {
    }

    fun mainTabExtras(intent: Intent) {
    }


    fun noExtras(intent: Intent) {
    }

    /**
     * Always returns true, so the link counts as handled even when the user is already logged in
     * and nothing happens. The login screen opens only when ActivityStackUtils.findActivity yields
     * a LoginCapable; otherwise the call silently does nothing.
     */
    fun handleLogin(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (!AuthManager.isLoggedIn()) {
            try {
                val login = ActivityStackUtils.findActivity(activity)
                if (login is LoginCapable) {
                    val intent = Intent(activity, LoginMultiPlatformActivity::class.java)
                    // LoginCallback only completes the AuthResult, so no follow-up action runs
                    // after login.
                    val loginLauncher = LoginLauncher.create(login, intent, LoginCallback())
                    loginLauncher.launch(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Any failure while building or launching the login flow is logged and swallowed,
                // and the method still reports true.
                e.printStackTrace()
                AppLog.error("tryActionWithLogin", e)
            }
        }
        return true
    }

    @JvmStatic
    fun handleSchemeFrom(activity: Activity, uriInfo: String?, from: String? = "other"): Boolean {
        return handleSchemeUri(activity, uriInfo, -1, from)
    }

    @JvmStatic
    fun handleSchemeUri(activity: Activity, uriInfo: String?, requestCode: Int, fromSource: String?): Boolean {
        try {
            if (TextUtils.isEmpty(uriInfo)) {
                return false
            }
            val schemeUri = Uri.parse(uriInfo)
            val scheme = schemeUri.scheme
            var host: String? = ""
            if ("ciyuanmao" == scheme) {
                host = schemeUri.host
                if (TextUtils.isEmpty(host)) {
                    return false
                }
            }
            if ("http" == scheme || "https" == scheme) {
                // Full web URLs skip host dispatch entirely; openWebPage then uses the whole URI
                // string as the address.
                return handleWebPage(activity, schemeUri, requestCode, fromSource)
            }
            if (host != null) {
                when (host) {
                    "postpublish" -> return handlePostPublish(activity, schemeUri, requestCode, fromSource)
                    "notificationtab" -> return handleNotificationTab(activity, schemeUri, requestCode, fromSource)
                    "bindphone" -> return handleBindPhone(activity, schemeUri, requestCode, fromSource)
                    "reviewdetail" -> return handleReviewDetail(activity, schemeUri, requestCode, fromSource)
                    "chat" -> return handleChat(activity, schemeUri, requestCode, fromSource)
                    "main" -> return handleMainTab(activity, schemeUri, requestCode, fromSource)
                    "user" -> return handleUserProfile(activity, schemeUri, requestCode, fromSource)
                    "topicdetail" -> return handleTopicDetail(activity, schemeUri, requestCode, fromSource)
                    "login" -> return handleLogin(activity, schemeUri, requestCode, fromSource)
                    "to_edit_profile" -> return handleEditProfile(activity, schemeUri, requestCode, fromSource)
                    "gotomaintab" -> return handleGoToMainTab(activity, schemeUri, requestCode, fromSource)
                    "webpage" -> return handleWebPage(activity, schemeUri, requestCode, fromSource)
                    "mycomment" -> return handleMyComment(activity, schemeUri, requestCode, fromSource)
                    "postdetail" -> return handlePostDetail(activity, schemeUri, requestCode, fromSource)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the stack trace array is passed to the log here, unlike the other catch blocks,
            // which pass the throwable.
            AppLog.error("SchemeUtil", e.stackTrace)
        }
        return false
    }

    @JvmStatic
    fun openScheme(uri: String?) {
        openSchemeOnTop(uri)
    }

    @JvmStatic
    fun openSchemeOnTop(target: String?, fromSource: String? = null) {
        if (target.isNullOrEmpty() || target.isBlank()) {
            AppLog.error("SchemeUtil", "target is null or empty")
            return
        }
        val activity = ActivityTracker.getTopActivity()
        if (activity == null) {
            AppLog.error("SchemeUtil", "activity is null")
            ToastHelper.show("数据异常，请重试")
            return
        } else {
            handleSchemeUri(activity, target, -1, fromSource)
        }
    }

    /**
     * Needs a non-empty "id"; without one it returns false and opens nothing. When the topic
     * screen is already current or starting, it still returns true without relaunching.
     */
    fun handleTopicDetail(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val tid = uri.getQueryParameter("id")
        if (TextUtils.isEmpty(tid)) {
            return false
        }
        if (!ActivityStackUtils.isCurrentActivity(activity, TopicDetailActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, TopicDetailActivity::class.java)) {
            val intent = Intent(activity, TopicDetailActivity::class.java)
            putTopicDetailExtras(tid, intent)
            activity.startActivityForResult(intent, requestCode)
        }
        return true
    }

    /**
     * Wraps the id in a bare Topic so the detail screen receives an entity under "__intent_data".
     * toLong throws on non-numeric ids; handleSchemeUri's catch turns that into false.
     */
    fun putTopicDetailExtras(tid: String?, intent: Intent) {
        val topic: Topic? = if (tid != null) {
            val t = Topic()
            t.id = tid.toLong()
            t
        } else {
            null
        }
        intent.putExtra("__intent_data", topic)
    }

    /**
     * Brings up MainActivity only when MainActivity.shouldLaunch() says so, then always posts a
     * switch to the message tab. Returns false even though it acts, so handleSchemeUri callers see
     * this link as unhandled.
     */
    fun handleNotificationTab(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (MainActivity.shouldLaunch()) {
            if (!ActivityStackUtils.isCurrentActivity(activity, MainActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, MainActivity::class.java)) {
                val intent = Intent(activity, MainActivity::class.java)
                noExtras(intent)
                // Started with -1 rather than the caller's requestCode, so no result comes back
                // from the main screen.
                activity.startActivityForResult(intent, -1)
            }
        }
        val tag = Tab.TabId.TabMessage
        EventBus.getDefault().post(TabSwitchEvent(tag))
        return false
    }

    /**
     * "extra" is URL-decoded once more when present; from is passed through unchanged. A Topic is
     * built only when both tid and tname are non-empty, otherwise the publish screen opens with a
     * null topic. Always returns true, including for a null uri.
     */
    fun handlePostPublish(activity: Activity, uri: Uri?, requestCode: Int, fromSource: String?): Boolean {
        if (uri != null) {
            val tid = uri.getQueryParameter("tid")
            val tname = uri.getQueryParameter("tname")
            val from = uri.getQueryParameter("from")
            val extra = uri.getQueryParameter("extra")
            var decodeExtra = extra
            if (!TextUtils.isEmpty(extra)) {
                decodeExtra = URLDecoder.decode(extra, "utf-8")
            }
            var topic: Topic? = null
            if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(tname)) {
                try {
                    topic = Topic()
                    topic.id = tid!!.toLong()
                    // cid is filled from the same tid value as id.
                    topic.cid = tid.toLong()
                    topic.name = tname!!
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            launchPublishActivity(activity, topic, from, decodeExtra)
        }
        return true
    }

    /**
     * "from" in the link wins; fromSource is used only when the link has none. Without "id" it
     * returns false; "rid", "prid" and "sid" are optional and shape the review extras.
     */
    fun handleReviewDetail(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val pid = uri.getQueryParameter("id")
        val rid = uri.getQueryParameter("rid")
        val prid = uri.getQueryParameter("prid")
        val sid = uri.getQueryParameter("sid")
        var from = uri.getQueryParameter("from")
        if (TextUtils.isEmpty(from) && !TextUtils.isEmpty(fromSource)) {
            from = fromSource
        }
        if (TextUtils.isEmpty(pid)) {
            return false
        }
        if (!ActivityStackUtils.isCurrentActivity(activity, CommentDetail::class.java) && !ActivityStackUtils.isStartingActivity(activity, CommentDetail::class.java)) {
            val intent = Intent(activity, CommentDetail::class.java)
            putCommentDetailExtras(pid, rid, from, prid, sid, intent)
            activity.startActivityForResult(intent, requestCode)
        }
        return true
    }

    /**
     * Builds the post and reply-target extras for the comment detail screen. Example: rid=7,
     * prid=3 sets lastReview.id to 3, and since 7 differs from 3, the five-argument PushJumpData
     * carrying firstReview is used. With rid=7 and no positive prid, lastReview.id becomes 7 and
     * the four-argument form is used.
     */
    fun putCommentDetailExtras(pid: String?, rid: String?, from: String?, prid: String?, sid: String?, intent: Intent) {
        val post: Post? = if (pid != null) {
            val p = Post()
            p.id = pid.toLong()
            p
        } else {
            null
        }
        intent.putExtra("__intent_data", post)
        if (rid != null) {
            val firstReview = Review()
            val lastReview = Review()
            firstReview.id = rid.toLong()
            // prid and sid are parsed only when present; otherwise firstReview keeps whatever
            // defaults Review gives them.
            prid?.let { firstReview.prid = prid.toLong() }
            sid?.let { firstReview.sid = sid.toLong() }
            if (firstReview.prid > 0) {
                lastReview.id = firstReview.prid
            } else {
                lastReview.id = firstReview.id
            }
            // Falls back to 0 when there is no post, which can only happen when pid was null.
            intent.putExtra(CommentDetail.subPidKey(), post?.id ?: 0L)
            intent.putExtra(CommentDetail.subReviewKey(), lastReview)
            if (firstReview.prid > 0 && firstReview.id != firstReview.prid) {
                intent.putExtra("__intent_extra", PushJumpData(0, 0, null, null, firstReview))
            } else {
                intent.putExtra("__intent_extra", PushJumpData(0, 0, null, firstReview))
            }
        }
        // The origin tag is written only when non-empty, so the receiving screen sees no
        // "__intent_from" key rather than an empty value.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("__intent_from", from)
        }
    }

    /**
     * Acts only for a logged-in user whose profile has no phone number, and then returns true. In
     * every other case it returns false without opening anything.
     */
    fun handleBindPhone(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (AuthManager.isLoggedIn() && !MemberProfileManager.hasPhoneNumber) {
            if (!ActivityStackUtils.isCurrentActivity(activity, UserBindPhoneActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, UserBindPhoneActivity::class.java)) {
                val intent = Intent(activity, UserBindPhoneActivity::class.java)
                emptyExtras(intent)
                activity.startActivityForResult(intent, -1)
            }
            return true
        }
        return false
    }

    /**
     * Same id, from and fromSource rules as handleReviewDetail, but it opens the sliding post
     * detail screen and uses only "rid" from the review parameters.
     */
    fun handlePostDetail(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val pid = uri.getQueryParameter("id")
        val rid = uri.getQueryParameter("rid")
        var from = uri.getQueryParameter("from")
        if (TextUtils.isEmpty(from) && !TextUtils.isEmpty(fromSource)) {
            from = fromSource
        }
        if (TextUtils.isEmpty(pid)) {
            return false
        }
        if (!ActivityStackUtils.isCurrentActivity(activity, PostSlideDetailActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, PostSlideDetailActivity::class.java)) {
            val intent = Intent(activity, PostSlideDetailActivity::class.java)
            putPostSlideExtras(pid, rid, from, intent)
            activity.startActivityForResult(intent, requestCode)
        }
        return true
    }

    /**
     * A present rid is wrapped as the review to jump to, using the four-argument PushJumpData. The
     * post id goes into a bare Post under "__intent_data".
     */
    fun putPostSlideExtras(pid: String?, rid: String?, from: String?, intent: Intent) {
        val post: Post? = if (pid != null) {
            val p = Post()
            p.id = pid.toLong()
            p
        } else {
            null
        }
        intent.putExtra("__intent_data", post)
        if (rid != null) {
            val firstReview = Review()
            firstReview.id = rid.toLong()
            intent.putExtra("__intent_extra", PushJumpData(0, 0, null, firstReview))
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("__intent_from", from)
        }
    }

    /**
     * Returns true even when "id" is missing or activity is null, so such links count as handled
     * while nothing opens.
     */
    fun handleUserProfile(activity: Activity?, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val mid = uri.getQueryParameter("id")
        if (TextUtils.isEmpty(mid)) {
            return true
        }
        if (activity != null) {
            if (!ActivityStackUtils.isCurrentActivity(activity, MemberActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, MemberActivity::class.java)) {
                val intent = Intent(activity, MemberActivity::class.java)
                putMemberExtras(mid, intent)
                activity.startActivityForResult(intent, requestCode)
            }
        }
        return true
    }

    fun putMemberExtras(mid: String?, intent: Intent) {
        val member: Member? = if (mid != null) {
            val m = Member()
            m.id = mid.toLong()
            m
        } else {
            null
        }
        intent.putExtra("__intent_data", member)
    }

    /**
     * needlogin must be absent or parse as an Int; a non-numeric value makes toInt throw. With
     * needlogin=1 and no session, the page opens from RetryLoginCallback after the login flow
     * instead of now. Always returns true, whatever openWebPage reports.
     */
    fun handleWebPage(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val needlogin = uri.getQueryParameter("needlogin")
        if (needlogin != null && needlogin.toInt() == 1) {
            if (AuthManager.isLoggedIn()) {
                // 已登录，继续执行
                openWebPage(activity, uri, requestCode, fromSource)
            } else {
                // 未登录，触发登录流程
                try {
                    val login = ActivityStackUtils.findActivity(activity)
                    if (login is LoginCapable) {
                        val intent = Intent(activity, LoginMultiPlatformActivity::class.java)
                        val loginLauncher = LoginLauncher.create(login, intent, RetryLoginCallback(activity, uri, requestCode, fromSource))
                        loginLauncher.launch(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLog.error("tryActionWithLogin", e)
                }
            }
            return true
        }
        openWebPage(activity, uri, requestCode, fromSource)
        return true
    }

    /**
     * Holds the original request so openWebPage can be replayed once login finishes. It reopens
     * the page without checking whether login succeeded.
     */
    class RetryLoginCallback(
        private val activity: Activity,
        private val uri: Uri,
        private val requestCode: Int,
        private val from: String?
    ) : Function1<AuthResult, Unit> {
        override fun invoke(authResult: AuthResult) {
            authResult.complete()

            // 登录流程结束后重新打开网页
            openWebPage(activity, uri, requestCode, from)
        }
    }

    /**
     * For http or https links the address is the whole URI; for the custom scheme it is the "url"
     * query value, decoded once more with URLDecoder. A non-empty title is decoded the same way.
     * With isExternal=1 the address goes to whichever app resolves ACTION_VIEW; otherwise
     * BrowserActivity opens it. Returns false only for an empty address or when no external
     * handler exists.
     */
    private fun openWebPage(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        var url: String? = uri.getQueryParameter("url")
        var title: String? = uri.getQueryParameter("title")
        val scheme = uri.scheme
        val urlFlag = scheme != null && scheme.startsWith("http")
        if (urlFlag) {
            // The whole link, query string included, becomes the address, so "url" and "title"
            // parameters stay part of the page address.
            url = uri.toString()
        }
        if (TextUtils.isEmpty(url)) {
            return false
        }
        url = if (urlFlag) url else URLDecoder.decode(url, "utf-8")
        url = url?.trim()
        title = if (TextUtils.isEmpty(title)) title else URLDecoder.decode(title, "utf-8")
        val isExternal = uri.getQueryParameter("isExternal")
        // 使用外部浏览器打开
        if (isExternal != null && isExternal!!.toInt() == 1) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // resolveActivity is checked first because startActivity with no matching app would
            // throw ActivityNotFoundException.
            if (intent.resolveActivity(activity.packageManager) != null) {
                // -1 means the caller wants no result, so a plain startActivity is used.
                if (requestCode == -1) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, requestCode)
                }
            } else {
                return false
            }
        } else {
            // 使用App内置webview
            if (requestCode == -1) {
                if (!ActivityStackUtils.isCurrentActivity(activity, BrowserActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, BrowserActivity::class.java)) {
                    val intent = Intent(activity, BrowserActivity::class.java)
                    putBrowserExtras(url, title, intent)
                    activity.startActivityForResult(intent, -1)
                }
            } else if (!ActivityStackUtils.isCurrentActivity(activity, BrowserActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, BrowserActivity::class.java)) {
                val intent = Intent(activity, BrowserActivity::class.java)
                putBrowserExtrasAlt(url, title, intent)
                activity.startActivityForResult(intent, requestCode)
            }
        }
        return true
    }

    /**
     * Uses LoginActivity, not the multi-platform login screen used by the other login paths. The
     * comment list opens immediately for a logged-in user, or after login through
     * PostCommentLoginCallback. Always returns true.
     */
    fun handleMyComment(activity: Activity?, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (activity != null) {
            if (!AuthManager.isLoggedIn()){
                try {
                    val login = ActivityStackUtils.findActivity(activity)
                    if (login is LoginCapable) {
                        val intent = Intent(activity, LoginActivity::class.java)
                        val loginLauncher = LoginLauncher.create(login, intent, PostCommentLoginCallback(activity))
                        loginLauncher.launch(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLog.error("tryActionWithLogin", e)
                }
            } else {
                openMemberPostComment(activity)
            }
        }
        return true
    }

    /**
     * Unlike RetryLoginCallback, this one checks the session again and opens the comment page only
     * when login actually succeeded.
     */
    class PostCommentLoginCallback(private val activity: Activity) : Function1<AuthResult, Unit> {
        override fun invoke(authResult: AuthResult) {
            authResult.complete()

            // 登录成功后打开评论页
            if (AuthManager.isLoggedIn()) {
                openMemberPostComment(activity)
            }
        }
    }

    /**
     * Returns early when MemberPostCommentActivity is already current or starting, so repeated
     * links don't stack copies of the page.
     */
    fun openMemberPostComment(activity: Activity) {
        if (ActivityStackUtils.isCurrentActivity(activity, MemberPostCommentActivity::class.java) || ActivityStackUtils.isStartingActivity(activity, MemberPostCommentActivity::class.java)) {
            return
        }

        val intent = Intent(activity, MemberPostCommentActivity::class.java)
        putPostCommentExtras(intent)
        activity.startActivityForResult(intent, -1)
    }

    fun putPostCommentExtras(intent: Intent) {
        intent.putExtra("PageMode", 2)
        // The page receives the current user's id from MemberProfileManager rather than an id from
        // the link.
        intent.putExtra("__intent_data", MemberProfileManager.getUserId())
    }

    /**
     * A missing "mid" becomes -1 and a missing "official" becomes 0. Only a positive mid opens the
     * chat and returns true; mid=0 or absent returns false. A non-numeric mid or official throws
     * inside toLong or toInt.
     */
    fun handleChat(activity: Activity?, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val mid = uri.getQueryParameter("mid")
        val mid_l = mid?.toLong() ?: -1L
        var name = uri.getQueryParameter("name")
        // Defaults the display name to "", which makes the later name!! non-null.
        name = name ?: ""
        val official = uri.getQueryParameter("official")
        val official_l = official?.toInt() ?: 0
        if (mid_l > 0) {
            if (activity != null) {
                if (!ActivityStackUtils.isCurrentActivity(activity, MagaMessageChatActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, MagaMessageChatActivity::class.java)) {
                    val intent = Intent(activity, MagaMessageChatActivity::class.java)
                    putMessageChatExtras(mid_l, name!!, official_l, intent)
                    activity.startActivityForResult(intent, requestCode)
                }
            }
            return true
        }
        return false
    }

    /**
     * Builds a Member with just id, name and official flag, so the chat screen can show the peer
     * before loading more.
     */
    fun putMessageChatExtras(mid_l: Long, name: String, official_l: Int, intent: Intent) {
        val m = Member()
        m.id = mid_l
        m.name = name
        m.isOfficial = official_l
        intent.putExtra("__intent_data", m)
    }

    /**
     * Opens profile editing only for a logged-in user with a non-null activity, but returns true
     * in every case.
     */
    fun handleEditProfile(activity: Activity?, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (AuthManager.isLoggedIn() && activity != null) {
            if (!ActivityStackUtils.isCurrentActivity(activity, EditProfileActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, EditProfileActivity::class.java)) {
                val intent = Intent(activity, EditProfileActivity::class.java)
                putEditProfileExtras(intent)
                activity.startActivityForResult(intent, -1)
            }
        }
        return true
    }

    fun putEditProfileExtras(intent: Intent) {
        intent.putExtra(EditProfileActivity.getFromTypeKey(), EditProfileActivity.getProfileEditType())
    }

    /**
     * Only ensures MainActivity is up when shouldLaunch() allows it; no tab switch is posted,
     * unlike handleNotificationTab and handleGoToMainTab.
     */
    fun handleMainTab(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        if (MainActivity.shouldLaunch()) {
            if (!ActivityStackUtils.isCurrentActivity(activity, MainActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, MainActivity::class.java)) {
                val intent = Intent(activity, MainActivity::class.java)
                mainTabExtras(intent)
                activity.startActivityForResult(intent, -1)
            }
        }
        return true
    }

    fun handleGoToMainTab(activity: Activity, uri: Uri, requestCode: Int, fromSource: String?): Boolean {
        val tab = uri.getQueryParameter("tab")
        if (MainActivity.shouldLaunch()) {
            if (!ActivityStackUtils.isCurrentActivity(activity, MainActivity::class.java) && !ActivityStackUtils.isStartingActivity(activity, MainActivity::class.java)) {
                val intent = Intent(activity, MainActivity::class.java)
                messageTabExtras(intent)
                activity.startActivityForResult(intent, -1)
            }
        }
        if (tab != null) {
            when (tab) {
                "home" -> {
                    val tag = Tab.TabId.TabIndex
                    EventBus.getDefault().post(TabSwitchEvent(tag))
                }
                "discovery" -> {
                    val tag = Tab.TabId.TabTopic
                    EventBus.getDefault().post(TabSwitchEvent(tag))
                }
                "message" -> {
                    val tag = Tab.TabId.TabMessage
                    EventBus.getDefault().post(TabSwitchEvent(tag))
                }
                "me" -> {
                    val tag = Tab.TabId.TabProfile
                    EventBus.getDefault().post(TabSwitchEvent(tag))
                }
            }
        }
        return false
    }


    /**
     * Used where nothing needs to happen after login. Completing the AuthResult is the only step.
     */
    class LoginCallback : Function1<AuthResult, Unit> {
        override fun invoke(authResult: AuthResult) {
            authResult.complete()
        }
    }

    /**
     * A null or empty title is stored as "", so the browser never reads a null "Title" extra.
     */
    fun putBrowserExtras(url: String?, title: String?, intent: Intent) {
        intent.putExtra("url", url)
        intent.putExtra("Title", if (TextUtils.isEmpty(title)) "" else title)
    }

    /**
     * Writes the same extras as putBrowserExtras; openWebPage uses it on the branch where a real
     * requestCode is forwarded.
     */
    fun putBrowserExtrasAlt(url: String?, title: String?, intent: Intent) {
        intent.putExtra("url", url)
        intent.putExtra("Title", if (TextUtils.isEmpty(title)) "" else title)
    }

    @JvmStatic
    fun isSupportedUri(uri: Uri?): Boolean {
        if (uri != null) {
            var host: String? = ""
            if ("ciyuanmao" == uri.scheme) {
                host = uri.host
                if (TextUtils.isEmpty(host)) {
                    return false
                }
            }
            if (host != null) {
                when (host) {
                    "postpublish",
                    "notificationtab",
                    "bindphone",
                    "chat",
                    "user",
                    "topicdetail",
                    "login",
                    "to_edit_profile",
                    "gotomaintab",
                    "webpage",
                    "mycomment",
                    "postdetail" -> return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isSupportedUriString(uriString: String?): Boolean {
        if (!TextUtils.isEmpty(uriString)) {
            val schemeUri = Uri.parse(uriString)
            if (schemeUri != null) {
                return isSupportedUri(schemeUri)
            }
        }
        return false
    }

    fun buildPostDetailUrl(pid: Long, from: String?): String {
        return "ciyuanmao://postdetail?id=$pid&from=${if (TextUtils.isEmpty(from)) "other" else from}"
    }
}
