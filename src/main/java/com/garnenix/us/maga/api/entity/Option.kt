/*
 * Holds one selectable choice, made of an id, its description and a selection flag, and writes it
 * to a parcel in the order id, desc, isSelect, which CREATOR reads back in the same order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Parcelable option whose isSelect is marked with Expose rather than SerializedName and has no wire key; it
 * still crosses the parcel.
 */
class Option(
    @SerializedName("id") var id: Int?,
    @SerializedName("desc") var desc: String?,
    @Expose var isSelect: Boolean = false,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(source: Parcel): Option {
                // isSelect is stored as the int 1 or 0, and any non-zero value reads back as true.
                return Option(
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable id takes a presence flag first, so a null id costs one int and a set id costs
        // two.
        dest.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            dest.writeInt(id!!)
        }
        dest.writeString(desc)
        dest.writeInt((if (isSelect) 1 else 0))
    }
}
