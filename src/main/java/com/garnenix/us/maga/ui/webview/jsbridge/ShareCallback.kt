/*
 * Reports a share's outcome to the bridge callback: 1 on success, -1 on cancel or error.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.SocialException
import unnamed.JsResult
import unnamed.JsCallback
import unnamed.ShareListener

class ShareCallback(val handler: JsCallback<JsResult>?) : ShareListener {
    override fun onCancel(platform: SocialPlatform) {
        handler?.complete(JsResult(-1, "onCancel"))
    }

    override fun onError(platform: SocialPlatform, error: SocialException) {
        // A null exception message becomes the text "null" through the string template.
        handler?.complete(JsResult(-1, "${error.message}"))
    }

    override fun onSuccess(platform: SocialPlatform) {
        handler?.complete(JsResult(1, "onComplete"))
    }
}
