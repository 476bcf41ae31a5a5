/*
 * Login reply mapped by Gson: the account id and token stay mutable, and getters turn the integer
 * flags into typed values.
 */
package com.garnenix.us.maga.api.auth

import androidx.annotation.Keep

import cn.melbezo.frodo.social.sdk.LoginType

import com.garnenix.us.maga.api.entity.Member

import com.google.gson.annotations.SerializedName

@Keep
data class XCAuth(
    @SerializedName("aid") var aid: String,
    @SerializedName("token") var token: String,
    @SerializedName("did") val did: String?,
    @SerializedName("is_new") val isNewUser: Int,
    @SerializedName("notify_type") val notifyType: Int?,
    @SerializedName("login_type") val loginType: Int?,
    @SerializedName("member_info") val profile: Member?,
) {

    val loginMode: LoginType get() {
        // A null login_type means Guest; any other value goes through LoginType.fromValue.
        loginType ?: let { return LoginType.Guest }
        return LoginType.fromValue(loginType)
    }

    /**
     * Only exactly 1 counts as new; 0 or 2 gives false.
     */
    val isNewUserFlag: Boolean get() = isNewUser == 1

    /**
     * False when profile is null.
     */
    fun isRegUser() =  (profile?.isreg == 1)
}
