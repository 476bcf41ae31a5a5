/*
 * Rolls back an unfollow that already showed as done when the request fails: atted goes back to 1,
 * the follow button is redrawn and the error is shown.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member

/**
 * 取消关注失败.
 */
internal class UnfollowFailed(
    private val member: Member,
    private val fragment: PostDetailActivity
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        // 失败之后重值数据
        member.atted = 1
        // 更新界面
        fragment.updateFollowButton(member)
        // 提示
        ResourceUtils.showError(
            fragment,
            error
        )
    }
}
