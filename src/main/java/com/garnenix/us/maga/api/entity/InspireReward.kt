package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The reward drawn for opening notifications (/user/draw_inspire_reward); text is the message
 * shown to the user, absent when there is nothing to tell.
 */
class InspireReward {
    @SerializedName("text")
    private var text: String? = null

    fun getText(): String? = text
}
