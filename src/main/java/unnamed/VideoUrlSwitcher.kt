/*
 * Tracks which of a media's video URL entries is in use and moves to the next one on failure.
 * urlIndex points into urlInfoList, getCurrentUrlInfo caches the entry resolved from it, and
 * clearCurrentUrlInfo drops that cache so the next read resolves again. tryNextUrl reports the
 * failed URL and advances the index, keeping the move only if the new entry is seekable.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Media

/**
 * Moves a media on to its next video URL when the current one fails.
 */
class VideoUrlSwitcher(@JvmField val media: Media) {
    @JvmField
    var pId: Long = 0
    @JvmField
    var mediaId: Long = 0

    @JvmField
    var urlInfoList: List<VideoUrlInfo>? = null
    @JvmField
    var urlIndex: Int = 0
    @JvmField
    var currentUrlInfo: VideoUrlInfo? = null

    init {
        pId = media.pId()
        mediaId = media.mediaId()
        urlInfoList = media.getVideoUrlInfo()
    }

    /**
     * A null list, an empty list or an index past the end all give a new non-seekable info, never
     * null.
     */
    fun resolveUrlInfo(): VideoUrlInfo {
        if (urlInfoList != null) {
            if (urlInfoList!!.isNotEmpty()) {
                val domainInfo = let {
                    if (urlIndex < urlInfoList!!.size) {
                        urlInfoList!!.get(urlIndex)
                    } else {
                        null
                    }
                }
                if (domainInfo != null) {
                    return domainInfo
                }
            }
        }
        // No usable entry: fall back to an info that is not seekable
        val urlInfo = VideoUrlInfo(false)
        urlInfo.seekable = false
        return urlInfo
    }

    fun getCurrentUrlInfo(): VideoUrlInfo? {
        if (currentUrlInfo != null) {
            return currentUrlInfo
        }
        currentUrlInfo = resolveUrlInfo()
        return currentUrlInfo
    }

    fun clearCurrentUrlInfo() {
        currentUrlInfo = null
    }

    fun tryNextUrl(): Boolean {
        //重试，切换链接
        Logger.log(ResourceUtils.tagOf(this), "tryNextUrl")
        //切换链接
        val oldDomainInfo = getCurrentUrlInfo()
        val oldUrl = oldDomainInfo?.url
        // The failure is reported before advancing, even when no further entry exists.
        HostTracker.getInstance().reportFailedUrl(oldUrl)
        val oldIndex = urlIndex++
        //清除已经设置好的链接信息
        clearCurrentUrlInfo()
        val info = getCurrentUrlInfo()
        // Seekable is the test for success; the fallback from resolveUrlInfo is never seekable, so
        // running past the end of the list fails here.
        if (info != null && info.seekable) {
            val host = Uri.parse(info.url).host
            var logInfo = ""
            if (!TextUtils.isEmpty(oldUrl)) {
                logInfo = "oldHost " + Uri.parse(oldUrl).host
            }
            logInfo = "$logInfo host $host"
            Logger.log(ResourceUtils.tagOf(this), "tryNextUrl success, $logInfo")
            return true
        }

        // Rolls back. For example, with 2 entries at index 1, the index goes to 2, the fallback
        // fails the test, and the index returns to 1 with the cache cleared.
        urlIndex = oldIndex
        clearCurrentUrlInfo()
        Logger.log(ResourceUtils.tagOf(this), "tryNextUrl failed url invalid")
        return false
    }
}
