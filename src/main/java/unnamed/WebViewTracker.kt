/*
 * Turns on JavaScript and DOM storage, then appends app tokens to the existing user agent, so
 * pages can read the version and the status bar height from it.
 */
package unnamed

import android.webkit.WebView

/**
 * Prepares a web view for the app's pages: scripts and storage on, and the user agent tells the
 * page the app version, the status bar height (px) and any extra mark.
 */
object WebViewTracker {
    fun setup(webView: WebView, appVersion: String, extraUserAgent: String?, statusBarHeight: Int) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Example: base UA plus " <appName>/5.1.0 StatusBarHeight/72", then " extra" if one is
        // given. A null base starts the string empty.
        val userAgent = StringBuilder(settings.userAgentString ?: "")
            .append(" ").append(UserAgentProvider.appName).append("/").append(appVersion)
            .append(" StatusBarHeight/").append(statusBarHeight)
        if (!extraUserAgent.isNullOrEmpty()) {
            userAgent.append(" ").append(extraUserAgent)
        }
        settings.userAgentString = userAgent.toString()
    }
}
