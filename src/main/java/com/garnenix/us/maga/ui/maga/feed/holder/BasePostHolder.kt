/*
 * Shared base for feed post holders. bind wires an item click that opens the post detail page and
 * copies the adapter's "from" and "filter" extras onto postAction. It then rebuilds post, the
 * pid/tid JSON and the exposure trackers; the image holders here call super.bind first so these
 * fields exist before they render. Exposure callbacks feed the main-screen video tracker and
 * schedule a history insert once more than half the item is visible. Exposure end and window
 * detach stop that tracker. Reviews returned from the detail page come back through reviewListener
 * to refresh the gold review view.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.history.PostHistoryManager
import com.garnenix.us.maga.ui.maga.feed.view.GoldReviewView
import com.garnenix.us.maga.ui.maga.feed.view.PostOperateActivityView
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import org.json.JSONObject
import unnamed.BaseViewHolder
import unnamed.ExposureCallback
import unnamed.GodReviewCallback
import unnamed.PageExitReporter
import unnamed.PostExposureTracker

abstract class BasePostHolder(view: View) : BaseViewHolder<Post>(view), ExposureCallback {
    var post: Post? = null
    open val postAction = PostActionImp(context)
    /**
     * This lateinit is set by bindPost, so reading it before the first bind throws.
     */
    lateinit var postExposureReporter: PostExposureTracker
    lateinit var jsonObject: JSONObject
    /**
     * Created only when the context is MainActivity, which is why every call on it is
     * null-guarded.
     */
    private var videoReporter: PostExposureTracker? = null

    /**
     * Handed to the detail page, the action bar and the gold review view. It forwards a returned
     * review together with the currently bound post, and does nothing while no post is bound.
     */
    val reviewListener = GodReviewCallback {
        post?.let { p ->
            Companion.dispatchReviewUpdate(
                this,
                it,
                p
            )
        }
    }

    var isMainActivity = false
    var goldReviewView: GoldReviewView? = null

    companion object {
        fun onActionClick(holder: BasePostHolder, view: View) {
            holder.postAction.enterPostDetailPage(call = holder.reviewListener)
        }

        fun dispatchReviewUpdate(
            holder: BasePostHolder,
            review: Review?,
            post: Post
        ) {
            holder.updateGodReview(review, post)
        }
    }

    /**
     * Copies like data only when the incoming review has the same id as the shown gold review but
     * a different likeState. For example, shown id 7 in state A and incoming id 7 in state B
     * copies likeState, likes, up and down, then redraws. A matching state or a different id is
     * ignored, and so is a post without god reviews.
     */
    private fun updateGodReview(review: Review?, post: Post?) {
        review ?: return
        goldReviewView?.let {
            val godReview = it.godReviewData ?: return
            val reviews = post?.godReviews
            if (reviews.isNullOrEmpty()) return
            if (review.id == godReview.id && review.likeState != godReview.likeState) {
                godReview.run {
                    likeState = review.likeState
                    likes = review.likes
                    up = review.up
                    down = review.down
                }
                goldReviewView?.updateLikeView(godReview)
            }
        }
    }

    override fun bind(data: Post) {
        itemView.setOnClickListener {
            onActionClick(this, it)
        }
        bindPostAction(data, postAction)
        bindPost(data)
    }

    protected fun bindPostAction(post: Post, postAction: PostActionImp) {
        this.postAction.hidePost(post)
        // A missing or non-String extra becomes null here rather than throwing.
        this.postAction.disgustType = adapter.mExtend["from"] as? String
        this.postAction.feedType = adapter.mExtend["filter"] as? String
    }

    private fun bindPost(post: Post) {
        isMainActivity = context is MainActivity
        this.post = post
        this.jsonObject = JSONObject().apply {
            put("pid", post.id)
            put("tid", post.topicId)
        }
        this.postExposureReporter = PostExposureTracker(
            post = post,
            from = postAction.disgustType,
            reportData = this.jsonObject,
            mediaId = post.mediaId
        )
        // Registered under this holder's hashCode, so a rebind registers a new tracker under the
        // same key.
        if (isMainActivity) {
            this.videoReporter =
                PostExposureTracker(post, postAction.disgustType, this.jsonObject).also {
                    it.setFilter(postAction.feedType)
                    PostExposureTracker.register(hashCode(), it)
                }
        }
    }

    /**
     * Payload binds run the base payload handling, then rebuild post, the JSON and the trackers
     * for the new data.
     */
    override fun bind(data: Post, payloads: List<Any>) {
        super.bind(data, payloads)
        bindPost(data)
    }

    private fun reportPageExit() {
        post?.let {
            PageExitReporter.find(it.indexPageName).report(it.id)
        }
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        super.onExposurePercent(percent, idle)
        videoReporter?.onPercentChanged(percent, idle)
        // Only visibility above 50 percent schedules a history insert. It passes 3000L for video
        // posts and 1000L otherwise, so 51 on a video post passes 3000L, while exactly 50
        // schedules nothing.
        if (percent > 50) {
            PostHistoryManager.scheduleInsert(
                post,
                postAction.disgustType,
                if (post?.isVideoPost() == true) 3000L else 1000L
            )
        }
    }

    override fun onExposureEnd(position: Int): Boolean {
        videoReporter?.stopRecord()
        // Ending exposure also cancels any history insert still pending from onExposurePercent.
        PostHistoryManager.cancelPending()
        return super.onExposureEnd(position)
    }

    protected fun bindPostActivity(postOperateActivityView: PostOperateActivityView) {
        // Shows and binds the view when the post has an activity action, and hides it when the
        // post or the action is null.
        post?.postActivityAction?.let {
            postOperateActivityView.bind(it)
            postOperateActivityView.visibility = View.VISIBLE
        } ?: run {
            postOperateActivityView.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        videoReporter?.stopRecord()
        reportPageExit()
    }

    /**
     * Detaching stops the video tracker, so it does not keep recording for a view that has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoReporter?.stopRecord()
    }
}
