/*
 * Groups entrance items with an md5 string, looks up items by id, and counts the config as empty
 * when either part is missing.
 */
package com.garnenix.us.maga.api.entity.funentrance

import android.text.TextUtils

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FunEntranceConfigJson(
        @SerializedName("list")
        var funEntranceInfos: ArrayList<FunEntranceItemInfo>?=null,
        @SerializedName("md5")
        var md5: String = ""
) : Serializable {
    @Expose(deserialize = false, serialize = false)
    var isFromCache: Boolean = false


    fun getFunEntranceItemInfoById(id: String): FunEntranceItemInfo? {
        if ((funEntranceInfos?.size?:0) == 0) {
            return null
        }
        // Linear scan, so with duplicate ids the first match wins.
        for (item in funEntranceInfos!!) {
            if (TextUtils.equals(item.id, id)) {
                return item
            }
        }
        return null
    }

    fun isEmpty(): Boolean {
        // For example, three items with md5 "" still count as empty.
        return (funEntranceInfos?.size?:0) == 0 || TextUtils.isEmpty(md5)
    }
}
