/*
 * Once login finishes, sends the captured text and media as a reply when targetReviewId is above
 * 0, otherwise as a new review, then clears the input. For example, a targetReviewId of 0 takes
 * the review path.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.upload.LocalMedia
import unnamed.AuthResult

internal class LoginResultCallback(
    private val fragment: PostDetailActivity,
    private val content: String,
    private val list: List<LocalMedia>
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        onLoginResult(result)
    }

    fun onLoginResult(loginResult: AuthResult) {
        loginResult.consume()
        if (fragment.targetReviewId > 0L) {
            fragment.publishReply(content, list)
        } else {
            fragment.publishReview(content, list)
        }
        fragment.reviewInputController.resetInput()
    }
}
