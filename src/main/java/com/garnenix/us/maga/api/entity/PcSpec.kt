/*
 * Holds five optional text descriptions of a machine, which Gson fills from JSON keys of the same
 * names, and makes them Parcelable so Android can pass them between components. writeToParcel and
 * CREATOR use the same fixed field order, so they must change together.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PcSpec(
    @SerializedName(value = "os")
    var os: String? = null,
    @SerializedName(value = "cpu")
    var cpu: String? = null,
    @SerializedName(value = "ram")
    var ram: String? = null,
    @SerializedName(value = "gpu")
    var gpu: String? = null,
    @SerializedName(value = "storage")
    var storage: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(os)
        writeString(cpu)
        writeString(ram)
        writeString(gpu)
        writeString(storage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PcSpec> = object : Parcelable.Creator<PcSpec> {
            override fun createFromParcel(parcel: Parcel): PcSpec {
                // The five reads run left to right and fill the constructor by position in the
                // order os, cpu, ram, gpu, storage, which is the order writeToParcel uses.
                // Reordering either side would silently swap values.
                return PcSpec(parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString())
            }

            override fun newArray(size: Int): Array<PcSpec?> {
                return arrayOfNulls(size)
            }
        }
    }
}
