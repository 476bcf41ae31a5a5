package com.garnenix.us.maga.ui.member.holder

import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ResourceUtils
import unnamed.AuthResult

class LoginResultAction(private val holder: MemberHolder, private val member: Member) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        // The result is consumed before following, and the follow is tried only after a
        // successful login.
        result.consume()
        if (!AuthManager.isLoggedIn()) return
        MemberHolder.viewModelOf(holder).attMember(member, RefreshAction(holder, member)) { e: Throwable ->
            ResourceUtils.reportError(holder, e)
        }
    }
}
