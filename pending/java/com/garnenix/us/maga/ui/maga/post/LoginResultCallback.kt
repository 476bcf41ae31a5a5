package com.garnenix.us.maga.ui.maga.post

import unnamed.AuthResult

internal class LoginResultCallback(
    private val fragment: PostDetailFragment,
    private val content: String,
    private val list: List<SelectThumbGalleryEntity>
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        onLoginResult(result)
    }

    fun onLoginResult(loginResult: AuthResult) {
        loginResult.consume()
        // A positive replyReviewId sends the text as a reply; zero or negative posts it as a new
        // review.
        if (PostDetailFragment.replyReviewId > 0L) {
            fragment.publishReply(content, list)
        } else {
            fragment.publishReview(content, list)
        }
        // The input is reset after either publish path, whatever the outcome of the request.
        PostDetailFragment.getReviewInputControllerOf(fragment).resetInput()
    }
}
