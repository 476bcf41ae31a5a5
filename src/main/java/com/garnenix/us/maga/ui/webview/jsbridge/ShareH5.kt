/*
 * Opens the web share sheet for a page's share request, with ShareCallback reporting the outcome;
 * input that is not a JSONObject gets an immediate reply with code -1.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.share.Share
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.DebugLogUtil
import unnamed.JsResult
import unnamed.JsCallback
import unnamed.ShareRequest

internal suspend fun shareH5(
    scope: CoroutineScope,
    api: DefaultJsApi,
    msg: Any?,
    handler: JsCallback<JsResult>?,
) {
    val tag = ResourceUtils.tagOf(scope)
    DebugLogUtil.log(tag, "shareH5==$msg")
    if (msg is JSONObject) {
        // optString yields an empty string for a missing key, so absent fields reach ShareRequest
        // as "" rather than failing.
        val content = msg.optString("content")
        val imgUrl = msg.optString("img_url")
        val targetUrl = msg.optString("target_url")
        Share.showShareSheet(api.activity, "web", ShareRequest(content, imgUrl, targetUrl), ShareCallback(handler),
            false, null,
            { _, _, _ -> },
            {})
    } else {
        handler?.complete(JsResult(-1, "msg is not JSONObject"))
    }
}
