package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One badge shown beside a topic's title: its image and the image's size in pixels.
 */
class BadgeContent(
    @SerializedName("url") var url: String? = null,
    @SerializedName("width") var width: Int = 0,
    @SerializedName("height") var height: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    class Creator : Parcelable.Creator<BadgeContent> {
        override fun createFromParcel(parcel: Parcel): BadgeContent =
            BadgeContent(parcel.readString(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<BadgeContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeContent> = Creator()
    }
}
