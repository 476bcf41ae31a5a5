package com.garnenix.us.maga.api.auth

import androidx.annotation.Keep

import cn.melbezo.frodo.social.sdk.LoginType

import com.garnenix.us.maga.api.entity.Member

import unnamed.lq7

@Keep
data class XCAuth(
    @lq7("aid") var aid: String,
    @lq7("token") var token: String,
    @lq7("did") val did: String?,
    @lq7("is_new") val isNewUser: Int,
    @lq7("notify_type") val notifyType: Int?,
    @lq7("login_type") val loginType: Int?,
    @lq7("member_info") val profile: Member?,
) {

    /**
     * A null loginType always means Guest, and fromValue is never called with it.
     */
    val loginMode: LoginType get() {
        loginType ?: let { return LoginType.Guest }
        return LoginType.fromValue(loginType)
    }

    /**
     * Only exactly 1 counts as new; 0 or any other value is false.
     */
    val isNewUserFlag: Boolean get() = isNewUser == 1

    /**
     * A missing profile counts as not registered.
     */
    fun isRegUser() =  (profile?.isreg == 1)
}
