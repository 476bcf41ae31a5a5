/*
 * Stores a second hot image list as JSON under its own key in the HotImg preferences, apart from
 * HotImgData's key. get only reads that value back.
 */
package com.garnenix.us.maga.ui.post.entity

import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.entity.HotImgList
import unnamed.JsonUtil
import unnamed.PrefUtils

object HotImgNewData {

    fun get(): HotImgList? {
        return readHotFromCache()
    }

    fun readHotFromCache(): HotImgList? {
        val key = "hot_img_save_new"
        val str = PrefUtils.getString(MagaSharedPreferences.HotImg, key, "")
        return try {
            // Empty stored text yields null without any parsing, and any parse error also yields
            // null.
            if (str.isEmpty()) null else JsonUtil.fromJson(str, HotImgList::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun writeHotToCache(list: HotImgList?) {
        val key = "hot_img_save_new"
        // Null stores JsonUtil's serialization of an empty string in place of the list.
        if (list == null) {
            PrefUtils.putString(
                MagaSharedPreferences.HotImg,
                key,
                JsonUtil.toJSONString("")
            )
        } else {
            PrefUtils.putString(
                MagaSharedPreferences.HotImg,
                key,
                JsonUtil.toJSONString(list)
            )
        }
    }
}
