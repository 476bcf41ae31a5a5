/*
 * Holds three integer settings keyed by connection kind, read from JSON through the Gson names
 * "wifi", "4g" and "other", and passed between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel handle the fields positionally in the order wifi, mobile, other, so
 * the two must change together.
 */
package com.garnenix.us.maga.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class MediaConfig(
        @SerializedName("wifi")
        var wifi: Int = 0,
        @SerializedName("4g")
        var mobile: Int = 0,
        @SerializedName("other")
        var other: Int = 0): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wifi)
        parcel.writeInt(mobile)
        parcel.writeInt(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MediaConfig> {
        override fun createFromParcel(parcel: Parcel): MediaConfig {
            // The three reads fill the constructor's wifi, mobile and other in write order, and
            // reordering either side would swap values silently.
            return MediaConfig(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<MediaConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaConfig> = Creator()

        // Looked up reflectively from the CREATOR field on first use
        val creator: Parcelable.Creator<MediaConfig> by lazy {
            parcelableCreator<MediaConfig>()
        }
    }
}
