/*
 * Holds a static and a dynamic image URL parsed by Gson. isValid checks only the static one.
 */
package com.garnenix.us.maga.api.entity.maga.member

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Tiara : Parcelable {

    @SerializedName(value = "url")
    var url: String? = null

    @SerializedName(value = "url_dynamic")
    var urlDynamic: String? = null

    /**
     * urlDynamic plays no part here, so a Tiara with only url_dynamic set is invalid, while one
     * with just url set passes.
     */
    fun isValid(): Boolean {
        return !url.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<Tiara> {
        override fun createFromParcel(parcel: Parcel): Tiara {
            parcel.readInt();
            return Tiara()
        }

        override fun newArray(size: Int): Array<Tiara?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tiara> = Creator()
    }
}
