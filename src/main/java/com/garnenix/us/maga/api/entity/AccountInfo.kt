/*
 * Account fields are mapped from JSON by Gson and can also travel through Android Parcels.
 * writeToParcel emits flag-prefixed hasPwd and loginType values, then the phone and email strings,
 * and the CREATOR companion reads them back in exactly that order. A field that is added or
 * reordered must change on both sides together.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountInfo(
    @SerializedName("has_pw")
    var hasPwd: Int? = 0,
    @SerializedName("open_type")
    var loginType: Int? = 0,
    @SerializedName("phone")
    var phoneNumber: String? = null,
    @SerializedName("email")
    var emailNumber: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // nullable ints are written as a presence flag followed by the value
        val hasPwd = this.hasPwd
        if (hasPwd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hasPwd)
        }
        val loginType = this.loginType
        if (loginType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(loginType)
        }
        dest.writeString(phoneNumber)
        dest.writeString(emailNumber)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AccountInfo> {
        /**
         * Kotlin evaluates these arguments left to right, matching the write order. For example,
         * hasPwd null with loginType 2 writes 0, 1, 2, so the first flag 0 yields null, and the
         * next flag 1 is followed by reading 2.
         */
        override fun createFromParcel(parcel: Parcel) = AccountInfo(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AccountInfo?>(size)
    }
}
