/*
 * Holds a Gson-mapped page of topic search results, with total, offset, more and next_cb paging
 * fields and a create flag, and makes it Parcelable by hand. The list is written as a 1/0 presence
 * flag, then its size, then each Topic written bare and read through Topic.CREATOR. The other
 * fields follow in declaration order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class TopicSearchResultJson(
    @SerializedName("total")
    var total: Long = 0,
    @SerializedName("list")
    var list: List<Topic>? = null,
    @SerializedName("offset")
    var offset: Long = 0,
    @SerializedName("more")
    var more: Int = 0,
    @SerializedName("next_cb")
    var nextCb: String? = null,
    @SerializedName("create")
    var create: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeLong(total)
        if (list == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(list!!.size)
            list?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest?.writeLong(offset)
        dest?.writeInt(more)
        dest?.writeString(nextCb)
        // create is stored as 1 or 0 and read back as true for any nonzero value.
        dest?.writeInt(if (create) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TopicSearchResultJson> =
            object : Parcelable.Creator<TopicSearchResultJson> {
                // The reads sit in constructor argument positions, which Kotlin evaluates left to
                // right, so the parcel is consumed in the same order that writeToParcel filled it.
                override fun createFromParcel(parcel: Parcel) = TopicSearchResultJson(
                    parcel.readLong(),
                    run {
                        val it = parcel.readInt()
                        // A 0 flag gives a null list, while an empty list still writes flag 1 and
                        // size 0.
                        if (it == 0) return@run null
                        val size = parcel.readInt()
                        val list = ArrayList<Topic>(size)
                        for (index in 0 until size) {
                            list.add(Topic.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<TopicSearchResultJson?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
