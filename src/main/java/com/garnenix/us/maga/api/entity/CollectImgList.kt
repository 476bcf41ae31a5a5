/*
 * Holds a list of CollectImg read by Gson, with the nextcb, more and check_key values kept as
 * given; every field may be null.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class CollectImgList(
        @SerializedName("list")
        var list : ArrayList<CollectImg>? = null,
        @SerializedName("nextcb")
        var nextCb : String? = null,
        @SerializedName("more")
        var more : Long? = null,
        @SerializedName("check_key")
        var checkKey : String? = null
) {

}
