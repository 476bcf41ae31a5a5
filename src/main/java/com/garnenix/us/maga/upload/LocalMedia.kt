/*
 * Holds one media item, an image or a video, with Gson field names for JSON, Parcelable support
 * for passing it between Android components, and value equality. The type checks read mimeType,
 * and getUri chooses a content Uri or a file Uri, which getDisplayPath turns into a string.
 * equals, hashCode, toString and the parcel methods all cover the same eighteen constructor
 * properties. selectedIndex and compressPath are declared outside the constructor and are left out
 * of all of them.
 */
package com.garnenix.us.maga.upload

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.isScopedStorage
import unnamed.isUriValid
import java.io.File

/**
 * Image media data entity class
 */
class LocalMedia(
    @SerializedName("mediaId")
    val mediaID: Long,
    @SerializedName("path")
    val path: String,
    @SerializedName("size")
    private val size: Long,
    @SerializedName("mimeType")
    var mimeType: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("fmt")
    private var fmt: String = "",
    @SerializedName("resType")
    private var resType: String = "",
    @SerializedName("thumb_uri")
    private var thumb: String = "",
    @SerializedName("md5")
    private var md5: String = "",
    @SerializedName("result")
    private var result: String = "",
    @SerializedName("thumb_result")
    private var thumbResult: String = "",
    @SerializedName("rotate")
    private var rotate: Int = 0,
    @SerializedName("duration")
    var duration: Long = 0L,
    @SerializedName("createTime")
    private var createTime: Long = 0L,
    @SerializedName("type")
    var type: Int = 0,
    @Expose(serialize = false, deserialize = false)
    var localMediaUri: Uri? = null,
    var isLocalMedia: Boolean = true
) : Parcelable {

    /**
     * 当前media是否已被选中
     */
    var selectedIndex: Int? = -1

    /**
     * 压缩图地址
     */
    var compressPath: String? = null

    /**
     * This is a case-insensitive substring match, so "image/GIF" counts, as does any mimeType
     * containing "gif" anywhere.
     */
    fun isGif(): Boolean = mimeType.contains("gif", ignoreCase = true)

    /**
     * Under scoped storage, the stored localMediaUri wins when isUriValid accepts it. Otherwise a
     * file Uri is built from path and returned only if isUriValid accepts it, else null.
     */
    fun getUri(): Uri? {
        if (isScopedStorage() && isUriValid(localMediaUri)) {
            return localMediaUri
        }
        val uri: Uri? = Uri.fromFile(File(path))
        return if (isUriValid(uri)) uri else null
    }

    /**
     * Falls back to the raw path string when getUri yields null, so the result is never null.
     */
    fun getDisplayPath(): String {
        return getUri()?.toString() ?: path
    }

    /**
     * Uses the same substring rule as isGif, so "video/mp4" matches.
     */
    fun isVideo(): Boolean = mimeType.contains("video", ignoreCase = true)

    override fun toString(): String {
        return "LocalMedia(mediaID=$mediaID, path=$path, size=$size, mimeType=$mimeType, width=$width, " +
                "height=$height, fmt=$fmt, resType=$resType, thumb=$thumb, md5=$md5, result=$result, " +
                "thumbResult=$thumbResult, rotate=$rotate, duration=$duration, createTime=$createTime, " +
                "type=$type, localMediaUri=$localMediaUri, isLocalMedia=$isLocalMedia)"
    }

    /**
     * Compares every constructor property in declaration order. selectedIndex and compressPath are
     * ignored, so two items that differ only in selection state still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalMedia) return false
        if (mediaID != other.mediaID) return false
        if (path != other.path) return false
        if (size != other.size) return false
        if (mimeType != other.mimeType) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (fmt != other.fmt) return false
        if (resType != other.resType) return false
        if (thumb != other.thumb) return false
        if (md5 != other.md5) return false
        if (result != other.result) return false
        if (thumbResult != other.thumbResult) return false
        if (rotate != other.rotate) return false
        if (duration != other.duration) return false
        if (createTime != other.createTime) return false
        if (type != other.type) return false
        if (localMediaUri != other.localMediaUri) return false
        if (isLocalMedia != other.isLocalMedia) return false
        return true
    }

    /**
     * Folds the same properties that equals checks, using the multiply-by-31 scheme, so equal
     * objects always get equal hashes. A null localMediaUri contributes 0.
     */
    override fun hashCode(): Int {
        var result1 = mediaID.hashCode()
        result1 = 31 * result1 + path.hashCode()
        result1 = 31 * result1 + size.hashCode()
        result1 = 31 * result1 + mimeType.hashCode()
        result1 = 31 * result1 + width.hashCode()
        result1 = 31 * result1 + height.hashCode()
        result1 = 31 * result1 + fmt.hashCode()
        result1 = 31 * result1 + resType.hashCode()
        result1 = 31 * result1 + thumb.hashCode()
        result1 = 31 * result1 + md5.hashCode()
        result1 = 31 * result1 + result.hashCode()
        result1 = 31 * result1 + thumbResult.hashCode()
        result1 = 31 * result1 + rotate.hashCode()
        result1 = 31 * result1 + duration.hashCode()
        result1 = 31 * result1 + createTime.hashCode()
        result1 = 31 * result1 + type.hashCode()
        result1 = 31 * result1 + (localMediaUri?.hashCode() ?: 0)
        result1 = 31 * result1 + isLocalMedia.hashCode()
        return result1
    }

    override fun describeContents(): Int = 0

    /**
     * Writes fields in exactly the order createFromParcel reads them. Adding, removing or
     * reordering a field on one side without the other shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(mediaID)
        writeString(path)
        writeLong(size)
        writeString(mimeType)
        writeInt(width)
        writeInt(height)
        writeString(fmt)
        writeString(resType)
        writeString(thumb)
        writeString(md5)
        writeString(result)
        writeString(thumbResult)
        writeInt(rotate)
        writeLong(duration)
        writeLong(createTime)
        writeInt(type)
        // The Uri goes in as a nested Parcelable and may be null, which readParcelable gives back
        // as null.
        writeParcelable(localMediaUri, flags)
        // The Boolean is sent as 1 or 0 and read back with != 0.
        writeInt(if (isLocalMedia) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalMedia> {

            override fun createFromParcel(parcel: Parcel): LocalMedia = with(parcel) {
                // Arguments are positional and must match the write order. Each !! on a string
                // holds because writeToParcel writes only non-null Strings for those fields.
                LocalMedia(
                    readLong(),
                    readString()!!,
                    readLong(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readLong(),
                    readLong(),
                    readInt(),
                    readParcelable(LocalMedia::class.java.classLoader),
                    readInt() != 0
                )
            }

            // Returns an array of nulls of the requested size for Parcelable array reads.
            override fun newArray(size: Int): Array<LocalMedia?> = arrayOfNulls(size)
        }
    }
}
