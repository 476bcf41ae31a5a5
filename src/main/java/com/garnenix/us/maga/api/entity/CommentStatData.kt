/*
 * Holds six Long values, all zero unless passed in, plus two mutable positions.
 */
package com.garnenix.us.maga.api.entity

class CommentStatData(

        var pid : Long = 0L,
        var rid : Long = 0L,
        var prid: Long = 0L,
        var sid: Long = 0L,
        var psid: Long = 0L,
        var exposeT: Long = 0L,
) {


    var onReviewListIndex: Int = 0

    var currentPosition = -1
}
