/*
 * Declares suspend Retrofit POSTs for comments: listing top-level comments and sub-comments,
 * creating, editing, replying, liking and disliking and cancelling either, recommending, hiding
 * and deleting. Each takes a JSONObject body and resumes with the parsed reply or throws on a
 * non-2xx status or I/O failure. disgustReview and reviewDelete return Unit and ignore the reply.
 */
package com.garnenix.us.maga.api.service

import cn.melbezo.frodo.api.model.PageResult

import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.review.detail.SubReviewPageResult

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Most paths here lack a leading slash, so Retrofit resolves them under the base URL's path, while
 * /review/reviews and /review/del_review replace that path. As a result, fetchReviewList and
 * fetchReviewListV2 reach the same endpoint only when the base URL has no path. fetchSubreviewList
 * and fetchSubreviewListv2 send identical requests, and fetchReviewListV2 leaves each item as a
 * raw JSONObject.
 */
interface ReviewService {

    // 评论列表——review/reviews
    @POST("review/reviews")
    suspend fun fetchReviewList( @Body json: JSONObject): PageResult<Review>

    //评论列表，带辅助评论——/review/reviews
    @POST("/review/reviews")
    suspend fun fetchReviewListV2( @Body json: JSONObject): PageResult<JSONObject>

    // 更新评论——review/update
    @POST("review/update")
    suspend fun modifyReview(@Body json: JSONObject): EmptyJson

    // 发表评论——review/create
    @POST("review/create")
    suspend fun fetchReviewCreate(@Body json: JSONObject): ReviewCreateResult

    // 评论点赞——review/like
    @POST("review/like")
    suspend fun fetchReviewLike(@Body json: JSONObject): LikeData

    // 评论取消点赞——review/cancel_like
    @POST("review/cancel_like")
    suspend fun fetchReviewCancelLike(@Body json: JSONObject): EmptyJson

    // 评论点踩——review/dislike
    @POST("review/dislike")
    suspend fun fetchReviewDislike(@Body json: JSONObject): LikeData

    // 评论取消点踩——review/cancel_dislike
    @POST("review/cancel_dislike")
    suspend fun fetchReviewCancelDislike(@Body json: JSONObject): EmptyJson

    // 评论回复——review/reply_review
    @POST("review/reply_review")
    suspend fun replyReview(@Body json: JSONObject): ReviewCreateResult

    // 子评论列表——review/sub_reviews
    @POST("review/sub_reviews")
    suspend fun fetchSubreviewListv3(@Body json: JSONObject): SubReviewPageResult<Review>

    // 子评论列表——review/sub_reviews_by_nextcb
    @POST("review/sub_reviews_by_nextcb")
    suspend fun fetchSubreviewList(@Body json: JSONObject): PageResult<Review>

    // 子评论列表——review/sub_reviews_by_nextcb
    @POST("review/sub_reviews_by_nextcb")
    suspend fun fetchSubreviewListv2(@Body json: JSONObject): PageResult<Review>

    // 上神评——review/rec_godrev
    @POST("review/rec_godrev")
    suspend fun sendGodComment(@Body json: JSONObject): EmptyJson

    // 评论不喜欢
    @POST("review/disgust")
    suspend fun disgustReview(@Body json: JSONObject)


    // 删除评论
    @POST("/review/del_review")
    suspend fun reviewDelete(@Body json: JSONObject)
    

    // 子评论详情列表——review/list_sub
    @POST("review/list_sub")
    suspend fun fetchReviewDetail(@Body json: JSONObject): SubReviewPageResult<Review>
}
