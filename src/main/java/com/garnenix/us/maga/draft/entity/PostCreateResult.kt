/*
 * Gson maps the "post" and "push_pop" JSON keys into these two fields, and either may be null.
 */
package com.garnenix.us.maga.draft.entity

import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Post
import com.google.gson.annotations.SerializedName

open class PostCreateResult(@SerializedName("post") var post: Post?,
        @SerializedName("push_pop") var notifyOpenPop: NotifyOpenPop?)
