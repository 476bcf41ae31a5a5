/*
 * Open Gson model holding more, nextCb and folderList but no item list.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName

open class MyCollectListJson(
    more: Int = 0,
    nextCb: String? = null,
    folderList: ArrayList<String>? = null
) {
    @SerializedName("more")
    var more: Int = more
        set(more) {
            // The setter only assigns; Gson fills the backing field by reflection and bypasses it.
            field = more
        }

    @SerializedName("next_cb")
    var nextCb: String? = nextCb
        set(next_cb) {
            field = next_cb
        }

    @SerializedName("folder_list")
    var folderList: ArrayList<String>? = folderList
        set(folderList) {
            field = folderList
        }
}
