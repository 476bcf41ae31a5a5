/*
 * Holds one piece of a post's content as Gson maps it from JSON, and lets Android pass it between
 * components as a Parcel. writeToParcel and CREATOR must keep the same field order and types,
 * because the Parcel carries values without names.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class PostContent(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("pid")
    var pid: Long = 0,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("likes")
    var feel: Long = 0,
    @SerializedName("liked")
    var feeled: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(pid)
        dest.writeString(content)
        dest.writeString(type)
        // feel and feeled take the JSON keys likes and liked; feel goes as a Long and feeled as an
        // Int, matching the reads in createFromParcel.
        dest.writeLong(feel)
        dest.writeInt(feeled)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostContent> = object : Parcelable.Creator<PostContent> {
            override fun createFromParcel(source: android.os.Parcel): PostContent = PostContent(
                source.readLong(),
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readLong(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<PostContent?> = arrayOfNulls(size)
        }
    }
}
