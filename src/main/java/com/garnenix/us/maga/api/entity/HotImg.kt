/*
 * Holds one image entry parsed by Gson from JSON, with alternate keys letting differently shaped
 * payloads fill the same fields.
 */
package com.garnenix.us.maga.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Fields without a matching key keep their defaults: id 0, resource -1, status 0 and urlError
 * true.
 */
@Keep
class HotImg(@SerializedName(value = "id", alternate = ["img_id"]) val id: Long = 0,
                  @SerializedName("img") val imgSrc: String? = null,
                  @SerializedName(value = "src", alternate = ["url"]) val gifSrc: String? = null,
                  @SerializedName("fmt") val fmt: String? = null,
                  val resource: Int = -1,
                  @SerializedName("name") val description: String? = null,
                  @SerializedName("status") var status: Int = 0,
                  var urlError: Boolean = true) {
}
