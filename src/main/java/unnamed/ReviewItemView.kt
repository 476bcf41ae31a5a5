/*
 * Shows up to two sub-replies of a review as a vertical list, followed by a row counting the
 * replies not shown; tapping the view or that row opens CommentDetail for the parent review.
 * buildSubReviews runs from init and clears all children first, so calling it again rebuilds the
 * list instead of adding to it.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.ReviewView

class ReviewItemView(context: Context, val data: Review, val tid: Long) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        buildSubReviews()
    }

    fun buildSubReviews() {
        val firstTwo = mutableListOf<Review>()
        // With two or fewer replies, or none, all of them are copied; with more, only indexes 0
        // and 1 are taken.
        if ((data.subReviews?.size ?: 0) <= 2) {
            data.subReviews?.let {
                firstTwo.addAll(it as ArrayList<Review>)
            }
        } else {
            data.subReviews?.let {
                for (i in 0 until 2) {
                    firstTwo.add(it[i])
                }
            }
        }
        removeAllViews()
        // With no replies taken, only the more row is shown, carrying the full subReviewCount.
        if (firstTwo.isNullOrEmpty()) {
            val moreReviewsView = MoreReviewsView(context, data.subReviewCount)
            addView(moreReviewsView)
            moreReviewsView.setOnClickListener {
                CommentDetail.start(context, data, data.pid, tid, "postdetail")
            }
        } else {
            firstTwo.forEachIndexed { index, subReview ->
                val subReviewView = if (subReview.nickName != null && subReview.review != null) {
                    ReviewView(context, data, subReview, tid, subReview.isException)
                } else {
                    null
                }
                subReviewView?.let {
                    val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        leftMargin = ActivityUtils.helpers.dpToPx(12F).toInt()
                        topMargin = ActivityUtils.helpers.dpToPx(8F).toInt()
                        // The bottom margin goes only on the last reply, and only when every reply
                        // is shown. For example, with subReviewCount 2 and two replies, the second
                        // gets an 8dp top and a 12dp bottom margin.
                        if (index == firstTwo.size - 1 && firstTwo.size == data.subReviewCount) {
                            bottomMargin = ActivityUtils.helpers.dpToPx(12F).toInt()
                        }
                        if (index == 0) {
                            topMargin = ActivityUtils.helpers.dpToPx(12F).toInt()
                        }
                    }
                    this@ReviewItemView.addView(it, params)
                }
                this@ReviewItemView.setOnClickListener {
                    CommentDetail.start(this.context, data, data.pid, tid, "postdetail")
                }
            }
            // Shows the remainder: for example, 5 replies with 2 taken gives a row of 3. The
            // second condition skips the row when the count is below the list size.
            if (firstTwo.size != data.subReviewCount && data.subReviewCount - firstTwo.size >= 1) {
                val moreReviewsView = MoreReviewsView(context, data.subReviewCount - firstTwo.size)
                addView(moreReviewsView)
                moreReviewsView.setOnClickListener {
                    CommentDetail.start(context, data, data.pid, tid, "postdetail")
                }
            }
        }
    }
}
