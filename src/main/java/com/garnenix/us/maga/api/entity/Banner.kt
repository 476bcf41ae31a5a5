package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One slide of a banner: its image and the app link (scheme) a tap opens.
 */
class Banner(
    @SerializedName("image")
    var imageUrl: String? = null,
    @SerializedName("scheme")
    var scheme: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(scheme)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Banner> {
            override fun createFromParcel(source: Parcel): Banner = Banner(source.readString(), source.readString())

            override fun newArray(size: Int): Array<Banner?> = arrayOfNulls(size)
        }
    }
}
