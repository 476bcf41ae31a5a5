/*
 * Turns the result of a social-platform authorization into a JsResult for the page's bridge
 * callback, and hides the loading indicator first on every outcome. Cancel and error report code
 * -1 with an empty payload. Success reports code 1 with the platform's JSON, whose fields are
 * reshaped according to the member's opentype.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import android.app.Activity
import cn.melbezo.frodo.social.SocialPlatform
import com.garnenix.us.maga.MemberProfileManager
import org.json.JSONObject
import unnamed.JsResult
import unnamed.LoadingHelper
import unnamed.AuthListener
import unnamed.JsCallback

class LoginCallback(val activity: Activity, val handler: JsCallback<JsResult>?) : AuthListener {

    override fun onCancel(platform: SocialPlatform) {
        LoadingHelper.hide(activity)
        val response = JsResult(-1, "取消授权", "")
        handler?.complete(response)
    }

    override fun onSuccess(platform: SocialPlatform, obj: JSONObject?) {
        LoadingHelper.hide(activity)
        // apply edits the incoming object in place and returns it, so resObj is null when obj is
        // null and the JsResult then carries null.
        val resObj = obj?.apply {
            put("type", MemberProfileManager.loadMember()?.opentype)
            if (MemberProfileManager.loadMember()?.opentype == 1) {
                put("openkey", "")
                put("accessToken", obj.optString("access_token"))
            } else {
                put("nickname", "")
                put("openid", obj.optString("code"))
                put("openkey", obj.optString("code"))
                put("accessToken", obj.optString("access_token"))
            }
        }
        val response = JsResult(1, "", resObj)
        handler?.complete(response)
    }

    override fun onError(platform: SocialPlatform, msg: String) {
        LoadingHelper.hide(activity)
        val response = JsResult(-1, msg, "")
        handler?.complete(response)
    }
}
