/*
 * Shows one post and its reviews in a single RecyclerView whose ConcatAdapter puts the post rows
 * (postAdapter) ahead of the review rows (reviewAdapter), so a review at index i sits at adapter
 * position postAdapter size + i. onCreate renders the post passed in the intent and then calls
 * onRefresh, which fetches the post detail with its first review page. Further pages come from
 * onLoadMore, which the scroll listener also calls; its cursor comes from pageResult or, before
 * any page has loaded, from replyTargetId and nextCursor. Added, deleted, edited and liked reviews
 * arrive as ReviewTrackData and EventBus events, which patch the adapters and post.reviewCount in
 * place, while reviewInputController sends new reviews, replies and edits. onPause and onStop
 * publish the post's changed state and the time spent on the page.
 */
package com.garnenix.us.maga.ui.maga.post

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.PostActivityAction
import com.garnenix.us.maga.api.entity.PostDetail
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feed.view.MagaVideoPlayer
import com.garnenix.us.maga.ui.maga.feed.viewmodel.DisgustPostType
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.maga.post.holder.ExpandSubreviewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailActivityLinkHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailContentViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailOneImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailOperatorViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailVideoViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailVoteHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewAdHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewNineImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewVideoViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.post.entity.CommonEmptyHolderData
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import com.garnenix.us.maga.ui.post.entity.HotImgData
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.model.PostViewModel
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.post.review.CommonEmptyHolder
import com.garnenix.us.maga.ui.post.review.ReviewInputController
import com.garnenix.us.maga.ui.widget.draft.DraftUploadContainer
import com.garnenix.us.maga.ui.widget.drawable.CommonShapeDrawable
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.ClientErrorException
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.ActivityPostDetailBinding
import unnamed.AppLog
import unnamed.ImageLoader2
import unnamed.BaseActivity
import unnamed.BaseViewHolder
import unnamed.Event
import unnamed.DraftEventLiveData
import unnamed.LoginFailureHandler
import unnamed.ExpandSubreviewData
import unnamed.LoginCapable
import unnamed.LoadingDialog
import unnamed.LoginLauncher
import unnamed.FlowAdapter
import unnamed.PageStayTracker
import unnamed.PlayTriggerEvent
import unnamed.PostLiveData
import unnamed.PostDetailContentData
import unnamed.PostDeletedEvent
import unnamed.PostDetailImageData
import unnamed.PostReportDialogs
import unnamed.PostDetailOperatorData
import unnamed.PostReviewsChangedEvent
import unnamed.PostUpdateEvent
import unnamed.PostViewStats
import unnamed.PostDetailVoteData
import unnamed.PushAlertView
import unnamed.ReviewTrackData
import unnamed.EventBusLiveData
import unnamed.TextFormatter
import com.garnenix.us.maga.util.CommonUIUtils
import unnamed.ShowModifyViewEvent
import com.jude.swipbackhelper.SwipeBackHelper
import unnamed.SwipeBackStateEvent
import unnamed.ToastUtils
import unnamed.Logger
import unnamed.ExposureTracker
import unnamed.WindowInsetsInfo
import unnamed.launchActivity
import unnamed.runAfterDelay
import unnamed.runOnNextFrame

open class PostDetailActivity : BaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Id of the review being replied to. Above 0, the input controller's send goes to
     * publishReply; at 0 it goes to publishReview. updateTarget sets it and the image entry button
     * resets it to 0.
     */
    var targetReviewId = 0L
    lateinit var binding: ActivityPostDetailBinding
    private var isFirstFrameShown = false
    /**
     * Set true in onCreate before the first bindPost. While true, a video post is shown as a list
     * row and playback follows imageLoader; otherwise it uses the separate videoPlayer in
     * videoContainer.
     */
    private var hasCommentList = false
    /**
     * Every lookup by adapter position adds postAdapter's item count to a review index, because
     * the post rows come first.
     */
    private lateinit var mergeAdapter: ConcatAdapter
    private lateinit var postAdapter: FlowAdapter
    private lateinit var reviewAdapter: FlowAdapter
    private var draftEventBus: EventBusLiveData? = null
    /**
     * Cursor (nextCb) from the post detail response. onLoadMore uses it until pageResult holds a
     * newer cursor, and hasNextCb reports whether it is non-null.
     */
    private var replyTargetId: String? = null
    /**
     * Keeps page loads from overlapping. onLoadMore sets it, every completion path of
     * loadPostAndReviews clears it, and onRefresh checks it so that a refresh does not start
     * during a page load.
     */
    private var isLoadingMore = false
    /**
     * The more value from the post detail response, used as the fallback while pageResult is null;
     * 0 with a cursor makes loadPostAndReviews stop at once.
     */
    private var nextCursor = 0
    private var post: Post? = null
    /**
     * Latest review page result. onRefresh sets it back to null, so the next page falls back to
     * replyTargetId and nextCursor.
     */
    private var pageResult: PageResult<JSONObject>? = null
    private var firstVisiblePos = 0
    private var lastVisiblePos = 0
    /**
     * Wall-clock start time taken in onResume and passed with the stop time to
     * PostViewStats.reportStay in onStop.
     */
    private var playStartRealtime = 0L
    private var videoPlayer: MagaVideoPlayer? = null
    /**
     * Created on first use from binding.recycler, so it must not be read before setContentView in
     * onCreate. onResume adds it as a scroll listener and onPause removes it, and it is switched
     * off while the review input is open.
     */
    val imageLoader: ExposureTracker by lazy { ExposureTracker(binding.recycler) }
    private val pageLifecycle = PageStayTracker()
    /**
     * Intent extras are read lazily on first access; a missing or wrongly typed extra yields null.
     */
    val intentPost: Post? by lazy { intent?.extras?.get("__intent_data") as? Post }
    val pushJumpData: PushJumpData? by lazy { intent?.extras?.get("__intent_extra") as? PushJumpData }
    val fromSource: String? by lazy { intent?.extras?.get("__intent_section") as? String }
    private val intentFrom: String? by lazy { intent?.extras?.get("__intent_from") as? String }
    val fromComment: Boolean? by lazy { intent?.extras?.get("from_comment") as? Boolean }
    /**
     * Review id passed in the intent, 0 when absent; setGodReviewResult returns that review's like
     * fields as the activity result.
     */
    val reportKey: Long? by lazy { intent?.extras?.get("__intent_refresh_god_review") as? Long ?: 0L }
    val postViewModel: PostViewModel by viewModels()
    val reviewViewModel: ReviewViewModel by viewModels()
    val memberViewModel: MemberViewModel by viewModels()
    val feedViewModel: PostActionImp by lazy { ScrollBridge(this, this) }
    /**
     * True until the first post detail response or error. The fromComment scroll-to-reviews step
     * runs only while it is set.
     */
    private var isLoading = true
    /**
     * Both adapters receive this map under the "__state_map" key, so holders in the post and
     * review sections share the same Long-keyed flags.
     */
    private val reviewFlags: HashMap<Long, Boolean> = HashMap()
    /**
     * Reviews added to this post during the visit; onPause sends them in PostReviewsChangedEvent.
     */
    private var reviewList: MutableList<Review> = ArrayList()
    /**
     * Reviews for which a type 2 delete was requested, in request order; onPause sends them in
     * PostReviewsChangedEvent.
     */
    private var subReviewList: MutableList<Review> = ArrayList()
    /**
     * Like state of the post after the latest detail response, or -2 when no post was set. onPause
     * compares it with the current liked value to decide whether anything changed.
     */
    private var originalLiked = -2
    private var tagValue: String? = fromSource
    private val guideShown by lazy { DraftEventLiveData() }
    /**
     * Records the visible range and requests the next review page while scrolling. This works
     * apart from the refresh layout's own load-more, which onCreate leaves disabled.
     */
    private var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePos = layoutManager.findLastVisibleItemPosition()
                // Example for the near-end test: with 20 items and position 17 last visible, 20 -
                // 17 = 3 <= 3, so a page is requested. It is skipped when replyTargetId is null or
                // when item 19 is already fully visible, and repeated callbacks are absorbed by
                // the isLoadingMore guard in onLoadMore.
                val itemCount = layoutManager.itemCount
                // Load the next page when the list is close to its end
                if (itemCount > 0 && itemCount - lastVisiblePos <= 3 && hasNextCb() && layoutManager.findLastCompletelyVisibleItemPosition() != itemCount - 1) {
                    onLoadMore(binding.refreshLayout)
                }
            }
        }
    }
    private val rawEvents by lazy { object {} }
    /**
     * Built on first use. The controller is attached to the window's content view, with the emoji
     * panel on the same view, and its send and modify callbacks route back into this activity.
     * Reading it in onPause, onResume or onBackPressed creates it if it does not yet exist.
     */
    val reviewInputController: ReviewInputController by lazy {
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        ReviewInputController.createInstance(this)
            .attachTo(contentView!!)
            .enableEmojiPanel(contentView)
            .setListener(object : ReviewInputController.Listener {
                override fun onSend(content: String, medias: List<LocalMedia>) {
                    // A positive targetReviewId, set by updateTarget, makes the text a reply to
                    // that review; otherwise it becomes a new top-level review of the post.
                    if (targetReviewId > 0L) {
                        publishReply(content, medias)
                    } else {
                        publishReview(content, medias)
                    }
                }

                override fun onModify(modifyReviewData: ModifyReviewData?) {
                    modifyReviewData?.let { modifyReview(it) }
                }
            })
    }

    /**
     * Keeps only top-level Review objects; other item types and sub reviews are dropped. Returns
     * null for a null or empty input, and callers hand that null straight to the adapter. Example:
     * [A, sub B, C] with isRefresh true gives [A, C], with only A flagged as first.
     */
    private fun filterReviews(reviews: List<Any?>?, isRefresh: Boolean = true): List<Any>? {
        if (reviews.isNullOrEmpty()) {
            return null
        }
        val list = ArrayList<Any>()
        var hasFirst = false
        for (item in reviews) {
            if (item is Review) {
                if (item.isException) {
                    // Exception reviews stay in the list but get forbidInteraction = 1.
                    item.forbidInteraction = 1
                }
                if (!item.isSubReview) {
                    list.add(item)
                    // Page appends pass isRefresh false, so a later page never gets a second
                    // first-review flag.
                    if (!hasFirst && isRefresh) {
                        item.isFirstReview = true
                        hasFirst = true
                    }
                }
            }
        }
        return list
    }

    /**
     * When logged in, follows or unfollows the member. Otherwise it opens the login screen from
     * the found activity and retries the toggle once login has succeeded.
     */
    private fun toggleFollow(member: Member) {
        if (AuthManager.isLoggedIn()) {
            if (member.isFollowed) {
                // The follow state is flipped and the button redrawn before the request returns;
                // each request's callback redraws the button again.
                member.atted = 0
                memberViewModel.cancelAttMember(member.id) { updateFollowButton(member) }
            } else {
                member.atted = 1
                memberViewModel.attMember(member.id) { updateFollowButton(member) }
            }
            updateFollowButton(member)
            return
        }
        // Any failure while starting the login flow is printed and logged, and the tap then has no
        // further effect.
        try {
            val topActivity = ActivityUtils.findActivity(this)
            if (topActivity is LoginCapable) {
                val intent = Intent(this, LoginMultiPlatformActivity::class.java)
                intent.putExtra("from", "follow")
                LoginLauncher.launch(topActivity, intent) {
                    if (AuthManager.isLoggedIn()) {
                        toggleFollow(member)
                    }
                }.subscribe(LoginFailureHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLog.error("tryActionWithLogin", e)
        }
    }

    /**
     * Opens the post menu for the current post, which must be non-null because it is dereferenced
     * with !!. The owner flag compares the logged-in user id with the post's memberId.
     */
    private fun showReportDialog(view: View) {
        PostReportDialogs.showPostMenu(this,
            ReportType.Post,
            view,
            post!!,
            intentFrom,
            post != null && AuthManager.userId == post!!.memberId,
            {
                // After the post is marked as not liked, deletePostAction tells subscribers the
                // post is gone and closes this page.
                feedViewModel.notLikePost(post!!.id) {
                    ToastUtils.showShortToast(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.post_not_like_alert))
                    deletePostAction()
                }
            },
            null,
            { reasons, content, isDelete ->
                feedViewModel.disgustPost(reasons, content, DisgustPostType.Report) {
                    // When the report asks for deletion, the post is deleted through postViewModel
                    // and the page closes on success. Otherwise only a success toast is shown.
                    if (isDelete) {
                        post?.let {
                            postViewModel.deletePost(it.id, {
                                deletePostAction()
                            }) {
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.report_success_toast))
                    }
                }
            })
    }

    /**
     * Only events of type 16 that carry a DraftUpdateEvent reach the draft container; every other
     * event from the draft LiveData is ignored.
     */
    private fun onDraftEvent(it: Event) {
        if (it.getType() == 16 && it.getData() is DraftUpdateEvent) {
            showDraftUploadContainer(it.getData() as DraftUpdateEvent)
        }
    }

    /**
     * Applies review changes by type: 1 adds, 2 deletes through the server, 4 copies like state,
     * 10 removes locally, 32 changes the text and 101 scrolls the list. The source field names the
     * page that sent the event and limits some cases.
     */
    private fun onReviewEvent(event: ReviewTrackData) {
        val review = event.review
        when (event.type) {
            1 -> {
                if (review != null && review.pid == post?.id) {
                    // Only reviews whose pid matches the current post are recorded and inserted.
                    reviewList.add(review)
                    onReviewAdded(review, event.position, event.source == "commentdetail")
                    if (event.source == "postdetail") {
                        refreshVideoPlay()
                    }
                }
            }
            2 -> {
                LoadingDialog.show(this)
                if (review != null) {
                    // The review is recorded before the delete request, so it stays in
                    // subReviewList even when the request fails.
                    subReviewList.add(review)
                    reviewViewModel.reviewDelete(review.pid, review.id, {
                        LoadingDialog.dismiss(this)
                        onReviewDeleted(review, event.position)
                        if (event.source == "postdetail") {
                            refreshVideoPlay()
                        }
                    }, {
                        LoadingDialog.dismiss(this)
                        ResourceUtils.toast(this, ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.delete_review_failed))
                        it?.printStackTrace()
                    }, event.source == "postdetail")
                }
            }
            // Only like changes sent from the comment detail page are applied here.
            4 -> {
                if (review != null && event.source == "commentdetail") {
                    onReviewLikeChanged(review)
                }
            }
            // Unlike type 2, this makes no request; the review is only removed from the list and
            // the counts.
            10 -> {
                if (review != null) {
                    onReviewDeleted(review, event.position)
                    if (event.source == "postdetail") {
                        refreshVideoPlay()
                    }
                }
            }
            // Only a positive review id with non-empty text from the comment detail page updates
            // the list; prid decides between a sub review and a top-level review.
            32 -> {
                if (event.source == "commentdetail" && event.rid > 0L) {
                    val content: CharSequence? = event.content
                    if (!content.isNullOrEmpty()) {
                        val prid = event.prid
                        val rid = event.rid
                        onReviewContentChanged(prid, rid, event.content!!)
                    }
                }
            }
            101 -> {
                // Scrolls the list by event.offset over 200 ms, moving on each frame in proportion
                // to the time elapsed since the previous frame. The animated value is only
                // null-checked; the distance comes from currentPlayTime.
                val valueAnimator = ValueAnimator.ofInt(0, event.offset)
                valueAnimator.duration = 200L
                var lastPlayTime = 0
                valueAnimator.addUpdateListener {
                    val delta = it.currentPlayTime.toInt() - lastPlayTime
                    if (delta > 0) {
                        if (it.animatedValue as? Int != null) {
                            // Example: an offset of 300 and a 16 ms step scroll 300 * 16 / 200 =
                            // 24 px. Integer division drops remainders, so the total can fall a
                            // few pixels short of the offset.
                            binding.recycler.scrollBy(0, event.offset * delta / 200)
                        }
                        lastPlayTime = it.currentPlayTime.toInt()
                    }
                }
                valueAnimator.start()
            }
        }
    }

    /**
     * Sends a reply to targetReviewId. On success it posts a type 1 ReviewTrackData with position
     * -1 and source "postdetail", which is the case onReviewEvent handles by adding the review and
     * refreshing video play; the reply is not inserted here. Without a post it shows a toast and
     * sends nothing.
     */
    fun publishReply(content: String, medias: List<LocalMedia>) {
        val post = post
        if (post == null) {
            ToastUtils.showShortToast("数据异常，请重试")
            return
        }
        val pid = post.id
        // The blocking loading dialog is shown only for text-only replies; with media, both the
        // show and the dismiss are skipped.
        showSubmitGuide(medias)
        reviewViewModel.replyReview(pid, targetReviewId, content = content, medias = medias, listener = object : OnPageLoadListener<ReviewCreateResult> {
            override fun onFailed(throwable: Throwable) {
                throwable.printStackTrace()
                showSubmitGuide(medias, true)
            }

            override fun onSuccess(list: List<ReviewCreateResult>, append: Boolean) {
                showSubmitGuide(medias, true)
                // The created review is taken from the first result of the success list.
                val event = ReviewTrackData(1, -1, (list[0] as ReviewCreateResult).review, this@PostDetailActivity.post)
                event.source = "postdetail"
                EventBus.getDefault().post(event)
            }
        })
    }

    /**
     * Adds one to post.reviewCount and redraws the operator row. It then attaches a sub review to
     * its parent row, or inserts a top-level review at the head of the list. It returns early when
     * there is no post, or when the parent of a sub review is not a Review row.
     */
    fun onReviewAdded(review: Review, position: Int, fromSubReviewActivity: Boolean) {
        val post = post ?: return
        post.reviewCount = post.reviewCount + 1L
        refreshOperatorItems()
        if (review.isSubReview) {
            val parentIndex = findReviewIndex(review.prid)
            val parent = reviewAdapter.getItem(parentIndex) as? Review ?: return

            var subReviews = parent.subReviews
            if (subReviews == null) {
                subReviews = ArrayList()
                parent.subReviews = subReviews
            }

            if (!subReviews.contains(review)) {
                review.show = true
                val sid = review.sid
                val prid = review.prid
                // Parsed as (sid == prid) || !fromSubReviewActivity. A sub review added from this
                // page always goes to the head of the preview list; one from the sub review page
                // goes there only when its sid equals its prid. The parent's count rises in both
                // cases.
                if (sid != null && sid == prid || !fromSubReviewActivity) {
                    subReviews.add(0, review)
                }
                parent.subReviewCount = parent.subReviewCount + 1

                // Converts the review index to a ConcatAdapter position: with 4 post rows and the
                // parent at review index 2, the holder is looked up at position 6. A bound video
                // holder is refreshed in place; any other holder falls back to notifyItemChanged.
                val viewHolder = binding.recycler.findViewHolderForAdapterPosition(postAdapter.getList().size + parentIndex)
                if (viewHolder != null && viewHolder is ReviewVideoViewHolder) {
                    viewHolder.refreshSubReviews(parent)
                } else {
                    reviewAdapter.notifyItemChanged(parentIndex)
                }
            }
        } else {
            // A lone empty placeholder is cleared before the first real review goes in.
            if (reviewAdapter.getItemCount() == 1 && reviewAdapter.getList().get(0) is CommonEmptyHolderData) {
                reviewAdapter.itemsClear()
            }
            review.isFirstReview = true
            reviewAdapter.itemInsert(0, review)
            // The previous head, now at index 1, loses the first-review flag. When its holder at
            // postAdapter size + 1 is a video holder, that holder is updated directly.
            if (reviewAdapter.getList().size > 1) {
                val second = reviewAdapter.getList()[1] as? Review
                if (second != null) {
                    second.isFirstReview = false
                    val viewHolder = binding.recycler.findViewHolderForAdapterPosition(postAdapter.getList().size + 1)
                    if (viewHolder is ReviewVideoViewHolder) {
                        viewHolder.refreshFirstState()
                    } else {
                        reviewAdapter.notifyItemChanged(1)
                    }
                }
            }
            showEmptyIfNeeded()
        }
    }

    /**
     * True only when the detail response supplied a next cursor; the scroll listener checks it
     * before loading more.
     */
    fun hasNextCb(): Boolean {
        return replyTargetId != null
    }

    /**
     * Removes a review, lowers post.reviewCount and redraws the operator row. A sub review is
     * taken out of its parent's count and preview list. A top-level review is removed together
     * with the rows right after it that belong to it.
     */
    fun onReviewDeleted(review: Review, pos: Int) {
        var position = pos
        if (review.isSubReview) {
            val parentIndex = findReviewIndex(review.prid)
            val parentItem = reviewAdapter.getItem(parentIndex)
            if (parentItem == null || parentItem !is Review) {
                return
            }
            val sid = review.sid
            // A sub review whose sid equals its prid also removes its own replies from the count.
            // Example: a parent count of 3 and a deleted review with 2 sub reviews and sid == prid
            // give deleteCount 3 and a parent count of 0. coerceAtLeast stops the count from going
            // negative.
            val deleteCount = if (sid != null && sid == review.prid) {
                1 + review.subReviewCount
            } else {
                1
            }
            parentItem.subReviewCount = (parentItem.subReviewCount - deleteCount).coerceAtLeast(0)
            parentItem.subReviews?.remove(review)
            reviewAdapter.itemRemoved(review)

            // When the parent has no sub reviews left, the expand row right after it is removed.
            if (parentItem.subReviewCount == 0) {
                val effectItem = reviewAdapter.getItem(parentIndex + 1)
                if (effectItem is ExpandSubreviewData) {
                    reviewAdapter.itemRemoved(effectItem)
                }
            }
            reviewAdapter.notifyItemChanged(parentIndex)
            val post = post ?: return
            post.reviewCount = post.reviewCount - deleteCount
        } else {
            // Callers that do not know the position pass -1, and the review is then looked up by
            // id.
            if (position == -1) {
                position = findReviewIndex(review.id)
            }
            // The review itself plus its sub reviews and expand item that follow it
            var count = 1
            var nextPos = position + 1
            val size = reviewAdapter.getList().size
            // Example: a review at index 2, followed by two of its sub reviews and its expand row,
            // gives count 4 and removes indices 2 to 5. The scan stops at the first row that
            // belongs to another review.
            while (nextPos < size) {
                val nextItem = reviewAdapter.getItem(nextPos)
                if ((nextItem !is Review || nextItem.prid != review.id) &&
                    (nextItem !is ExpandSubreviewData || nextItem.review.id != review.id)) {
                    break
                }
                count++
                nextPos++
            }
            // Read before the range is removed, because afterwards the index points at the next
            // row.
            val deletedItem = reviewAdapter.getItem(position)
            reviewAdapter.itemRangeRemoved(position, count)
            // When the removed block started at index 1, the row that moves into index 1 gets the
            // first-review flag.
            if (position == 1 && reviewAdapter.getList().size > 1) {
                val first = reviewAdapter.getList().get(1) as? Review
                if (first != null && !first.isFirstReview) {
                    first.isFirstReview = true
                    reviewAdapter.notifyItemChanged(1)
                }
            }
            if (deletedItem is Review) {
                // The post loses the review and all of its sub reviews; post is dereferenced with
                // !!, so it must be set.
                post!!.reviewCount = post!!.reviewCount - (deletedItem.subReviewCount + 1)
            }
            showEmptyIfNeeded()
        }
        refreshOperatorItems()
    }

    /**
     * Removes a later copy of reviewOrigin from the list, in place. With isRefresh true, a match
     * at index 0 is skipped, so passing the list's own first item removes only its repeat. An
     * index of 0 is never removed, and lists that are not an ArrayList are left unchanged.
     */
    fun removeDuplicateReview(it: List<Review>?, reviewOrigin: Review?, isRefresh: Boolean = true) {
        if (it != null && reviewOrigin != null) {
            var index = -1
            for ((i, review) in it.withIndex()) {
                if (reviewOrigin.id == review.id && (i > 0 || !isRefresh)) {
                    index = i
                    break
                }
            }
            if (index > 0) {
                (it as? ArrayList)?.removeAt(index)
            }
        }
    }

    /**
     * Replaces the text of an edited review. A non-zero prid finds the parent row and updates the
     * matching entry in its subReviews; otherwise the top-level row with id rid is updated.
     * Nothing changes when rid is not positive or no row is found.
     */
    fun onReviewContentChanged(prid: Long?, rid: Long, content: String) {
        if (rid > 0L) {
            if (prid != null && prid != 0L) {
                val parentIndex = findReviewIndex(prid)
                if (parentIndex >= 0) {
                    reviewAdapter.notifyItemChanged(parentIndex)
                    val item = reviewAdapter.getItem(parentIndex)
                    if (item != null && item is Review) {
                        item.subReviews?.forEach {
                            if (it.id == rid) {
                                it.review = content
                            }
                        }
                        reviewAdapter.notifyItemChanged(parentIndex)
                    }
                }
            } else {
                val index = findReviewIndex(rid)
                if (index >= 0) {
                    val item = reviewAdapter.getItem(index)
                    if (item != null && item is Review) {
                        item.review = content
                        reviewAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Gives each visible video review holder its current adapter position; onRefresh calls this
     * before the review list is replaced.
     */
    fun bindVisibleVideoHolders() {
        val manager = binding.recycler.layoutManager as? LinearLayoutManager ?: return
        for (i in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
            val viewHolder = binding.recycler.findViewHolderForAdapterPosition(i)
            if (viewHolder is ReviewVideoViewHolder) {
                viewHolder.updatePosition(i)
            }
        }
    }

    /**
     * Copies likeState, likes, up, down and recGodrevStatus from the given review into the
     * matching top-level row, then redraws that row. Sub reviews are ignored.
     */
    fun onReviewLikeChanged(review: Review) {
        if (review.isSubReview) {
            return
        }
        val index = findReviewIndex(review.id)
        val item = reviewAdapter.getItem(index)
        if (item != null && item is Review) {
            item.likeState = review.likeState
            item.likes = review.likes
            item.up = review.up
            item.down = review.down
            item.recGodrevStatus = review.recGodrevStatus
            reviewAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Builds the post-section adapter. feedViewModel is passed to the holders as the post action
     * handler, and play-now is off when the page was opened from a comment.
     */
    fun createPostAdapter(): FlowAdapter {
        val extend = FlowAdapter.Builder()
            .add(PostDetailContentViewHolder::class.java)
            .add(PostDetailOperatorViewHolder::class.java)
            .add(PostDetailVoteHolder::class.java)
            .add(PostDetailVideoViewHolder::class.java)
            .add(PostDetailImageViewHolder::class.java)
            .add(PostDetailOneImageViewHolder::class.java)
            .add(PostDetailActivityLinkHolder::class.java)
            .extend("from", "index-popular")
            .extend("extent_post_action_play_now", fromComment != true)
            .extend("extent_post_action", feedViewModel)
            .build()
        // The shared flag map and the image dispatcher are added to the built adapter, not to the
        // builder.
        extend.extend("__state_map", reviewFlags)
        extend.addDispatcher(PostDetailImageData::class.java, PostDispatcher())
        return extend
    }

    /**
     * Puts a copy of the reportKey review into the activity result with RESULT_OK (-1). This runs
     * only when reportKey is non-zero and the list has more than one row; if the id appears more
     * than once, the last match wins.
     */
    fun setGodReviewResult() {
        val list = reviewAdapter.getList()
        if (reportKey != 0L && list.size > 1) {
            var found: Review? = null
            for (item in list) {
                if (item is Review) {
                    if (reportKey != item.id) {
                        continue
                    }
                    // The new Review carries only id, likeState, likes, up and down; every other
                    // field keeps its default.
                    val copy = Review()
                    copy.id = item.id
                    copy.likeState = item.likeState
                    copy.likes = item.likes
                    copy.up = item.up
                    copy.down = item.down
                    found = copy
                }
            }
            if (found != null) {
                val intent = Intent()
                intent.putExtra("__intent_god_review", found as Parcelable)
                setResult(-1, intent)
            }
        }
    }

    /**
     * Builds the review-section adapter, tagged with the "postdetail" page and the shared flag
     * map.
     */
    fun createReviewAdapter(): FlowAdapter {
        val extend = FlowAdapter.Builder()
            .add(ReviewViewHolder::class.java)
            .add(ReviewImageViewHolder::class.java)
            .add(ReviewVideoViewHolder::class.java)
            .add(ReviewNineImageViewHolder::class.java)
            .add(ExpandSubreviewHolder::class.java)
            .add(CommonEmptyHolder::class.java)
            .add(ReviewAdHolder::class.java)
            .add(NoMoreDataHolder::class.java)
            .extend("from", "index-popular")
            .build()
        extend.extend("cur_page", "postdetail")
        extend.extend("__state_map", reviewFlags)
        val data = pushJumpData
        if (data != null) {
            // A page opened from a push also passes the push's top review id to the holders.
            extend.extend("__state_id", data.getTopRid())
        }
        // This dispatcher maps every Review row to ReviewViewHolder.
        extend.addDispatcher(Review::class.java, object : FlowAdapter.TypeDispatcher<Review>() {
            override fun dispatch(data: Review): Class<out BaseViewHolder<*>> {
                return ReviewViewHolder::class.java
            }
        })
        return extend
    }

    /**
     * Hands the post to feedViewModel.hidePost, then stores it; a null value throws at the !!.
     */
    fun updatePost(value: Post?) {
        feedViewModel.hidePost(value!!)
        post = value
    }

    /**
     * Fetches hot images only when ReviewViewModel.reviewFlag is set.
     */
    fun preloadIfNeeded() {
        if (ReviewViewModel.reviewFlag) {
            reviewViewModel.fetchHotImgs()
        }
    }

    /**
     * Inserts the empty placeholder at index 0 when the review list is empty and hasMoreReviews
     * reports no further page.
     */
    fun showEmptyIfNeeded() {
        val list = reviewAdapter.getList()
        if (list.isEmpty() && !hasMoreReviews()) {
            if (list.size > 0) {
                reviewAdapter.itemRangeRemoved(0, list.size)
            }
            reviewAdapter.itemInsert(0, CommonEmptyHolderData())
        }
    }

    /**
     * Runs at most once, guarded by isFirstFrameShown. Example: a screen 1080 px wide gives a
     * player 1080 / 1.8 = 600 px tall, matching the 1.8 aspect ratio.
     */
    fun setupVideo(media: Image) {
        if (!isFirstFrameShown) {
            val container = binding.videoContainer
            container.removeAllViews()
            if (videoPlayer == null) {
                videoPlayer = MagaVideoPlayer(container.getContext())
            }
            videoPlayer?.aspectRatio = 1.8f
            videoPlayer?.setPostMediaData(post, media, "postdetail")
            val height = (CommonUIUtils.getScreenWidth(container.getContext()) / 1.8f).toInt()
            val params = FrameLayout.LayoutParams(-1, height)
            container.addView(videoPlayer, params)
            videoPlayer?.resumePlay()
            videoPlayer?.requestPlay()
            isFirstFrameShown = true
        }
    }

    /**
     * Fills the title bar from the member, preferring the low-aspect avatar url and otherwise
     * building one from member.avatar. The avatar and nickname both open the member page. The sign
     * row is hidden when empty, and the follow button is hidden on the logged-in user's own posts.
     */
    fun setupMemberTitle(member: Member) {
        val avatarUrl = member.avatarUrl?.aspectLow?.url
            ?: ImageLoader2.buildAvatarUrl(member.avatar)
        binding.avatar.updateAvatar(avatarUrl, member)
        binding.nick.setNick(member)
        for (view in listOf<ViewGroup>(binding.avatar, binding.nick)) {
            view.setOnClickListener {
                launchActivity<MemberActivity> {
                    putExtra("__intent_data", member)
                }
            }
        }
        if (TextUtils.isEmpty(member.sign)) {
            binding.sign.setVisibility(View.GONE)
        } else {
            binding.sign.setVisibility(View.VISIBLE)
            binding.sign.setText(TextFormatter.format(member.sign, "sign", member.id))
        }
        if (AuthManager.userId == member.id) {
            binding.followButton.setVisibility(View.GONE)
            return
        }
        binding.followButton.setVisibility(View.VISIBLE)
        updateFollowButton(member)
        binding.followButton.setOnClickListener {
            toggleFollow(member)
        }
    }

    /**
     * Only for submissions without media: shows the loading dialog, or dismisses it when isDismiss
     * is true. With media it returns at once.
     */
    fun showSubmitGuide(medias: List<LocalMedia>?, isDismiss: Boolean = false) {
        if (!medias.isNullOrEmpty()) {
            return
        }
        if (isDismiss) {
            LoadingDialog.dismiss(this)
            return
        }
        LoadingDialog.show(this)
    }

    /**
     * Prepares the input for a new review (id 0) or a reply to targetReviewId, preloads hot
     * images, then sets the target name and opens the keyboard on the UI thread.
     */
    fun updateTarget(targetReviewId: Long = 0L, targetName: String? = null) {
        this.targetReviewId = targetReviewId
        preloadIfNeeded()
        HotImgData.preLoadHotImg(0, this)
        runOnUiThread {
            reviewInputController.setTargetName(targetName)
            reviewInputController.showKeyboard(targetName)
            // Exposure tracking is off while typing; onResume turns it back on only when no input
            // is visible.
            imageLoader.setEnabled(false)
        }
    }

    /**
     * Linear search for a Review row by id; returns -1 when no Review row has that id.
     */
    fun findReviewIndex(rid: Long): Int {
        reviewAdapter.getList().forEachIndexed { index, item ->
            if (item is Review && item.id == rid) {
                return index
            }
        }
        return -1
    }

    /**
     * Loads the next review page unless one is already loading.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        // Before any page has loaded, pageResult is null, so the detail response's replyTargetId
        // and nextCursor are used.
        val cursor = pageResult?.cursor ?: replyTargetId
        val more = pageResult?.more ?: nextCursor
        loadPostAndReviews(cursor, more, refreshLayout)
    }

    fun updateFollowButton(member: Member) {
        binding.followButton.updateFollowState(member.atted)
    }

    /**
     * Example: a cursor with more 1 gives true. A cursor with more 0 or null falls back to
     * nextCursor != 0, and no cursor at all gives false.
     */
    fun hasMoreReviews(): Boolean {
        val hasNext = pageResult?.cursor != null || replyTargetId != null
        val more = pageResult?.more
        return if (hasNext && (more == null || pageResult!!.more == 0)) {
            nextCursor != 0
        } else hasNext
    }

    /**
     * Hands the current post to each operator row and redraws it, so counts and like state follow
     * the post object.
     */
    fun refreshOperatorItems() {
        val post = post ?: return
        post.likeCount
        for (item in postAdapter.getList()) {
            if (item is PostDetailOperatorData) {
                item.post = post
                postAdapter.itemUpdate(binding.recycler, item)
            }
        }
    }

    /**
     * Listens for draft events and shows the upload container right away when the logged-in user
     * has pending drafts.
     */
    fun observeDrafts() {
        guideShown.observe(this) {
            onDraftEvent(it)
        }
        if (AuthManager.isLoggedIn()) {
            val drafts = DraftUploadContainer.getDrafts()
            if (!drafts.isNullOrEmpty()) {
                showDraftUploadContainer(null)
            }
        }
    }

    /**
     * Applies the new text after a successful edit. A found top-level row is updated 150 ms later,
     * directly through its ReviewViewHolder when one is bound, otherwise with notifyItemChanged.
     * If no row is found, the failure toast is shown.
     */
    fun onReviewModified(rid: Long, content: String) {
        val index = findReviewIndex(rid)
        if (index >= 0 && index < reviewAdapter.getList().size) {
            val item = reviewAdapter.getList()[index]
            if (item is Review && item.id == rid) {
                binding.recycler.postDelayed({
                    val viewHolder = binding.recycler.findViewHolderForAdapterPosition(postAdapter.getList().size + index)
                    if (viewHolder is ReviewViewHolder) {
                        viewHolder.updateReviewContent(content)
                        item.review = content
                        ToastUtils.show(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.comment_edit_success))
                        return@postDelayed
                    }
                    item.review = content
                    reviewAdapter.notifyItemChanged(index, null)
                    ToastUtils.show(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.comment_edit_success))
                }, 150L)
            }
            return
        }
        ToastUtils.show(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.comment_edit_failed))
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread. The tracker stops
     * current playback before playing the event's target.
     */
    @Subscribe
    fun clickPlayTrigger(event: PlayTriggerEvent) {
        imageLoader.stopPlay()
        imageLoader.play(event.target, event.position)
    }

    /**
     * Updates the post section from a post. Post, topic and mid ids go to the review holders
     * first. For a video post that is already shown, existing rows are patched in place; otherwise
     * the post list is rebuilt. The title bar is filled last when a member is present.
     */
    fun bindPost(post: Post?) {
        if (post == null) {
            return
        }
        val mid = post.mid
        if (mid > 0L) {
            reviewAdapter.extend("extent_post_mid", post.mid)
        }
        reviewAdapter.extend("extent_post_id", post.id)
        reviewAdapter.extend("extent_topic_id", post.topicId)
        var hasMemberInfo = false
        var hasContent = false
        var hasTopic = false
        var hasActivityAction = false
        if (post.isVideoPost() && postAdapter.getList().isNotEmpty()) {
            for (item in postAdapter.getList()) {
                when (item) {
                    is PostDetailContentData -> {
                        item.memberId = post.memberId
                        item.content = post.content
                        item.topic = post.topic
                        postAdapter.notifyItemChanged(postAdapter.getList().indexOf(item))
                        hasMemberInfo = true
                    }
                    is Post -> {
                        hasContent = true
                    }
                    is PostDetailOperatorData -> {
                        item.post = post
                        postAdapter.notifyItemChanged(postAdapter.getList().indexOf(item))
                        hasTopic = true
                    }
                    is PostActivityAction -> {
                        val action = post.postActivityAction
                        if (action != null) {
                            item.btnTxt = action.btnTxt
                            item.thumbUrl = action.thumbUrl
                            item.title = action.title
                            item.url = action.url
                            postAdapter.notifyItemChanged(postAdapter.getList().indexOf(item))
                        }
                        hasActivityAction = true
                    }
                }
            }
        }
        // The list is rebuilt unless every patch target was found. A non-video post never sets a
        // flag, so its list is always rebuilt. A video post with content, Post and operator rows
        // and no activity action is not rebuilt.
        if (!hasMemberInfo || !hasContent || !hasTopic || !hasActivityAction && post.postActivityAction != null) {
            val list = ArrayList<Any>()
            list.add(PostDetailContentData(post.memberId, post.title, post.content, post.topic))
            if (post.isVideoPost()) {
                // While hasCommentList is true, the video is a list row and the toolbar inside the
                // post holders is hidden; otherwise it plays in the separate video container.
                if (hasCommentList) {
                    list.add(post)
                    postAdapter.extend("extent_post_hide_toolbar", true)
                } else {
                    post.videoSource?.let {
                        setupVideo(it)
                    }
                }
            } else {
                post.videoSourceList?.let {
                    list.add(PostDetailImageData(post.id, post.topicId, it, post.mediaId, post))
                }
            }
            post.postActivityAction?.let {
                list.add(it)
            }
            if (post.vote != null) {
                list.add(PostDetailVoteData(post))
            }
            list.add(PostDetailOperatorData(post))
            // Row order: content first, then the video Post or the image data, then the activity
            // action, the vote when present, and the operator row last.
            postAdapter.itemsReset(list)
        }
        post.member?.let {
            setupMemberTitle(it)
        }
    }

    /**
     * Fetches one review page after cursor nextCb. Rows already shown as top-level reviews are
     * dropped from the page, and the rest is filtered. It is appended for a non-empty cursor and
     * replaces the list otherwise. On the last page a no-more row is added and load-more is
     * switched off.
     */
    fun loadPostAndReviews(nextCb: String?, more: Int, refreshLayout: RefreshLayout) {
        // A cursor together with more == 0 means the last page was already reached, so only the
        // refresh spinner is stopped and the loading flag cleared.
        if (nextCb != null && more == 0) {
            ActivityUtils.finishRefresh(refreshLayout)
            isLoadingMore = false
            return
        }
        val topRid = pushJumpData?.getTopRid()
        reviewViewModel.reviewListV2(post!!.id, 0L, 0L, topRid, nextCb, { list, result ->
            pageResult = result
            ActivityUtils.finishRefresh(refreshLayout)
            refreshLayout.setNoMoreData(result.more == 0)
            if (list != null) {
                // Drop reviews that are already shown as top level reviews
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item !is Review) {
                        continue
                    }
                    for (existing in reviewAdapter.getList()) {
                        if (existing !is Review) {
                            continue
                        }
                        if (existing.prid == 0L && item.id == existing.id) {
                            iterator.remove()
                        }
                    }
                }
            }
            val filtered = filterReviews(list, false)
            if (nextCb != null && nextCb.isNotEmpty()) {
                reviewAdapter.itemsAppend(filtered)
            } else {
                reviewAdapter.itemsReset(filtered)
            }
            if (result.more == 0) {
                reviewAdapter.itemInsert(reviewAdapter.getList().size, NoMoreData(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.no_more_comment)))
                refreshLayout.setEnableLoadMore(false)
            }
            showEmptyIfNeeded()
            isLoadingMore = false
        }, {
            ActivityUtils.finishRefresh(refreshLayout)
            it.printStackTrace()
            isLoadingMore = false
        })
    }

    override fun finish() {
        super.finish()
    }

    override fun useImmersiveBar(): Boolean {
        return true
    }

    /**
     * Sends an edit. On success, onReviewModified applies the new text. On failure, a client error
     * shows the server's message and any other error a generic failure toast.
     */
    fun modifyReview(modifyReviewData: ModifyReviewData) {
        reviewViewModel.modifyReview(modifyReviewData, object : ResponseCall<EmptyJson> {
            override fun call(t: EmptyJson) {
                AppLog.debug("ModifyReview", "modify is success")
                onReviewModified(modifyReviewData.rid, modifyReviewData.afterContent)
            }

            override fun error(t: Throwable) {
                if (t is ClientErrorException) {
                    ResourceUtils.toastError(this, t)
                } else {
                    ResourceUtils.toast(this, ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.comment_edit_failed))
                }
                AppLog.debug("ModifyReview", "modify is failed error is [${t.message}]")
            }
        })
    }

    override fun useSwipeBack(): Boolean {
        return true
    }

    /**
     * Reloads the post detail with its first review page, skipping the call when there is no post
     * or a page load is running. A push target review is passed as cursor and parent id, and a
     * push reply takes precedence over it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (post == null || isLoadingMore) {
            return
        }
        var commentCb: Long
        var commentPrid: Long
        val review = pushJumpData?.review
        if (review != null) {
            commentCb = review.id
            commentPrid = review.prid
        } else {
            commentCb = 0L
            commentPrid = 0L
        }

        pushJumpData?.reply?.let {
            commentCb = it.id
            commentPrid = it.prid
        }

        postViewModel.getPostDetail(post!!.id, commentPrid, commentCb, object : ResponseCall<PostDetail> {
            override fun call(t: PostDetail) {
                if (isFinishing) {
                    return
                }
                // Clearing pageResult makes the next onLoadMore start from this response's cursor.
                pageResult = null
                ActivityUtils.finishRefresh(refreshLayout)
                refreshLayout.setNoMoreData(t.more == 0)
                refreshLayout.setEnableLoadMore(t.more != 0)
                val post = t.post ?: return
                updatePost(post)
                replyTargetId = t.nextCb
                nextCursor = t.more
                bindPost(post)
                // Baseline like state for the change check in onPause.
                originalLiked = if (this@PostDetailActivity.post == null) -2 else this@PostDetailActivity.post!!.liked
                if (!t.reviewList.isNullOrEmpty()) {
                    t.reviewList?.let {
                        // Drops a repeat of the first review found further down the list.
                        removeDuplicateReview(it, it[0])
                    }
                }
                bindVisibleVideoHolders()
                // Item count before the new reviews go in. On the first load, while the review
                // section is still empty, this is the position of the first review.
                val beforeCount = mergeAdapter.getItemCount()
                val filtered = filterReviews(t.reviewList)

                // For video posts, the old rows are removed and the new ones inserted as two
                // separate notifications instead of itemsReset.
                if (post.isVideoPost()) {
                    if (reviewAdapter.getList().isNotEmpty()) {
                        reviewAdapter.itemRangeRemoved(0, reviewAdapter.getList().size)
                    }
                    if (!filtered.isNullOrEmpty()) {
                        reviewAdapter.getList().addAll(filtered)
                        reviewAdapter.notifyItemRangeInserted(0, filtered.size)
                    }
                } else {
                    reviewAdapter.itemsReset(filtered)
                }
                showEmptyIfNeeded()

                // The no-more row is added only when this last page holds reviews; a post without
                // reviews gets the empty placeholder instead.
                if (t.more == 0 && !t.reviewList.isNullOrEmpty()) {
                    reviewAdapter.itemInsert(reviewAdapter.getList().size, NoMoreData(ResourceUtils.string(com.xunzhijishu.ciyuanmao.R.string.no_more_comment)))
                }
                refreshOperatorItems()
                val manager = binding.recycler.layoutManager
                // A page opened from a comment scrolls to the first review on the first load and
                // turns tracking back on 100 ms later. Other pages with a comment list reset and
                // re-enable tracking on the next frame.
                if (fromComment == true) {
                    if (isLoading && !t.reviewList.isNullOrEmpty() && manager is LinearLayoutManager) {
                        // Opened from a comment: jump to the first review
                        manager.scrollToPositionWithOffset(beforeCount, 0)
                        binding.recycler.runAfterDelay(100L) {
                            imageLoader.setEnabled(true)
                        }
                    } else if (isLoading) {
                        imageLoader.setEnabled(true)
                    }
                } else if (hasCommentList) {
                    binding.recycler.runOnNextFrame {
                        imageLoader.reset(false, false)
                        imageLoader.setEnabled(true)
                    }
                }
                isLoading = false
                binding.loading.setVisibility(View.GONE)
            }

            override fun error(t: Throwable) {
                if (isFinishing) {
                    return
                }
                originalLiked = if (this@PostDetailActivity.post == null) -2 else this@PostDetailActivity.post!!.liked
                binding.loading.setVisibility(View.GONE)
                isLoading = false
                ActivityUtils.finishRefresh(refreshLayout)
                ResourceUtils.toastError(this, t)
                // Error codes -18 and 102 close the page; any other error only shows a toast.
                if (t is ClientErrorException) {
                    val code = t.errCode()
                    if (code == -18 || code == 102) {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Handles like requests that need a login. A from value of 2 runs the review_like check only.
     * A value of 1024 runs the post_like check and then likes the post when postPid is set; other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(event: LikeData) {
        val from = event.from
        if (from == null || from != 2) {
            val from1 = event.from
            if (from1 != null && from1 == 1024) {
                LoginCapable.check(event, this, "post_like") {
                    AppLog.debug("LikeMustLogin", "mustLoginToLike: recive from POST_DETAIL")
                    event.postPid?.let {
                        postViewModel.likePost("no_where", it.toLong())
                    }
                }
            }
            return
        }
        LoginCapable.check(event, this, "review_like", null)
    }

    /**
     * An open review input is closed first; only the next back press writes the result and leaves.
     */
    override fun onBackPressed() {
        if (reviewInputController.isInputVisible()) {
            reviewInputController.close()
            return
        }
        setGodReviewResult()
        super.onBackPressed()
    }

    /**
     * Requires a Post in the intent extras; without one, the activity finishes before registering
     * with EventBus or inflating the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info(ResourceUtils.logTag(this), "DetailActivity getData Intent Post DATA【$intentPost】")
        if (intentPost == null) {
            finish()
            return
        }
        // The post must be set before onRefresh and PostLiveData, which both dereference it.
        updatePost(intentPost)
        EventBus.getDefault().register(this)
        binding = ActivityPostDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets { insets: WindowInsetsInfo ->
            binding.titleBar.setPadding(0, insets.top, 0, 0)
        }
        postViewModel.from = intentFrom
        subReviewList.clear()
        reviewList.clear()
        hasCommentList = true
        // Input bar shape: disabled-button color fill, 0.5 dp stroke and 6 dp corner radius; unit
        // 1 of applyDimension is dip.
        binding.inputBar.setBackground(
            CommonShapeDrawable.ShapeBuilder()
                .setSolidColor(ResourceUtils.color(com.xunzhijishu.ciyuanmao.R.color.bg_btn_disable))
                .setStrokeWidth(TypedValue.applyDimension(1, 0.5f, Resources.getSystem().getDisplayMetrics()))
                .setRadius(TypedValue.applyDimension(1, 6f, Resources.getSystem().getDisplayMetrics()).toInt())
                .build()
        )
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.moreButton.setOnClickListener { showReportDialog(it) }
        // The image button always starts a new top-level review with media, clearing any reply
        // target.
        binding.imageEntry.setOnClickListener {
            targetReviewId = 0L
            reviewInputController.setTargetName(null)
            reviewInputController.resetInput()
            reviewInputController.openMediaPicker()
            preloadIfNeeded()
            HotImgData.preLoadHotImg(0, this)
        }
        postAdapter = createPostAdapter()
        reviewAdapter = createReviewAdapter()
        postAdapter.extend("from", "postdetail")
        mergeAdapter = ConcatAdapter(postAdapter, reviewAdapter)

        val context = applicationContext
        binding.recycler.setLayoutManager(LinearLayoutManager(context))
        binding.recycler.setAdapter(mergeAdapter)
        // Removing the listener first keeps it from being registered twice.
        binding.recycler.removeOnScrollListener(scrollListener)
        binding.recycler.addOnScrollListener(scrollListener)
        // Without an item animator, the many notifyItemChanged calls redraw rows with no change
        // animation.
        binding.recycler.setItemAnimator(null)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        if (fromComment == true) {
            binding.loading.setVisibility(View.VISIBLE)
        }
        // The detail request starts before bindPost renders the intent post, so the intent data is
        // shown at once.
        onRefresh(binding.refreshLayout)
        binding.inputBar.setOnClickListener { updateTarget() }
        // Changes to this post object redraw the operator rows.
        PostLiveData(post!!).observe(this) {
            refreshOperatorItems()
        }
        // Review change events are observed with the activity's lifecycle and handled by
        // onReviewEvent.
        val reviewEvents = EventBusLiveData()
        draftEventBus = reviewEvents
        reviewEvents.observe(this) {
            onReviewEvent(it)
        }
        bindPost(post)
        observeDrafts()
        preloadIfNeeded()
        // The refresh layout's own load-more starts off. A detail response with more != 0 turns it
        // on, and the scroll listener can request pages either way.
        binding.refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Unregisters from EventBus, detaches the input controller's adapter observer, then clears
     * both view models' state.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        reviewInputController.detachAdapterObserver()
        postViewModel.clearState()
        reviewViewModel.clearState()
    }

    /**
     * Closes the input, pauses exposure tracking or the standalone player, and publishes the
     * post's state for other subscribers.
     */
    override fun onPause() {
        super.onPause()
        if (reviewInputController.isInputVisible()) {
            reviewInputController.close()
        }
        if (hasCommentList) {
            imageLoader.setEnabled(false)
            binding.recycler.removeOnScrollListener(imageLoader)
        } else {
            videoPlayer?.pausePlay()
        }
        val postData = post
        if (postData != null) {
            // When the page was opened from myreview, mylike or mypost, subscribers get the added
            // and deleted reviews with a noChange flag; for any other source they get a
            // PostUpdateEvent with the post.
            if (intentFrom != "myreview" && intentFrom != "mylike" && intentFrom != "mypost") {
                EventBus.getDefault().post(PostUpdateEvent(postData.id, postData))
            } else {
                val current = post!!
                // noChange holds when the like state matches the last detail response and the post
                // is not marked deleted; deletePostAction's mark makes it false.
                val noChange = originalLiked == current.liked && !current.hasDeleted
                EventBus.getDefault().post(PostReviewsChangedEvent(subReviewList, reviewList, current, noChange))
            }
        }
        pageLifecycle.record(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.debug(ResourceUtils.logTag(this), "onRestoreInstanceState")
    }

    /**
     * Re-attaches exposure tracking, enabling it only when no input is open and the loading
     * overlay is not VISIBLE (0). Without a comment list, the standalone player resumes instead.
     */
    override fun onResume() {
        super.onResume()
        val hasInput = reviewInputController.isInputVisible()
        if (hasCommentList) {
            if (!hasInput && binding.loading.getVisibility() != 0) {
                imageLoader.setEnabled(true)
            }
            binding.recycler.addOnScrollListener(imageLoader)
        } else if (!hasInput) {
            videoPlayer?.resumePlay()
        }
        playStartRealtime = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.debug(ResourceUtils.logTag(this), "onSaveInstanceState")
    }

    /**
     * Opens the input in edit mode, only for events from this page with non-empty text; the
     * controller's onModify later sends the edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowModifyView(event: ShowModifyViewEvent?) {
        if (event != null) {
            val content: CharSequence? = event.content
            if (!content.isNullOrEmpty() && event.from == "from_post_detail") {
                runOnUiThread {
                    reviewInputController.resetInput()
                    reviewInputController.setModifyData(ModifyReviewData(event.content!!, "", event.pid, event.rid))
                    reviewInputController.showKeyboard("")
                }
            }
        }
    }

    /**
     * Reports the time from the last onResume to now, using 0 ids when there is no post.
     */
    override fun onStop() {
        super.onStop()
        PostViewStats.reportStay(
            playStartRealtime,
            intentFrom,
            System.currentTimeMillis(),
            post?.id ?: 0L,
            post?.topicId ?: 0L
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeBackStateChange(event: SwipeBackStateEvent) {
        if (event.isEnabled) {
            SwipeBackHelper.get(this)?.setSwipeBackEnable(true)
        } else {
            SwipeBackHelper.get(this)?.setSwipeBackEnable(false)
        }
    }

    /**
     * Marks the post deleted, sends its id in a PostDeletedEvent and closes the page; nothing
     * happens when there is no post.
     */
    fun deletePostAction() {
        post?.let {
            it.hasDeleted = true
            val eventData = PostDeletedEvent(it.id)
            EventBus.getDefault().post(eventData)
            finish()
        }
    }

    /**
     * Reuses the container found by id, or creates one at the bottom of the root layout, then
     * refreshes its data.
     */
    fun showDraftUploadContainer(event: DraftUpdateEvent?) {
        var container = binding.rootLayout.findViewById<DraftUploadContainer>(com.xunzhijishu.ciyuanmao.R.id.draft_upload_container)
        if (container == null) {
            container = DraftUploadContainer(this)
            container.setId(com.xunzhijishu.ciyuanmao.R.id.draft_upload_container)
            // Full width and wrap-content height, with the bottom aligned to the parent (id 0), 10
            // dp side margins and an 86 dp bottom margin.
            val layoutParams = ConstraintLayout.LayoutParams(-1, -2)
            layoutParams.bottomToBottom = 0
            layoutParams.setMargins(
                TypedValue.applyDimension(1, 10f, Resources.getSystem().getDisplayMetrics()).toInt(),
                0,
                TypedValue.applyDimension(1, 10f, Resources.getSystem().getDisplayMetrics()).toInt(),
                TypedValue.applyDimension(1, 86f, Resources.getSystem().getDisplayMetrics()).toInt()
            )
            binding.rootLayout.addView(container, layoutParams)
        }
        container.updateData()
    }

    /**
     * Posts a top-level review the same way publishReply posts a reply. After success it shows
     * PushAlertView for the returned notifyPop when that is valid and the page is still open; any
     * error there is only logged.
     */
    fun publishReview(content: String, medias: List<LocalMedia>) {
        post?.let { postData ->
            showSubmitGuide(medias)
            reviewViewModel.postReview(postData.id, content = content, medias = medias, listener = object : OnPageLoadListener<ReviewCreateResult> {
                override fun onFailed(throwable: Throwable) {
                    throwable.printStackTrace()
                    showSubmitGuide(medias, true)
                }

                override fun onSuccess(list: List<ReviewCreateResult>, append: Boolean) {
                    showSubmitGuide(medias, true)
                    val event = ReviewTrackData(1, -1, (list[0] as ReviewCreateResult).review, this@PostDetailActivity.post)
                    event.source = "postdetail"
                    EventBus.getDefault().post(event)
                    try {
                        val push = (list[0] as ReviewCreateResult).notifyPop
                        if (push != null) {
                            AppLog.debug("PostDetailFragment", "publish---postReview---showPushAlertDialog")
                            if (push.isValid() && !isFinishing) {
                                PushAlertView.showForActivity(this@PostDetailActivity, push, "comment")
                            }
                        }
                    } catch (e: Throwable) {
                        AppLog.debug("PostDetailFragment", "publish---postReview---showPushAlertDialog crash ${e.message}")
                    }
                }
            })
        }
    }

    /**
     * With the list-based player, tracking is switched off and auto-play is checked again on the
     * next frame, after a review change has moved rows.
     */
    fun refreshVideoPlay() {
        if (hasCommentList) {
            binding.recycler.runOnNextFrame {
                imageLoader.setEnabled(false)
                imageLoader.checkAutoPlay(true, true)
            }
        }
    }
}
