/*
 * Sends an edited review's new text, with its pid and rid, to the review repository, whose
 * modifyReview reports back to the listener. Any throwable raised while building or sending the
 * request goes to listener.error instead.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import org.json.JSONObject

suspend fun modifyReviewTask(
    modifyData: ModifyReviewData,
    model: ReviewViewModel,
    listener: ResponseCall<EmptyJson>
) {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("review", modifyData.afterContent)
        jsonObject.put("pid", modifyData.pid)
        jsonObject.put("rid", modifyData.rid)
        model.reviewRepository.modifyReview(
            jsonObject,
            listener
        )
    } catch (e: Throwable) {
        listener?.error(e)
    }
}
