/*
 * Handles a web page request to view a profile. It reads a member id from a JSON message and opens
 * the member page through the login launcher when the current activity supports login. It can then
 * finish the current page.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import android.content.Intent
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.member.MemberActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.DebugLogUtil
import unnamed.LoginDone
import com.garnenix.us.maga.ResourceUtils

internal class ViewProfileAction(
    private val msg: Any?,
    private val api: DefaultJsApi
) {
    suspend fun invoke(scope: CoroutineScope) {
        DebugLogUtil.log(ResourceUtils.logTag(scope), "viewProfile==$msg")
        if (msg is JSONObject) {
            // optLong yields 0 when "mid" is absent, and the page is still launched with
            // Member(0).
            val mid = msg.optLong("mid")
            val closeCurrent = msg.optBoolean("closeCurrent")
            val act = api.activity
            // Errors from the activity lookup or the launch are logged and swallowed, so the
            // closeCurrent step below still runs.
            runCatching {
                // Only the LoginCapable branch exists; any other activity, or none, launches
                // nothing and raises no error.
                when (val ctx = ActivityUtils.getValidActivity(act)) {
                    is LoginCapable -> {
                        val intent = Intent(act, MemberActivity::class.java)
                        intent.putExtra("__intent_data", Member(mid))
                        LoginLauncher.launch(
                            ctx,
                            intent,
                            ViewProfileLoginCallback()
                        ).subscribe(LoginDone())
                    }
                }
            }.onFailure {
                it.printStackTrace()
                Logger.error("tryActionWithLogin", it)
            }
            // Finishing happens even when the launch was skipped or failed.
            if (closeCurrent) {
                api.activity.finish()
            }
        }
    }
}
