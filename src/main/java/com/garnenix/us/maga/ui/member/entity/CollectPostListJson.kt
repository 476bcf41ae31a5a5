/*
 * Generic Gson model wrapping a list of T with the fields more, nextCb, offset and folderList; it
 * is open so subclasses can add fields.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName

/**
 * Because T is erased, Gson fills list with typed items only when parsing goes through a TypeToken
 * that names T.
 */
open class CollectPostListJson<T>(
    list: List<T>? = null,
    more: Int = 0,
    nextCb: String? = null,
    offset: Int = 0,
    folderList: List<String>? = null
) {
    @SerializedName("list")
    var list: List<T>? = list
        set(list) {
            field = list
        }

    @SerializedName("more")
    var more: Int = more
        set(more) {
            field = more
        }

    @SerializedName("next_cb")
    var nextCb: String? = nextCb
        set(nextCb) {
            field = nextCb
        }

    @SerializedName("offset")
    var offset: Int = offset
        set(offset) {
            field = offset
        }

    @SerializedName("folder_list")
    var folderList: List<String>? = folderList
        set(folderList) {
            field = folderList
        }
}
