package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.Member
import unnamed.AuthResult

/**
 * 关注订阅回调.
 */
internal class FollowLoginCallback(
    private val member: Member,
    private val fragment: PostDetailFragment
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        toggleFollow(result)
    }

    private fun toggleFollow(loginResult: AuthResult) {
        loginResult.consume()
        // The state is flipped before the request is sent, and the view is updated at once; the
        // matching failure callback restores the previous value if the request fails.
        if (member.isFollowed) {
            member.setAtted(0)
            PostDetailFragment.getMemberViewModelOf(fragment).unfollow(
                member.id,
                UnfollowFailed(member, fragment)
            )
        } else {
            member.setAtted(1)
            PostDetailFragment.getMemberViewModelOf(fragment).follow(
                member.id,
                FollowFailed(member, fragment)
            )
        }
        // 更新
        PostDetailFragment.updateMemberFollow(fragment, member)
    }
}
