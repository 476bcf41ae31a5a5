/*
 * Runtime-retained marker for a post's removal reason, from 0 for none through 4 for deleted;
 * IPost.postStatus returns one of these codes.
 */
package com.garnenix.us.maga.api.entity.maga.post

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 帖子的状态定义
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PostDeleteStatus {
    companion object {
        const val DEFAULT = 0 //default
        //对帖子不感兴趣
        const val NOT_INTERESTED = 1
        //不合适的话题
        const val UNFIT_TOPIC = 2
        //举报
        const val REPORTED = 3
        //已经删除
        const val DELETED = 4
    }
}
