package unnamed

import android.net.Uri

/**
 * 解析媒体请求，按优先级：
 *     - 主请求（最高优先级）
 *     - 候选请求列表（首个）
 *     - 低分辨率兜底请求
 */
object UriResolver {

    /**
     * 从多个请求中解析出第一优先级的 Uri
     *
     * @param mainRequest      主请求（最高优先级）
     * @param lowResRequest    低分辨率请求（兜底）
     * @param firstAvailableRequest 候选请求列表（取第一个）
     * @param requestToUri     将请求转换为 Uri 的函数
     * @return 第一个可用的 Uri，如果都不可用则返回 null
     */
    @JvmStatic
    fun <T> resolveUri(
        mainRequest: T?,
        lowResRequest: T?,
        firstAvailableRequest: Array<out T>?,
        requestToUri: vc2<T, Uri?>
    ): Uri? {
        // 1. 优先主请求
        var uri: Uri? = null
        if (mainRequest != null) {
            uri = requestToUri.apply(mainRequest)
        }
        // A main request that maps to null falls through to the candidates, the same as an absent
        // main request.
        if (uri != null) return uri

        // 2. 尝试候选请求列表（取第一个）
        if (firstAvailableRequest != null && firstAvailableRequest.isNotEmpty()) {
            // Only the first candidate is tried; later entries are ignored even if the first maps
            // to null.
            val firstItem = firstAvailableRequest[0]
            uri = if (firstItem != null) requestToUri.apply(firstItem) else null
            if (uri != null) return uri
        }

        // 3. 兜底：低分辨率请求
        return if (lowResRequest != null) {
            requestToUri.apply(lowResRequest)
        } else {
            null
        }
    }
}
