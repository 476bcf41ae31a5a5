/*
 * Carries an account-update response that Gson fills: member id, an optional Member, a point
 * increase and a profile-incomplete flag, each taken from its snake_case key or defaulted when
 * absent.
 */
package com.garnenix.us.maga.ui.member.entity

import com.garnenix.us.maga.api.entity.Member
import com.google.gson.annotations.SerializedName

data class UpdateAccountJson(
    @field:SerializedName("mid") var memberId: Long = 0,
    @field:SerializedName("member_info") var member: Member? = null,
    @field:SerializedName("point_inc") var incPoint: Int = 0,
    @field:SerializedName("profile_incomplete") var profileIncomplete : Boolean = false,
) {
    override fun toString(): String {
        return "UpdateAccountJson(memberId=$memberId, member=$member, incPoint=$incPoint, profileIncomplete=$profileIncomplete)"
    }
}
