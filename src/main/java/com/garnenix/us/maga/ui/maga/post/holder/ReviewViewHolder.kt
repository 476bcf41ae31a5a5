/*
 * Binds one Review to a comment row and handles the row's interactions: like, dislike, reply,
 * copy, edit, delete and report. bindData drives everything: it registers an exposure tracker,
 * hides post-detail sub-review rows, sizes the avatar and name, fills the text (with a reply
 * prefix or an exception notice) and wires the click and touch listeners. Behaviour branches on
 * the host context (PostSlideDetailActivity, CommentDetail or another) and on string keys of
 * model.mExtend such as "cur_page", "from", "from_page" and "cur_index". Actions leave either
 * through the shared ReviewViewModel or as EventBus posts of ReviewTrackData, ReplyData and
 * ShowModifyViewEvent. viewModel and currentReview are assigned only in a full bindData pass, so
 * the like, dislike and report handlers rely on one having completed.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.CommentStatData
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView
import com.xunzhijishu.ciyuanmao.R

import kotlin.properties.Delegates

import unnamed.BaseViewHolder
import unnamed.CommentItemBinding
import unnamed.CommonDialog
import unnamed.CountFormatter
import unnamed.CommentItemViews
import unnamed.ExposureCallback
import unnamed.LikeAnimationHelper
import unnamed.Logger
import unnamed.MenuSheet
import unnamed.PostReportDialogs
import unnamed.PushAlertView
import unnamed.ReplyData
import unnamed.ReviewExposureTracker
import unnamed.ReviewItemView
import unnamed.ReviewTrackData
import unnamed.ShowModifyViewEvent
import unnamed.TimeFormatter
import unnamed.ToastUtils
import unnamed.bindFeedHolder
import unnamed.launchActivity
import unnamed.setClickableSpan
import org.greenrobot.eventbus.EventBus

/**
 * Open so media variants can extend it; hasMedia and deleteReview test this instance against those
 * subclasses, and createCommentHolder can be overridden to bind a different layout.
 */
open class ReviewViewHolder(view: View) : BaseViewHolder<Review>(view) , ExposureCallback {
    lateinit var viewModel: ReviewViewModel
    /**
     * Built on first access through createCommentHolder, so an override in a subclass takes
     * effect, and the binding happens once per holder rather than once per bind.
     */
    val commentViews by lazy { createCommentHolder() }
    open fun createCommentHolder(): CommentItemViews = CommentItemBinding.bind(itemView).bindFeedHolder()
    /**
     * The review of the last full bind. It is null until the first full bind and keeps its
     * previous value when a post-detail sub-review row returns early, which is why readers below
     * use null fallbacks.
     */
    private var currentReview : Review? = null
    /**
     * Each write mirrors the new value onto the like icon's selected state; it starts false. The
     * setter is renamed for the JVM because a generated setLiked would collide with the public
     * setLiked(Boolean) below.
     */
    @set:JvmName("setLikedState") private var liked: Boolean by Delegates.observable(false) { _, _, new ->
        commentViews.likeIcon.isSelected = new
    }
    /**
     * Replaced on every bind by bindTracker; scroll, show and release calls go to whichever
     * tracker was created last.
     */
    private var exposureTracker : ReviewExposureTracker? = null
    /**
     * Receives every touch on itemView through the listener set in bindData. Only a long press
     * acts, opening the operation menu; single and double taps are consumed and do nothing.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            showOperationMenu()
        }
    })
    /**
     * Read from the adapter extras at each access; null when the key is absent or the value is not
     * a String.
     */
    val from : String?
        get() {
            return model.mExtend["from"] as? String
        }

    val fromPage : String?
        get() {
            return model.mExtend["from_page"] as? String
        }

    /**
     * Forwards visibility progress and drag state to the current tracker; nothing is forwarded
     * before the first bind.
     */
    override fun onExposurePercent(progress: Int, isDragging: Boolean) {
        super.onExposurePercent(progress, isDragging)
        exposureTracker?.onScroll(progress, isDragging)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindData(data: Review) {
        // The tracker is created before the early return below, so a hidden sub-review row still
        // gets a fresh one registered.
        bindTracker(data)
        val curPage = model.mExtend["cur_page"] as? String

        // In post detail, sub-reviews are not drawn as rows of their own; the root is emptied and
        // hidden instead. Everything below is skipped for such a row, including setting viewModel
        // and currentReview and wiring the click listeners. When the holder is later rebound to
        // another review, the content (the root's single child) is put back and the root shown.
        if (curPage == "postdetail" && data.isSubReview) {
            commentViews.root.removeAllViews()
            commentViews.root.isVisible = false
            return
        }
        if (commentViews.root.childCount == 0) commentViews.root.addView(commentViews.reviewContent.parent as View)
        commentViews.root.isVisible = true
        // This scopes the view model to the host, so every holder on the same screen shares one
        // instance. The cast throws if context is not a ViewModelStoreOwner.
        viewModel = ViewModelProvider(context as ViewModelStoreOwner)[ReviewViewModel::class.java]
        currentReview = data
        // The hot-comment badge follows the review's isGodReview flag.
        commentViews.icHotComment.isVisible = data.isGodReview
        val curPage1 = model.mExtend["cur_page"] as? String
        // Every branch below sets width and height to 32 dp, converted with the system display
        // metrics rather than the view's own; at density 3.0, for example, that is 96 px.
        if (curPage1 == "commentdetail") {
            val layoutParams = commentViews.avatar.layoutParams as ViewGroup.MarginLayoutParams
            if (data.isSubReview) {
                if ((data.sid == data.prid)) {
                    layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()

                } else {
                    layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                }
            } else {
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
            }
            commentViews.avatar.layoutParams = layoutParams
        } else {
            val layoutParams = commentViews.avatar.layoutParams as ViewGroup.MarginLayoutParams
            if (data.isSubReview) {
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
            } else {
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).toInt()
            }
            commentViews.avatar.layoutParams = layoutParams
        }
        commentViews.avatar.updateAvatar(data.avatarAspectLowUrl, data)
        commentViews.name.text = data.nickName
        // Runs after currentReview is set above, because bindSubReviews builds its item view from
        // currentReview.
        bindSubReviews()
        // Avatar and name both open the author's profile. The lambda captures this bind's data, so
        // rebinding replaces the listener with one for the new review.
        listOf(commentViews.avatar, commentViews.name).forEach {
            it.setOnClickListener { v ->
                openReviewerProfile(data, v)
            }
        }
        // ct is multiplied by 1000, so it holds seconds and TimeFormatter receives milliseconds;
        // ct 60 becomes 60000.
        commentViews.createTime.text = TimeFormatter.format(data.ct * 1000L).toString()
        // The IP location is appended after a middle dot only when it is non-empty and differs
        // from the fixed marker string compared here.
        if (data.ipAddress?.isNotEmpty() == true && data.ipAddress != "未知" && data.ipAddress!!.isNotEmpty()) {
            commentViews.createTime.text = "${commentViews.createTime.text} · ${data.ipAddress}"
        }
        // With isForbidInteraction these four controls are hidden. The listeners below are still
        // attached, and showOperationMenu returns early for such reviews.
        listOf(commentViews.likeIcon, commentViews.dislike, commentViews.reply, commentViews.more).forEach {
            it.isVisible = !data.isForbidInteraction
        }
        // bindLikeState paints the count, its colour and both selected states from the review.
        // setLiked then writes the liked flag, whose observer sets the like icon's selection once
        // more.
        bindLikeState(data)
        setLiked(data.isLiked)

        commentViews.likeIcon.setOnClickListener { v ->
            onLikeClick(data, v)
        }
        commentViews.dislike.setOnClickListener {
            onDislikeClick(data)
        }
        // These method references read the holder's data property when clicked, unlike the lambdas
        // above that capture the data passed to this bind.
        commentViews.reply.setOnClickListener(::onCommentClick)
        commentViews.more.setOnClickListener(::onMoreClick)

        context
        // spec: 对应 review 评论的最大宽度，回复的最多是127，顶级评论的是155
        val maxWidth = commentViews.name.maxWidth
        // Sub-reviews get 127 and top-level reviews 155, converted by ResourceUtils.toDpInt.
        // maxWidth is written only when it differs from the current value.
        if (data.isSubReview) {
            val widthDp = ResourceUtils.toDpInt(127)
            if (maxWidth != widthDp) {
                commentViews.name.maxWidth = widthDp
            }
        } else {
            val widthDp = ResourceUtils.toDpInt(155)
            if (maxWidth != widthDp) {
                commentViews.name.maxWidth = widthDp
            }
        }

        // Exception reviews skip the normal text path and show a status notice instead.
        if (data.isException) {
            bindException(data)
        } else {
            // With no text and no media subclass, the content is hidden. For reviewType 11 to 15
            // it stays GONE; for any other type it is then set INVISIBLE, so it keeps its space.
            if (TextUtils.isEmpty(data.review) && !hasMedia()) {
                commentViews.reviewContent.isVisible = false
                when(data.reviewType) {
                    11, 12, 13, 14, 15 -> {

                    }
                    else -> {
                        commentViews.reviewContent.isInvisible = true
                    }
                }
            } else {
                commentViews.reviewContent.run {
                    // A media subclass reaches this branch even with an empty review, so the built
                    // text may be empty; the check at the end of this block then applies the same
                    // 11-to-15 rule.
                    val reviewText = buildReviewText()
                    setFormattedText(reviewText, "review", data.mid)
                    // Text collapses beyond 10 lines. Of the expand callbacks, only the long press
                    // acts, opening the same menu as a long press on the row.
                    this.setMaxCollapsedLines(10)
                    this.setTextColor(R.color.CT_1)
                    this.setTextSizeForAll(TypedValue.COMPLEX_UNIT_SP, 15f)
                    this.setExpandableAction(object : ExpandableTextView.ExpandListener {
                        override fun onTap() {

                        }

                        override fun onDoubleTap() {
                        }

                        override fun onExpandChanged(isExpand: Boolean) {
                        }

                        override fun onLongPress() {
                            showOperationMenu()
                        }
                    })
                    commentViews.reviewContent.isVisible = !TextUtils.isEmpty(reviewText)
                    if(TextUtils.isEmpty(reviewText)) {
                        when(data.reviewType) {
                            11, 12, 13, 14, 15 -> {

                            }
                            else -> {
                                commentViews.reviewContent.isInvisible = true
                            }
                        }
                    }
                }
            }
        }

        // Returning true consumes the row's own touches, so the row has no click handling beyond
        // the detector's long press.
        itemView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }

        afterBind()
    }

    /**
     * Releases the tracker when exposure ends, then returns the base class result.
     */
    override fun onExposureEnd(position: Int): Boolean {
        exposureTracker?.release()
        return super.onExposureEnd(position)
    }

    /**
     * Never skips, so every review is bound.
     */
    override fun shouldSkip(data: Review): Boolean {
        return false
    }

    fun afterBind() {}

    /**
     * Shows a notice for an exception review in 12 sp secondary text. The message is the review's
     * own text when present, else a violation string when status is -1 or 2, else a deleted
     * string. Only for a violation with a non-empty MagaConfig.reviewException is the config title
     * appended after a space and made a link. Tapping it opens the config's scheme through
     * SchemeUtil with source "postdetail", if the context is an Activity. The span starts at the
     * message length, so it covers the space and title: a 10-char message and a 4-char title give
     * span 10 to 15.
     */
    fun bindException(data: Review) {
        val textView = commentViews.reviewContent
        textView.isVisible = true
        textView.setTextColor(R.color.CT_2)
        textView.setTextSizeForAll(TypedValue.COMPLEX_UNIT_SP, 12f)
        val violate = data.status == -1 || data.status == 2
        val exceptionString =
            if (!data.review.isNullOrEmpty()) data.review
            else if (violate) {
                ResourceUtils.getStringById(R.string.review_exception_violate)
            } else
                ResourceUtils.getStringById(R.string.review_exception_deleted)
        val exceptionConfig = MagaConfig.reviewException
        if (exceptionConfig != null && exceptionConfig.emptyConfig().not() && violate) {
            val indexWord = exceptionString!!.length
            val spannableString = SpannableString("$exceptionString ${exceptionConfig.title}")
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (itemView.context is Activity) {
                        val activity = itemView.context as Activity
                        SchemeUtil.handleSchemeFrom(activity, exceptionConfig.scheme, "postdetail")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColorById(R.color.C_LINK)
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                clickableSpan,
                indexWord,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.setFormattedText(spannableString, "review", data.mid)
            textView.enableLinkMovement()
        } else {
            textView.setFormattedText(exceptionString, "review", data.mid)
        }
    }

    /**
     * Replaces the shown text for the currently bound review. Null or empty content leaves the old
     * text, and no reply prefix is added.
     */
    fun updateReviewContent(content: String?) {
        if (!content.isNullOrEmpty()) {
            commentViews.reviewContent.setFormattedText(content, "review", data.mid)
        }
    }

    /**
     * A prefix is added only for a sub-review whose reply target differs from its author (smid vs
     * mid) and that does not reply straight to the thread root (sid vs prid). The prefix is tinted
     * secondary, the name part links to openMemberProfile, and ": " separates it from the text.
     * For example, a 2-char prefix and a 3-char sname give colour 0 to 2 and link 2 to 6, the link
     * including the leading space; a null sname leaves only the space linked.
     */
    fun buildReviewText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        if (data.isSubReview && data.smid != data.mid &&
            (data.sid != data.prid)) {
            val replyPrefix = ResourceUtils.getStringById(R.string.review_reply_to)
            builder.append(replyPrefix)
            builder.append(" ${data.sname ?: ""}")
            builder.setSpan(
                ForegroundColorSpan(ResourceUtils.getColorById(R.color.CT_2)),
                0, replyPrefix.length,
                256
            )
            builder.setClickableSpan(
                replyPrefix.length, builder.length,
                onClick = ::openMemberProfile,
                color = ResourceUtils.getColorById(R.color.C_LINK)
            )
            builder.append(": ")
        }
        builder.append(data.review)
        return builder
    }

    /**
     * Builds a new tracker on each bind and registers it keyed by this holder's hashCode. The
     * first argument tells the tracker whether the host is CommentDetail.
     */
    fun bindTracker(data: Review) {
        val curPage = model.mExtend["cur_page"] as? String
        exposureTracker = ReviewExposureTracker(context is CommentDetail, data, fromPage, curPage).apply {
            ReviewExposureTracker.register(this@ReviewViewHolder.hashCode(), this)
        }
    }

    /**
     * Media rows are recognised by the concrete holder subclass, not by the review's data, so a
     * plain holder returns false.
     */
    fun hasMedia(): Boolean {
        return this is ReviewVideoViewHolder
                || this is ReviewImageViewHolder
                || this is ReviewNineImageViewHolder
    }

    /**
     * On attach, the tracker starts and a CommentStatData is built from currentReview, with 0 for
     * missing ids and -1 for a missing list index; the position comes from "cur_index", default 0.
     * In PostSlideDetailActivity a top-level review also reports one entry per sub-review with the
     * same position. In CommentDetail the single entry goes to that screen's tracker. Other hosts
     * report nothing.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        exposureTracker?.onShow()
        val position = model.mExtend["cur_index"] as? Int ?: 0
        val eventData = CommentStatData(currentReview?.pid ?: 0, currentReview?.id ?: 0, currentReview?.prid ?: 0,
            currentReview?.sid ?: 0, currentReview?.psid ?: 0, System.currentTimeMillis()
        ).apply {
            this.currentPosition = position
            this.onReviewListIndex = currentReview?.onReviewListIndex ?: -1
        }
        if (context is PostSlideDetailActivity) {
            (context as PostSlideDetailActivity).dispatchCommentStat(eventData)
            if(currentReview?.isSubReview == false && currentReview?.subReviews?.isNotEmpty() == true){
                currentReview?.subReviews?.forEach {
                    val eventData = CommentStatData(it.pid, it.id, it.prid, it.sid ?:0, it.psid, System.currentTimeMillis()).apply {
                        this.currentPosition = position
                    }
                    (context as PostSlideDetailActivity).dispatchCommentStat(eventData)
                }
            }

        } else if (context is CommentDetail) {
            (context as CommentDetail).exposureTracker.addReview(eventData)
        }
    }

    fun setLiked(isLiked: Boolean) {
        liked = isLiked
    }

    /**
     * Detach releases the tracker as onExposureEnd does; a later attach calls onShow on that same
     * instance until the next bind replaces it.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        exposureTracker?.release()
    }

    /**
     * Builds a menu sheet whose items depend on the review: copy only when there is text, edit
     * when canModify() holds, then exactly one of delete (own review) or report (any other
     * review). Item ids 0 to 3 match that order. Nothing opens for interaction-forbidden reviews.
     */
    fun showOperationMenu() {
        if (data.isForbidInteraction) return
        val builder = MenuSheet.Builder(itemView.context)
        if (!data.review.isNullOrEmpty()) {
            builder.addItem(
                0,
                R.drawable.ic_review_operation_copy,
                ResourceUtils.getStringById(R.string.comment_operation_copy),
                true
            ) { v -> copyReview(v) }
        }

        if (data.canModify()) {
            builder.addItem(
                1,
                R.drawable.ic_review_operation_modify,
                ResourceUtils.getStringById(R.string.comment_operation_edit),
                true
            ) { v ->
                editReview(v)
            }
        }

        if (data.isOwnerReview) {
            builder.addItem(
                2,
                R.drawable.ic_post_operation_delete,
                ResourceUtils.getStringById(R.string.comment_operation_delete),
                true
            ) { showDeleteDialog() }
        } else {
            builder.addItem(
                3,
                R.drawable.ic_post_operation_report,
                ResourceUtils.getStringById(R.string.comment_operation_report),
                true
            ) { v -> onReportClick(v) }
        }

        builder.build().show()
    }

    /**
     * Copies the raw review text to the clipboard. The empty check repeats the menu's guard and
     * logs if it is reached with no text.
     */
    private fun copyReview(v: View) {
        if (data.review.isNullOrEmpty()) {
            Logger.log("reviewViewHolder", "copy review error, review is nullOrEmpty")
            return
        }
        ActivityUtils.helpers.copyToClipboard(data.review!!)
        ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.comment_has_copy))
    }

    /**
     * Editing is not done here. It posts a ShowModifyViewEvent with the current text, post id and
     * review id, tagged with the host kind, for an EventBus subscriber.
     */
    private fun editReview(v: View) {
        EventBus.getDefault().post(
            ShowModifyViewEvent(
                null, data.review,
                data.pid, data.id
            ).apply {
                from = if (context is CommentDetail) {
                    "from_comment_detail"
                } else {
                    "from_post_detail"// 评论或者编辑评论的来源
                }
            })
    }

    /**
     * Opens the reason picker with the row's "from" extra; on confirm, reportReview receives the
     * chosen reasons, detail and anonymity flag.
     */
    private fun onReportClick(v: View) {
        PostReportDialogs.showReasonMenu(
            context, ReportType.Review,
            null, data, from
        ) { reason, detail, isAnonymous ->
            reportReview(reason, detail, isAnonymous)
        }
    }

    /**
     * Sends the report through the shared view model, then posts a tracking event and shows the
     * success toast straight after that call.
     */
    private fun reportReview(reason: Array<Int>, detail: String?, isAnonymous: Boolean) {
        viewModel.reportReview(data, reason, detail)
        EventBus.getDefault()
            .post(ReviewTrackData(10, -1, data))
        ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.report_success_toast))
    }

    /**
     * Ensures subReviews is non-null, then shows the sub-review container when there are loaded
     * sub-reviews or a positive subReviewCount, but never on a CommentDetail host. Only in
     * PostSlideDetailActivity is the container refilled. It is cleared, and one ReviewItemView is
     * built from currentReview with the topic id from "extent_topic_id", or 0 when that is absent
     * or not a Long.
     */
    fun bindSubReviews() {
        if (data.subReviews == null) {
            data.subReviews = ArrayList()
        }
        commentViews.subreviewContent.isVisible = (data.subReviews?.isNotEmpty() == true || data.subReviewCount > 0) && context !is CommentDetail

        if(context is PostSlideDetailActivity) {
            commentViews.subreviewContent.removeAllViews()
            model.mExtend["extent_post_id"]
            val topicId = model.mExtend["extent_topic_id"]

            if(data.subReviews != null) {
                commentViews.subreviewContent.addView(currentReview?.let { ReviewItemView(context, it, topicId as? Long ?: 0L) })
            }
        }
    }

    private fun onMoreClick(v: View) {
        showOperationMenu()
    }

    /**
     * The type passed on is 1 on CommentDetail, 2 on PostSlideDetailActivity and 8 elsewhere, the
     * same mapping as likeReview. The state is redrawn right after the request starts, and again
     * through refreshAfterAction when the view model calls back, which also posts the tracking
     * events.
     */
    private fun onDislikeClick(review: Review) {
        val type =
            if (context is CommentDetail) 1
            else if (context is PostSlideDetailActivity) 2
            else 8
        viewModel.tryDislikeWithLogin(context, review, type) {
            refreshAfterAction(review)
        }
        bindLikeState(review)
    }

    /**
     * Ignores the view and delegates to likeReview.
     */
    private fun onLikeClick(review: Review, v: View) {
        likeReview(review)
    }

    private fun refreshAfterAction(review: Review) {
        bindLikeState(review)
        postReviewEvent(review)
    }

    /**
     * Redraws right after starting the request, and again in onLikeFinished when the view model's
     * callback delivers LikeData.
     */
    private fun likeReview(review: Review) {
        val type =
            if (context is CommentDetail) 1
            else if (context is PostSlideDetailActivity) 2
            else 8
        viewModel.tryLikeWithLogin(context, review, type) { data ->
            onLikeFinished(review, data)
        }
        bindLikeState(review)
    }

    /**
     * Shows "0" for zero or negative counts, otherwise the formatted count. The count takes the
     * accent colour when the like icon is selected and the tertiary text colour otherwise. The
     * dislike selection mirrors isDisliked.
     */
    private fun bindLikeState(review: Review) {
        commentViews.likeTextView.text =
            if (review.likes <= 0) "0" else CountFormatter.formatCount(review.likes)
        commentViews.likeIcon.isSelected = review.isLiked
        commentViews.dislike.isSelected = review.isDisliked
        if (commentViews.likeIcon.isSelected) {
            commentViews.likeTextView.setTextColor(ResourceUtils.getColorById(R.color.CP_1))
        }
        else
            commentViews.likeTextView.setTextColor(ResourceUtils.getColorById(R.color.CT_3))
    }

    /**
     * Plays only for a liked review on an Activity host, so an unlike shows no animation.
     */
    fun updateLikeAnimation(review: Review) {
        if (review.isLiked && context is Activity) {
            LikeAnimationHelper.getInstance().play(context as Activity, commentViews.likeIcon)
        }
    }

    private fun onCommentClick(v: View) {
        openReplyInput()
    }

    /**
     * On post detail it posts a ReplyData for this review, carrying "cur_index" (default 0) in
     * unreadCount. On comment detail with a CommentDetail host it asks that screen to jump to the
     * review. Any other page does nothing.
     */
    fun openReplyInput() {
        val curPage = model.mExtend["cur_page"] as? String
        if (curPage == "postdetail") {
            EventBus.getDefault().post(
                ReplyData(
                    data.pid, 1, data.id, currentReview?.nickName
                ).apply {
                    unreadCount = model.mExtend["cur_index"] as? Int ?: 0
                }
            )
        } else if (curPage == "commentdetail" && context is CommentDetail) {
            (context as CommentDetail).apply {
                jumpToReview(data.id, currentReview?.nickName)
            }
        }
    }

    /**
     * Called from the view model's like callback. updateLikeAnimation reads this.data, the review
     * bound when the callback runs, while the other calls use the review captured at click. The
     * notification prompt needs LikeData present without likeMustLogin, a valid pop, and a
     * non-finishing Activity as the icon's context; any throwable there is logged and swallowed.
     */
    private fun onLikeFinished(review: Review, data: LikeData?) {
        bindLikeState(review)
        updateLikeAnimation(this.data)
        postReviewEvent(review)
        // 点赞成功后按需展示通知开启弹窗
        try {
            Logger.log("ReviewViewHolder", "call like finish LikeData is ${data?.toString()}")
            if (data != null && !data.likeMustLogin) {
                val notifyOpenPop = data.notifyOpenPop
                if (notifyOpenPop != null && notifyOpenPop.isValid()) {
                    if (commentViews.likeIcon.context is Activity && !(commentViews.likeIcon.context as Activity).isFinishing) {
                        PushAlertView.showForActivity(
                            commentViews.likeIcon.context as Activity,
                            data.notifyOpenPop!!,
                            "comment_like"
                        )
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logger.log("ReviewViewHolder", "show notify pop crash: ${throwable.message} ")
        }
    }

    /**
     * Posts a tracking event after each like or dislike result, with source "postdetail" or
     * "commentdetail" by host and none otherwise. A second event with the same source follows when
     * the review is flagged isGodReview.
     */
    fun postReviewEvent(review: Review) {
        val trackData = ReviewTrackData(4, -1, review, null)
        if (context is PostSlideDetailActivity) {
            trackData.source = "postdetail"
        } else if (context is CommentDetail) {
            trackData.source = "commentdetail"
        }
        EventBus.getDefault().post(trackData)

        if(review.isGodReview) {
            val dcd = ReviewTrackData(64, -1, review, null)
            dcd.source  = trackData.source
            EventBus.getDefault().post(dcd)
        }
    }

    /**
     * Opens the profile of the member being replied to (smid) from the reply-prefix link; a null
     * smid does nothing. The member goes in the "__intent_data" extra.
     */
    private fun openMemberProfile(@Suppress("UNUSED_PARAMETER") v: View) {
        val mid = data.smid
        mid?.let { m ->
            context.launchActivity<MemberActivity> {
                this.putExtra("__intent_data", Member(id = m))
            }
        }

    }

    /**
     * Opens the review author's profile by mid, using the same extra key.
     */
    private fun openReviewerProfile(review: Review, @Suppress("UNUSED_PARAMETER") v: View) {
        context.launchActivity<MemberActivity> {
            this.putExtra("__intent_data", Member(id = review.mid))
        }
    }

    /**
     * A video row pauses playback first. Then an event for this review is posted on EventBus,
     * tagged with the host's source.
     */
    private fun deleteReview(@Suppress("UNUSED_PARAMETER") v: View) {
        if (this is ReviewVideoViewHolder) {
            pausePlayIfStarted()
        }
        val dc = ReviewTrackData(2, -1, data)
        if(context is PostSlideDetailActivity) {
            dc.source = "postdetail"
        } else if (context is CommentDetail) {
            dc.source = "commentdetail"
        }
        EventBus.getDefault().post(dc)
    }

    /**
     * Confirmation step for delete: the negative button has no action, and only the positive
     * button reaches deleteReview.
     */
    fun showDeleteDialog() {
        CommonDialog.DialogBuilder(
            context,
            ResourceUtils.getStringById(R.string.common_dialog_title),
            ResourceUtils.getStringById(R.string.delete_comment_confirm_hint)
        ).setNegativeButton(ResourceUtils.getStringById(R.string.dialog_common_no), null)
            .setPositiveButton(
                ResourceUtils.getStringById(R.string.dialog_common_ok)
            ) { v ->
                deleteReview(v)
            }
            .show()
    }
}
