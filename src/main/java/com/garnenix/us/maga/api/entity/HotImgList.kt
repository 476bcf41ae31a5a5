/*
 * Gson-parsed page of image entries plus paging fields.
 */
package com.garnenix.us.maga.api.entity

import androidx.annotation.Keep
import java.util.ArrayList
import com.google.gson.annotations.SerializedName

@Keep
class HotImgList {
    /**
     * Filled from either "list" or "rec_imgs"; stays null when neither key appears.
     */
    @SerializedName(value = "list", alternate = ["rec_imgs"])
    var list: ArrayList<HotImg>? = null

    @SerializedName("more")
    var more = 0

    @SerializedName("next_cb")
    var nextCb: String? = null
}
