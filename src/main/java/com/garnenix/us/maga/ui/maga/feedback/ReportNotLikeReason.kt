/*
 * Gson model of a not-like report sheet: title, description, icon, toast text, the disgust_type
 * key and the reasons shown as rows. isValid decides whether the sheet has enough to be used.
 */
package com.garnenix.us.maga.ui.maga.feedback

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.NotLikeReasonItem

@Keep
data class ReportNotLikeReason(

    @SerializedName("title")
    var title: String? = "",

    @SerializedName("desc")
    var desc: String? = "",

    @SerializedName("disgust_type")
    var reportExtra: String? = "",

    @SerializedName("icon")
    var iconUrl: String? = "",

    @SerializedName("toast")
    var toast: String? = "",

    @SerializedName("reasons")
    var reasons: List<NotLikeReasonItem>?
) {

    /**
     * Requires a non-empty title, disgust_type and reasons list; desc, icon and toast may be null
     * or empty. For example, title "x" with an empty disgust_type returns false.
     */
    fun isValid(): Boolean {
        if (title.isNullOrEmpty()) {
            return false
        }

        if (reportExtra.isNullOrEmpty()) {
            return false
        }

        if (reasons.isNullOrEmpty()) {
            return false
        }

        return true
    }

}
