/*
 * Pairs a Gson-mapped mode and ad slot id with Parcelable support; the writer and reader must keep
 * the same sequence of presence flag, mode, then string.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class AdSlot(
    @SerializedName("mode")
    var mode: Int?,
    @SerializedName("adslot")
    var adslot: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // a nullable mode is written as a presence flag followed by the value
        val mode = this.mode
        if (mode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mode)
        }
        dest.writeString(adslot)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AdSlot> {
        /**
         * A mode of 3 with slot s travels as 1, 3, s. A null mode travels as 0, s, and on a 0 flag
         * no mode int is read.
         */
        override fun createFromParcel(parcel: Parcel) = AdSlot(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AdSlot?>(size)
    }
}
