package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The notice on a restricted account (profile_enhanced_msg of the profile). The profile only
 * carries it along: no field of it is read, so none is kept.
 */
class BannedInfo : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannedInfo> = object : Parcelable.Creator<BannedInfo> {
            override fun createFromParcel(source: Parcel): BannedInfo = BannedInfo()

            override fun newArray(size: Int): Array<BannedInfo?> = arrayOfNulls(size)
        }
    }
}
