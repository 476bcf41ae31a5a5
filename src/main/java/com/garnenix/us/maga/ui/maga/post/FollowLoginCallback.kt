/*
 * After a login result, flips the member's follow state at once and redraws the button before the
 * request returns. It then sends the follow or unfollow request with a failure handler that puts
 * the old state back.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.Member
import unnamed.AuthResult

/**
 * 关注订阅回调.
 */
internal class FollowLoginCallback(
    private val member: Member,
    private val fragment: PostDetailActivity
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        toggleFollow(result)
    }

    private fun toggleFollow(loginResult: AuthResult) {
        loginResult.consume()
        // isFollowed is read before atted is changed, so the branch follows the state the user saw
        // when tapping.
        if (member.isFollowed) {
            member.atted = 0
            fragment.memberViewModel.cancelAttMember(
                member.id,
                UnfollowFailed(member, fragment)
            )
        } else {
            member.atted = 1
            fragment.memberViewModel.attMember(
                member.id,
                FollowFailed(member, fragment)
            )
        }
        // 更新
        fragment.updateFollowButton(member)
    }
}
