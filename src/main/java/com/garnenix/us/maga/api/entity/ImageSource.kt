/*
 * Holds an image's pixel width and height and its list of URLs, filled by Gson from the short JSON
 * keys. Through Parcelable it writes width, height, then the URL list, and CREATOR reads them back
 * in that same order, so both sides must change together.
 */
package com.garnenix.us.maga.api.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ImageSource(width: Int = 0, height: Int = 0, urls: List<String>? = null) : Parcelable {

    @SerializedName("w")
    var width = width

    @SerializedName("h")
    var height = height

    @SerializedName("urls")
    var urls: List<String>? = urls

    //默认取第一个url
    val url: String
        get() = if (urls != null && urls!!.isNotEmpty()) urls!![0] else Uri.EMPTY.toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        // A null list is written so that createStringArrayList reads it back as null, which keeps
        // urls null after a round trip.
        dest.writeStringList(urls)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel): ImageSource {
                // Kotlin evaluates arguments left to right, so the first readInt gives the width
                // and the second gives the height.
                return ImageSource(source.readInt(),source.readInt(),source.createStringArrayList())
            }

            override fun newArray(size: Int): Array<ImageSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
