/*
 * Runtime-retained marker for post visibility: the negative codes mark self-only, hidden or
 * removed posts, and the positive codes mark visible or recommended ones.
 */
package com.garnenix.us.maga.api.entity.maga.post

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 帖子的状态定义
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PostStatus {
    companion object {
        const val SELFSEE = -2
        const val INVISIABLE = -3
        const val DELETED = -4
        const val RECOMMEND = 2
        const val VISIABLE = 1
    }
}
