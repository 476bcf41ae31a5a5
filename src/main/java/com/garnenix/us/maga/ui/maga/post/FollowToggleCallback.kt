/*
 * Toggles following a member once an auth result arrives. It flips the member's atted flag and
 * redraws the button before the request is made. If the request fails, the error callback puts the
 * flag back and redraws again.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import unnamed.AuthResult

internal class FollowToggleCallback(private val member: Member, private val activity: PostDetailActivity):
    Function1<AuthResult, Unit> {

    fun onFollowClicked(it: AuthResult) {
        it.consume()
        if (member.isFollowed) {
            // This is an optimistic unfollow: atted is 0 at once, and the error callback restores
            // 1.
            member.atted = 0
            activity.memberViewModel
                .cancelAttMember(member.id, { e: Throwable ->
                    // restore
                    member.atted = 1
                    activity.updateFollowButton(member)
                    ResourceUtils.toastError(activity, e)
                })
        } else {
            member.atted = 1
            activity.memberViewModel
                .attMember(member.id, { e: Throwable ->
                    // restore
                    member.atted = 0
                    activity.updateFollowButton(member)
                    ResourceUtils.toastError(activity, e)
                })
        }
        // This runs right after either request is started, so the button shows the new state
        // immediately.
        activity.updateFollowButton(member)
    }

    override fun invoke(result: AuthResult) {
        onFollowClicked(result)
    }
}
