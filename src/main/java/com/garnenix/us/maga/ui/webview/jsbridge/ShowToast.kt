/*
 * Shows the message's "text" field as a short toast and skips it when the field is empty.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import android.util.Log
import android.widget.Toast
import com.garnenix.us.maga.ResourceUtils
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

internal suspend fun showToast(scope: CoroutineScope, api: DefaultJsApi, msg: Any?) {
    val tag = ResourceUtils.tagOf(scope)
    Log.d(tag, "typeof[JSONObject]:${msg is JSONObject} $msg")
    // Reparsing toString() accepts a JSONObject or a JSON string; null or non-JSON input throws
    // JSONException.
    JSONObject(msg.toString()).optString("text").takeIf { it.isNotEmpty() }?.let {
        Toast.makeText(api.activity.applicationContext, it, Toast.LENGTH_SHORT).show()
    }
}
