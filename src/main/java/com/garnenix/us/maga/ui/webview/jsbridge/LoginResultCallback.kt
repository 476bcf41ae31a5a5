/*
 * Completes a page's login request: when the login flow returns, it dismisses the result and
 * answers the page with code 1.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import unnamed.AuthResult
import unnamed.JsCallback
import unnamed.JsResult
import unnamed.JsonUtil

class LoginResultCallback(private val handler: JsCallback<String>) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        result.dismiss()
        handler.complete(JsonUtil.toJson(JsResult(1, "")))
    }
}
