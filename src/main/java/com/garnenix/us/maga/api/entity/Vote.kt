/*
 * Models a poll with a question, the chosen option, a total and its options, and parcels them in a
 * fixed order. emptyData decides whether the poll is worth showing. generatedPercent fills each
 * option's percent from the options' summed counts, not from the total field.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class Vote(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("desc")
        var desc: String? = null,
        @SerializedName("voted")
        var votedItem: VoteItem? = null,
        @SerializedName("total")
        var total: Int = 0,
        @SerializedName("opts")
        var list: List<VoteItem>? = null) : Parcelable {

    /*
     * 判断是否属于空数据
     * true：属于空数据
     * false：不属于空数据
     */
    fun emptyData(): Boolean {
        // True when desc is empty, when there are fewer than two options, or when either of the
        // first two option names is empty; for example, a single option always counts as empty.
        val isEmptyTitle = TextUtils.isEmpty(desc)
        var isEmptyBody = true
        if (list != null && list!!.size >= 2) {
            isEmptyBody = TextUtils.isEmpty(list!![0].name) || TextUtils.isEmpty(list!![1].name)
        }
        return isEmptyTitle || isEmptyBody
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(desc)
        if (votedItem == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            votedItem!!.writeToParcel(dest, flags)
        }
        dest.writeInt(total)
        if (list == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(list?.size ?: 0)
            list?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Vote> {
        /**
         * Starts from a default Vote and assigns fields in write order. votedItem and list are
         * each guarded by a 0/1 flag.
         */
        override fun createFromParcel(source: Parcel): Vote = Vote().apply {
            id = source.readLong()
            desc = source.readString()
            votedItem = if (source.readInt() == 0) null else VoteItem.CREATOR.createFromParcel(source)
            total = source.readInt()
            list = if (source.readInt() == 0) null else {
                val size = source.readInt()
                val res = ArrayList<VoteItem>(size)
                for (i in 0 until size) {
                    res.add(VoteItem.CREATOR.createFromParcel(source))
                }
                res
            }
        }

        override fun newArray(size: Int): Array<Vote?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vote> = Creator()
    }

    // to percent
    fun generatedPercent() {
        if (list.isNullOrEmpty()) return

        // Each percent is its count divided by the summed counts; for example, counts 3 and 1 give
        // 0.75 and 0.25. When all counts are 0 the float division gives NaN.
        val totalCount = totalCount()
        list?.forEach {
            it.percent = (1.0f * it.count) / totalCount
        }
    }

    fun totalCount(): Int {
        var count = 0
        if (list.isNullOrEmpty()) return count

        list?.forEach {
            count += it.count
        }
        return count
    }

}
