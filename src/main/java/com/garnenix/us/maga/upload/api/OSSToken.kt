/*
 * Response of the custom_auth call; Gson maps the appsig JSON field.
 */
package com.garnenix.us.maga.upload.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OSSToken {
    @SerializedName("appsig")
    var appsig: String? = null
}
