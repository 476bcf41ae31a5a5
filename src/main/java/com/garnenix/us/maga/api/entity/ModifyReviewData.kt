/*
 * Holds review text from before and after an edit, with its pid and rid.
 */
package com.garnenix.us.maga.api.entity

data class ModifyReviewData(
        var beforeContent:String,
        var afterContent:String,
        var pid:Long,
        var rid:Long,
)
