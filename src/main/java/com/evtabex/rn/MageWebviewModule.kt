/*
 * Opens the native in-app browser on a URL from JS, passing the URL and a caller tag as extras. It
 * launches from the current activity when one is attached, otherwise from the application context
 * with NEW_TASK. The promise resolves once the activity starts, and rejects on a blank URL or any
 * exception.
 */
package com.evtabex.rn

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garnenix.us.maga.ui.webview.BrowserActivity

class MageWebviewModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "MageWebviewModule"

    @ReactMethod
    fun openNativeWebview(url: String, from: String, promise: Promise) {
        try {
            // Only blankness is checked; the URL's form and scheme are not.
            if (url.isBlank()) {
                promise.reject("INVALID_URL", "url cannot be blank.")
                return
            }

            var currentActivity: Activity? = getCurrentActivity()
            // Prefers the foreground activity so the browser joins its task.
            val appContext = (currentActivity as android.content.Context?) ?: context

            val browserIntent = Intent(appContext, BrowserActivity::class.java)
            browserIntent.putExtra("url", url)
            browserIntent.putExtra("from", from)
            if (currentActivity == null) {
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            appContext.startActivity(browserIntent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_NATIVE_WEBVIEW_FAILED", throwable.message, throwable)
        }
    }
}
