/*
 * Keeps the hot image list. loadHotImgListNew fetches a page from ConfigRepository on an IO
 * coroutine and reports the result on the main thread. readHotFromCache and writeHotToCache store
 * the list as JSON under one HotImg preference key, and preLoadHotImg uses that cached list to
 * warm Glide's cache for a window of images.
 */
package com.garnenix.us.maga.ui.post.entity

import android.content.Context
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.repository.ConfigRepository
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.entity.HotImgList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.PrefUtils

object HotImgData {

    val firstPreOffset:Int = 12
    val nextPreOffset:Int = 4
    private val ioScope = CoroutineScope(Dispatchers.IO)
    internal val repository: ConfigRepository = ConfigRepository()

    fun get(): HotImgList? {
        return readHotFromCache()
    }

    fun loadHotImgListNew(nextCb:String?,listener: OnPageLoadListener<PageResult<HotImgList>>){
        ioScope.launch {
            try {
                val param = JSONObject()
                // Under org.json rules a null nextCb removes the key, so the request then goes out
                // with an empty object.
                param.put("next_cb", nextCb)
                val data = repository.fetchHotImgList(param)
                val pageResult = PageResult(listOf(data))
                withContext(Dispatchers.Main){
                    listener.onSuccess(listOf(pageResult),true)
                }
            }catch (e:Exception){
                // Any failure, including one from the fetch, reaches the listener on the main
                // thread before the trace is printed.
                withContext(Dispatchers.Main){
                    listener.onFailed(e)
                }
                e.printStackTrace()
            }
        }
    }

    fun preLoadHotImg(start:Int,context:Context){
        get()?.list?.let {
            if (it.isNullOrEmpty()) return
            Logger.debug("HotImg_Preload","preLoadHotImg: start position ->[$start]")
            // The break at i == end makes the window inclusive. Start 0 preloads indexes 0 to 12,
            // start 20 preloads 20 to 24, and a shorter list stops at its last index.
            val end = start + if (start == 0) firstPreOffset else nextPreOffset
            // End can fall below start only if the addition overflows Int.
            if (start > end) return
            val size = it.size
            for (i in start until size) {
                Glide.with(context)
                    .load(it[i].imgSrc)
                    .preload()
                if (i == end) break
            }
        }
    }

    fun readHotFromCache(): HotImgList? {
        val key = "hot_img_save"
        val str = PrefUtils.getString(MagaSharedPreferences.HotImg, key, "")
        return try {
            // An empty stored string means nothing is cached, and unparsable JSON also returns
            // null.
            if (str.isEmpty()) null else JsonUtil.fromJson(str, HotImgList::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun writeHotToCache(list: HotImgList?) {
        val key = "hot_img_save"
        // Null clears the cache by storing an empty string, which readHotFromCache then reads back
        // as null.
        if (list == null) {
            ActivityUtils.getPreferences(MagaSharedPreferences.HotImg)
                .edit()
                .putString(key, "")
                .apply()
        } else {
            ActivityUtils.getPreferences(MagaSharedPreferences.HotImg)
                .edit()
                .putString(key, JsonUtil.toJSONString(list))
                .apply()
        }
    }
}
