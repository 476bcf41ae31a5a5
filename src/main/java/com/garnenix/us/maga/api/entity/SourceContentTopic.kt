/*
 * Wraps a Topic parsed from the source key; SearchResultTopic lists these.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SourceContentTopic(

    @SerializedName("source")
    var source: Topic? = null
)
