package com.garnenix.us.maga.ui.member.holder

import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ResourceUtils
import unnamed.AuthResult

class LoginResultAction(private val holder: MemberHolder, private val member: Member) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        // The result is consumed before following, whatever it holds, so the follow is tried even
        // if it does not show a successful login.
        result.consume()
        MemberHolder.viewModelOf(holder).attMember(member, RefreshAction(holder, member)) { e: Throwable ->
            ResourceUtils.reportError(holder, e)
        }
    }
}
