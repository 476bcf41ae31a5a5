/*
 * A country, province and city that Gson fills from JSON and that Android can pass in a Parcel;
 * @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PostPosition(
    @SerializedName("country") var country: String? = null,
    @SerializedName("province") var province: String? = null,
    @SerializedName("city") var city: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Strings are written in declaration order, and createFromParcel reads them back by position
     * in that same order; a null stays null.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(country)
        dest.writeString(province)
        dest.writeString(city)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostPosition> = object : Parcelable.Creator<PostPosition> {
            override fun createFromParcel(source: android.os.Parcel): PostPosition =
                PostPosition(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<PostPosition?> = arrayOfNulls(size)
        }
    }
}
