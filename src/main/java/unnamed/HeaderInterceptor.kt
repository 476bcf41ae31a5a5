/*
 * An OkHttp interceptor that passes on a copy of each request with its User-Agent header set to
 * the provider's value. header() replaces any User-Agent the request already carried.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's User-Agent with each image request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", UserAgentProvider.userAgent)
            .build()
        return chain.proceed(request)
    }
}
