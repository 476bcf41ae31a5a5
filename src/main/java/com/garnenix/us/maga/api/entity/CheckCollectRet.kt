package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The answer to checking the saved-emoticon key: result 0 means the local list is out of date.
 */
class CheckCollectRet(
    @SerializedName("result")
    var result: Long = 0
)
