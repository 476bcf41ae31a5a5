/*
 * Inspects a response for a route and may return an InterceptResult; the companion shares a no-op
 * instance and a default instance.
 */
package unnamed

import java.io.IOException

interface RouteInterceptor {
    @Throws(IOException::class)
    fun intercept(route: HttpRoute?, response: HttpResponse2): InterceptResult?

    companion object {
        @JvmField
        val noOp: RouteInterceptor = NoOp()
        @JvmField
        val defaultInterceptor: RouteInterceptor = DefaultInterceptor()

        class NoOp : RouteInterceptor {
            // null means the interceptor has nothing to return for this response.
            override fun intercept(route: HttpRoute?, response: HttpResponse2): InterceptResult? {
                return null
            }
        }
    }

}
