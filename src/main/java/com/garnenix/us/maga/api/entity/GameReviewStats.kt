/*
 * Carries a game's review summary and three numeric scores, filled by Gson from the named JSON
 * keys and sent between components as a Parcelable. Each Float is written behind a 1/0 presence
 * flag, so a null score comes back as null rather than as the 0f default. createFromParcel must
 * read the summary and then the three flag and value pairs in the same order that writeToParcel
 * writes them.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameReviewStats(
    @SerializedName("summary")
    var summary: String? = null,
    @SerializedName("rating")
    var rating: Float? = 0f,
    @SerializedName("total_reviews")
    var totalReviews: Float? = 0f,
    @SerializedName("positive_percentage")
    var positivePercentage: Float? = 0f,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(summary)
            // rating = null writes only 0, while rating = 4.5f writes 1 followed by 4.5f.
            rating?.run {
                writeInt(1)
                writeFloat(this)
            } ?: kotlin.run {
                writeInt(0)
            }
            totalReviews?.run {
                writeInt(1)
                writeFloat(this)
            } ?: kotlin.run {
                writeInt(0)
            }
            positivePercentage?.run {
                writeInt(1)
                writeFloat(this)
            } ?: kotlin.run {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameReviewStats> {
        override fun createFromParcel(parcel: Parcel): GameReviewStats {
            // Each flag is read before its value, and on 0 no float is consumed, which keeps the
            // later fields aligned.
            return GameReviewStats(
                summary = parcel.readString(),
                rating = if (parcel.readInt() == 0) null else parcel.readFloat(),
                totalReviews = if (parcel.readInt() == 0) null else parcel.readFloat(),
                positivePercentage = if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        /**
         * Returns an array of the requested size with all slots null.
         */
        override fun newArray(size: Int): Array<GameReviewStats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameReviewStats> = Creator()
    }

}
