/*
 * Hosts the feedback page in a web view built in code. Page start, finish, progress and title go
 * to an optional listener. The listener is read when the view is created, to build the URL, and
 * again at every callback, so it must be set before the view is made, as newInstance does.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import cn.xiaochuankeji.webview.XCWebView
import com.garnenix.us.maga.MagaConfig

/**
 * The feedback web page (MagaConfig.feedbackUrl), opened with the user info of the listener in
 * its "deviceinfo" parameter; loading, title and progress go to the listener.
 */
class FeedbackFragment : Fragment() {

    /**
     * Kept only in memory, not in the fragment's arguments.
     */
    var listener: FeedbackFragmentListener? = null
    private var webView: XCWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = XCWebView(requireContext())
        view.webViewClient = object : BaseWebViewClient() {
            // super runs first, then the listener hears the event; with no listener the event is
            // dropped.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener?.onLoadStart()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener?.onLoadEnd()
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                listener?.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title is not forwarded.
                title?.let { listener?.onTitleChanged(it) }
            }
        }
        webView = view
        val userInfo = listener?.getUserInfo()
        // Without a listener the page opens with no deviceinfo parameter; otherwise the JSON text
        // of the user info is added.
        val url = if (userInfo != null) {
            DeepLinkBuilder.addParam(MagaConfig.feedbackUrl, "deviceinfo", userInfo.toString())
        } else {
            MagaConfig.feedbackUrl
        }
        view.loadUrl(url)
        return view
    }

    override fun onDestroyView() {
        // Released here because each onCreateView builds a new web view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /**
     * False when no view exists, such as before creation or after onDestroyView.
     */
    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    companion object {
        fun newInstance(listener: FeedbackFragmentListener): FeedbackFragment =
            FeedbackFragment().also { it.listener = listener }
    }
}
