/*
 * Builds the JSON body for one page of sub-reviews and passes it to the review repository,
 * together with a PageLoadCallbackV2 that wraps the caller's page listener.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.api.entity.Review
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun ReviewViewModel.loadSubreviewListV2(
    pid: Long,
    topRid: Long,
    prid: Long,
    psid: Long,
    rid: Long?,
    offset: Long,
    nextCb: String?,
    subType: Int,
    loadListener: OnPageLoadListener<PageResult<Review>>,
    loadMore: Boolean
) {
    val json = JSONObject().apply {
        put("pid", pid)
        // The rids array is sent only when topRid is positive, so 0 or a negative value leaves it
        // out; psid follows the same rule below.
        if (topRid > 0L) {
            put("rids", JSONArray().put(topRid))
        }
        put("prid", prid)
        // With org.json, putting a null rid or nextCb removes that key, so it is left out of the
        // request rather than sent as null.
        put("rid", rid)
        put("next_cb", nextCb)
        put("sub_type", subType)
        if (psid > 0L){
            put("psid", psid)
        }
        put("sort", ReviewViewModel.source)
        put("offset", offset)
    }

    reviewRepository.fetchSubreviewListV2(
        json,
        PageLoadCallbackV2(loadListener, loadMore)
    )
}
