/*
 * Declares suspend Retrofit POSTs for acting on posts: liking and disliking and cancelling either,
 * voting, sharing, reporting, hiding, deleting, creating, fetching a watermarked video URL and
 * loading detail. Every call takes a JSONObject body and either returns the parsed reply or throws
 * on a non-2xx status or I/O failure. Calls declared with no return type complete with Unit and
 * discard the reply body.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.PostDetail
import com.garnenix.us.maga.api.entity.PostDetailV2
import com.garnenix.us.maga.api.entity.VoteResultJson
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.draft.entity.PostCreateResult
import com.garnenix.us.maga.draft.entity.PostVideoUrlJson
import com.garnenix.us.maga.ui.post.entity.EmptyJson

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * fetchPostDetail and fetchPostDetailV2 send the same request to /post/detail and differ only in
 * the type the reply is parsed into, so the method chosen decides the result shape. postShare
 * targets the same /share/appreport path as ShareService.shareReport.
 */
interface PostService {
    
    // 点赞——/post/like
    @POST("/post/like")
    suspend fun postLike(@Body json: JSONObject): LikeData

    // 取消点赞——/post/cancel_like
    @POST("/post/cancel_like")
    suspend fun postCancelLike(@Body json: JSONObject): EmptyJson

    // 点踩——/post/dislike
    @POST("/post/dislike")
    suspend fun postDislike(@Body json: JSONObject): LikeData

    // 取消点踩——/post/cancel_dislike
    @POST("/post/cancel_dislike")
    suspend fun postCancelDislike(@Body json: JSONObject): EmptyJson

    // 投票——/post/vote
    @POST("/post/vote")
    suspend fun postVote(@Body json: JSONObject): VoteResultJson

    // 分享——/share/appreport
    @POST("/share/appreport")
    suspend fun postShare(@Body json: JSONObject)

    // 举报——/report/post
    @POST("/report/post")
    suspend fun postReport(@Body json: JSONObject)

    // 不喜欢（分享,红心,评论,收藏,转发）
    @POST("/post/disgust")
    suspend fun postDisgust(@Body json: JSONObject)

    // 删除
    @POST("/post/delete")
    suspend fun postDelete(@Body json: JSONObject)

    // 发布帖子——/post/create
    @POST("/post/create")
    suspend fun postCreate(@Body json: JSONObject): PostCreateResult

    // 获取水印视频地址——/post/get_god_watermark_url
    @POST("/post/get_god_watermark_url")
    suspend fun getWaterMarkURL(@Body json: JSONObject): PostVideoUrlJson

    // 帖子详情
    @POST("/post/detail")
    suspend fun fetchPostDetail(@Body json: JSONObject): PostDetail

    // 帖子详情
    @POST("/post/detail")
    suspend fun fetchPostDetailV2(@Body json: JSONObject): PostDetailV2

    // 不喜欢（不想看)
    @POST("/post/notlike")
    suspend fun postNotLike(@Body json: JSONObject)
}
