package com.garnenix.us.maga.ui.webview.jsbridge

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.getClassSimpleName
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.push.request.ActivityRequestPush
import com.garnenix.us.maga.ui.webview.BrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityStackUtils
import unnamed.DebugLogUtil
import unnamed.FeedbackInfoManager
import unnamed.JsCallback
import unnamed.JsResult
import unnamed.JsonUtil
import unnamed.NotificationSettings
import unnamed.PermissionUtils
import unnamed.SimpleCallback

class DefaultJsApi(private val activity: Activity, private val scope: CoroutineScope) {

    /**
     * 浏览大图
     */
    fun browseImages(msg: Any?) {
        scope.launch {
            DebugLogUtil.log(this.getClassSimpleName(), "browseImages==" + msg)

            // 正常情况下，msg会是一个JSONObject
            if (msg !is JSONObject) return@launch
            val post = JsonUtil.fromJson(msg.toString(), Post::class.java) ?: return@launch
            var index = msg.optInt("index")
            val images = post.videoSourceList as? ArrayList<Image> ?: return@launch
            if (index > images.size - 1) index = images.size - 1
            if (index < 0) index = 0
            val image = images.get(index)
            image.forbidRecordReport = true

            if (!ActivityStackUtils.shouldSkipForYoungProtection(activity, MediaActivity::class.java) &&
                !ActivityStackUtils.handlePublishPhoneBinding(activity, MediaActivity::class.java)) {
                val intent = Intent(activity, MediaActivity::class.java)
                putImageExtras(image, post, intent)
                activity.startActivityForResult(intent, -1, null)
            }
        }
    }

    private fun putImageExtras(image: Image, post: Post, intent: Intent) {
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
                val status = if (NotificationSettings.isEnabled()) 1 else 0
                val data = JSONObject().also { it.put("status", status) }
                val result = JSONObject().also { it.put("ret", 1); it.put("data", data) }
                handler.onResult(result.toString())
            } catch (e: Exception) {
                handler.onResult(JsonUtil.toJson(JsResult(-1, e.toString())))
            }
        }
    }

    /**
     * 拉起APP的路由管理
     */
    fun cocoScheme(msg: Any?) {
        scope.launch {
            if (msg !is JSONObject) return@launch
            val url = msg.optString("url")
            SchemeUtil.handleSchemeFrom(activity, url = url, from = "web")
        }
    }

    /**
     * 信息收集开关
     */
    fun collectInformation(handler: JsCallback<String>) {
        scope.launch {
            if (FeedbackInfoManager.collectInBackground()) {
                handler.onResult(JsonUtil.toJson(JsResult(1, "")))
            } else {
                handler.onResult(JsonUtil.toJson(JsResult(-1, "")))
            }
        }
    }

    /**
     * 用于获取到M站信息收集的数据
     */
    fun getAllCollectedInformation(handler: JsCallback<String>) {
        scope.launch {
            FeedbackInfoManager.buildNetworkReport()?.let {
                handler.onResult(it.toString())
            }
        }
    }

    /**
     * 用于获取M站设备信息数据
     */
    fun getDeviceInfoEx(handler: JsCallback<String>) {
        scope.launch {
            FeedbackInfoManager.buildDeviceReport()?.let {
                handler.onResult(it.toString())
            }
        }
    }

    /**
     * 用于获取M站信息收集的加密数据
     */
    fun getMobiusSignature(handler: JsCallback<String>) {
        scope.launch {
            val data = FeedbackInfoManager.buildSignedPayload()
            // 传输：以string类型返回给M站：
            handler.onResult(JsonUtil.toJson(JsResult(1, data)))
        }
    }

    /**
     * 拉起系统弹窗并返回结果，或者打开系统设置让用户自行打开Push权限
     */
    fun openPush(handler: JsCallback<String>) {
        scope.launch {
            if (NotificationSettings.isEnabled()) {
                handler.onResult(JsonUtil.toJson(JsResult(1, "notify permission has enable")))
            } else if (PermissionUtils.canRequestPush()) {// 弹窗
                ActivityRequestPush.registerCallback(object : SimpleCallback {
                    override fun onPrimaryAction() {
                        handler.onResult(JsonUtil.toJson(JsResult(1, "on request granted")))
                    }

                    override fun onSecondaryAction() {
                        handler.onResult(JsonUtil.toJson(JsResult(1, "on request denied")))
                    }
                })
                ActivityRequestPush.start(activity)
            } else {//打开系统设置
                NotificationSettings.open(activity)
                handler.onResult(JsonUtil.toJson(JsResult(1, "open setting")))
            }
        }
    }

    /**
     * 打开浏览器窗口
     */
    fun openWindow(msg: Any) {
        scope.launch {
            val simpleClassName = this.getClassSimpleName().toString()
            val isJsonClass = msg is JSONObject
            Log.d(simpleClassName, "typeof[JSONObject]:$isJsonClass $msg")
            val jsonObject = JSONObject(msg.toString())
            val url = jsonObject.optString("url")
            val closeCurrent = jsonObject.optBoolean("closeCurrent")
            if (!ActivityStackUtils.shouldSkipForYoungProtection(activity, BrowserActivity::class.java) &&
                !ActivityStackUtils.handlePublishPhoneBinding(activity, BrowserActivity::class.java)) {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("url", url)
                activity.startActivityForResult(intent, -1, null)
            }
            if (closeCurrent) activity.finish()
        }
    }

}
