/*
 * Picks a like request from the review's state (cancel when liked, like plus cancel-dislike when
 * disliked, otherwise a plain like) and passes any returned LikeData to result. Failure lambdas
 * adjust local state, dispatch the error on the main scope and report null.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal suspend fun ReviewViewModel.startLikeReview(
    liked: Boolean,
    pid: Long,
    rid: Long,
    disliked: Boolean,
    from: Int,
    result: (likeData: LikeData?) -> Unit,
    review: Review,
    originLikeData: LikeData
) {
    try {
        val likeData: LikeData? = when {
            liked -> {
                reviewCancelLike(pid, rid) {
                    applyLocalLike(review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result(null)
                    }
                }
                // Cancelling a like yields no LikeData, so result receives null here.
                null
            }
            disliked -> {
                reviewLikeCancelDislikeSuspend(pid, rid, from) {
                    applyLikeData(originLikeData, review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result(null)
                    }
                }
            }
            else -> {
                reviewLikeSuspend(pid, rid, from, failed = {
                    applyLocalLike(review)
                    MainScope().launch {
                        ErrorDispatch.dispatch(it)
                        result(null)
                    }
                })
            }
        }
        // A failure lambda may also call result, with null.
        result(likeData)
    } catch (ex: Throwable) {
        // Report the locally applied like state instead
        val data = LikeData()
        applyLocalLike(review)
        // Reports likeState as it stands after applyLocalLike, tagged with the request's ids.
        data.liked = review.likeState
        data.rid = rid
        data.postPid = pid
        result(data)
    }
}
