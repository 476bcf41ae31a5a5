/*
 * Carries a session id and session type that Gson fills from the session_id and session_type keys,
 * and makes the pair Parcelable so CREATOR can rebuild it on the receiving side.
 */
package com.garnenix.us.maga.ui.message.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SessionData(
        @SerializedName("session_id")
        var sessionId: Long,

        @SerializedName("session_type")
        var sessionType: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order (long, then int) must match the read order in createFromParcel.
        dest.writeLong(sessionId)
        dest.writeInt(sessionType)
    }

    companion object CREATOR : Parcelable.Creator<SessionData> {

        override fun createFromParcel(parcel: Parcel): SessionData {
            return SessionData(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<SessionData?> {
            return arrayOfNulls(size)
        }
    }
}
