/*
 * Holds a Gson-mapped nullable have flag, which defaults to false, and an optional URL.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

data class UserAuditWhiteInfo(
    @SerializedName("have")
    var have: Boolean? = false,
    @SerializedName("url")
    var url: String? = null,
)
