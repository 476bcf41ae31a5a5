/*
 * OkHttp interceptor that looks up stats registered under the exact request URL string and, when
 * they carry a non-empty play id, sends a rebuilt request with a zy-play-id header added.
 */
package unnamed

import android.text.TextUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * PlayIdInterceptor
 *
 * 请求拦截器，在请求头中注入播放标识（zy-play-id）。
 * 通过请求 URL 查找对应的播放信息，将播放 id 加入请求头。
 */
class PlayIdInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlKey = request.url.toString()

        val videoStatus = VideoStatRegistry.getStatInfo(urlKey)
        if (videoStatus != null) {
            val playId = videoStatus.getPlayId()
            if (!TextUtils.isEmpty(playId)) {
                val requestBuilder = request.newBuilder()
                return chain.proceed(requestBuilder.addHeader("zy-play-id", playId!!).build())
            }
        }

        // URLs with no entry, or an empty id, pass the original request through unchanged.
        return chain.proceed(request)
    }
}
