/*
 * Gson model of a collection folder; "conts" maps to count, and Serializable lets instances go
 * through Java serialization.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CollectEntity(
    @SerializedName("collect_id")
    var id: Long = 0L,
    @SerializedName("mid")
    var mId: Long = 0L,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("conts")
    var count: Int = 0
) : Serializable
