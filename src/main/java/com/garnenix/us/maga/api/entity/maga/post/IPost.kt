/*
 * Contract for feed items: each reports a FeedType code and a PostDeleteStatus code.
 */
package com.garnenix.us.maga.api.entity.maga.post

interface IPost {
    @FeedType
    fun postType(): Int

    @PostDeleteStatus
    fun postStatus(): Int
}
