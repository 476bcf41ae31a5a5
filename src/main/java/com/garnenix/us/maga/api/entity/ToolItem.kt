/*
 * Gson-mapped tool entry whose setters are private, so outside code can read name, image and url
 * but not reassign them.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class ToolItem {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("icon_url")
    var image: String? = null
        private set

    @SerializedName("jump_url")
    var url: String? = null
        private set

    /**
     * True only when all three strings are non-null and non-empty.
     */
    fun isValid(): Boolean{
        return !url.isNullOrEmpty() && !image.isNullOrEmpty() && !name.isNullOrEmpty()
    }
}
