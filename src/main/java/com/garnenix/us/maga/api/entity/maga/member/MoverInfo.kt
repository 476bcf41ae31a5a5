/*
 * Holds a piece of text, a medal image URL and a configured jump URL for a member, all parsed by
 * Gson. isValid reports whether all three are present before they are used together.
 */
package com.garnenix.us.maga.api.entity.maga.member

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MoverInfo : Parcelable {

    @SerializedName("content")
    var content: String? = null

    @SerializedName("medal_url")
    var medalUrl: String? = null

    /**
     * 配置的跳转链接
     */
    @SerializedName("h5_url")
    var schemeUrl: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Requires all three strings to be non-null and non-empty. For example, content and medal_url
     * set but h5_url missing gives false.
     */
    fun isValid(): Boolean {
        return !content.isNullOrEmpty() && !medalUrl.isNullOrEmpty() && !schemeUrl.isNullOrEmpty()
    }

    class Creator : Parcelable.Creator<MoverInfo> {
        override fun createFromParcel(parcel: Parcel): MoverInfo {
            parcel.readInt();
            return MoverInfo()
        }

        override fun newArray(size: Int): Array<MoverInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoverInfo> = Creator()
    }
}
