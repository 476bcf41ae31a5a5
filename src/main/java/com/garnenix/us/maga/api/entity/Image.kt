/*
 * Models one picture or video attached to a post or comment. Gson fills it from JSON, and it is
 * passed between Android components as a Parcelable. Its Media overrides pick which ImageSource to
 * show: the thumbnail prefers the sized list's thumb over small, and the full resource prefers the
 * list's original over origin, or the gif-mp4 stream for gifs backed by mp4. videoCover chooses a
 * cover size from the network type and MagaConfig, then falls back from the largest available size
 * downward. writeToParcel and CREATOR must keep the same field order, with a 0/1 flag before each
 * nullable nested object.
 */
package com.garnenix.us.maga.api.entity

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.api.entity.maga.media.ImageDataList
import com.solvevio.network.receiver.NetworkMonitor
import unnamed.VideoUrlInfo
import unnamed.VideoUrlInfoFactory

/**
 * When Gson reads JSON, the type value also accepts the key "video" as an alternate name, so
 * payloads using either key fill the same field. A type of 1 marks a video in isVideo and
 * mediaType.
 */
class Image(
        // 图片 id
        @SerializedName("id") var id: Long = 0,
        // 图片格式
        @SerializedName("fmt") var fmt: String? = null,
        // 1: 视频
        @SerializedName(value = "type", alternate = ["video"]) var type: Int = 0,
        // 原图
        @SerializedName("origin") var origin: ImageSource? = null,
        // 小图
        @SerializedName("small") var small: ImageSource? = null,
        // 视频属性
        @Expose(serialize = false, deserialize = false) var video: Video? = null,
        // 原图在小图上的绘制位置
        @Expose(
                serialize = false,
                deserialize = false
        ) var drawRect: Rect = Rect(),
        // 原图高
        @SerializedName("h") var height: Int = 0,
        // 原图宽
        @SerializedName("w") var width: Int = 0,
        // 视频的 ID
        @SerializedName("mp4") var mp4Id: Int = 0,
        // 各尺寸图片 URLs
        @SerializedName("urls") var imageDataList: ImageDataList? = null,
        // 帖子id
        @Expose(serialize = false, deserialize = false) var pid: Long = 0,
        // 话题id
        @Expose(serialize = false, deserialize = false) var tid: Long = 0,
        @Expose(serialize = false, deserialize = false) var rid: Long = 0,
        // 禁止上报客户端数据
        @Expose(serialize = false, deserialize = false) var forbidRecordReport: Boolean = false,
        // 该图片来自于评论
        var isCommentVideo: Boolean = false,
        // 图片所在帖子mid
        @Expose(serialize = false, deserialize = false) var postMid: Long = 0,
        // 图片所在评论mid
        @Expose(serialize = false, deserialize = false) var reviewMid: Long = 0,
        // 帖子的下载权限
        @Expose(serialize = false, deserialize = false) var postCanDownload: Boolean = false,
        // 是否为本地文件
        @Expose(serialize = false, deserialize = false) var isLocalFile: Boolean = false) : Media, Parcelable {

    override fun mediaId(): Long {
        return id
    }

    /**
     * Returns 0 when no Video is attached, so getVideoUrlInfo always has a number to put in the
     * URL.
     */
    fun videoDuration(): Long {
        val video = this.video
        return  if (video != null) {
            video.duration
        } else 0
    }

    val isVideo: Boolean
        get() = type == 1

    /**
     * This is not a constructor parameter and writeToParcel does not write it, so an Image rebuilt
     * from a Parcel starts with lastProgress 0.
     */
    override var lastProgress: Long = 0

    override fun video(): Video? {
        return video
    }

    override fun mediaType(): Int {
        // Any type other than 1, including 0 and unknown codes, is reported as 2.
        return if (type == 1) 1 else 2
    }

    override fun drawCacheRect(): Rect {
        return drawRect
    }

    /**
     * Prefers the thumb from the sized URL list. When the list or its thumb is null, it falls back
     * to small, which may also be null.
     */
    override fun thumbnail(): ImageSource? {
        return imageDataList?.thumb ?: small
    }

    override fun resource(): ImageSource? {
        // Gifs backed by mp4 return the gifMp4 source so the player gets the stream. If the list
        // has no gifMp4, origin is used instead.
        if (isGifMp4) {
            return if (imageDataList?.gifMp4 != null) {
                imageDataList!!.gifMp4
            } else origin
        }

        // For all other media the list's originSource wins over origin, so origin is only a
        // fallback for payloads without urls.
        return if (imageDataList?.originSource != null) {
            imageDataList!!.originSource
        } else origin
    }

    override fun mediaFormat(): String? {
        return fmt
    }

    override fun pId(): Long {
        return pid
    }

    /**
     * Used only as the last fallback of videoCover. It prefers the WebP original, then the plain
     * original, and is null when imageDataList is null.
     */
    private val originImageSource: ImageSource?
        get() {
            return if (imageDataList?.originWebp != null) {
                imageDataList!!.originWebp
            } else imageDataList?.originSource
        }

    /**
     * Each size helper below follows the same rule: the WebP variant of that size when present,
     * else the plain variant, else null, which includes the case where imageDataList is null.
     */
    private fun get240ImageSource(): ImageSource? =
        if (imageDataList?.aspect240Webp != null) {
            imageDataList!!.aspect240Webp
        } else imageDataList?.aspect240

    private fun get360ImageSource(): ImageSource? =
        if (imageDataList?.aspect360Webp != null) {
            imageDataList!!.aspect360Webp
        } else imageDataList?.aspect360

    private fun get480ImageSource(): ImageSource? =
        if (imageDataList?.aspect480Webp != null) {
            imageDataList!!.aspect480Webp
        } else imageDataList?.aspect480

    private fun get540ImageSource(): ImageSource? =
        if (imageDataList?.aspect540Webp != null) {
            imageDataList!!.aspect540Webp
        } else imageDataList?.aspect540

    private fun get640ImageSource(): ImageSource? =
        if (imageDataList?.aspect640Webp != null) {
            imageDataList!!.aspect640Webp
        } else imageDataList?.aspect640

    private fun get720ImageSource(): ImageSource? =
        if (imageDataList?.aspect720Webp != null) {
            imageDataList!!.aspect720Webp
        } else imageDataList?.aspect720

    private fun get960ImageSource(): ImageSource? =
        if (imageDataList?.aspect960Webp != null) {
            imageDataList!!.aspect960Webp
        } else imageDataList?.aspect960

    private fun get1080ImageSource(): ImageSource? =
        if (imageDataList?.aspect1080Webp != null) {
            imageDataList!!.aspect1080Webp
        } else imageDataList?.aspect1080

    val videoCover: ImageSource?
        get() {
            var imageSource: ImageSource? = null
            // 按当前网络类型对应的清晰度配置选择封面尺寸
            if (MagaConfig.videoQualityConfig != null) {
                val networkType = NetworkMonitor.getNetworkType()
                // Network type 0 reads wifiQuality, 1 reads quality4g, and 2 and 4 read
                // otherQuality. Any other type yields an empty string, which matches no size
                // below.
                val quality =
                        when (networkType) {
                            0 ->
                                    MagaConfig.wifiQuality
                            1 ->
                            MagaConfig.quality4g
                            2, 4 -> MagaConfig.otherQuality
                            else -> ""
                        }
                // Only the exact configured size is tried here. For example, a quality of 720 with
                // no 720 sources gives null, and the fallback then picks 1080 if it exists rather
                // than the nearest size.
                imageSource = when {
                    quality == 1080 -> get1080ImageSource()
                    quality == 960 -> get960ImageSource()
                    quality == 720 -> get720ImageSource()
                    quality == 640 -> get640ImageSource()
                    quality == 540 -> get540ImageSource()
                    quality == 480 -> get480ImageSource()
                    quality == 360 -> get360ImageSource()
                    quality == 240 -> get240ImageSource()
                    else -> null
                }

            }
            if (imageSource != null) {
                return imageSource
            }

            // Walks from 1080 down to 240 and takes the first size that exists, so the largest
            // available cover wins. If no sized entry exists, it uses the original, and returns
            // null when that is missing too.
            return if (get1080ImageSource() != null) {
                get1080ImageSource()
            } else if (get960ImageSource() != null) {
                get960ImageSource()
            } else if (get720ImageSource() != null) {
                get720ImageSource()
            } else if (get640ImageSource() != null) {
                get640ImageSource()
            } else if (get540ImageSource() != null) {
                get540ImageSource()
            } else if (get480ImageSource() != null) {
                get480ImageSource()
            } else if (get360ImageSource() != null) {
                get360ImageSource()
            } else if (get240ImageSource() != null) {
                get240ImageSource()
            } else {
                if (originImageSource != null) {
                    originImageSource
                } else null
            }

        }

    /**
     * @return 视频地址列表，可能为空
     */
    override fun getVideoUrlInfo(): ArrayList<VideoUrlInfo>? {
        // Video media build one entry per URL of every item in the video's list, while gifs backed
        // by mp4 get a single entry instead.
        if (isVideoType()) {
            video()?.videoList?.let { videos ->
                if (videos.isEmpty()) {
                    // An empty list leaves the let block and falls through to return null rather
                    // than an empty list, as does a missing video or video list.
                    return@let
                }
                val urlInfoList: ArrayList<VideoUrlInfo> = ArrayList()
                videos.forEach { videoItem ->
                    videoItem.urls?.forEach {
                        var lastUrl = it.url
                        // 在地址上附加视频大小和时长参数
                        if (videoItem.memory > 0L && lastUrl !== null) {
                            // Checks the text so that a URL which already carries video_size is
                            // not given the parameters twice.
                            if (!lastUrl.contains("video_size")) {
                                lastUrl = Uri.parse(it.url).buildUpon()
                                        .appendQueryParameter("video_size", videoItem.memory.toString())
                                        .appendQueryParameter("video_duration", videoDuration().toString())
                                        .toString()
                            }
                        }
                        // An entry is added even when its url is null, and the unique key and
                        // expiry are passed through as they are.
                        urlInfoList.add(
                            VideoUrlInfoFactory
                                    .create(mediaId(), lastUrl, it.uniqueKey, it.expired)
                        )
                    }
                }
                // If no item has urls, the list is returned empty, not null.
                return urlInfoList
            }
        } else if (isGifMp4) {
            imageDataList?.gifMp4?.url?.let {
                // The gif-mp4 entry has no unique key and an expiry of 0, and it is built only
                // when the gifMp4 url is non-null.
                return arrayListOf(VideoUrlInfoFactory
                        .create(mediaId(), it, null, 0))
            }
        }
        // Null is the result for non-video media without a gif-mp4 url, and for a video whose list
        // is missing or empty.
        return null
    }

    val originUrl: String?
        get() = resource()?.url

    val thumbUrl: String?
        get() = thumbnail()?.url

    val isGif: Boolean
        get() = kFormatGif.equals(fmt, true)

    val isGifMp4: Boolean
        get() {
            // True only when fmt is gif, compared without regard to case, and the image has either
            // a positive mp4Id or a gifMp4 source with at least one url. A non-gif format is never
            // treated as gif-mp4, even with an mp4Id.
            if (mp4Id > 0 || (imageDataList?.gifMp4 != null &&
                            imageDataList?.gifMp4?.urls?.isNotEmpty() == true)) {
                return isGif
            }

            return false
        }

    fun canDownload(): Boolean {
        return postCanDownload
    }

    val isLongPic: Boolean
        get() {
            // Width over height, compared with 0.55. For example, 500x1000 gives 0.5, which
            // counts as long, while 600x1000 gives 0.6, which does not. When either
            // dimension is 0 or negative, the ratio falls back to 1.0, so the image is never long.
            val ratio = if (height > 0 && width > 0) {
                width.toFloat() / height.toFloat()
            } else 1.0f
            return ratio < LONG_PIC_RATIO_THRESHOLD && ratio > 0
        }

    val isLargeLongPic: Boolean
        get() {
            // Uses a 5/11 width-over-height threshold and the same 1.0 fallback for missing
            // dimensions as isLongPic.
            val ratio = if (height > 0 && width > 0) {
                width.toFloat() / height.toFloat()
            } else 1.0f
            // 5/11 is about 0.4545, so a 450x1000 image (0.45) counts as large long, while
            // 500x1000 (0.5) is only long. Every large long picture therefore also counts as long.
            return ratio < LONG_LARGE_PIC_RATIO_THRESHOLD && ratio > 0
        }

    /**
     * 获取gif图地址，如果没有对应的url则返回null
     */
    fun getGifUrl(): String? {
        // Reads only gifSource from the list; the gif-mp4 stream and origin are not consulted.
        val gifUrl = imageDataList?.gifSource
        gifUrl?.let {
            return gifUrl.url
        }
        return null
    }

    /**
     * Requires a positive rid and a sized URL list; postCanDownload is not consulted here.
     */
    val isReviewCanDownload: Boolean
        get() = rid > 0 && imageDataList != null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable nested object is preceded by 1 when present and 0 when null, and booleans are
     * written as ints. CREATOR reads in exactly this order, so adding or moving a field means
     * changing both together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(fmt)
        dest.writeInt(type)
        if (origin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            origin!!.writeToParcel(dest, flags)
        }
        if (small == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            small!!.writeToParcel(dest, flags)
        }
        if (video == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            video!!.writeToParcel(dest, flags)
        }
        // drawRect is written directly, with no presence flag, because the property is non-null.
        dest.writeParcelable(drawRect, flags)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeInt(mp4Id)
        if (imageDataList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            imageDataList!!.writeToParcel(dest, flags)
        }
        dest.writeLong(pid)
        dest.writeLong(tid)
        dest.writeLong(rid)
        dest.writeInt(if (forbidRecordReport) 1 else 0)
        dest.writeInt(if (isCommentVideo) 1 else 0)
        dest.writeLong(postMid)
        dest.writeLong(reviewMid)
        dest.writeInt(if (postCanDownload) 1 else 0)
        dest.writeInt(if (isLocalFile) 1 else 0)
    }

    companion object {
        private const val kFormatMP4 = "mp4"
        /**
         * Compared against fmt ignoring case in isGif.
         */
        private const val kFormatGif = "gif"
        // 此比率的图片为长图
        private const val LONG_PIC_RATIO_THRESHOLD = 0.55f
        // 此比率的图片为长图
        private const val LONG_LARGE_PIC_RATIO_THRESHOLD = 5.0f / 11.0f
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image {
                // Arguments are positional and follow the write order: id, fmt, type, origin,
                // small, video, drawRect, height, width, mp4Id, imageDataList, pid, tid, rid, then
                // the report flag, the comment flag, postMid, reviewMid, the download flag and the
                // local-file flag.
                return Image(
                        source.readLong(),
                        source.readString(),  // fmt
                        source.readInt(),  // type
                        if (source.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else Video.CREATOR.createFromParcel(source),
                        source.readParcelable(Image::class.java.getClassLoader())!!,
                        source.readInt(),  // height
                        source.readInt(),  // width
                        source.readInt(),  // mp4Id
                        if (source.readInt() != 0) ImageDataList.CREATOR.createFromParcel(source) else null,
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readLong(),
                        source.readLong(),
                        source.readInt() != 0,
                        source.readInt() != 0
                )
            }

            // Returns an array whose slots all start as null, for the framework to fill.
            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
