package com.garnenix.us.maga.api.entity.buried

import com.garnenix.us.maga.api.entity.Review
import unnamed.lq7

class BuriedReview {
    @lq7("pid")
    var pid: Long = 0L

    @lq7("rid")
    var rid: Long = 0L

    @lq7("prid")
    var prid: Long = 0L

    /**
     * sid is nullable, unlike the other ids, so a null review sid is passed through as null rather
     * than 0.
     */
    @lq7("sid")
    var sid: Long? = 0L

    companion object {
        fun convert(review: Review): BuriedReview {
            val bp = BuriedReview()
            bp.pid = review.pid
            bp.rid = review.id
            bp.prid = review.prid
            bp.sid = review.sid
            return bp
        }
    }
}
