/*
 * Rolls back a follow that already showed as done when the request fails: atted goes back to 0,
 * the follow button is redrawn, then the error is shown.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member

/**
 * 关注失败.
 */
internal class FollowFailed(
    private val member: Member,
    private val fragment: PostDetailActivity
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        // 失败之后重值数据
        member.atted = 0
        // 更新
        fragment.updateFollowButton(member)
        // 提示
        ResourceUtils.showError(
            fragment,
            error
        )
    }
}
