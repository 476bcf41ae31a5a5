/*
 * Wraps the member network service behind suspend calls for follows, blocks, fan and follow lists,
 * liked items, posts, reviews and profile edits. Each call builds a JSONObject request and runs
 * the service call inside the inherited apiCall block. The selfView flag is the only mutable
 * state: the liked, post and review fetches use the "my" endpoints only when the uid is the
 * current user and selfView is true. Follow and unfollow post LiveEventBus events after the
 * service call returns.
 */
package com.garnenix.us.maga.ui.member.model

import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.member.MemberResult
import com.garnenix.us.maga.api.member.MemberService
import com.garnenix.us.maga.ui.member.entity.AttentionResultJson
import com.garnenix.us.maga.ui.member.entity.MemberReview
import com.garnenix.us.maga.ui.member.entity.UpdateAccountJson
import org.json.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus

class MemberRepository : BaseRepository() {

    /**
     * Defaults to false, so the "other" endpoints are used until setSelfView(true) is called.
     * fetchFans and fetchFollow never read it.
     */
    private var selfView = false // 是否是展示自己的状态

    /**
     * The service is created through HttpEngine on the first getMemberService call and reused
     * after that.
     */
    private val memberServiceLazy = lazy { getService(MemberService::class.java) }

    private fun <S> getService(serviceClass: Class<S>): S = HttpEngine.create(serviceClass)

    fun getMemberService(): MemberService = memberServiceLazy.value

    /**
     * 添加关注
     */
    suspend fun attMember(id: Long): AttentionResultJson = apiCall {
        val members = JSONObject().apply {
            put("uid", id)
        }
        // apply returns the service's AttentionResultJson unchanged. The two events are posted
        // only after att returns, so a throwing call posts nothing.
        getMemberService().att(members).apply {
            // A specific follow event and a general follow-changed event are both posted, so
            // listeners of either one hear about it.
            LiveEventBus.get<Any>("key_member_follow").post(Any())
            LiveEventBus.get<Any>("key_member_follow_changed").post(Any())
        }
    }

    /**
     * 拉黑用户
     */
    suspend fun blockUser(params: JSONObject) {
        apiCall<Unit> {
            getMemberService().blockUser(params)
        }
    }

    /**
     * 取消关注
     */
    suspend fun cancelAttMember(id: Long) {
        apiCall<Unit> {
            val members = JSONObject().apply {
                put("uid", id)
            }
            getMemberService().cancelAtt(members)
            // As in attMember, these run only after cancelAtt returns, pairing the unfollow event
            // with the shared follow-changed event.
            LiveEventBus.get<Any>("key_member_unfollow").post(Any())
            LiveEventBus.get<Any>("key_member_follow_changed").post(Any())
        }
    }

    /**
     * 获取粉丝列表
     */
    suspend fun fetchFans(userId: Long, cursor: String, offset: Long): PageResult<Member> = apiCall {
        JSONObject().apply {
            put("uid", userId)
            put("cursor", cursor)
            put("offset", offset)
        }.let {
            // Unlike the liked, post and review fetches, the current user alone picks the "my"
            // endpoint here, whatever selfView holds.
            if (MemberProfileManager.isCurrentUser(userId)) {
                getMemberService().fetchMyFans(it)
            } else {
                getMemberService().fetchFans(it)
            }
        }
    }

    /**
     * 获取关注列表
     */
    suspend fun fetchFollow(userId: Long, cursor: String, offset: Long): PageResult<Member> = apiCall {
        JSONObject().apply {
            put("uid", userId)
            put("cursor", cursor)
            put("offset", offset)
        }.let {
            if (MemberProfileManager.isCurrentUser(userId)) {
                getMemberService().fetchMyFollows(it)
            } else {
                getMemberService().fetchFollow(it)
            }
        }
    }

    /**
     * 获取收藏列表
     */
    suspend fun fetchLiked(userId: Long, cursor: String): PageResult<Post> = apiCall {
        JSONObject().apply {
            put("uid", userId)
            put("next_cb", cursor)
            // The same two c_types values are sent by fetchMember and fetchPost, but as an
            // IntArray here rather than an Array.
            put("c_types", intArrayOf(1, 121))
        }.let {
            // Both conditions must hold. For example, with the current user's uid and selfView
            // false, the request goes to fetchOtherLiked.
            if (MemberProfileManager.isCurrentUser(userId) && selfView) {
                getMemberService().fetchMyLiked(it)
            } else {
                getMemberService().fetchOtherLiked(it)
            }
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun fetchMember(userId: Long): MemberResult = apiCall {
        JSONObject().apply {
            put("uid", userId)
            put("c_types", arrayOf(1, 121))
        }.apply {
            // putTopPages gets the same request object, so whatever it adds is sent to fetchMember
            // with the uid.
            AppCommonReport.putTopPages(this)
        }.let {
            getMemberService().fetchMember(it)
        }
    }

    /**
     * 获取帖子
     */
    suspend fun fetchPost(userId: Long, offset: Long, nextCb: String): PageResult<Post> = apiCall {
        JSONObject().apply {
            put("uid", userId)
            // The offset argument is sent under the "t" key, the same key fetchReview uses for its
            // time.
            put("t", offset)
            put("next_cb", nextCb)
            put("c_types", arrayOf(1, 121))
        }.let {
            // 展示自己则调用自己接口
            if (MemberProfileManager.isCurrentUser(userId) && selfView) {
                getMemberService().fetchMyPost(it)
            } else {
                getMemberService().fetchOtherPost(it)
            }
        }
    }

    /**
     * 获取评论
     */
    suspend fun fetchReview(mid: Long, time: Long): PageResult<MemberReview> = apiCall {
        // The mid argument is sent as "uid", and "tag" is always "new", so callers cannot choose
        // another review tag.
        JSONObject().apply {
            put("uid", mid)
            put("t", time)
            put("tag", "new")
        }.let {
            if (MemberProfileManager.isCurrentUser(mid) && selfView) {
                getMemberService().fetchMyReview(it)
            } else {
                getMemberService().fetchOtherReview(it)
            }
        }
    }

    /**
     * 获取黑名单用户
     */
    suspend fun getBlockUsers(params: JSONObject) = apiCall {
        // The return type is inferred from the service's getBlockUsers result.
        getMemberService().getBlockUsers(params)
    }

    /**
     * 默认头像接口
     */
    suspend fun getDefaultAvatarIcon(): JSONObject = apiCall {
        getMemberService().getDefaultIcon()
    }

    /**
     * 获取推荐的图片
     */
    suspend fun getRecImgs(json: JSONObject): HotImgList = apiCall {
        getMemberService().getRecImg(json)
    }

    /**
     * 是否展示自己
     */
    fun getSelfView(): Boolean {
        return selfView
    }

    /**
     * 修改性别、签名、生日
     */
    suspend fun modifyGenderSignBirthday(json: JSONObject): MemberResult = apiCall {
        getMemberService().modifyGenderSignBirthday(json)
    }

    /**
     * 修改昵称
     */
    suspend fun modifyNickname(json: JSONObject): MemberResult = apiCall {
        getMemberService().modifyNickname(json)
    }

    /**
     * 注册
     */
    suspend fun register(json: JSONObject): UpdateAccountJson = apiCall {
        getMemberService().register(json)
    }

    /**
     * 设置头像
     */
    suspend fun setAvatar(json: JSONObject): MemberResult = apiCall {
        getMemberService().setAvatar(json)
    }

    /**
     * 设置是否展示自己
     */
    fun setSelfView(selfView: Boolean) {
        // Affects only fetches started after this call. It is stored on this repository instance,
        // so every caller sharing the instance sees the new value.
        this.selfView = selfView
    }

    /**
     * 取消拉黑用户
     */
    suspend fun unblockUser(params: JSONObject) {
        apiCall<Unit> {
            getMemberService().unblockUser(params)
        }
    }

    /**
     * 修改封面图
     */
    suspend fun updateCover(json: JSONObject): UpdateAccountJson = apiCall {
        getMemberService().updateCover(json)
    }

}
