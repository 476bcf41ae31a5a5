/*
 * Fetches the followed-post list through a MemberService that HttpEngine creates on first use. The
 * request runs inside the apiCall wrapper inherited from BaseRepository.
 */
package com.garnenix.us.maga.ui.tabs.model

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.IndexFollowPostList
import com.garnenix.us.maga.api.member.MemberService
import org.json.JSONObject

class IndexFollowRepository : BaseRepository() {
    /**
     * The service is built on the first read of memberService and reused after that.
     */
    private val memberServiceLazy = lazy {
        getService(MemberService::class.java)
    }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    suspend fun fetchPost(json: JSONObject): IndexFollowPostList {
        // The JSON body is passed straight to the service call.
        return apiCall {
            memberService.getFollowedPostList(json)
        }
    }

    val memberService: MemberService
        get() = memberServiceLazy.value
}
