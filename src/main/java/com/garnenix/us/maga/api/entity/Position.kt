/*
 * Holds a country, province and city name, which Gson maps from JSON, and makes them Parcelable
 * for passing between Android components. Being a plain class, it compares by identity and not by
 * field values.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Position(
    @SerializedName(value = "country")
    var country: String? = "",
    @SerializedName(value = "province")
    var province: String? = "",
    @SerializedName(value = "city")
    var city: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(country)
        writeString(province)
        writeString(city)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = object : Parcelable.Creator<Position> {
            override fun createFromParcel(parcel: Parcel): Position {
                // Reads by position in the order writeToParcel writes them: country, province,
                // city. Any null read back is accepted because all three properties are nullable.
                return Position(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Position?> {
                return arrayOfNulls(size)
            }
        }
    }

}
