/*
 * Shows one URL from the launching intent in an in-app web view, with a top bar holding a back
 * button, a title and a progress bar. onCreate fills the host allow list first, inflates the
 * layout, picks a dark or light inset listener from the URL's forceTheme parameter, configures the
 * web view in setupWebView, and then loads the URL. A URL whose host passes isAllowedUrl or the
 * configured-domain check is loaded with user and device headers and a deviceinfo query parameter.
 * The back handling, finish callback and lifecycle overrides keep the web view paused, resumed and
 * destroyed along with the activity.
 */
package com.garnenix.us.maga.ui.webview

import unnamed.AppContext
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.setPaddingTop
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.webview.jsbridge.DefaultJsApi
import com.jude.swipbackhelper.DragZoomLayout
import com.xunzhijishu.ciyuanmao.R

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.json.JSONObject

import unnamed.ActivityBrowserBinding
import unnamed.BaseActivity
import unnamed.BaseWebViewClient
import unnamed.DeepLinkBuilder
import androidx.core.content.ContextCompat
import unnamed.Logger
import unnamed.StatusBarUtils
import unnamed.WebViewStateNotifier
import unnamed.WebViewTracker
import unnamed.WindowInsetsInfo
import unnamed.WindowInsetsProvider

class BrowserActivity : BaseActivity() {

    companion object {
        private const val TAG = "Browser"
        private const val KEY_TITLE = "Title"
        private const val KEY_URL = "url"
    }


    /**
     * Read lazily from the "url" intent extra on first access; it is null when the extra is
     * missing or is not a String.
     */
    private val urlExtra: String? by lazy(UrlExtraProvider(this, KEY_URL, null))

    private val titleExtra: String? by lazy(TitleExtraProvider(this, KEY_TITLE, null))


    // 如果要设置全屏，请在参数中加入 `fullscreen=1`
    fun getUrlParam(key: String?): String? {
        return try {
            val uri = Uri.parse(urlExtra)
            uri.getQueryParameter(key)
        } catch (e: Exception) {
            Logger.log(
                TAG,
                "getUrlParam error: ${e.message}, e = ${Log.getStackTraceString(e)}"
            )
            null
        }
    }


    /**
     * Assigned in onCreate, so setupWebView, the lifecycle overrides and setTitleText must not run
     * before it.
     */
    private lateinit var binding: ActivityBrowserBinding

    /**
     * Run by finish after the activity finishes; null means nothing runs.
     */
    private var finishCallback: (() -> Unit)? = null

    fun setupWebView() {
        // Fullscreen hides the whole top bar; otherwise the bar is padded down by the status bar
        // height.
        val isFullscreen = getUrlParam("fullscreen") == "1"
        if (isFullscreen) {
            binding.navTop.visibility = View.GONE
        } else {
            binding.navTop.setPaddingTop(StatusBarUtils.getStatusBarHeight(this))
        }

        val progressDrawable =
            ContextCompat.getDrawable(this, R.drawable.webview_progressbar)

        binding.progressBar.progressDrawable = progressDrawable
        WebView.setWebContentsDebuggingEnabled(false)
        val ua = "1.0.3"
        val mainH = StatusBarUtils.getStatusBarHeight(this)
        WebViewTracker.setup(binding.webView, ua, null, mainH)
        binding.webView.registerJsApi(DefaultJsApi(this, binding.webView), null)
        binding.webView.webViewClient = object : BaseWebViewClient() {
            // http and https links return false and stay in the web view. Any other scheme, such
            // as a tel: link, goes to an ACTION_VIEW intent, and true stops the web view from
            // loading it. A null url throws here, and shouldOverrideUrlLoading catches that.
            override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
                if (url!!.startsWith("http://") ||
                    url.startsWith("https://")
                ) {
                    return false
                }
                ActivityUtils.tryStartActivity(this@BrowserActivity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                binding.progressBar.visibility = View.INVISIBLE
            }

            override fun onPageStarted(p0: WebView, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request, or any exception from shouldOverrideUrl, returns false, so the
                // web view loads the request itself.
                if (request == null) {
                    return false
                }
                return try {
                    shouldOverrideUrl(view, request.url.toString())
                } catch (e: Exception) {
                    false
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(p0: WebView, p1: Int) {
                super.onProgressChanged(p0, p1)
                binding.progressBar.progress = p1
            }

            override fun onReceivedTitle(p0: WebView, p1: String?) {
                super.onReceivedTitle(p0, p1)
                // A null title leaves the current text, which may still be the intent's Title
                // extra.
                if (p1 != null) {
                    binding.title.text = p1
                }
            }
        }
    }


    /**
     * Filled once by loadAllowedDomains in onCreate. Each call appends entries, so a second call
     * adds duplicates.
     */
    private val allowedDomains = ArrayList<String>()
    fun loadAllowedDomains() {
        // A missing config, a missing key or a non-String value all become "", and that value is
        // skipped.
        val inAppDomain = (if (MagaConfig.configJson != null) {
            MagaConfig.configJson!!.opt("inapp_domain") as? String
        } else {
            null
        }) ?: ""
        if (inAppDomain.isNotEmpty()) {
            allowedDomains += inAppDomain
        }

        allowedDomains += "alpha.example"
        allowedDomains += "bravo.example"
        allowedDomains += "charlie.example"
        allowedDomains += "delta.example"
    }

    fun isAllowedUrl(url: String?): Boolean {
        // toHttpUrlOrNull accepts only http and https, so null, other schemes and unparseable text
        // all return false.
        val httpUrl = (url ?: return false).toHttpUrlOrNull() ?: return false
        val host = httpUrl.host.toString()
        allowedDomains.forEach {
            // Match the domain itself or one of its subdomains only
            if (host == it || host.endsWith(if (it.startsWith(".")) it else ".$it")) {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the isAllowedUrl checks below, or every URL would fail the allow list.
        loadAllowedDomains()

        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only "dark" chooses the dark listener; a missing or different value gives the light one.
        // Both pad the top bar by the top inset.
        val forceTheme = getUrlParam("forceTheme")
        val darkTheme = forceTheme == "dark"
        if (darkTheme) {
            setDarkTopInsetsListener { windowInsetsInfo: WindowInsetsInfo ->
                binding.navTop.setPadding(0, windowInsetsInfo.top, 0, 0)
            }
        } else {
            setLightTopInsetsListener { windowInsetsInfo: WindowInsetsInfo ->
                binding.navTop.setPadding(0, windowInsetsInfo.top, 0, 0)
            }
        }
        binding.back.setOnClickListener {
            finish()
        }
        titleExtra?.let { binding.title.text = it }
        setupWebView()

        // setupWebView has already run at this point. An empty or missing URL finishes the
        // activity, which also fires finishCallback.
        if (TextUtils.isEmpty(urlExtra)) {
            finish()
        } else {
            Logger.log(TAG, urlExtra)
            // Uses the same exact-or-subdomain rule as isAllowedUrl, against
            // MagaConfig.lastDomain. An empty lastDomain skips that test and leaves only
            // MagaConfig.isInappDomain.
            val isConfigDomain = urlExtra?.let {
                val url = it.toHttpUrlOrNull()
                val lastDomain = MagaConfig.lastDomain
                val host = url?.host
                var allowed = lastDomain.isNotEmpty() && host != null &&
                        (host == lastDomain ||
                                host.endsWith(if (lastDomain.startsWith(".")) lastDomain else ".$lastDomain"))
                allowed = allowed || MagaConfig.isInappDomain(url?.host)
                allowed
            } ?: false
            // Built for both branches, but only the branch that adds headers sends it, as the
            // deviceinfo parameter.
            val reserveFields = JSONObject()
            if (window != null) {
                val safeRect = WindowInsetsProvider.getSafeRect(window)
                reserveFields.put("paddingTop", safeRect.height() / DragZoomLayout.x(AppContext.get()))
            } else {
                reserveFields.put("paddingTop", 0)
            }
            // Only URLs matching neither the allow list nor the configured domains take this
            // branch, which loads the URL as given, without the F-XC headers or the deviceinfo
            // parameter.
            if (!isAllowedUrl(urlExtra) && !isConfigDomain) {
                val dstUrl = urlExtra
                if (!TextUtils.isEmpty(dstUrl)) {
                    binding.webView.loadUrl(dstUrl!!)
                }
            } else {
                HttpEngine.fillHeaderInfo(reserveFields)
                // 2 means logged in and 1 means not. A null nickname makes JSONObject.put remove
                // the key instead of storing null.
                reserveFields.put("userstatus", if (AuthManager.isLoggedIn()) 2 else 1)
                reserveFields.put("nickname", AuthManager.getAuth()?.profile?.name)
                val deviceinfo = reserveFields.toString()
                // A missing device key or token is sent as an empty header value, not left out.
                val headers = HashMap<String, String>()
                headers["F-XC-Name"] = "demoapp"
                headers["F-XC-Hm"] = MemberProfileManager.getUserId().toString()
                headers["F-XC-Did"] = AuthManager.getDeviceKey() ?: ""
                headers["F-XC-Verify"] = AuthManager.getAuth()?.token ?: ""
                val dstUrl = DeepLinkBuilder.addParam(urlExtra, "deviceinfo", deviceinfo)
                binding.webView.loadUrl(dstUrl, headers)
            }
        }
        // Pages outside the allowed domains are not trusted by the web view
        if (!isAllowedUrl(urlExtra)) {
            binding.webView.isTrusted = false
        }
    }

    /**
     * The web view is destroyed after super.onDestroy, so nothing may use binding.webView after
     * this.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.webView.loadUrl("")
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The web view is paused and marked inactive on every pause; onResume reverses both before
        // super.onResume.
        binding.webView.also {
            it.onPause()
        }
        WebViewStateNotifier.setActive(binding.webView, false)
    }

    override fun onResume() {
        binding.webView.onResume()
        WebViewStateNotifier.setActive(binding.webView, true)
        super.onResume()
    }


    /**
     * The callback runs on every later finish, including the back button, a back press with no
     * history and an empty URL.
     */
    fun setFinishCallback(callback: (() -> Unit)?) {
        this.finishCallback = callback
    }

    /**
     * Stays until the next onReceivedTitle from a page replaces it.
     */
    fun setTitleText(title: String) {
        binding.title.text = title
    }

    override fun finish() {
        super.finish()
        finishCallback?.invoke()
    }

    override fun onBackPressed() {
        // Web history is used first; the activity closes only when there is no page to go back to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        super.onBackPressed()
    }
}
