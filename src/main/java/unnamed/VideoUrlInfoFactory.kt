/*
 * Builds VideoUrlInfo entries from a url and an optional server key, with https and seeking set
 * the same way for all of them.
 */
package unnamed

import com.garnenix.us.maga.MagaConfig

/**
 * Makes the playable entries of a media's video urls.
 */
object VideoUrlInfoFactory {

    /**
     * One seekable entry for [url], upgraded to https when the app uses https. Without a server
     * [uniqueKey], VideoUrlInfo keys the cache by the url path. [mediaId] and [expired] (the url's
     * expiry time) name the source only: VideoUrlInfo keeps neither.
     */
    @JvmStatic
    fun create(mediaId: Long, url: String?, uniqueKey: String?, expired: Long): VideoUrlInfo {
        // useHttps is read on every call, so a change applies to entries made afterwards.
        val info = VideoUrlInfo(MagaConfig.useHttps)
        info.url = url
        info.uniqueKey = uniqueKey
        info.seekable = true
        return info
    }
}
