/*
 * Describes one quality of a video: its resolution, its URLs, a size value that Video divides by
 * duration to estimate bitrate, and an H.265 marker. It is parceled field by field, with the urls
 * list written as flag, size and elements.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoQualities(
    @SerializedName("resolution") var resolution: Int = 0,
    @SerializedName("urls") var urls: List<Urls>? = null,
    @SerializedName("size") var memory: Long = 0,
    @Expose(serialize = false,deserialize = false) var isH265: Int = 0
) : Parcelable {
    companion object {
        /**
         * Video's selection matches 720 and 540 by value.
         */
        val RESOLUTION_SIZE_720 = 720 // 720p
        val RESOLUTION_SIZE_540 = 540 // 540p
        val RESOLUTION_SIZE_480 = 480 // 480p
        val RESOLUTION_SIZE_360 = 360 // 360p
        val RESOLUTION_SIZE_240 = 240 // 240p

        @JvmField
        val CREATOR: Parcelable.Creator<VideoQualities> = Creator()
    }

    class Creator : Parcelable.Creator<VideoQualities> {
        override fun createFromParcel(source: Parcel): VideoQualities {
            // Reads the resolution, then the urls presence flag, then the size and each Urls
            // element, then memory and isH265, in the same order writeToParcel writes them.
            return VideoQualities(source.readInt(), if (source.readInt() == 0) null else {
                val size = source.readInt()
                val res = ArrayList<Urls>(size)
                for (i in 0 until size) {
                    res.add(Urls.CREATOR.createFromParcel(source))
                }
                res
            },source.readLong(),source.readInt())
        }

        override fun newArray(size: Int): Array<VideoQualities?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resolution)
        if (urls == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(urls?.size ?: 0)
            urls?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeLong(memory)
        dest.writeInt(isH265)
    }
}
