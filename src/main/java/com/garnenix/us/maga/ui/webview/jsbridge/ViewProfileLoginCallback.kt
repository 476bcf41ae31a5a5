/*
 * A login result handler that always calls proceed on its result.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import unnamed.AuthResult

class ViewProfileLoginCallback : (AuthResult) -> Unit {
    override fun invoke(it: AuthResult) {
        it.proceed()
    }
}
