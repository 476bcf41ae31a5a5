/*
 * Gson model of one choosable icon; JSON "id" fills avatar and "urls" fills avatarUrl, despite the
 * differing names.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct

data class ChooseIconItem(
    @SerializedName("id")
    var avatar: Long = 0L,
    @SerializedName("urls")
    var avatarUrl: ImgUrlStruct? = null,
    @SerializedName("name")
    var name: String? = null
)
