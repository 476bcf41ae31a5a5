/*
 * Gson model of a create response: "collect" becomes a CollectEntity, beside a list of folder
 * names.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName

open class MyCollectCreateJson(
    entity: CollectEntity? = null,
    folderList: List<String>? = null
) {
    @SerializedName("collect")
    var entity: CollectEntity? = entity

    @SerializedName("folder_list")
    var folderList: List<String>? = folderList
}
