/*
 * Holds one video's metadata as Gson reads it from the server's short keys, and picks one quality
 * stream to play. The videoList getter sorts the H.265 or standard list by resolution and chooses
 * one entry, either from measured throughput or from Wi-Fi state. If neither list has entries, it
 * builds one from the plain URL fields and caches the one-item result. writeToParcel and Creator
 * share a fixed field order. The cached pick is not parceled, so a rebuilt copy chooses again on
 * its first read.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garnenix.us.maga.tag
import com.solvevio.network.receiver.NetworkMonitor
import unnamed.Logger
import com.google.gson.annotations.SerializedName
import unnamed.VideoPreloadCache
import java.util.Collections

class Video(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("w") var w: Int = 0,
    @SerializedName("h") var h: Int = 0, //height
    @SerializedName("thumb") var thumbId: Long = 0,
    @SerializedName("dur") var duration: Long = 0, // 视频时长
    @SerializedName(value = "playcnt", alternate = ["play_cnt"]) var playCount: Int = 0,
    @SerializedName("cover_urls") var coverUrls: List<String>? = null,
    @SerializedName("qualities") var sources: ArrayList<VideoQualities>? = null,
    @SerializedName("h265") var h265Sources: ArrayList<VideoQualities>? = null,
    @SerializedName("url") var videoUrl: String? = null,
    @SerializedName("urlsrc") var urlSrc: String? = null,
    @SerializedName("urlext") var urlExt: String? = null,
    @SerializedName("urlwm") var urlWm: String? = null
) : Parcelable {

    /**
     * Cache of the chosen one-item list. Once it is non-empty it is returned as is, so later
     * network or throughput changes do not change the pick.
     */
    private var videoSources: ArrayList<VideoQualities>? = null

    /**
     * Returns the first non-null of urlWm, urlSrc, videoUrl and urlExt, in that order. An empty
     * string still counts as present and wins.
     */
    val downloadURL: String?
        get() = if (urlWm != null) {
            urlWm
        } else if (urlSrc != null) {
            urlSrc
        } else if (videoUrl != null) {
            videoUrl
        } else if (urlExt != null) {
            urlExt
        } else null

    private fun addVideoSource(imageSource: ArrayList<VideoQualities>?=null, resolution: Int, videoQualities: ArrayList<VideoQualities>, isH265:Int=0) {
        imageSource?.forEach {
            if ((it.resolution) <= resolution) {
                it.isH265 = isH265
                videoQualities.add(it)
            }
        }
    }

    private fun enableH265():Boolean{
        return true
    }

    /**
     * Margin by which throughput must exceed a stream's bitrate: 20% on Wi-Fi, 10% otherwise.
     */
    private fun bandRate(): Float {
        if (NetworkMonitor.isWifi()) return 1.2f
        return 1.1f
    }

    val videoList: ArrayList<VideoQualities>?
        get() {
            if (!videoSources.isNullOrEmpty()) {
                return videoSources
            }

            val source = when {
                enableH265() && !h265Sources.isNullOrEmpty() -> {
                    h265Sources
                }
                else -> {
                    sources
                }
            }

            // The H.265 list is used whenever it has entries. It is sorted in place, highest
            // resolution first, so the loops below try the best quality first and source[0] is the
            // highest.
            if (!source.isNullOrEmpty()) {
                //默认sort降序排列
                Collections.sort(source) { q1, q2 -> q2.resolution - q1.resolution }

                // 策略1.使用带宽速度做判断
                var resolutionDefault: VideoQualities? = null
                if (VideoPreloadCache.isInitialized() && VideoPreloadCache.getInstance().isCronetEnabled) {
                    val key = VideoPreloadCache.getInstance().throughputKbps
                    var bitrate = 0
                    for (item in source) {
                        val memory = item.memory / 1000.0f
                        // With memory 5,000,000 and duration 10, 5000.0 / 10 = 500, times 8 gives
                        // 4000. Durations under 5 count as 5.
                        bitrate = (memory / duration.coerceAtLeast(5)).toInt() * 8
                        if (item.resolution == VideoQualities.RESOLUTION_SIZE_720) resolutionDefault = item
                        // Picks the first entry whose bitrate times the margin is below the
                        // throughput; for example, bitrate 4000 on Wi-Fi needs more than 4800. If
                        // the throughput is 10 or less, or the bitrate is 0, nothing matches and
                        // the 720 entry remembered above stays the default.
                        if (key > 10 && bitrate > 0 && key > (bitrate * bandRate())) {
                            resolutionDefault = item
                            break
                        }
                    }
                    // The logged bitrate is that of the last entry examined. The 240 is only text
                    // printed when nothing was chosen.
                    Logger.debug(
                        tag,
                        String.format("bandwidth: %d, video bitrate: %d, resolution: %d", key, bitrate, resolutionDefault?.resolution ?: 240)
                    )
                }
                // 策略2.使用网络状态判断
                else {
                    // Without throughput data, takes 720 on Wi-Fi or 540 otherwise.
                    for (source720 in source) {
                        if ((source720.resolution == VideoQualities.RESOLUTION_SIZE_720 && NetworkMonitor.isWifi()) || (source720.resolution == VideoQualities.RESOLUTION_SIZE_540 && !NetworkMonitor.isWifi())) {
                            resolutionDefault = source720
                            break
                        }
                    }
                }
                // If no rule matched, the highest-resolution entry is used.
                videoSources = arrayListOf(resolutionDefault ?: source[0])
                return videoSources
            }
            Logger.warn(tag, "ServerVideoBean source is null, use default url to play")

            // 策略3.兜底策略，使用videoUrl
            if (!TextUtils.isEmpty(videoUrl) && (sources?.isEmpty() != false)) {
                // Runs only when videoUrl is non-empty and sources is null or empty. It builds one
                // quality with resolution 0 whose urls are the non-empty ones among videoUrl,
                // urlSrc and urlExt, in that order. Otherwise the result may be null.
                val videoQualities = VideoQualities().apply {
                    urls = arrayListOf<Urls>().apply { mutableListOf(videoUrl, urlSrc, urlExt).forEach { if (!TextUtils.isEmpty(it)) add(Urls().apply { url = it }) } }
                }
                videoSources = arrayListOf(videoQualities)
            }
            return videoSources
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as a 0/1 presence flag, then its size, then each element, so null and
     * empty lists stay distinct. Creator must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(w)
        dest.writeInt(h)
        dest.writeLong(thumbId)
        dest.writeLong(duration)
        dest.writeInt(playCount)
        dest.writeStringList(coverUrls)
        if (sources == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(sources?.size ?: 0)
            sources?.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (h265Sources == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(h265Sources?.size ?: 0)
            h265Sources?.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        dest.writeString(videoUrl)
        dest.writeString(urlSrc)
        dest.writeString(urlExt)
        dest.writeString(urlWm)
    }

    class Creator : Parcelable.Creator<Video> {
        override fun createFromParcel(source: Parcel): Video {
            // Arguments follow constructor order, which equals the write order. A change on either
            // side shifts every later read.
            return Video(
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.createStringArrayList(),
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val res = ArrayList<VideoQualities>(size)
                    for (i in 0 until size) {
                        res.add(VideoQualities.CREATOR.createFromParcel(source))
                    }
                    res
                },
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val res = ArrayList<VideoQualities>(size)
                    for (i in 0 until size) {
                        res.add(VideoQualities.CREATOR.createFromParcel(source))
                    }
                    res
                },
                source.readString(),
                source.readString(),
                source.readString(),
            source.readString())
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
