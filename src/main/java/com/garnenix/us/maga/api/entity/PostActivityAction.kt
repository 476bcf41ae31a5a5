/*
 * Holds the four optional strings of a post's "webpage" JSON object (url, thumbnail URL, title and
 * button text). The object can be parceled on its own, or nested inside Post behind a presence
 * flag. @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PostActivityAction(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("thumburl")
    var thumbUrl: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("button_txt")
    var btnTxt: String? = null,
    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional reads in createFromParcel; a null string is
     * written as null and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(url)
            writeString(thumbUrl)
            writeString(title)
            writeString(btnTxt)
        }
    }

    class Creator : Parcelable.Creator<PostActivityAction> {
        override fun createFromParcel(parcel: Parcel): PostActivityAction {
            parcel.run {
                return PostActivityAction(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                )
            }
        }

        override fun newArray(size: Int): Array<PostActivityAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostActivityAction> = Creator()
    }
}
