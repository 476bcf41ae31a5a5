package unnamed

import android.text.TextUtils
import java.io.IOException

/**
 * PlayIdInterceptor
 *
 * 请求拦截器，在请求头中注入播放标识（zy-play-id）。
 * 通过请求 URL 查找对应的播放信息，将播放 id 加入请求头。
 */
class PlayIdInterceptor : za3 {

    @Throws(IOException::class)
    override fun intercept(chain: za3.a): cb7 {
        val request = chain.request()
        val urlKey = request.l().toString()

        // The lookup key is the full request URL text, so it must match exactly what the registry
        // stored.
        val videoStatus = VideoStatRegistry.find(urlKey)
        if (videoStatus != null) {
            val playId = videoStatus.getPlayId()
            if (!TextUtils.isEmpty(playId)) {
                val requestBuilder = request.i()
                // A header is added only when a non-empty play id exists; otherwise the request
                // goes through unchanged.
                return chain.a(requestBuilder.a("zy-play-id", playId!!).b())
            }
        }

        return chain.a(request)
    }
}
