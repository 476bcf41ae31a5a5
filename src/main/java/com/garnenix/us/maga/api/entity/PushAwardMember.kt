/*
 * Holds a name and an avatar URL, read by Gson from the name and avatar keys and written to a
 * Parcel in that order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushAwardMember(
    @SerializedName("name") var desc: String? = "",
    @SerializedName("avatar") var avatarUrl: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(desc)
        dest.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushAwardMember> =
            object : Parcelable.Creator<PushAwardMember> {
                override fun createFromParcel(source: Parcel): PushAwardMember =
                    PushAwardMember(source.readString(), source.readString())

                override fun newArray(size: Int): Array<PushAwardMember?> = arrayOfNulls(size)
            }
    }
}
