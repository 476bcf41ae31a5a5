/*
 * Bundles a topic list, a part list, a recent list, a more value and a next_cb string from one
 * JSON response, and carries them across Android parcels. writeToParcel and CREATOR share one
 * layout. Each list is written as a presence flag, then its size, then each element written by its
 * own writeToParcel and read by the matching CREATOR. more and nextCb follow the lists.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

data class PartShowJson(
    @SerializedName("topic_list") var topicList: List<Topic>? = null,
    @SerializedName("part_list") var partList: List<TopicPart>? = null,
    @SerializedName("recent_list") var recentList: List<TopicPart>? = null,
    @SerializedName("more") var more: Int = 0,
    @SerializedName("next_cb") var nextCb: String? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartShowJson> = object : Parcelable.Creator<PartShowJson> {
            override fun createFromParcel(source: Parcel): PartShowJson {
                // Each list is rebuilt with List(size), which calls the element CREATOR once per
                // slot, so an absent list reads as null while an empty one reads as an empty list.
                return PartShowJson(
                    if (source.readInt() == 0) null else List(source.readInt()) { Topic.CREATOR.createFromParcel(source) },
                    if (source.readInt() == 0) null else List(source.readInt()) { TopicPart.CREATOR.createFromParcel(source) },
                    if (source.readInt() == 0) null else List(source.readInt()) { TopicPart.CREATOR.createFromParcel(source) },
                    source.readInt(),
                    source.readString(),
                )
            }

            override fun newArray(size: Int): Array<PartShowJson?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (topicList == null) 0 else 1)
        if (topicList != null) {
            // Elements get no per-item null flag, unlike the member list in NotifyOpenPop, so
            // these lists hold non-null items only and the reader takes exactly size elements.
            dest.writeInt(topicList!!.size)
            topicList?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (partList == null) 0 else 1)
        if (partList != null) {
            dest.writeInt(partList!!.size)
            partList?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (recentList == null) 0 else 1)
        if (recentList != null) {
            dest.writeInt(recentList!!.size)
            recentList?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // more and nextCb go last; any field added must be written and read at the same position
        // on both sides.
        dest.writeInt(more)
        dest.writeString(nextCb)
    }
}
