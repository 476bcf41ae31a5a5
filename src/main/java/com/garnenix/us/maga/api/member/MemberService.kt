/*
 * Declares the Retrofit endpoints for member data: editing names, avatars and account fields, fan
 * and follow lists, following, profile fetches, posts, reviews and likes, blocking and reporting,
 * and image, history and avatar lists. Every call is a suspend POST, so it must run inside a
 * coroutine. Every call except getDefaultIcon takes a JSONObject as its only body, which holds all
 * per-call input. Responses are parsed by the configured converter into each declared type.
 */
package com.garnenix.us.maga.api.member

import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.api.entity.IndexFollowPostList
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.member.entity.AccountCheckJson
import com.garnenix.us.maga.ui.member.entity.AttentionResultJson
import com.garnenix.us.maga.ui.member.entity.MemberReview
import com.garnenix.us.maga.ui.member.entity.PostListByPids
import com.garnenix.us.maga.ui.member.entity.UpdateAccountJson
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.BlockUserList

/**
 * A suspend call whose declared return is a body type throws HttpException on a non-2xx response
 * instead of returning a value.
 */
interface MemberService {
    @POST("/member/set_name")
    suspend fun setName(@Body json: JSONObject): Member

    @POST("/member/set_sign")
    suspend fun setSign(@Body json: JSONObject): Member

    /**
     * The avatar, account-update and nickname calls return a full MemberResult, while setName and
     * setSign above return only a Member.
     */
    @POST("/account/set_avatar")
    suspend fun setAvatar(@Body json: JSONObject): MemberResult
    
    @POST("/account/update")
    suspend fun modifyGenderSignBirthday(@Body json: JSONObject): MemberResult

    @POST("/account/update_name")
    suspend fun modifyNickname(@Body json: JSONObject): MemberResult

    /**
     * The my_ paths name no user, so the other_ counterparts below differ only by path; the target
     * user can only come from the JSON body.
     */
    @POST("/user/my_fans")
    suspend fun fetchMyFans(@Body json: JSONObject): PageResult<Member>

    @POST("/user/my_atts")
    suspend fun fetchMyFollows(@Body json: JSONObject): PageResult<Member>

    @POST("/user/other_fans")
    suspend fun fetchFans(@Body json: JSONObject): PageResult<Member>

    @POST("/user/other_atts")
    suspend fun fetchFollow(@Body json: JSONObject): PageResult<Member>

    /**
     * att returns an AttentionResultJson, while cancelAtt below returns Unit, so for cancelAtt the
     * only signal of the outcome is success or a thrown exception.
     */
    @POST("/attention/add")
    suspend fun att(@Body json: JSONObject): AttentionResultJson

    @POST("/attention/cancel")
    suspend fun cancelAtt(@Body json: JSONObject)

    @POST("/member/update")
    suspend fun register(@Body json: JSONObject): UpdateAccountJson

    @POST("/member/update_cover")
    suspend fun updateCover(@Body json: JSONObject): UpdateAccountJson

    /**
     * fetchMember and getPersonalInfo share MemberResult, so one parsing path covers both another
     * user's profile and one's own.
     */
    @POST("/user/other_profile")
    suspend fun fetchMember(@Body json: JSONObject): MemberResult

    @POST("/user/personal_info")
    suspend fun getPersonalInfo(@Body json: JSONObject): MemberResult

    @POST("/user/my_posts")
    suspend fun fetchMyPost(@Body json: JSONObject): PageResult<Post>
    
    @POST("/user/my_reviews")
    suspend fun fetchMyReview(@Body json: JSONObject): PageResult<MemberReview>
    
    @POST("/user/other_posts")
    suspend fun fetchOtherPost(@Body json: JSONObject): PageResult<Post>

    @POST("/user/other_reviews")
    suspend fun fetchOtherReview(@Body json: JSONObject): PageResult<MemberReview>

    @POST("/user/my_likes")
    suspend fun fetchMyLiked(@Body json: JSONObject): PageResult<Post>

    @POST("/user/other_likes")
    suspend fun fetchOtherLiked(@Body json: JSONObject): PageResult<Post>

    /**
     * blockUser and unblockUser return Unit, while getBlockUsers returns the list as a
     * BlockUserList.
     */
    @POST("/user/block")
    suspend fun blockUser(@Body params: JSONObject)
    
    @POST("/user/getblock")
    suspend fun getBlockUsers(@Body params: JSONObject): BlockUserList

    @POST("/user/unblock")
    suspend fun unblockUser(@Body params: JSONObject)

    /**
     * The response is returned as a raw JSONObject and is not mapped to a model.
     */
    @POST("/user/disgust")
    suspend fun reportUser(@Body params: JSONObject): JSONObject

    @POST("/user/get_rec_imgs")
    suspend fun getRecImg(@Body json: JSONObject): HotImgList
    
    @POST("/attention/follow_list")
    suspend fun getFollowedPostList(@Body json: JSONObject): IndexFollowPostList

    @POST("/post/get_posts_by_pids")
    suspend fun fetchHistoryPost(@Body json: JSONObject): PostListByPids

    /**
     * This is the only call that sends no body.
     */
    @POST("/member/avatar_list")
    suspend fun getDefaultIcon(): JSONObject
    
    @POST("/account/enable_editname")
    suspend fun checkCanModifyNickName(@Body json: JSONObject): AccountCheckJson

}
