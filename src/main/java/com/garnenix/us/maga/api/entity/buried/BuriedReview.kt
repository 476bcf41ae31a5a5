/*
 * Copies a Review's ids into an object that Gson writes under fixed keys.
 */
package com.garnenix.us.maga.api.entity.buried

import com.garnenix.us.maga.api.entity.Review
import com.google.gson.annotations.SerializedName

class BuriedReview {
    @SerializedName("pid")
    var pid: Long = 0L

    @SerializedName("rid")
    var rid: Long = 0L

    @SerializedName("prid")
    var prid: Long = 0L

    /**
     * sid is nullable, unlike the other ids. convert copies review.sid as it is, so a null stays
     * null.
     */
    @SerializedName("sid")
    var sid: Long? = 0L

    companion object {
        fun convert(review: Review): BuriedReview {
            val bp = BuriedReview()
            bp.pid = review.pid
            // rid takes review.id, while pid and prid take the fields of the same name.
            bp.rid = review.id
            bp.prid = review.prid
            bp.sid = review.sid
            return bp
        }
    }
}
