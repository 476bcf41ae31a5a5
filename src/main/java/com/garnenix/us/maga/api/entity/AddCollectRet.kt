package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The answer to collecting an image: its id and the exist code (1 collected now, -2 already in
 * the collection, -1 unknown to the server so it must be uploaded first). secondPost marks a
 * result of the upload-then-collect path.
 */
class AddCollectRet(
    @SerializedName("img_id")
    var imgId: Long = 0,
    @SerializedName("exist")
    var exist: Long = 0,
    var secondPost: Boolean = false
) {
    val existCode: Long
        get() = exist

    @get:JvmName("repeat")
    val isRepeat: Boolean
        get() = exist == -2L

    @get:JvmName("success")
    val isSuccess: Boolean
        get() = exist == 1L

    fun isRepeat(): Boolean = exist == -2L

    fun isSuccess(): Boolean = exist == 1L
}
