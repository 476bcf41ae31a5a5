/*
 * Chooses one of three dislike requests from the review's state (liked takes precedence over
 * disliked, otherwise a plain dislike) and then runs the caller's result callback. Each request
 * gets a failure lambda that adjusts local review state, then dispatches the error and calls
 * result on the main scope.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal suspend fun ReviewViewModel.startDislikeReview(
    liked: Boolean,
    pid: Long,
    rid: Long,
    from: Int,
    disliked: Boolean,
    result: () -> Unit,
    review: Review,
    originLikeData: LikeData
) {
    try {
        when {
            liked -> {
                reviewDislikeCancelLike(pid, rid, from) {
                    // Undoing a like-to-dislike switch restores the LikeData captured before the
                    // attempt.
                    applyLikeData(originLikeData, review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result()
                    }
                }
            }
            disliked -> {
                reviewCancelDislike(pid, rid) {
                    applyLocalDislike(review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result()
                    }
                }
            }
            else -> {
                reviewDislike(pid, rid, from) {
                    applyLocalDislike(review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result()
                    }
                }
            }
        }
        // Runs once the request returns without throwing; a failure lambda, if invoked, calls
        // result again.
        result()
    } catch (ex: Throwable) {
        // A thrown exception is handled like a failure, though without error dispatch.
        applyLocalDislike(review)
        result()
    }
}
