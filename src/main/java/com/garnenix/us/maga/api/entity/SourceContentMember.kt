/*
 * Gson wrapper that reads a Member from the JSON source key.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SourceContentMember(

    @SerializedName("source")
    var source: Member? = null
)
