/*
 * Carries a type code, an image URL and a description that Gson maps from JSON keys, and lets them
 * travel as a Parcelable. writeToParcel and Creator.createFromParcel must agree on field order:
 * the nullable type with its presence marker first, then the image URL, then the description.
 */
package com.garnenix.us.maga.api.entity.maga.account

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ForbidDimension(
    @SerializedName("type")
    val type: Int?,

    @SerializedName("url_img_day")
    val pendantUrl: String?,

    @SerializedName("desc")
    val desc: String?,
) : Parcelable {

    class Creator : Parcelable.Creator<ForbidDimension> {
        override fun createFromParcel(`in`: Parcel): ForbidDimension {
            return ForbidDimension(
                `in`.let {
                    // Reads the presence marker first. Only when the marker is non-zero does a
                    // second readInt consume the value, which matches the layout writeToParcel
                    // produces: 0 alone for null, or 1 followed by the value.
                    if (it.readInt() == 0) null else it.readInt()
                },
                `in`.readString(),
                `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<ForbidDimension?> {
            return arrayOfNulls<ForbidDimension>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForbidDimension> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // A null type is written as a single 0 marker; otherwise a 1 marker followed by the value
            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(type)
            }
            writeString(pendantUrl)
            writeString(desc)
        }
    }
}
