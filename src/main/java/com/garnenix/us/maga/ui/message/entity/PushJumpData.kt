/*
 * Carries a push notification's type and subType codes along with the post, review and reply it
 * refers to. Each getter checks those codes and object fields and returns 0 when no branch matches
 * or the needed object is null. In the parcel, post goes through writeParcelable. review and reply
 * are each preceded by a 0/1 presence flag and then written by their own writeToParcel.
 */
package com.garnenix.us.maga.ui.message.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

class PushJumpData(
    val type: Int = 0,
    val subType: Int = 0,
    var post: Post? = null,
    var review: Review? = null,
    var reply: Review? = null,
) : Parcelable{
    /**
     * Review必须滚动窗口位置
     */
    fun mustScrollReviewAreaToTop(): Boolean{
        // Returns false only for type 100 with subType 10; every other pair returns true.
        return !(type == 100 && subType ==10)
    }

    fun showReviewDetailSheet(): Boolean{
        if(type == 110){
            return true
        }
        return false
    }

    /**
     * The review's prid wins when it is positive; otherwise the reply's is used. For example,
     * review prid 0 and reply prid 7 give 7. Zero or negative prids on both give 0.
     */
    fun getPrid(): Long{
        if(review != null && review!!.prid > 0){
            return review!!.prid
        }
        if(reply != null && reply!!.prid > 0){
            return reply!!.prid
        }
        return 0
    }

    /**
     * Only type 110 reads the review's pid; a null review or any other type gives 0.
     */
    fun getSubPid(): Long{
        if(type == 110){
            return review?.pid ?:0
        }
        return 0
    }


    /**
     * Same precedence as getPrid but on id: a positive review id first, then a positive reply id,
     * else 0.
     */
    fun getRid(): Long{
        if(review != null && review!!.id > 0){
            return review!!.id
        }
        if(reply != null && reply!!.id > 0){
            return reply!!.id
        }
        return 0
    }

    /**
     * Type 100 only answers for subType 40, with the reply id. Type 110 with subType 10 yields the
     * parent id for a sub-review and the review's own id otherwise. Type 110 with subType 40
     * yields the review id.
     */
    fun getTopRid(): Long{
        if(type == 100){
            if (subType == 40){
                return reply?.id ?: 0
            }
            return 0
        }
        if(type == 110){
            if(subType == 10){
                if(review != null && review!!.isSubReview){ //原来是子评  取父评
                    return review!!.prid
                }
                return review?.id ?: 0
            }
            if(subType == 40){
                return review?.id ?: 0
            }
        }
        return 0
    }

    /**
     * For type 110, subType 10 reads the review id and subType 40 reads the reply id. Unlike
     * getTopRid, subType 10 never swaps in the parent id.
     */
    fun getTopSubRid(): Long{
        if(type == 110){
            if(subType == 10){
                return review?.id ?: 0
            }
            if(subType == 40){
                return reply?.id ?: 0
            }
        }
        return 0
    }

    //原来是子评就拿父评   原来是父评就拿这个父评
    fun getSubRid(): Long{
        // This matches getTopRid's 110/10 branch but applies to type 110 whatever the subType is.
        if(type == 110){
            if(review != null){
                return if(review!!.isSubReview){
                    review!!.prid
                }else{
                    review!!.id
                }
            }
        }
        return 0
    }

    fun getSid(): Long{
        // sid is widened to Long, and zero or negative values count as missing. So a review sid of
        // 0 falls through to the reply's sid.
        val f = review?.sid?.toLong() ?: 0
        if(f > 0){
            return f
        }
        val t = reply?.sid?.toLong() ?: 0
        if(t > 0){
            return t
        }
        return 0
    }

    /**
     * The order type, subType, post, review flag plus body, reply flag plus body must match the
     * argument order in Creator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(subType)
        parcel.writeParcelable(post, flags)

        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            review!!.writeToParcel(parcel, flags)
        }


        if (reply == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            reply!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PushJumpData> {
        override fun createFromParcel(parcel: Parcel): PushJumpData {
            // Arguments are evaluated left to right, so each presence flag is read just before the
            // Review it guards.
            return PushJumpData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(PushJumpData::class.java.classLoader),
                if (parcel.readInt() == 0) null else Review.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Review.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PushJumpData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushJumpData> = Creator()
    }
}
