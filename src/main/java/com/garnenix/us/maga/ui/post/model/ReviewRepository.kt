/*
 * Wraps the review HTTP service in suspend calls for creating, replying to, editing, deleting,
 * liking, disliking and listing post reviews. Most calls build or take a JSONObject body, add
 * page-tracking data through AppCommonReport.putTopPages, and run the service call inside
 * BaseRepository's apiCall or safeApiCall. Results reach callers through a ResponseCall, a
 * nullable failed callback, a return value, or an EventBus post when a like or dislike response
 * sets likeMustLogin. The fromGodReview flag adds a from marker to every body built by
 * putReviewIds.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.api.service.ReviewService
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import unnamed.Logger

/**
 * fromGodReview is a var read on each putReviewIds call, so changing it affects only requests
 * built afterwards.
 */
class ReviewRepository(var fromGodReview: Boolean): BaseRepository(){

    /**
     * The service is created by HttpEngine on first use and the same instance is reused after
     * that.
     */
    private val service by lazy {
        getService(ReviewService::class.java)
    }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    suspend fun postReview(data: JSONObject, responseCall: ResponseCall<ReviewCreateResult>) {
        // putTopPages writes into the caller's JSONObject before sending, and any throwable from
        // tracking or the request goes to responseCall.error instead of escaping.
        try {
            AppCommonReport.putTopPages(data)
            val responseData = apiCall {
                service.fetchReviewCreate(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }

    // 回复评论
    suspend fun replyReview(data: JSONObject, responseCall: ResponseCall<ReviewCreateResult>) {
        try {
            AppCommonReport.putTopPages(data)
            val responseData = apiCall {
                service.replyReview(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }


    // 修改评论
    suspend fun modifyReview(data: JSONObject, responseCall: ResponseCall<EmptyJson>) {
        // Unlike post and reply, this sends the caller's body without adding tracking data.
        try {
            val responseData = apiCall {
                service.modifyReview(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }

    /**
     * There is no catch here, so whatever apiCall throws reaches the caller. The keys are put
     * directly, so this body never gets the from marker that putReviewIds adds.
     */
    suspend fun reviewDelete(pid:Long,rid:Long) {
        apiCall {
            val data = JSONObject()
            data.put("pid", pid)
            data.put("rid", rid)
            AppCommonReport.putTopPages(data)
            service.reviewDelete(data)
        }
    }

    suspend fun fetchReviewLike(
        pid: Long,
        rid: Long,
        from: Int,
        failed: ((Throwable) -> Unit)? = null
    ): LikeData? {
        // The try sits inside the apiCall block, so a throwable is first passed to failed and the
        // block then yields null as the return value.
        return apiCall {
            try {
                val data = JSONObject()
                data.apply {
                    putReviewIds(pid, rid)
                    AppCommonReport.putTopPages(this)
                }
                val res = service.fetchReviewLike(data)
                // apply returns res, making the annotated response the block's result. postPid and
                // rid are copied from the arguments.
                res.apply {
                    postPid = pid
                    this.rid = rid
                    Logger.log("LikeMustLogin", "fetchReviewLike: [likeMustLogin] -> [$likeMustLogin]")
                    // Only when the server sets likeMustLogin is the response tagged with from and
                    // posted on the default EventBus. It is still returned either way.
                    if (likeMustLogin) {
                        this.from = from
                        EventBus.getDefault().post(this)
                    }
                }

            } catch (t: Throwable) {
                failed?.invoke(t)
                null
            }
        }
    }

    suspend fun fetchReviewCancelLike(pid: Long, rid: Long, failed: ((Throwable) -> Unit)?) {
        // Failure handling is left to safeApiCall, which receives failed.
        safeApiCall(failed) {
            service.fetchReviewCancelLike(JSONObject().apply {
                putReviewIds(pid, rid)
                AppCommonReport.putTopPages(this)
            })
        }
    }

    suspend fun fetchReviewDislike(
        pid: Long,
        rid: Long,
        from: Int,
        failed: ((Throwable) -> Unit)?
    ) {
        safeApiCall(failed) {
            val data = JSONObject()
            data.apply {
                putReviewIds(pid, rid)
                AppCommonReport.putTopPages(this)
            }
            // Unlike fetchReviewLike, the dislike response is not given postPid or rid before it
            // is posted.
            val res = service.fetchReviewDislike(data)

            Logger.log("LikeMustLogin", "fetchReviewLike: [likeMustLogin] -> [${res.likeMustLogin}]")
            if (res.likeMustLogin) {
                res.apply {
                    this.from = from
                }
                EventBus.getDefault().post(res)
            }
        }
    }

    suspend fun fetchReviewCancelDislike(
        pid: Long,
        rid: Long,
        failed: ((Throwable) -> Unit)?
    ) {
        safeApiCall(failed) {

            service.fetchReviewCancelDislike(JSONObject().apply {
                putReviewIds(pid, rid)
                AppCommonReport.putTopPages(this)
            })
        }
    }

    suspend fun fetchReviewListV2(
        data: JSONObject,
        responseCall: ResponseCall<PageResult<JSONObject>>
    ) {
        // Same pattern as postReview, but the caller's body is sent without tracking data.
        try {

            val responseData = apiCall {
                service.fetchReviewListV2(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }

    suspend fun fetchSubreviewList(
        data: JSONObject,
        responseCall: ResponseCall<PageResult<Review>>
    ) {
        try {

            val responseData = apiCall {
                service.fetchSubreviewList(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }

    suspend fun fetchSubreviewListV2(
        data: JSONObject,
        responseCall: ResponseCall<PageResult<Review>>
    ) {
        try {

            val responseData = apiCall {
                // This V2 method calls the service's fetchSubreviewListv3 request.
                service.fetchSubreviewListv3(data)
            }
            responseCall.call(responseData)

        } catch (t: Throwable) {
            responseCall.error(t)
        }
    }

    /**
     * For example, pid 5 and rid 9 with fromGodReview true give
     * {"pid":5,"rid":9,"from":"feed_review"}. When fromGodReview is false, from is omitted.
     */
    private fun JSONObject.putReviewIds(pid: Long, rid: Long) {
        put("pid", pid)
        put("rid", rid)
        if (fromGodReview) {
            put("from", "feed_review")
        }
    }
}
