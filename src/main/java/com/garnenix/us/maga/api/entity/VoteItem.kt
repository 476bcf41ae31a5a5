/*
 * Holds one vote option that Gson maps from JSON and that Android passes between components as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order (id, name, count, percent),
 * because a Parcel is read by position, not by name.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * count is read from the JSON key pollcn; percent has no SerializedName and travels in the parcel
 * as the fourth value.
 */
class VoteItem(@SerializedName("id")
               var id: Long = 0,
               @SerializedName("name")
               var name: String? = null,
               @SerializedName("pollcn")
               var count: Int = 0,
               @Expose(deserialize = false, serialize = false)
               var percent: Float = 0F) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(count)
        parcel.writeFloat(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoteItem> {
        override fun createFromParcel(parcel: Parcel): VoteItem {
            // Reads in exactly the order writeToParcel wrote. Swapping any two reads would shift
            // every later value into the wrong field.
            return VoteItem(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<VoteItem?> {
            return arrayOfNulls(size)
        }
    }
}
