/*
 * Builds a review list request for a post, always sorted by "hot", and sends it with a
 * ReviewListCallback that wraps the two callbacks.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import org.json.JSONArray
import org.json.JSONObject

suspend fun ReviewViewModel.reviewListV2Coroutine(
    pid: Long,
    prid: Long?,
    sid: Long?,
    rid: Long?,
    nextCb: String?,
    successCallback: (ArrayList<Any>, PageResult<JSONObject>) -> Unit,
    failureCallback: (Throwable) -> Unit
) {
    val jsonObject = JSONObject()
    jsonObject.put("pid", pid)
    // prid and sid are sent only when positive; null, zero or negative values leave them out.
    if (prid != null && prid > 0) {
        jsonObject.put("prid", prid)
    }
    if (sid != null && sid > 0) {
        jsonObject.put("sid", sid)
    }
    // rids is added for every rid except exactly 0, e.g. rid 5 gives rids [5], while rid 0 gives
    // no rids but still sends rid 0.
    if (rid == null || rid != 0L) {
        val ridsJArray = JSONArray()
        ridsJArray.put(rid)
        jsonObject.put("rids", ridsJArray)
    }
    // With org.json, putting null removes the key, so a null rid or nextCb is left out of the
    // request.
    jsonObject.put("rid", rid)
    jsonObject.put("next_cb", nextCb)
    jsonObject.put("sort", "hot")
    AppCommonReport.putTopPages(jsonObject)

    reviewRepository.fetchReviewListV2(jsonObject, ReviewListCallback(successCallback, failureCallback))
}
