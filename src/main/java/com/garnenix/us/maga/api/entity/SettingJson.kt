/*
 * Gson-mapped settings record of four Int values and one Long; any missing key keeps the
 * initializer value 0, and toString prints every field.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class SettingJson {
    @SerializedName("good")
    var good = 0

    @SerializedName("review")
    var review = 0

    @SerializedName("msg")
    var msg = 0

    @SerializedName("indirect")
    var indirect = 0

    /**
     * The JSON key sound_kind is read into tinkle.
     */
    @SerializedName("sound_kind")
    var tinkle: Long = 0

    override fun toString(): String {
        return "SettingJson{" +
                "good=" + good +
                ", review=" + review +
                ", msg=" + msg +
                ", indirect=" + indirect +
                ", tinkle=" + tinkle +
                '}'
    }
}
