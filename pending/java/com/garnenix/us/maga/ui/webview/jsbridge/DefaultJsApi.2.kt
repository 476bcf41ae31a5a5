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
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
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
import unnamed.JsCallback
import unnamed.JsResult
import unnamed.JsonUtil
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.LoginDone
import unnamed.LoginLauncher
import unnamed.MediaPickerHelper
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastUtils

class DefaultJsApi(
    private val activity: BrowserActivity,
    private val webView: XCWebView
) {
    private val scope = CoroutineScope(Dispatchers.Main)

    private val imgType = "img"
    private val videoType = "video"
    private val allType = "all"

    private class ProgressTimer(private val callback: JsCallback<Int>) : CountDownTimer(11 * 1000, 1000) {

        private var currentProgress = 10

        override fun onFinish() {
            callback.complete(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            callback.progress(currentProgress--)
        }

    }

    @JavascriptInterface
    fun openWindow(msg: Any) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun closeWindow(msg: Any) {
        scope.launch {
            activity.finish()
        }
    }

    @JavascriptInterface
    fun callProgress(msg: Any?, handler: JsCallback<Int>) {
        ProgressTimer(handler).start()
    }

    @JavascriptInterface
    fun login(msg: Any, handler: JsCallback<String>) {
        try {
            scope.launch {
                val ctx = webView.context
                if (AuthManager.isLoggedIn()) {
                    handler.complete(JsonUtil.toJson(JsResult(1, "")))
                    return@launch
                }

                try {
                    val activity = ActivityUtils.findActivity(ctx)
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
            scope.launch {
                AuthManager.logout {
                    ToastUtils.show(ResourceUtils.getString(R.string.logout_toast))
                    MemberProfileManager.clear()
                    activity.finishWithCallback {
                        val current: Activity = activity
                        // 退出登录后回到首页
                        if (!ActivityStackUtils.isTopActivity(current, MainActivity::class.java) &&
                            !ActivityStackUtils.contains(current, MainActivity::class.java)
                        ) {
                            val intent = Intent(current, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            current.startActivityForResult(intent, -1, null)
                        }
                    }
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
            val paramObj = JSONObject(msg.toString())
            val phone = paramObj.optString("phone")
            val token = paramObj.optString("token")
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
        val uriStr = msg.toString().trim()
        if (TextUtils.isEmpty(uriStr)) {
            handler.complete(JsResult(-1, "path is null"))
            return
        }

        try {
            val uri = Uri.parse(URLDecoder.decode(uriStr, "UTF-8"))
            val ctx = webView.context
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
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

        }
    }

    @JavascriptInterface
    fun shareH5(msg: Any, handler: JsCallback<JsResult>?) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun viewProfile(msg: Any, handler: JsCallback<String>?) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun triggerScheme(msg: Any, handler: JsCallback<String>?) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun openPush(msg: Any, handler: JsCallback<String>) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun checkPush(msg: Any, handler: JsCallback<String>) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun thirdVerify(msg: Any?, handler: JsCallback<JsResult>?) {
        if (MemberProfileManager.loadMember()?.opentype != 1 &&
            MemberProfileManager.loadMember()?.opentype != 2
        ) {
            handler?.complete(JsResult(-1, "不是QQ或者微信平台，无法验证", ""))
            return
        }
        scope.launch {

        }
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun deviceInfo(msg: Any): String {
        DebugLogUtil.log(ResourceUtils.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")
        return buildDeviceInfo().toString()
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun getDeviceInfo(msg: Any, handler: JsCallback<String>) {
        DebugLogUtil.log(ResourceUtils.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")

        val deviceInfo = buildDeviceInfo()
        deviceInfo.put("userstatus", when {
            MemberProfileManager.getUserId() == 0L -> 0
            AuthManager.isRegistered() -> 1
            else -> 2
        })

        handler.complete(deviceInfo.toString())
    }

    @JavascriptInterface
    fun setNavigation(msg: Any) {
        Log.d(ResourceUtils.tagOf(this).toString(), "typeof[JSONObject]:${msg is JSONObject} $msg")
        scope.launch {
            if (!activity.isFinishing) {
                activity.setTitleText("msg")
            }
        }
    }

    @Throws(JSONException::class)
    private fun buildDeviceInfo(): JSONObject {
        return JSONObject().apply {
            HttpEngine.fillHeaderInfo(this)
            put("isLogin", if (AuthManager.isLoggedIn()) 1 else 0)
        }
    }

    @JavascriptInterface
    fun reloadPage(): Boolean {
        scope.launch {
            val backForwardList = webView.copyBackForwardList()
            val url = backForwardList?.currentItem?.url
            if (url != null && url.startsWith("file:///android_asset/error_page.html") && webView.canGoBack()) {
                webView.goBack()
                webView.loadUrl(url)
            }
        }
        return true
    }

    @JavascriptInterface
    fun getMobiusSignature(msg: Any, handler: JsCallback<String>) {
        activity.lifecycleScope.launch(Dispatchers.IO) {

        }
    }

    @JavascriptInterface
    fun showToast(msg: Any) {
        scope.launch {

        }
    }

    @JavascriptInterface
    fun JSLogUpload(msg: Any, handler: JsCallback<String>) {
        uploadLog("report_log")
        handler.complete("{}")
    }

    @JavascriptInterface
    fun collectInformation(msg: Any, handler: JsCallback<String>) {
        activity.lifecycleScope.launch(Dispatchers.IO) {

        }
    }

    @JavascriptInterface
    fun dispatchToNative(data: Any?) {
        try {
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
        activity.lifecycleScope.launch(Dispatchers.IO) {

        }
    }

    @JavascriptInterface
    fun getDeviceInfoEx(msg: Any, handler: JsCallback<String>) {
        activity.lifecycleScope.launch(Dispatchers.IO) {

        }
    }

    @JavascriptInterface
    fun uploadFile(msg: Any, handler: JsCallback<String>?) {
        PermissionHelper.request(activity, object : PermissionCallback {

            override fun onGranted() {
                activity.lifecycleScope.launch {

                }

                if (msg is JSONObject) {
                    val mediaType = if (msg.optString("file_type") == imgType) {
                        1
                    } else if (msg.optString("file_type") == videoType) {
                        2
                    } else {
                        0
                    }
                    MediaPickerHelper.pick(activity, null, 101,
                        mediaType, { requestCode, resultCode, data ->
                        val medias = MediaPickerHelper.obtainResult(data)

                        val uploader = MagaUploader()

                        activity.lifecycleScope.launch {

                        }

                    }, { requestCode, resultCode, data ->
                        replyError("select media error", handler)
                        LoadingHelper.dismiss(activity)
                    })
                }
            }
        })
    }

    private fun replyError(errorMsg: String?, handler: JsCallback<String>?) {
        val resultObj = JSONObject()
        try {
            resultObj.put("ret", -1)
            if (errorMsg != null) {
                resultObj.put("errmsg", errorMsg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        handler?.complete(resultObj.toString())
    }

    @JavascriptInterface
    fun cocoScheme(msg: Any, handler: JsCallback<JsResult>) {
        try {
            scope.launch {

            }
        } catch (t: Throwable) {
            t.printStackTrace()
            handler.complete(JsResult(-1, "exception:$t"))
        }
    }

    @JavascriptInterface
    fun getAllCollectedInformation(msg: Any, handler: JsCallback<String>) {
        activity.lifecycleScope.launch(Dispatchers.IO) {

        }
    }

    @JavascriptInterface
    fun browseImages(msg: Any, handler: JsCallback<String>?) {
        scope.launch {

        }
    }
}
