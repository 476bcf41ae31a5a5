/*
 * Gson wrapper pairing a state string with a list of ChatMessage items; both may be null.
 */
package com.garnenix.us.maga.ui.message.entity

import com.google.gson.annotations.SerializedName

data class Messages(
    @SerializedName("state")
    var status: String? = null,
    @SerializedName("messages")
    var messages: List<ChatMessage>? = null,
)
