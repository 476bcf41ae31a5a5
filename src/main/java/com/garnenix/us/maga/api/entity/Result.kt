/*
 * Holds the post and topic parts of a search result, filled by Gson from the post and topic keys.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class Result(
    post: SearchResultPost? = null,
    topic: SearchResultTopic? = null,
) {
    @SerializedName("post")
    var postList: SearchResultPost? = post

    @SerializedName("topic")
    var topicList: SearchResultTopic? = topic
}
