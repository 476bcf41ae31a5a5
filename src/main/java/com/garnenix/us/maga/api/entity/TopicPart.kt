/*
 * Holds a Gson-mapped id and optional name of a topic part, parcelled as the id long followed by
 * the name string and read back in that order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TopicPart(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("name")
    var name: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeLong(id)
        dest?.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicPart> = object : Parcelable.Creator<TopicPart> {
            // Arguments are evaluated left to right, so the long is read before the string,
            // matching the write order.
            override fun createFromParcel(parcel: Parcel) = TopicPart(
                parcel.readLong(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<TopicPart?> {
                return arrayOfNulls(size)
            }
        }
    }
}
