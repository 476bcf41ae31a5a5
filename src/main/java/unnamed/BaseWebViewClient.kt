/*
 * Funnels the string-URL override into one open hook that subclasses override instead.
 */
package unnamed

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The app's web view client: every navigation by URL goes through shouldOverrideUrl.
 */
open class BaseWebViewClient : WebViewClient() {

    /**
     * True when the app handled the URL itself and the web view must not load it.
     */
    open fun shouldOverrideUrl(view: WebView?, url: String?): Boolean = false

    /**
     * Only the string form is overridden; the request form keeps WebViewClient's default.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = shouldOverrideUrl(view, url)
}
