package com.garnenix.us.maga.ui.webview.jsbridge

import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.SocialException
import unnamed.JsResponse
import unnamed.ResultCallback
import unnamed.ShareListener

class ShareCallback(val handler: ResultCallback<JsResponse>?) : ShareListener {
    override fun onCancel(platform: SocialPlatform) {
        handler?.invoke(JsResponse(-1, "onCancel"))
    }

    override fun onError(platform: SocialPlatform, error: SocialException) {
        handler?.invoke(JsResponse(-1, "${error.message}"))
    }

    override fun onSuccess(platform: SocialPlatform) {
        handler?.invoke(JsResponse(1, "onComplete"))
    }
}
