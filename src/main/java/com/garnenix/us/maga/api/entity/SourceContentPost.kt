/*
 * Wraps a Post parsed from the source key; SearchResultPost lists these.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SourceContentPost(

    @SerializedName("source")
    var source: Post? = null
)
