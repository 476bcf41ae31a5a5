/*
 * Builds JSON request bodies for post actions and sends them through a PostService that HttpEngine
 * creates. The actions are detail fetches, create, like and dislike with their cancels, delete,
 * vote, not-like and share. Callers get results in one of three ways: a ResponseCall callback
 * (call on success, error on a thrown failure), a failed lambda passed to safeApiCall, or a value
 * returned from apiCall. When a like or dislike response has likeMustLogin set, the "from" string
 * is mapped to a numeric source code and the response is posted on the default EventBus. The only
 * state held is the lazily created service.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.PostDetail
import com.garnenix.us.maga.api.entity.PostDetailV2
import com.garnenix.us.maga.api.entity.VoteResultJson
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.api.service.PostService
import org.json.JSONObject
import unnamed.Logger
import org.greenrobot.eventbus.EventBus

class PostRepository : BaseRepository() {

    /**
     * Created through HttpEngine.create on first use and then reused by every method in the class.
     */
    val postService by lazy { getService(PostService::class.java) }

    suspend fun fetchPostDetail(
        pid: Long,
        prid: Long,
        rid: Long,
        from: String?,
        sortType: String?,
        responseCall: ResponseCall<PostDetail>
    ) {
        try {
            val data = apiCall {
                val json = JSONObject()
                json.put("pid", pid)

                // A zero prid or rid counts as absent and the key is left out, so prid=0, rid=7
                // sends {"pid":…,"rid":7}.
                if(prid != 0L) { json.put("prid", prid) }
                if(rid != 0L) { json.put("rid", rid) }

                if(sortType != null) {json.put("sort", sortType)}

                // Only the six listed sources are sent, each as the same string it matched. Any
                // other value, null included, adds no "from" key.
                when(from) {
                    "notify" -> {
                        json.put("from", "notify")
                    }

                    "push" -> {
                        json.put("from", "push")
                    }

                    "index-image" -> {
                        json.put("from", from)
                    }

                    "feed_review" -> {
                        json.put("from", "feed_review")
                    }

                    "index-popular" -> {
                        json.put("from", from)
                    }

                    "postdetail" -> {
                        json.put("from", from)
                    }
                }
                // Adds AppCommonReport's top-page data to the same body before the service call.
                AppCommonReport.putTopPages(json)
                postService.fetchPostDetail(json)
            }
            // A Throwable thrown here by responseCall.call is also caught and passed to error.
            responseCall.call(data)
        } catch (e: Throwable) {
            responseCall.error(e)
        }
    }

    suspend fun fetchPostDetailV2(
        pid: Long,
        sid: Long,
        prid: Long,
        rid: Long,
        from: String?,
        sortType: String?,
        responseCall: ResponseCall<PostDetailV2>
    ) {
        try {
            val data = apiCall {
                val json = JSONObject()
                json.put("pid", pid)

                if (prid != 0L) { json.put("prid", prid) }
                if (rid != 0L) { json.put("rid", rid) }
                // Matches fetchPostDetail, with sid added and likewise omitted when it is zero.
                if (sid != 0L) { json.put("sid", sid) }

                if (sortType != null) { json.put("sort", sortType) }

                when (from) {
                    "notify" -> {
                        json.put("from", "notify")
                    }

                    "push" -> {
                        json.put("from", "push")
                    }

                    "index-image" -> {
                        json.put("from", from)
                    }

                    "feed_review" -> {
                        json.put("from", "feed_review")
                    }

                    "index-popular" -> {
                        json.put("from", from)
                    }

                    "postdetail" -> {
                        json.put("from", from)
                    }
                }

                AppCommonReport.putTopPages(json)
                postService.fetchPostDetailV2(json)
            }

            responseCall.call(data)
        } catch (throwable: Throwable) {
            responseCall.error(throwable)
        }
    }

    /**
     * Returns apiCall's result directly and catches nothing, so failures reach the caller.
     */
    suspend fun postCreate(json: JSONObject) = apiCall {
        postService.postCreate(json)
    }

    suspend fun postCancelDislike(pid: Long, failed: ((Throwable) -> Unit)?) {
        safeApiCall(failed) {
            val json = JSONObject()
            json.put("pid", pid)
            AppCommonReport.putTopPages(json)
            postService.postCancelDislike(json)
        }
    }

    suspend fun postCancelLike(pid: Long, failed: ((Throwable) -> Unit)?) {
        safeApiCall(failed) {
            val json = JSONObject()
            json.put("pid", pid)
            AppCommonReport.putTopPages(json)
            postService.postCancelLike(json)
        }
    }

    /**
     * Takes no failure callback and adds no report data, and the response is discarded.
     */
    suspend fun postDelete(pid: Long) {
        apiCall {
            val json = JSONObject()
            json.put("pid", pid)
            postService.postDelete(json)
        }
    }

    suspend fun postVote(pid: Long, optId: Long, responseCall: ResponseCall<VoteResultJson>) {
        try {
            // Calls the service without apiCall and catches only Exception, so an Error still
            // propagates to the caller.
            val data = postService.postVote(JSONObject().apply {
                put("pid", pid)
                put("opt", optId)
            })

            responseCall.call(data)
        } catch (e: Exception) {
            responseCall.error(e)
        }
    }

    // 踩动态
    suspend fun postDislike(from: String?, pid: Long, failed: ((Throwable) -> Unit)?) {
        safeApiCall(failed) {
            val json = JSONObject()
            json.put("pid", pid)
            AppCommonReport.putTopPages(json)
            // The likeMustLogin flag in this response decides whether an event is posted.
            val like = postService.postDislike(json)
            Logger.log("LikeMustLogin", "postDislike: [likeMustLogin] -> [${like.likeMustLogin}]")
            if (like.likeMustLogin) {
                // Maps the source to a code: index-image and index-popular both give 64,
                // postdetail 1024, topicdetail-hot 16 and topicdetail-new 32. Any other source
                // leaves like.from as the server returned it.
                when (from) {
                    "index-image" -> {
                        like.from = 64
                    }

                    "index-popular" -> {
                        like.from = 64
                    }

                    "postdetail" -> {
                        like.from = 1024
                    }

                    "topicdetail-hot" -> {
                        like.from = 16
                    }

                    "topicdetail-new" -> {
                        like.from = 32
                    }
                }

                // Unlike postLike, this posts the event for every source and never sets postPid.
                EventBus.getDefault().post(like)
            }
        }
    }

    // 点赞需要登录时发送事件（来源为 no_where 时除外），失败时返回 null
    suspend fun postLike(
        from: String?,
        pid: Long,
        failed: ((Throwable) -> Unit)? = null
    ): LikeData? = apiCall {
        // The try sits inside apiCall, so on any failure failed is invoked and apiCall receives
        // null rather than an exception.
        try {
            val json = JSONObject()
            json.put("pid", pid)
            AppCommonReport.putTopPages(json)
            val like = postService.postLike(json)
            Logger.log("LikeMustLogin", "postLike: [likeMustLogin] -> [${like.likeMustLogin}]")
            if (like.likeMustLogin) {

                when (from) {
                    "index-image" -> {
                        like.from = 64

                    }

                    "index-popular" -> {
                        like.from = 64

                    }

                    "postdetail" -> {
                        like.from = 1024
                    }

                    "topicdetail-hot" -> {
                        like.from = 16
                    }

                    "topicdetail-new" -> {
                        like.from = 32
                    }
                }

                // The posted event carries the liked post's pid in postPid.
                like.postPid = pid
                // "no_where" suppresses only the event. For example, with likeMustLogin true and
                // from="no_where", the response is still returned but nothing is posted.
                if (from != "no_where") {
                    Logger.log("LikeMustLogin", "request postLike  [from] -> [${from}]")
                    EventBus.getDefault().post(like)
                } else {
                    Logger.log("LikeMustLogin", "postLike: no where")
                }
            }
            // Returned whether or not an event was posted.
            like
        } catch (e: Throwable) {
            failed?.invoke(e)
            null
        }
    }

    suspend fun postNotLike(pid: Long) {
        // Uses safeApiCall without a failure lambda and adds no report data.
        safeApiCall {
            val json = JSONObject()
            json.put("pid", pid)
            postService.postNotLike(json)
        }
    }

    suspend fun postShare(pid: Long, type: String) {
        safeApiCall {
            val json = JSONObject()
            json.put("pid", pid)
            // The type string is sent unchanged and not checked here.
            json.put("type", type)
            postService.postShare(json)
        }
    }

    /**
     * Only called from postService's lazy initializer.
     */
    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }
}
