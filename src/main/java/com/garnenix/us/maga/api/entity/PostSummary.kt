/*
 * Summary values for a post, mapped from JSON by Gson and carried in a Parcel, with writeToParcel
 * and createFromParcel pairing field for field in the same order and types.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PostSummary(
    @SerializedName("all_content")
    var allContent: String? = null,
    @SerializedName("bomb_cnt")
    var bombCnt: Int = 0,
    @SerializedName("bomb_cont")
    var bombCont: String = "",
    @SerializedName("bomb_id")
    var bombId: Long = 0,
    @SerializedName("likes")
    var feel: Int = 0,
    @SerializedName("liked")
    var feeled: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(allContent)
        dest.writeInt(bombCnt)
        dest.writeString(bombCont)
        // bombId goes as a Long while the other numbers go as Int, and the reads mirror this.
        dest.writeLong(bombId)
        dest.writeInt(feel)
        dest.writeInt(feeled)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostSummary> = object : Parcelable.Creator<PostSummary> {
            override fun createFromParcel(source: android.os.Parcel): PostSummary = PostSummary(
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readLong(),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<PostSummary?> = arrayOfNulls(size)
        }
    }
}
