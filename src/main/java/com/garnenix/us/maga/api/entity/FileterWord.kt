/*
 * Describes one option read by Gson, with three predicates on the option_type code and a
 * hand-written Parcelable form. writeToParcel and Creator.createFromParcel must keep the same
 * field order: nullable Ints and sub_options carry a 0/1 presence marker, strings go through
 * writeString, and nested Option items use Option's own parcel code.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class FileterWord(
        @SerializedName("id")
        var id : Int?,
        @SerializedName("name")
        var name : String?,
        @SerializedName("desc")
        var desc : String?,
        @SerializedName("option_type")
        var option_type : Int?,
        @SerializedName("icon")
        var icon : String?,
        @SerializedName("icon_night")
        var icon_night : String?,
        @SerializedName("url")
        var url : String?,
        @SerializedName("sub_options")
        var sub_options : List<Option>?,
):Parcelable {
    fun adapterIcon(): String? {
        return icon
    }

    /**
     * Each check returns false for a null option_type; codes 1, 2 and 3 match these three checks,
     * and any other code matches none.
     */
    fun isNoInterested(): Boolean {
        return (option_type != null && option_type == 1)
    }

    fun isReport(): Boolean {
        return (option_type != null && option_type == 2)
    }

    fun isPrivacy(): Boolean {
        return (option_type != null && option_type == 3)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 0 for null, else 1 then the value, because createFromParcel reads the marker
        // first to know whether an Int follows.
        if(id == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        dest.writeString(name)
        dest.writeString(desc)

        if(option_type == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(option_type!!)
        }
        dest.writeString(icon)
        dest.writeString(icon_night)
        dest.writeString(url)
        if(sub_options == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            // Size goes before the items so the reader knows how many Options to read: two sub
            // options write 1, 2, then both items.
            dest.writeInt(sub_options!!.size)
            for (i in sub_options!!) {
                i.writeToParcel(dest,flags)
            }
        }
    }
    class Creator : Parcelable.Creator<FileterWord> {
        override fun createFromParcel(parcel: Parcel): FileterWord {
            val hasId = parcel.readInt()
            // Marker 0 means null with no value after it; any other marker reads the following
            // Int.
            val id : Int? = if(hasId == 0) null else parcel.readInt()
            val name : String? = parcel.readString()
            val desc : String? = parcel.readString()
            val hasOptionType = parcel.readInt()
            val option_type : Int? = if(hasOptionType == 0) null else parcel.readInt()
            val icon : String? = parcel.readString()
            val icon_night : String? = parcel.readString()
            val url : String? = parcel.readString()
            val hasSubOptions = parcel.readInt()
            val sub_options : ArrayList<Option>? = if(hasSubOptions == 0) null else {
                val size = parcel.readInt()
                ArrayList<Option>(size).apply {
                    for (i in 0 until size) {
                        add(Option.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return FileterWord(id,name,desc,option_type,icon,icon_night,url,sub_options)
        }

        override fun newArray(size: Int): Array<FileterWord?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileterWord> = Creator()
    }
}
