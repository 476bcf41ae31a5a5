/*
 * Carries a post with a page of its reviews and the paging values cursor, nextCb and more, read
 * from JSON by Gson and moved between components as a Parcel. createFromParcel must read back
 * exactly what writeToParcel wrote, in the same order: the post, the review list, then the two
 * strings and the int.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PostDetail(
    @SerializedName("post")
    var post: Post? = null,
    @SerializedName(value = "rev_list", alternate = ["reviews"])
    var reviewList: List<Review>? = null,
    @SerializedName("cursor")
    var cursor: String? = null,
    @SerializedName("next_cb")
    var nextCb: String? = null,
    @SerializedName("more")
    var more: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeParcelable(post, flags)
        // Null flag, then the size and each review written in place
        val reviewList = reviewList
        // A leading 0 marks a null list, so it comes back as null rather than empty; an empty list
        // writes 1 and then size 0.
        if (reviewList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(reviewList.size)
            for (review in reviewList) {
                // Each review is written inline with no class name in front, so the reader has to
                // build it with Review.CREATOR rather than readParcelable.
                review.writeToParcel(dest, flags)
            }
        }
        dest.writeString(cursor)
        dest.writeString(nextCb)
        dest.writeInt(more)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostDetail> = object : Parcelable.Creator<PostDetail> {
            override fun createFromParcel(source: android.os.Parcel): PostDetail {
                // Uses this class's loader so the Post class can be found while unparceling.
                val post = source.readParcelable<Post>(PostDetail::class.java.classLoader)
                val reviewList: ArrayList<Review>?
                if (source.readInt() == 0) {
                    reviewList = null
                } else {
                    val size = source.readInt()
                    reviewList = ArrayList(size)
                    repeat(size) {
                        reviewList.add(Review.CREATOR.createFromParcel(source))
                    }
                }
                return PostDetail(
                    post,
                    reviewList,
                    source.readString(),
                    source.readString(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<PostDetail?> = arrayOfNulls(size)
        }
    }
}
