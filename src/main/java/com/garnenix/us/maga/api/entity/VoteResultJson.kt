/*
 * Wraps the optional vote object of a vote response and makes it Parcelable. It writes an int flag
 * ahead of the nested Vote so the reader knows whether a Vote body follows.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 投票返回
 */
class VoteResultJson(
    @SerializedName("vote")
    var vote: Vote? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 means nothing follows; a flag of 1 means the Vote's own fields come next in
        // the same parcel.
        if (vote == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vote!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoteResultJson> {
        override fun createFromParcel(parcel: Parcel): VoteResultJson {
            return VoteResultJson(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Vote.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<VoteResultJson?> {
            return arrayOfNulls(size)
        }
    }
}
