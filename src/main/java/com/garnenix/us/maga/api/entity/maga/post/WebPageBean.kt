/*
 * Web link card that Gson fills from JSON through the SerializedName keys and that Android passes
 * between components as a Parcelable. writeToParcel and Creator.createFromParcel must keep the
 * same field order, led by one marker int, or every later field is read into the wrong slot.
 */
package com.garnenix.us.maga.api.entity.maga.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WebPageBean : Parcelable {

    @SerializedName("title")
    var title: String? = null
    @SerializedName("desc")
    var describe: String? = null
    @SerializedName("thumburl")
    var thumbUrl: String? = null
    @SerializedName("url_type")
    var type = 0
    @SerializedName("author")
    var author: String? = null
    @SerializedName("url")
    var url: String? = null

    override fun describeContents() = 0

    /**
     * Writes a leading 1 that createFromParcel reads and ignores, then the six fields in
     * declaration order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(title)
        dest.writeString(describe)
        dest.writeString(thumbUrl)
        dest.writeInt(type)
        dest.writeString(author)
        dest.writeString(url)
    }

    class Creator : Parcelable.Creator<WebPageBean> {

        override fun createFromParcel(parcel: Parcel): WebPageBean {
            // Skips the leading marker int written by writeToParcel.
            parcel.readInt()
            return WebPageBean().apply {
                title = parcel.readString()
                describe = parcel.readString()
                thumbUrl = parcel.readString()
                type = parcel.readInt()
                author = parcel.readString()
                url = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<WebPageBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks for a static CREATOR field on Parcelable classes, and JvmField exposes it
         * as one instead of a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WebPageBean> = Creator()
    }
}
