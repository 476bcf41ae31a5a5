/*
 * Runtime-retained marker for Int feed-item kinds, with the codes 0, 1 and 2 in its companion.
 */
package com.garnenix.us.maga.api.entity.maga.post

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class FeedType {
    companion object {
        const val feed = 0
        const val AD = 1
        const val TOOL_LIST = 2
    }
}
