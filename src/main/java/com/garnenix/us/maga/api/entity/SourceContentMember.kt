package com.garnenix.us.maga.api.entity

import unnamed.SerializedName

/**
 * Wraps a member under the "source" key; source is null when absent.
 */
open class SourceContentMember(

    @SerializedName("source")
    var source: Member? = null
)
