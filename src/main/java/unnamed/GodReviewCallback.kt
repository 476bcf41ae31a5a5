/*
 * A single-method interface, usable as a Kotlin lambda, that receives a review or null.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Review

/**
 * Told which god review a post detail screen came back with (null when none), so the feed row
 * that opened it can show the review's new state.
 */
fun interface GodReviewCallback {
    fun onResult(review: Review?)
}
