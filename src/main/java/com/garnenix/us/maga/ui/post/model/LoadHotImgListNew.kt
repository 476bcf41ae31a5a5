/*
 * Fetches one page of recommended images from the member repository, keyed by the next_cb cursor.
 * It hands that page to the listener as a single PageResult with append set to true.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.api.entity.HotImgList
import org.json.JSONObject

suspend fun loadHotImgListNew(
    nextCb: String?,
    model: ReviewViewModel,
    listener: OnPageLoadListener<PageResult<HotImgList>>
) {
    // Any exception is printed and reported to the listener through onFailed.
    try {
        val jsonObject = JSONObject()
        // With org.json, putting a null value removes the key, so a null cursor sends an empty
        // object.
        jsonObject.put("next_cb", nextCb)

        val hotImgListSubscriptions = listOf(model.memberRepository.getRecImgs(jsonObject))
        listener.onSuccess(
            listOf(PageResult<HotImgList>(hotImgListSubscriptions)),
            true
        )
    } catch (e: Exception) {
        e.printStackTrace()
        listener.onFailed(e)
    }
}
