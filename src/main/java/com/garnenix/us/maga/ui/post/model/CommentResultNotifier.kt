/*
 * Shows the user how sending a comment ended. A ClientErrorException goes to
 * ResourceUtils.showError, any other throwable shows the comment_failed string, and a null
 * throwable shows comment_sent.
 */
package com.garnenix.us.maga.ui.post.model

import com.solvevio.network.ClientErrorException
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope

suspend fun notifyCommentResult(scope: CoroutineScope, throwable: Throwable?) {
    if (throwable != null) {
        // Only client errors carry their own message, so every other failure falls back to the
        // generic text.
        if (throwable is ClientErrorException) {
            ResourceUtils.showError(scope, throwable)
        } else {
            // 发送评论失败
            ResourceUtils.showMessage(scope, ResourceUtils.getString(R.string.comment_failed))
        }
    } else {
        // 发送成功
        ResourceUtils.showMessage(scope, ResourceUtils.getString(R.string.comment_sent))
    }
}
