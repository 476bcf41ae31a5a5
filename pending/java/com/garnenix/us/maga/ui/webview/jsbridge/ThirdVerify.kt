package com.garnenix.us.maga.ui.webview.jsbridge

import cn.melbezo.frodo.social.SocialPlatform
import com.garnenix.us.maga.MemberProfileManager
import unnamed.ActivityProvider
import unnamed.JsResponse
import unnamed.LoadingHelper
import unnamed.ResultCallback
import unnamed.ShareEventDispatcher

internal suspend fun thirdVerify(handler: ResultCallback<JsResponse>?) {
    val activity = ActivityProvider.currentActivity()
    LoadingHelper.show(activity)
    val platform = if (MemberProfileManager.instance.loadMember()?.opentype == 1) {
        SocialPlatform.QQ
    } else {
        SocialPlatform.WeChat
    }
    ShareEventDispatcher.authorize(activity, platform, LoginCallback(activity, handler))
}
