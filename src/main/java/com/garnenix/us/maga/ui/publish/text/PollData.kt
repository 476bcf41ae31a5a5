/*
 * Holds a poll's title and option strings and passes them between Android components as a
 * Parcelable. The creator reads the fields back in the same order that writeToParcel writes them:
 * the title first, then the list.
 */
package com.garnenix.us.maga.ui.publish.text

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class PollData(val title: String, val itemList: MutableList<String>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(itemList)
    }

    /**
     * A poll needs a non-empty title and at least two options, and the first two must be
     * non-empty. For example, title "Lunch" with ["A", ""] is invalid; entries past the second are
     * never checked.
     */
    fun isInvalid(): Boolean {
        return TextUtils.isEmpty(title) || itemList.size < 2 || TextUtils.isEmpty(itemList[0]) || TextUtils.isEmpty(
            itemList[1]
        )
    }

    class PollDataCreator : Parcelable.Creator<PollData> {
        override fun createFromParcel(`in`: Parcel): PollData {
            val title = `in`.readString()
            val item = `in`.createStringArrayList()
            return PollData(title!!, item!!)
        }

        override fun newArray(size: Int): Array<PollData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PollData> = PollDataCreator()
    }
}
