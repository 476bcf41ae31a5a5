/*
 * Pairs two optional PcSpec values, min and rec. Each is written to a parcel as a 0/1 presence
 * flag, followed by that PcSpec's own fields when the flag is 1.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

data class PcRequirement(
    @SerializedName("min") var min: PcSpec? = null,
    @SerializedName("rec") var rec: PcSpec? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PcRequirement> = object : Parcelable.Creator<PcRequirement> {
            override fun createFromParcel(source: Parcel): PcRequirement {
                // Reads min before rec, matching the write order; each flag is consumed before the
                // nested CREATOR runs, so a null entry leaves the stream aligned for the next one.
                return PcRequirement(
                    if (source.readInt() == 0) null else PcSpec.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else PcSpec.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<PcRequirement?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Either value may be null on its own, so each field needs its own flag rather than one flag
     * for the pair.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (min == null) 0 else 1)
        if (min != null) {
            min!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (rec == null) 0 else 1)
        if (rec != null) {
            rec!!.writeToParcel(dest, flags)
        }
    }
}
