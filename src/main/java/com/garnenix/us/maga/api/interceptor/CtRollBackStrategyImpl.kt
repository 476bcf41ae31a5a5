/*
 * Rollback strategy for ConnectionFollowUpInterceptor. It rebuilds each request from the chain's
 * original, choosing http or https and the port, and adds language, member, agent and user-agent
 * headers. Because it always starts from chain.request(), a retry gets a fresh copy and headers
 * are not added twice. Only an SSLException on an https URL yields SSL_ERROR; everything else is
 * NONE.
 */
package com.garnenix.us.maga.api.interceptor

import android.os.Build
import android.text.TextUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MemberProfileManager
import javax.net.ssl.SSLException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import unnamed.LanguageHelper

class CtRollBackStrategyImpl : ConnectionFollowUpInterceptor.CtRollbackStrategy {

    private val HTTPS_WHITE_LIST = listOf("api.weibo.com", "api.weixin.qq.com", "graph.qq.com")

    /**
     * Returns av=1.0.3,dt=0 for the X-Xc-Agent header.
     */
    private fun createXXcAgent(): String {
        return StringBuilder().apply {
            append("av=").append("1.0.3")
            append(",").append("dt=0")
        }.toString()
    }

    /**
     * Cached after the first getUserAgent call.
     */
    private var UserAgent: CharSequence? = null

    fun getUserAgent(): CharSequence {
        if (TextUtils.isEmpty(UserAgent)) {
            var agent = "okhttp/3.12.2 exampleapp/1.0.3 (Android/" + Build.VERSION.SDK_INT + ")"
            //userAgent header不允许国际化字符
            val filteredArray = agent.toCharArray()
            for (i in filteredArray.indices) {
                val codePoint = filteredArray[i]
                // OkHttp rejects header values with control characters other than tab or with
                // non-ASCII characters, so each such character becomes a space; the string built
                // above is all ASCII and stays unchanged.
                if (codePoint.code <= 0x1f && codePoint.code != '\t'.code || codePoint.code >= 0x7f) {
                    filteredArray[i] = ' '
                }
            }
            UserAgent = String(filteredArray)
        }
        return UserAgent!!
    }

    override fun newRollbackRequest(chain: Interceptor.Chain, @NetRollbackType type: Int): Request {
        val request = chain.request()
        val url = request.url
        var isHttps = "https" == url.scheme
        val host = url.host
        var port = url.port

        isHttps = isHttps && (isInHttpsWhiteList(host) || type == SSL_ERROR) || MagaConfig.useHttps

        val scheme = if(isHttps) "https" else "http"

        // https always goes to 443, and an http request left on 443 moves to 80; any other port is
        // kept.
        if(isHttps) {
            port = 443
        } else if(port == 443) {
            port = 80
        }

        val httpUrl = HttpUrl.Builder().apply {
            scheme(scheme)
            host(host)
            port(port)
            encodedPath(url.encodedPath)
            encodedUsername(url.encodedUsername)
            encodedPassword(url.encodedPassword)
            encodedQuery(url.encodedQuery)
            fragment(url.fragment)
        }.build()
        val requestBuilder: Request.Builder = request.newBuilder().apply {
            addHeader("Accept-Language", LanguageHelper.instance.acceptLanguage())
            addHeader("ZYP", "mid=" + MemberProfileManager.getUserId())
            addHeader("X-Xc-Agent", createXXcAgent())
            val userAgent = request.header("User-Agent")
            // A caller-supplied User-Agent is kept; only a missing or empty one gets the default.
            if (TextUtils.isEmpty(userAgent)) {
                addHeader("User-Agent", getUserAgent() as String)
            }
            url(httpUrl)
        }

        return requestBuilder.build()
    }

    /**
     * 判断当前host是否在https白名单内
     *
     * @param host 访问Url的host
     */
    fun isInHttpsWhiteList(host: String): Boolean {
        return HTTPS_WHITE_LIST.contains(host)
    }

    override fun hitRollbackRuleType(request: Request, e: Exception): Int {
        val url = request.url.toString()
        // SSL errors on https URLs trigger one retry; all other failures map to NONE, which makes
        // the interceptor rethrow.
        if(url.startsWith("https") && e is SSLException) {
            return SSL_ERROR
        }
        return NONE
    }
}
