/*
 * Exposes native operations to pages loaded in a BrowserActivity's web view. Each
 * JavascriptInterface method parses the page's message, does the work and, when the page passed a
 * JsCallback, replies with a JSON string or a JsResult. Bridge calls arrive off the main thread,
 * so most methods move onto a main-dispatcher coroutine scope before touching the activity, the
 * web view or the UI. They return to the page before that work has finished. Several public
 * methods have a bridge overload taking (msg, handler) that only forwards to a plain overload
 * doing the real work, while uploads and log reports run on the activity's lifecycle scope
 * instead.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import cn.xiaochuankeji.webview.XCWebView
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.push.request.ActivityRequestPush
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.garnenix.us.maga.upload.MagaUploader
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder
import unnamed.ActivityStackUtils
import unnamed.DebugLogUtil
import unnamed.FeedbackInfoManager
import unnamed.JsCallback
import unnamed.JsResult
import unnamed.JsonUtil
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.LoginDone
import unnamed.LoginLauncher
import unnamed.MediaPicker
import unnamed.NotificationSettings
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PermissionUtils
import unnamed.SimpleCallback
import unnamed.ToastUtils

/**
 * Holds the browser activity that it starts from, finishes and retitles, and the web view whose
 * context and history it reads.
 */
class DefaultJsApi(
    val activity: BrowserActivity,
    private val webView: XCWebView
) {
    /**
     * Main-dispatcher scope that moves bridge calls, which the WebView invokes on its own
     * background thread, onto the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Values of the page's "file_type" field that uploadFile maps to picker media types; any other
     * value selects all media.
     */
    private val imgType = "img"
    private val videoType = "video"
    private val allType = "all"

    /**
     * Fakes an eleven-second countdown for callProgress: a CountDownTimer of 11000 ms that ticks
     * every 1000 ms.
     */
    private class ProgressTimer(private val callback: JsCallback<Int>) : CountDownTimer(11 * 1000, 1000) {

        /**
         * Reported and then decremented on each tick, so the page sees 10, 9, 8 and so on.
         */
        private var currentProgress = 10

        /**
         * Completes with 0 once the full eleven seconds have elapsed, after the last progress
         * tick.
         */
        override fun onFinish() {
            callback.complete(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            callback.progress(currentProgress--)
        }

    }

    /**
     * 打开浏览器窗口
     */
    @JavascriptInterface
    fun openWindow(msg: Any) {
        // Runs on the main thread because it starts an activity; msg may arrive as a JSONObject or
        // as a string, so it is reparsed from toString(). A missing "url" yields an empty string
        // and a missing "closeCurrent" yields false.
        scope.launch {
            val simpleClassName = ResourceUtils.getClassSimpleName(this)
            val isJsonClass = msg is JSONObject
            Log.d(simpleClassName, "typeof[JSONObject]:$isJsonClass $msg")
            val jsonObject = JSONObject(msg.toString())
            val url = jsonObject.optString("url")
            val closeCurrent = jsonObject.optBoolean("closeCurrent")
            // The new window opens only when neither the young-protection check nor the
            // phone-binding check intercepts the navigation.
            if (!ActivityStackUtils.shouldSkipForYoungProtection(activity, BrowserActivity::class.java) &&
                !ActivityStackUtils.handlePublishPhoneBinding(activity, BrowserActivity::class.java)) {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("url", url)
                // A negative request code makes startActivityForResult behave like startActivity,
                // so no result comes back.
                activity.startActivityForResult(intent, -1, null)
            }
            // Runs whether or not the new window was started, so with closeCurrent true the
            // current page closes even when the checks blocked navigation.
            if (closeCurrent) activity.finish()
        }
    }

    @JavascriptInterface
    fun closeWindow(msg: Any) {
        // The finish is posted to the main thread; msg is ignored.
        scope.launch {
            activity.finish()
        }
    }

    @JavascriptInterface
    fun callProgress(msg: Any?, handler: JsCallback<Int>) {
        // Each call starts an independent timer, so an earlier countdown keeps running alongside a
        // new one.
        ProgressTimer(handler).start()
    }

    @JavascriptInterface
    fun login(msg: Any, handler: JsCallback<String>) {
        try {
            // A user who is already logged in gets ret 1 at once, without opening the login
            // screen.
            scope.launch {
                val ctx = webView.context
                if (AuthManager.isLoggedIn()) {
                    handler.complete(JsonUtil.toJson(JsResult(1, "")))
                    return@launch
                }

                try {
                    val activity = ActivityUtils.findActivity(ctx)
                    // Only a host activity implementing LoginCapable can launch the login screen;
                    // LoginResultCallback replies ret 1 when the login flow returns a result.
                    if (activity is LoginCapable) {
                        val loginIntent = Intent(ctx, LoginMultiPlatformActivity::class.java)
                        LoginLauncher.launch(activity, loginIntent, LoginResultCallback(handler))
                            .subscribe(LoginDone())
                        return@launch
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    Logger.error("tryActionWithLogin", t)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @JavascriptInterface
    fun logout(msg: Any?): JsResult {
        return try {
            // Returns ret 1 as soon as the logout coroutine is launched, before AuthManager.logout
            // has run its completion block.
            scope.launch {
                AuthManager.logout {
                    ToastUtils.show(ResourceUtils.getString(R.string.logout_toast))
                    MemberProfileManager.clearProfile()
                    // The finish callback is set before finish() so that it runs as this browser
                    // closes, after the profile has been cleared.
                    activity.setFinishCallback {
                        val current: Activity = activity
                        // 退出登录后回到首页
                        if (!ActivityStackUtils.isTopActivity(current, MainActivity::class.java) &&
                            !ActivityStackUtils.contains(current, MainActivity::class.java)
                        ) {
                            // Clear-top plus clear-task replaces the whole task with a fresh
                            // MainActivity; this happens only when no MainActivity is on top or in
                            // the stack.
                            val intent = Intent(current, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            current.startActivityForResult(intent, -1, null)
                        }
                    }
                    activity.finish()
                }
            }
            JsResult(1, "")
        } catch (t: Throwable) {
            t.printStackTrace()
            JsResult(-1, "exception:$t")
        }
    }

    @JavascriptInterface
    fun refreshMember(msg: Any, handler: JsCallback<JsResult>?) {
        try {
            // msg must be JSON text; a parse failure lands in the catch and reports ret -1 with
            // the exception text.
            val paramObj = JSONObject(msg.toString())
            val phone = paramObj.optString("phone")
            val token = paramObj.optString("token")
            // Blank values are ignored, so {"phone":"  "} leaves the stored phone unchanged;
            // fields are also skipped when no member or auth is loaded.
            if (phone.isNotEmpty() && !phone.isBlank()) {
                MemberProfileManager.loadMember()?.phone = phone
            }
            if (token.isNotEmpty() && !token.isBlank()) {
                AuthManager.getAuth()?.token = token
            }
            handler?.complete(JsResult(1, "操作成功", ""))
        } catch (t: Throwable) {
            handler?.complete(JsResult(-1, t.toString(), ""))
        }
    }

    @JavascriptInterface
    fun route(msg: Any, handler: JsCallback<JsResult>) {
        // msg is the deep link itself, possibly URL-encoded.
        val uriStr = msg.toString().trim()
        if (TextUtils.isEmpty(uriStr)) {
            handler.complete(JsResult(-1, "path is null"))
            return
        }

        try {
            // Decoding first lets the page pass an encoded link: "%3A%2F%2F" in the string becomes
            // "://" before parsing.
            val uri = Uri.parse(URLDecoder.decode(uriStr, "UTF-8"))
            val ctx = webView.context
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // tryStartActivity reports whether an activity accepted the ACTION_VIEW intent; false
            // yields an error that carries the decoded URI.
            val handled = ActivityUtils.tryStartActivity(ctx, intent)
            if (handled) {
                handler.complete(JsResult(1, ""))
                return
            }
            handler.complete(JsResult(-1, "unsupport deeps link:$uri"))
        } catch (t: Throwable) {
            t.printStackTrace()
            handler.complete(JsResult(-1, "exception:$t"))
        }
    }

    @JavascriptInterface
    fun viewReview(msg: Any) {
        scope.launch {
            // Parsing and navigation are left to ViewReviewAction, which runs in this coroutine
            // with the bridge as context.
            ViewReviewAction(msg, this@DefaultJsApi).invoke(this)
        }
    }

    @JavascriptInterface
    fun shareH5(msg: Any, handler: JsCallback<JsResult>?) {
        scope.launch {
            // Calls the top-level shareH5 helper, not this method, and passes it the coroutine
            // scope and the bridge.
            shareH5(this, this@DefaultJsApi, msg, handler)
        }
    }

    @JavascriptInterface
    fun viewProfile(msg: Any, handler: JsCallback<String>?) {
        scope.launch {
            // The handler is not passed on, so the page receives no reply from this call.
            ViewProfileAction(msg, this@DefaultJsApi).invoke(this)
        }
    }

    @JavascriptInterface
    fun triggerScheme(msg: Any, handler: JsCallback<String>?) {
        scope.launch {
            triggerScheme(this, this@DefaultJsApi, msg)
        }
    }

    @JavascriptInterface
    fun openPush(msg: Any, handler: JsCallback<String>) {
        openPush(handler)
    }

    @JavascriptInterface
    fun checkPush(msg: Any, handler: JsCallback<String>) {
        checkPush(handler)
    }

    @JavascriptInterface
    fun thirdVerify(msg: Any?, handler: JsCallback<JsResult>?) {
        // Only members whose opentype is 1 or 2 proceed; any other value, or no loaded member,
        // answers ret -1 at once without launching.
        if (MemberProfileManager.loadMember()?.opentype != 1 &&
            MemberProfileManager.loadMember()?.opentype != 2
        ) {
            handler?.complete(JsResult(-1, "不是QQ或者微信平台，无法验证", ""))
            return
        }
        scope.launch {
            thirdVerify(handler)
        }
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun deviceInfo(msg: Any): String {
        // Synchronous variant: the JSON string is the method's return value rather than a callback
        // reply.
        DebugLogUtil.log(ResourceUtils.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")
        return buildDeviceInfo().toString()
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun getDeviceInfo(msg: Any, handler: JsCallback<String>) {
        DebugLogUtil.log(ResourceUtils.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")

        val deviceInfo = buildDeviceInfo()
        // Order matters: a user id of 0 yields 0 even when AuthManager reports a login; otherwise
        // the value is 1 when logged in and 2 for a known id without a login.
        deviceInfo.put("userstatus", when {
            MemberProfileManager.getUserId() == 0L -> 0
            AuthManager.isLoggedIn() -> 1
            else -> 2
        })

        handler.complete(deviceInfo.toString())
    }

    @JavascriptInterface
    fun setNavigation(msg: Any) {
        Log.d(ResourceUtils.tagOf(this).toString(), "typeof[JSONObject]:${msg is JSONObject} $msg")
        scope.launch {
            // Skips retitling once the activity is finishing; the whole message text becomes the
            // title.
            if (!activity.isFinishing) {
                activity.setTitleText(msg.toString())
            }
        }
    }

    @Throws(JSONException::class)
    private fun buildDeviceInfo(): JSONObject {
        return JSONObject().apply {
            // Starts from the same header fields the HTTP layer sends, then adds isLogin as 1 or
            // 0.
            HttpEngine.fillHeaderInfo(this)
            put("isLogin", if (AuthManager.isLoggedIn()) 1 else 0)
        }
    }

    @JavascriptInterface
    fun reloadPage(): Boolean {
        // Answers true right away; the retry happens later on the main thread.
        scope.launch {
            val backForwardList = webView.copyBackForwardList()
            val url = backForwardList?.currentItem?.url
            // Acts only when the current entry is the bundled error page and there is history
            // behind it.
            if (url != null && url.startsWith("file:///android_asset/error_page.html") && webView.canGoBack()) {
                // The failed URL is read from the entry before the error page, ahead of goBack,
                // which moves the current index.
                val failedUrl = backForwardList.getItemAtIndex(backForwardList.currentIndex - 1)?.url
                webView.goBack()
                // Reloads that URL explicitly after going back, so the page is fetched again
                // rather than shown from history.
                if (failedUrl != null) webView.loadUrl(failedUrl)
            }
        }
        return true
    }

    @JavascriptInterface
    fun getMobiusSignature(msg: Any, handler: JsCallback<String>) {
        getMobiusSignature(handler)
    }

    @JavascriptInterface
    fun showToast(msg: Any) {
        scope.launch {
            showToast(this, this@DefaultJsApi, msg)
        }
    }

    @JavascriptInterface
    fun JSLogUpload(msg: Any, handler: JsCallback<String>) {
        // Replies "{}" immediately; the upload finishes, or not, independently of the page.
        uploadLog("report_log")
        handler.complete("{}")
    }

    @JavascriptInterface
    fun collectInformation(msg: Any, handler: JsCallback<String>) {
        collectInformation(handler)
    }

    @JavascriptInterface
    fun dispatchToNative(data: Any?) {
        try {
            // Only a JSONObject with a non-empty "from" triggers a log upload, with "from" as the
            // upload type; other data is ignored.
            if (data is JSONObject) {
                val from = data.optString("from")
                if (!TextUtils.isEmpty(from)) {
                    uploadLog(from)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun uploadLog(type: String) {
        // Runs on the IO dispatcher within the activity's lifecycle scope, so the upload is
        // cancelled if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            UploadLogAction(type).invoke(this)
        }
    }

    @JavascriptInterface
    fun getDeviceInfoEx(msg: Any, handler: JsCallback<String>) {
        getDeviceInfoEx(handler)
    }

    @JavascriptInterface
    fun uploadFile(msg: Any, handler: JsCallback<String>?) {
        // Nothing happens until the permission request is granted.
        PermissionHelper.request(activity, object : PermissionCallback {

            override fun onGranted() {
                // uploadFileAction is launched before the picker opens and runs alongside it.
                activity.lifecycleScope.launch {
                    uploadFileAction(this@DefaultJsApi)
                }

                if (msg is JSONObject) {
                    // Maps file_type to a picker media type: "img" gives 1, "video" gives 2, and
                    // anything else, including a missing field, gives 0. Picking happens only when
                    // msg is a JSONObject.
                    val mediaType = if (msg.optString("file_type") == imgType) {
                        1
                    } else if (msg.optString("file_type") == videoType) {
                        2
                    } else {
                        0
                    }
                    // Request code 101 tags the picker result; the first lambda handles a
                    // selection and the second a failure.
                    MediaPicker.pick(activity, null, 101,
                        mediaType, { requestCode, resultCode, data ->
                        val medias = MediaPicker.obtainResult(data)

                        // Each selection gets its own uploader, and UploadFileAction reports the
                        // upload result to the handler.
                        val uploader = MagaUploader()

                        activity.lifecycleScope.launch {
                            UploadFileAction(uploader, medias, handler, this@DefaultJsApi).invoke(this)
                        }

                    }, { requestCode, resultCode, data ->
                        replyError("select media error", handler)
                        // On the failure path, after the error reply, any loading indicator on the
                        // activity is dismissed.
                        LoadingHelper.dismiss(activity)
                    })
                }
            }
        })
    }

    /**
     * Builds {"ret":-1,"errmsg":...}; a null message omits errmsg, so the page gets {"ret":-1}. It
     * is internal, so other classes of the module can reply in the same shape.
     */
    internal fun replyError(errorMsg: String?, handler: JsCallback<String>?) {
        val resultObj = JSONObject()
        try {
            resultObj.put("ret", -1)
            if (errorMsg != null) {
                resultObj.put("errmsg", errorMsg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A JSONException only leaves fields out; the handler is still completed.
        handler?.complete(resultObj.toString())
    }

    @JavascriptInterface
    fun cocoScheme(msg: Any, handler: JsCallback<JsResult>) {
        // Only exceptions thrown while launching the coroutine reach this catch; on success
        // nothing is sent to the handler.
        try {
            cocoScheme(msg)
        } catch (t: Throwable) {
            t.printStackTrace()
            handler.complete(JsResult(-1, "exception:$t"))
        }
    }

    @JavascriptInterface
    fun getAllCollectedInformation(msg: Any, handler: JsCallback<String>) {
        getAllCollectedInformation(handler)
    }

    @JavascriptInterface
    fun browseImages(msg: Any, handler: JsCallback<String>?) {
        // The reply handler is unused; browsing gives the page no result.
        browseImages(msg)
    }


    /**
     * 浏览大图
     */
    fun browseImages(msg: Any?) {
        scope.launch {
            DebugLogUtil.log(ResourceUtils.getClassSimpleName(this), "browseImages==" + msg)

            // 正常情况下，msg会是一个JSONObject
            if (msg !is JSONObject) return@launch
            // The whole message is parsed as a Post, so it must carry the post fields plus an
            // "index" naming the image to open.
            val post = JsonUtil.fromJson(msg.toString(), Post::class.java) ?: return@launch
            var index = msg.optInt("index")
            // Returns silently when the list is missing, is not an ArrayList, or is empty.
            val images = post.videoSourceList as? ArrayList<Image> ?: return@launch
            if (images.isEmpty()) return@launch
            // Clamps the index into range: with 3 images, index 5 becomes 2 and -1 becomes 0; a
            // missing index reads as 0.
            if (index > images.size - 1) index = images.size - 1
            if (index < 0) index = 0
            val image = images.get(index)
            image.forbidRecordReport = true

            if (!ActivityStackUtils.shouldSkipForYoungProtection(activity, MediaActivity::class.java) &&
                !ActivityStackUtils.handlePublishPhoneBinding(activity, MediaActivity::class.java)) {
                val intent = Intent(activity, MediaActivity::class.java)
                // Only the chosen image is handed over, not the whole list.
                putImageExtras(image, post, intent)
                activity.startActivityForResult(intent, -1, null)
            }
        }
    }

    private fun putImageExtras(image: Image, post: Post, intent: Intent) {
        // Wraps the single image in a one-element list and attaches the post id and topic id as a
        // JSON string under "__intent_report".
        intent.putParcelableArrayListExtra("__intent_list", arrayListOf(image))
        val json = JSONObject().also {
            it.put("pid", post.id)
            it.put("tid", post.topicId)
        }.toString()
        intent.putExtra("__intent_report", json)
    }

    /**
     * 检测是否已经打开Push
     * 如果已经打开了Push权限
     * 已打开：{"ret":1,"data":{"status":1}}
     * 未打开：{"ret":1,"data":{"status":0}}
     */
    fun checkPush(handler: JsCallback<String>) {
        scope.launch {
            try {
                // Any exception while building the status becomes a ret -1 reply that carries the
                // exception text.
                val status = if (NotificationSettings.isEnabled()) 1 else 0
                val data = JSONObject().also { it.put("status", status) }
                val result = JSONObject().also { it.put("ret", 1); it.put("data", data) }
                handler.complete(result.toString())
            } catch (e: Exception) {
                handler.complete(JsonUtil.toJson(JsResult(-1, e.toString())))
            }
        }
    }

    /**
     * 拉起APP的路由管理
     */
    fun cocoScheme(msg: Any?) {
        scope.launch {
            // Messages that are not a JSONObject are dropped; a missing url is passed on as an
            // empty string, with the route tagged as coming from the web.
            if (msg !is JSONObject) return@launch
            val url = msg.optString("url")
            SchemeUtil.handleSchemeFrom(activity, uriInfo = url, from = "web")
        }
    }

    /**
     * 信息收集开关
     */
    fun collectInformation(handler: JsCallback<String>) {
        scope.launch {
            // Replies ret 1 when background collection reports success and ret -1 otherwise, with
            // an empty message either way.
            if (FeedbackInfoManager.collectInBackground()) {
                handler.complete(JsonUtil.toJson(JsResult(1, "")))
            } else {
                handler.complete(JsonUtil.toJson(JsResult(-1, "")))
            }
        }
    }

    /**
     * 用于获取到M站信息收集的数据
     */
    fun getAllCollectedInformation(handler: JsCallback<String>) {
        scope.launch {
            // Completes the handler only when a report is built; a null report leaves the page
            // unanswered.
            FeedbackInfoManager.buildNetworkReport()?.let {
                handler.complete(it.toString())
            }
        }
    }

    /**
     * 用于获取M站设备信息数据
     */
    fun getDeviceInfoEx(handler: JsCallback<String>) {
        scope.launch {
            // Same rule as getAllCollectedInformation: no device report means no reply.
            FeedbackInfoManager.buildDeviceReport()?.let {
                handler.complete(it.toString())
            }
        }
    }

    /**
     * 用于获取M站信息收集的加密数据
     */
    fun getMobiusSignature(handler: JsCallback<String>) {
        scope.launch {
            // Always answers with code 1, with the payload placed in the JsResult unchanged.
            val data = FeedbackInfoManager.buildSignedPayload()
            // 传输：以string类型返回给M站：
            handler.complete(JsonUtil.toJson(JsResult(1, data)))
        }
    }

    /**
     * 拉起系统弹窗并返回结果，或者打开系统设置让用户自行打开Push权限
     */
    fun openPush(handler: JsCallback<String>) {
        scope.launch {
            // There are three outcomes, all with code 1 and different messages: already enabled,
            // system prompt answered, or settings opened.
            if (NotificationSettings.isEnabled()) {
                handler.complete(JsonUtil.toJson(JsResult(1, "notify permission has enable")))
            } else if (PermissionUtils.canRequestPush()) {// 弹窗
                // The callback is registered before the request screen starts, so the user's
                // answer reaches this handler; granted and denied are told apart only by the
                // message.
                ActivityRequestPush.registerCallback(object : SimpleCallback {
                    override fun onPrimaryAction() {
                        handler.complete(JsonUtil.toJson(JsResult(1, "on request granted")))
                    }

                    override fun onSecondaryAction() {
                        handler.complete(JsonUtil.toJson(JsResult(1, "on request denied")))
                    }
                })
                ActivityRequestPush.start(activity)
            } else {//打开系统设置
                NotificationSettings.open(activity)
                // Replies as soon as settings open, without knowing whether the user enabled
                // notifications.
                handler.complete(JsonUtil.toJson(JsResult(1, "open setting")))
            }
        }
    }
}
