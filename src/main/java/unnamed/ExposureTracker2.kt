/*
 * Collects comment statistics for exposure tracking and, on flush, sends one expose event per
 * collected item, choosing the event labels from the type of the given context.
 */
package unnamed

import android.content.Context
import com.garnenix.us.maga.api.entity.CommentStatData
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity

class ExposureTracker2 {
    val reviews = LinkedHashSet<CommentStatData>()
    /**
     * Remembers every rid ever added and is not cleared on flush, so a review with the same rid is
     * never queued again.
     */
    val reviewIds = hashSetOf<Long>()

    fun addReview(review: CommentStatData?) {
        if (review != null && !reviewIds.contains(review.rid)) {
            reviews.add(review)
            reviewIds.add(review.rid)
        }
    }

    fun flushExposure(context: Context) {
        if (reviews.isEmpty()) return
        for (item in reviews) {
            val props = HashMap<String, Any?>()
            props["pid"] = item.pid
            props["rid"] = item.rid
            props["prid"] = item.prid
            props["sid"] = item.sid
            props["psid"] = item.psid
            props["expose_t"] = item.exposeT
            props["position"] = item.onReviewListIndex
            // Any other context sends nothing, yet the queue is still cleared below.
            if (context is PostSlideDetailActivity) {
                EventTracker.trackCustom("expose", "comment", "comment", null, null, props)
            } else if (context is CommentDetail) {
                EventTracker.trackCustom("expose", "subcomment", "subcomment", null, null, props)
            }
        }
        reviews.clear()
    }
}
