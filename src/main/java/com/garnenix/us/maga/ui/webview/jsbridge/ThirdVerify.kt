/*
 * Starts social login from the top activity, using QQ when the member's opentype is 1 and WeChat
 * otherwise; LoginCallback hides the loading indicator and answers the page.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import cn.melbezo.frodo.social.SocialPlatform
import com.garnenix.us.maga.MemberProfileManager
import unnamed.ActivityTracker
import unnamed.JsResult
import unnamed.LoadingHelper
import unnamed.JsCallback
import unnamed.ShareEventDispatcher

internal suspend fun thirdVerify(handler: JsCallback<JsResult>?) {
    // Without a top activity, no loading indicator is shown and handler is never completed.
    val activity = ActivityTracker.getTopActivity() ?: return
    LoadingHelper.show(activity)
    val platform = if (MemberProfileManager.loadMember()?.opentype == 1) {
        SocialPlatform.QQ
    } else {
        SocialPlatform.WeChat
    }
    ShareEventDispatcher.authorize(activity, platform, LoginCallback(activity, handler))
}
