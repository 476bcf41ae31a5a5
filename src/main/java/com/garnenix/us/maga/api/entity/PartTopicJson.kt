/*
 * Holds a single topic list with a more value and a next_cb string. It uses the PartShowJson
 * parcel layout cut down to one list: a presence flag, the size, each Topic's own fields, then
 * more and nextCb.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

data class PartTopicJson(
    @SerializedName("list") var topicList: List<Topic>? = null,
    @SerializedName("more") var more: Int = 0,
    @SerializedName("next_cb") var nextCb: String? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartTopicJson> = object : Parcelable.Creator<PartTopicJson> {
            override fun createFromParcel(source: Parcel): PartTopicJson {
                return PartTopicJson(
                    if (source.readInt() == 0) null else List(source.readInt()) { Topic.CREATOR.createFromParcel(source) },
                    source.readInt(),
                    source.readString(),
                )
            }

            override fun newArray(size: Int): Array<PartTopicJson?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, a null list writes one int 0 and reads back as null, while an empty list
        // writes 1 then 0 and reads back as an empty list.
        dest.writeInt(if (topicList == null) 0 else 1)
        if (topicList != null) {
            dest.writeInt(topicList!!.size)
            topicList?.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        dest.writeInt(more)
        dest.writeString(nextCb)
    }
}
