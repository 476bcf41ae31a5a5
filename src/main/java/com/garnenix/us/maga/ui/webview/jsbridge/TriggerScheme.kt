/*
 * Opens the scheme from a page's JSONObject message and can finish the current activity
 * afterwards; other input is ignored without a reply.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.DebugLogUtil

internal suspend fun triggerScheme(scope: CoroutineScope, api: DefaultJsApi, msg: Any?) {
    val tag = ResourceUtils.tagOf(scope)
    DebugLogUtil.log(tag, "triggerScheme==$msg")
    if (msg is JSONObject) {
        val scheme = msg.optString("scheme")
        // optBoolean yields false when the key is missing, so the page stays open by default.
        val closeCurrent = msg.optBoolean("closeCurrent")
        val needCallback = msg.optBoolean("needCallback")
        SchemeUtil.openScheme(scheme)
        // 关闭当前页面
        if (closeCurrent) {
            api.activity.finish()
        }
    }
}
