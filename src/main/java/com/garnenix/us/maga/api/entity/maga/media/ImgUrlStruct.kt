/*
 * Wraps two optional ImageSource variants parsed by Gson and picks one URL for display, preferring
 * origin. Parcelling writes a 0/1 presence marker before each ImageSource, aspectLow first and
 * origin second, and Creator reads them back in that same order.
 */
package com.garnenix.us.maga.api.entity.maga.media

import android.os.Parcel
import android.os.Parcelable

import com.garnenix.us.maga.api.entity.ImageSource

import com.google.gson.annotations.SerializedName

data class ImgUrlStruct(
        @SerializedName(value = "aspect_low")
        var aspectLow: ImageSource? = null,
        @SerializedName(value = "origin")
        var origin: ImageSource? = null,
) : Parcelable {
    /**
     * Falls back to aspectLow whenever origin or its url is null. For example, origin.url null
     * with aspectLow.url set yields the aspectLow URL, and both missing yields null.
     */
    val avatarUrl: String?
        get() = origin?.url ?: aspectLow?.url

    class Creator : Parcelable.Creator<ImgUrlStruct> {
        override fun createFromParcel(parcel: Parcel): ImgUrlStruct {
            return ImgUrlStruct(
                parcel.let {
                    // The marker read here decides whether ImageSource's own creator consumes the
                    // bytes that follow. The order of these two reads must match writeToParcel.
                    if (it.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(parcel)
                },
                parcel.let {
                    if (it.readInt() == 0) null else ImageSource.CREATOR.createFromParcel(parcel)
                },
            )
        }

        override fun newArray(size: Int): Array<ImgUrlStruct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImgUrlStruct> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            aspectLow?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            origin?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }
}
