/*
 * Holds two static helpers that Java can call. launchWeb opens BrowserActivity with the URL passed
 * as the "url" extra. report sends a post report or dislike to the server from a coroutine, first
 * showing a toast chosen by the first reason code. The request body is JSON built from the post's
 * ids, the reasons that parse as numbers, the message and an optional source.
 */
package com.garnenix.us.maga

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.service.ReportService
import com.garnenix.us.maga.ui.webview.BrowserActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.garnenix.us.maga.ContextUtils
import unnamed.Logger
import unnamed.ToastUtils

object MagaKtx {

    @JvmStatic
    fun launchWeb(context: Context, url: String?) {
        Logger.log("MagaKtx", "launchWeb url = $url")
        if (url.isNullOrBlank()) {
            return
        }
        // Nothing happens if a browser is already running or on top, so a second one is not
        // stacked.
        if (ContextUtils.isActivityRunning(
                context,
                BrowserActivity::class.java
            ) || ContextUtils.isActivityTop(context, BrowserActivity::class.java)
        ) {
            return
        }
        val intent = Intent(context, BrowserActivity::class.java)
        putUrlExtra(url, intent)
        // If no running activity is found, the context may not be an Activity, and Android then
        // requires FLAG_ACTIVITY_NEW_TASK to start one.
        if (ActivityUtils.getRunning(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }

    private fun putUrlExtra(url: String, intent: Intent) {
        intent.putExtra("url", url)
    }

    /**
     * 举报动态
     */
    @JvmStatic
    fun report(post: Post, reasonList: List<String>?, reason: String?, from: String?) {
        GlobalScope.launch {
            try {
                val service = HttpEngine.create(ReportService::class.java)
                val key = reasonList?.firstOrNull()
                if (key != null) {
                    // Codes 100 to 103 show the block-success toast. Any other first code, or a
                    // null or empty list, shows the toast about fewer such recommendations.
                    when (key) {
                        "100" -> {
                            ToastUtils.show("屏蔽成功")
                        }
                        "101" -> {
                            ToastUtils.show("屏蔽成功")
                        }
                        "102" -> {
                            ToastUtils.show("屏蔽成功")
                        }
                        "103" -> {
                            ToastUtils.show("屏蔽成功")
                        }
                        else -> {
                            ToastUtils.show("将减少此类内容推荐")
                        }
                    }
                } else {
                    ToastUtils.show("将减少此类内容推荐")
                }
                val intReasonList: MutableList<Int> = ArrayList()
                // Entries that are not integers are logged and skipped. For example,
                // ["101","x","7"] becomes [101, 7].
                if (reasonList != null && reasonList.isNotEmpty()) {
                    for (reason in reasonList) {
                        try {
                            val intReason = reason.toInt()
                            intReasonList.add(intReason)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                val jsonObject = JSONObject()
                jsonObject.put("pid", post.id)
                jsonObject.put("reasons", intReasonList)
                // Android's JSONObject.put removes the key when the value is null, so a null msg
                // or missing topic partId leaves that field out.
                jsonObject.put("msg", reason)
                jsonObject.put("tid", post.topicId)
                jsonObject.put("c_type", post.postType)
                jsonObject.put("mid", post.memberId)
                jsonObject.put("partid", post.topic?.partId)
                // from is sent only when it is neither null nor empty.
                if (!TextUtils.isEmpty(from)) {
                    jsonObject.put("from", from)
                }
                jsonObject.put("is_new", 1)
                service.disgustPost(jsonObject)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
