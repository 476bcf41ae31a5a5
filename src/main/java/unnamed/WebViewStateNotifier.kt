/*
 * Toggles WebView timers. pauseTimers and resumeTimers act on every WebView in the process, not
 * only the one passed.
 */
package unnamed

import android.webkit.WebView

/**
 * Follows the screen of a web view: its page timers run only while the screen is in front.
 */
object WebViewStateNotifier {
    fun setActive(webView: WebView, active: Boolean) {
        if (active) {
            webView.resumeTimers()
        } else {
            webView.pauseTimers()
        }
    }
}
