/*
 * Holds a Gson-mapped URL with a unique key and an expiry value, parcelled as url, uniqueKey, then
 * expired, and read back in that order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson reads uniqueKey from either "uniqueKey" or "uniq_key", and expired from either "expired" or
 * "expire", but writes only the first name of each.
 */
class Urls(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName(value = "uniqueKey", alternate = ["uniq_key"])
    var uniqueKey: String? = null,
    @SerializedName(value = "expired", alternate = ["expire"])
    var expired: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(url)
        dest?.writeString(uniqueKey)
        dest?.writeLong(expired)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Urls> = object : Parcelable.Creator<Urls> {
            override fun createFromParcel(parcel: Parcel): Urls {
                return Urls(
                    url = parcel.readString(),
                    uniqueKey = parcel.readString(),
                    expired = parcel.readLong(),
                )
            }

            override fun newArray(size: Int): Array<Urls?> {
                return arrayOfNulls(size)
            }

        }
    }
}
