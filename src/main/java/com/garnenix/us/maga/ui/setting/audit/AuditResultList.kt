/*
 * Holds a page of posts with a total count, filled from JSON through Gson's field names, and
 * carries it through Android Parcels. writeToParcel writes total, then the list size, then each
 * Post. createFromParcel reads them back in that same order, so the two must change together.
 */
package com.garnenix.us.maga.ui.setting.audit

import android.os.Parcel
import android.os.Parcelable

import com.garnenix.us.maga.api.entity.Post

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AuditResultList(
    @field:SerializedName("total") private val total: Int,
    @field:SerializedName("list") val list: List<Post>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(list.size)
        for (item in list) {
            parcel.writeParcelable(item, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuditResultList> {
        override fun createFromParcel(parcel: Parcel): AuditResultList {
            val total = parcel.readInt()
            val size = parcel.readInt()
            // The capacity is preset to the written size, and the Post class is looked up with
            // this class's loader.
            val list = ArrayList<Post?>(size)
            for (i in 0 until size) {
                list.add(parcel.readParcelable(AuditResultList::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            return AuditResultList(total, list as List<Post>)
        }

        override fun newArray(size: Int): Array<AuditResultList?> {
            return arrayOfNulls(size)
        }
    }

}
