/*
 * Shows one review and its reply thread in a paged list, and lets the user reply to, edit and
 * delete entries in it. The root review, post id and topic id come from the launching Intent. The
 * first page is loaded through ReviewViewModel into the FlowAdapter list: the root review is row
 * 0, followed by flattened replies and then a trailing placeholder or no-more marker. Later pages
 * come from onLoadMore, using the stored cursor and offset, and the scroll listener starts that
 * load near the end of the list. Replies are sent from ReviewInputController through
 * ReviewInputListener to publishReply, which posts a ReviewTrackData on EventBus. That event
 * returns through an EventBusLiveData observer to onReviewEvent, which edits the adapter list and
 * totalReviewCount in place. binding must be assigned in onCreate before any lazy member that
 * reads it is touched, and the EventBus registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.garnenix.us.maga.ui.maga.post

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.auth.account.AccountBindPhoneActivity
import com.garnenix.us.maga.ui.maga.post.holder.ExpandSubreviewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewNineImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewVideoViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.post.entity.CommonEmptyHolderData
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import com.garnenix.us.maga.ui.post.entity.HotImgData
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.post.review.CommonEmptyHolder
import com.garnenix.us.maga.ui.post.review.ReviewInputController
import com.garnenix.us.maga.ui.post.review.detail.SubReviewPageResult
import com.garnenix.us.maga.ui.widget.draft.DraftUploadContainer
import com.garnenix.us.maga.ui.widget.drawable.CommonShapeDrawable
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCommentDetailBinding
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import unnamed.BaseViewHolder
import unnamed.PlayTriggerEvent
import unnamed.DraftEventLiveData
import unnamed.Event
import unnamed.ErrorFormatter
import org.greenrobot.eventbus.EventBus
import unnamed.EventBusLiveData
import unnamed.ExpandSubreviewData
import unnamed.ExposureTracker
import unnamed.ExposureTracker2
import unnamed.FlowAdapter
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.LoginFailureHandler
import androidx.lifecycle.Observer
import unnamed.PushAlertView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.LoadingFooterView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ReviewTrackData
import org.greenrobot.eventbus.Subscribe
import unnamed.SwipeBackActivity
import com.jude.swipbackhelper.SwipeBackHelper
import unnamed.ShowModifyViewEvent
import unnamed.SwipeBackStateEvent
import unnamed.ToastUtils
import unnamed.runAfterLayout
import java.util.concurrent.CancellationException

/**
 * A swipe-to-close Activity that also acts as its own refresh/load-more listener; onRefresh does
 * nothing and onLoadMore pages replies using cursor, offset, hasMore and loadingMore.
 */
class CommentDetail : SwipeBackActivity(), OnRefreshLoadMoreListener {

    /**
     * Returns the "from" extra set by start(), which may be null when the caller passed null;
     * createReviewAdapter forwards it to the adapter as "from_page".
     */
    fun getFromPage(): String? {
        return intent.getStringExtra("from")
    }

    /**
     * Picks the holder class per Review row from reviewType; any value not listed, including 0,
     * falls back to ReviewViewHolder, so for example reviewType 13 binds ReviewImageViewHolder and
     * 20 binds ReviewViewHolder.
     */
    class ReviewTypeDispatcher : FlowAdapter.TypeDispatcher<Review>() {
        override fun getHolderClass(data: Review): Class<out BaseViewHolder<*>> {
            return when (data.reviewType) {
                11, 14 -> ReviewVideoViewHolder::class.java
                12, 13 -> ReviewImageViewHolder::class.java
                15 -> ReviewNineImageViewHolder::class.java
                else -> ReviewViewHolder::class.java
            }
        }
    }

    /**
     * Created on first access and it reads binding, so it must not be touched before onCreate
     * assigns binding; it is added as a scroll listener in onResume, removed in onPause, and also
     * drives playback and auto-play checks.
     */
    private val recyclerHelperLazy by lazy { ExposureTracker(binding.recycler) }
    /**
     * Used for the paged reply loads in loadReviewDetail and onLoadMore, while viewModelDelegate
     * below handles delete, reply, modify and hot-image fetches.
     */
    val viewModelLazy by lazy { ViewModelProvider(this)[ReviewViewModel::class.java] }
    private val viewModelDelegate: ReviewViewModel by viewModels()
    /**
     * Observed in registerEventObserver for draft upload events.
     */
    private val draftEventHubLazy by lazy { DraftEventLiveData() }

    /**
     * Mirrors the last page's more == 1; while false, onLoadMore only finishes the footer and
     * returns.
     */
    private var hasMore = true
    /**
     * Written by scrollListener on each scroll; lastVisiblePos feeds the load-more threshold.
     */
    private var firstVisiblePos = 0
    private var lastVisiblePos = 0

    /**
     * Built on first access and attached to the window content root with the emoji panel enabled;
     * initViews touches it in onCreate, so it already exists when onBackPressed and onPause read
     * it.
     */
    private val inputControllerLazy by lazy {
        window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.let { root ->
            ReviewInputController.createInstance(this)
                    .enableEmojiPanel(root)
                    .attachTo(root)
                    .setListener(ReviewInputListener(this))
        }
    }

    /**
     * Both come from each loaded page; the cursor starts as null, so the first request asks for
     * the first page, and onLoadMore sends it back to get the next page, while offset is passed as
     * the last argument of both requests.
     */
    private var cursor: String? = null
    private var offset = 0L

    /**
     * Flushed in onPause so exposures recorded while visible are reported before the page goes to
     * the background.
     */
    val exposureTracker = ExposureTracker2()
    /**
     * Null when the extra is absent or is not a PushJumpData; when present, its rid becomes the
     * index argument of the first load, otherwise 0 is sent.
     */
    private val pushJumpData by lazy { intent?.extras?.get("__intent_extra") as? PushJumpData }
    /**
     * Id of the review that the next publishReply answers; it starts as the root id, jumpToReview
     * switches it to another row, and replyButton resets it to the root.
     */
    private var replyTargetId = 0L

    lateinit var binding: ActivityCommentDetailBinding
    lateinit var reviewAdapter: FlowAdapter
    /**
     * The root review shown at row 0; it starts from the Intent extra and is replaced by the
     * server's root when the first page result carries one.
     */
    private lateinit var mData: Review
    /**
     * The most recent load-more page; removeDuplicateReviews prunes its list before it is
     * flattened.
     */
    private var reviewPage: PageResult<Review>? = null
    private var postId: Long = 0
    private var topicId: Long = 0
    /**
     * Starts as the root's subReviewCount; addReply adds one per insert and removeReview subtracts
     * the rows it removes.
     */
    private var totalReviewCount: Int = 0

    companion object {

        /**
         * Keys shared by start() when writing the extras and onCreate when reading them; the three
         * getters expose the same strings.
         */
        private val EXTRA_SUB_REVIEW = "SUB_REVIEW"
        private val EXTRA_SUB_PID = "SUB_PID"
        private val EXTRA_SUB_TID = "SUB_TID"
        fun subReviewKey() = EXTRA_SUB_REVIEW
        fun subPidKey() = EXTRA_SUB_PID
        fun subTidKey() = EXTRA_SUB_TID

        /**
         * The Review must be Parcelable because onCreate reads it back with getParcelableExtra and
         * casts it to Review.
         */
        fun start(context: Context, data: Review, pid: Long, tid: Long, from: String?) {
            val starter = Intent(context, CommentDetail::class.java).apply {
                putExtra(subReviewKey(), data)
                putExtra(subPidKey(), pid)
                putExtra(subTidKey(), tid)
                putExtra("from", from)
            }
            context.startActivity(starter)
        }
    }

    /**
     * Sets a fixed title string; it is called from refreshReviews, addReply and removeReview.
     */
    @SuppressLint("SetTextI18n")
    fun updateTitle() {
        binding.titleView.text = "评论详情"
    }

    /**
     * Returns null for a null or empty input, otherwise a flat row list in which each review is
     * followed by its sub reviews, which are marked show = true; for example, A(subs a1, a2, count
     * 2) and B(no subs) become [A, a1, a2, B].
     */
    fun flattenReviews(reviews: List<Review>?, refresh: Boolean = true): List<Any>? {
        if (reviews.isNullOrEmpty()) {
            return null
        }
        val data = arrayListOf<Any>()
        reviews.forEachIndexed { j, review ->
            if (j == 0 && refresh) {
                review.isFirstReview = true
            }
            // Exception reviews are flagged with forbidInteraction = 1 before they are added, so
            // their holders see the flag at bind time.
            if (review.isException) {
                review.forbidInteraction = 1
            }
            data.add(review)
            val subs = review.subReviews
            // Sub reviews are added only when the list is non-null and subReviewCount is positive,
            // so a review with a sub list but a count of 0 contributes just its own row.
            if (subs != null && review.subReviewCount > 0) {
                if (review.subReviewCount > 3) {
                    if (subs.size > 3) {
                        subs.subList(0, 3)
                    }
                    subs.forEach {
                        it.show = true
                    }
                    data.addAll(subs)
                } else {
                    subs.forEach {
                        it.show = true
                    }
                    data.addAll(subs)
                }
            }
        }
        return data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before anything else because recyclerHelperLazy, inputControllerLazy
        // and the setup methods below all read it.
        binding = ActivityCommentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing or non-Review extra makes this cast throw; start() always supplies it.
        mData = intent.getParcelableExtra<Parcelable>(EXTRA_SUB_REVIEW) as Review
        // getLong yields 0 when the key is missing, so !! only fails when the Intent has no extras
        // bundle at all.
        postId = intent.extras?.getLong(EXTRA_SUB_PID)!!
        topicId = intent.extras?.getLong(EXTRA_SUB_TID)!!
        totalReviewCount = mData.subReviewCount

        // Enables the @Subscribe methods below (modify view, swipe state, play trigger, expand
        // removal, like login); it is undone in onDestroy.
        EventBus.getDefault().register(this)
        replyTargetId = mData.id

        playEnterAnimation()
        // Runs after the extras are read because createReviewAdapter captures postId and topicId,
        // and before refreshReviews, which fills reviewAdapter.
        setupRecyclerView()
        initViews()

        // 禁用普通的下拉刷新，使用单独的评论刷新
        binding.smartRefreshLayout.setEnableRefresh(false)
        // 直接加载评论数据
        refreshReviews(binding.smartRefreshLayout)
        setSwipeListener { }
        // Despite its name, this registers the ReviewTrackData observer that feeds onReviewEvent;
        // the draft observer is set up by registerEventObserver on the next line.
        registerDraftListener()
        registerEventObserver()
        // Fetches hot images only when ReviewViewModel.reviewFlag is set.
        reloadIfNeeded()

        swipeBackHelper.setSwipeOrientation(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    private fun setupRecyclerView() {
        reviewAdapter = createReviewAdapter()
        binding.recycler.adapter = reviewAdapter
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // Removing the listener before adding it keeps a repeated call from attaching
        // scrollListener twice.
        binding.recycler.removeOnScrollListener(scrollListener)
        binding.recycler.addOnScrollListener(scrollListener)
    }

    /**
     * Registers every holder class the list can show: review variants, expand rows, the empty
     * placeholder and the no-more marker. postId and topicId are passed with their values at
     * creation, which happens before the first load may update topicId.
     */
    private fun createReviewAdapter(): FlowAdapter {
        return FlowAdapter.Builder().register(ReviewViewHolder::class.java)
            .register(ReviewImageViewHolder::class.java)
            .register(ReviewVideoViewHolder::class.java)
            .register(ReviewNineImageViewHolder::class.java)
            .register(ExpandSubreviewHolder::class.java)
            .register(CommonEmptyHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .extend("from", "commentdetail")
            .build().apply {
                extend("from_page", getFromPage())
                extend("cur_page", "commentdetail")
                extend("extent_post_id", postId)
                extend("extent_topic_id", topicId)
                // Routes every Review row through ReviewTypeDispatcher so one data class maps to
                // four holder types.
                addDispatcher(Review::class.java, ReviewTypeDispatcher())
            }
    }

    private fun initViews() {
        binding.inputHint.hint = "请输入评论..."
        val nickName: CharSequence? = mData.nickName
        // The generic hint is replaced with a reply-to hint whenever the root has a non-empty
        // nickname.
        if (!nickName.isNullOrEmpty()) binding.inputHint.hint = "${ResourceUtils.getString(R.string.review_reply_to)} ${mData.nickName}"
        // TypedValue unit 1 is COMPLEX_UNIT_DIP, so this draws a 0.5 dp stroke and a 16 dp corner
        // radius using system display metrics.
        binding.inputHint.background = CommonShapeDrawable.ShapeBuilder()
            .setColor2(ResourceUtils.getColor(R.color.bg_btn_disable))
            .setStrokeWidth(TypedValue.applyDimension(1, 0.5f, Resources.getSystem().displayMetrics))
            .setRadius(TypedValue.applyDimension(1, 16f, Resources.getSystem().displayMetrics).toInt())
            .build()
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.closeButton.setOnClickListener { onBackPressed() }
        binding.smartRefreshLayout.setRefreshFooter(LoadingFooterView(this))
        // Tapping the hint targets the root review, via jumpToReview, with its nickname.
        binding.inputHint.setOnClickListener { jumpToReview(mData.id, mData.nickName) }
        binding.scrollTopButton.setOnClickListener {
            ActivityUtils.scrollToPosition(binding.recycler, 0)
            binding.smartRefreshLayout.autoRefresh()
        }
        // Touches inputControllerLazy here, so it is created during onCreate.
        inputControllerLazy.setSuppressPopupHide(true)
        binding.replyButton.setOnClickListener {
            // Resets the reply target to the root, undoing any earlier jumpToReview choice of
            // another row.
            replyTargetId = mData.id
            inputControllerLazy.setTargetName(mData.nickName)
            inputControllerLazy.updateHint(mData.nickName)
            inputControllerLazy.show()
            reloadIfNeeded()
            HotImgData.preLoadHotImg(0, this)
        }
        // The anonymous object only forwards both callbacks to this activity's own onLoadMore and
        // onRefresh.
        binding.smartRefreshLayout.setOnLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@CommentDetail.onLoadMore(refreshLayout)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@CommentDetail.onRefresh(refreshLayout)
            }

        })

    }

    fun playEnterAnimation() {
        // Applies a decelerating slide-from-bottom animation to the whole root view.
        AnimationUtils.loadAnimation(this, R.anim.slide_bottom_enter).apply {
            interpolator = DecelerateInterpolator()
            binding.root.startAnimation(this)
        }
    }

    fun disableRecyclerRefresh() {
        recyclerHelperLazy.setRefreshEnabled(false)
    }

    /**
     * Also called directly after the root review is deleted; the input panel is closed and tracker
     * refresh disabled after super returns, and closePage comes from the base class.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (inputControllerLazy.isInputVisible()) {
            inputControllerLazy.close()
        }
        disableRecyclerRefresh()
        closePage()
    }

    override fun onPause() {
        super.onPause()
        if (inputControllerLazy.isInputVisible()) {
            inputControllerLazy.close()
        }
        // Exposure data is flushed before the tracker is detached.
        exposureTracker.flushExposure(this)
        recyclerHelperLazy.setRefreshEnabled(false)
        // Detaching the tracker here and re-adding it in onResume keeps it listening only while
        // the page is resumed.
        binding.recycler.removeOnScrollListener(recyclerHelperLazy)
    }

    override fun onResume() {
        super.onResume()
        inputControllerLazy.isInputVisible()
        recyclerHelperLazy.setRefreshEnabled(true)
        binding.recycler.addOnScrollListener(recyclerHelperLazy)
    }

    /**
     * Called by the EventBusLiveData observer for every ReviewTrackData; types other than 1, 2 and
     * 10 are ignored here, including the type 32 that publishReviewEvent posts.
     */
    private fun onReviewEvent(event: ReviewTrackData) {
        // Event types: 1 created, 2 delete requested, 10 deleted
        val review = event.review
        when (event.type) {
            1 -> {
                if (review != null) {
                    // Position -1 tells addReply to place the reply right after its parent row.
                    addReply(review, -1)
                    scrollToTop()
                }
            }
            2 -> {
                disableRecyclerRefresh()
                LoadingHelper.show(this)
                if (review != null) {
                    // The last argument is true only when the delete request came from this page's
                    // own source tag.
                    viewModelDelegate.reviewDelete(review.pid, review.id, { onDeleteSuccess(review, event) }, ::onDeleteFailed, event.source == "commentdetail")
                }
            }
            10 -> {
                if (review != null) {
                    removeReview(review, event.position)
                    scrollToTop()
                    // Removing a top-level review removes the thread being shown, so the page
                    // closes.
                    if (!review.isSubReview) {
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Same handling as an incoming type 10 event: drop the rows, run the post-layout check, and
     * leave when the deleted review was not a sub review.
     */
    private fun onDeleteSuccess(review: Review, event: ReviewTrackData) {
        LoadingHelper.dismiss(this)
        removeReview(review, event.position)
        scrollToTop()
        if (!review.isSubReview) {
            onBackPressed()
        }
    }

    private fun onDeleteFailed(throwable: Throwable?) {
        LoadingHelper.dismiss(this)
        ResourceUtils.showToast(this, ResourceUtils.getString(R.string.delete_review_failed))
        throwable?.printStackTrace()
    }

    /**
     * Linear scan of the adapter list that skips non-Review rows and returns the first row with a
     * matching id, or -1 when none matches.
     */
    private fun findReviewPosition(rid: Long): Int {
        reviewAdapter.list.forEachIndexed { index, any ->
            if (any is Review && any.id == rid) {
                return index
            }
        }
        return -1
    }

    /**
     * Finds the first-level reply a nested reply belongs to; a non-zero psid is looked up
     * directly, otherwise the scan goes upward from the review's own row.
     */
    fun findParentReview(review: Review): Review? {
        if (isRootReview(review)) {
            return null
        }
        if (isFirstLevelReply(review)) {
            return null
        }
        if (review.psid != 0L) {
            val index = findReviewPosition(review.psid)
            val obj = reviewAdapter.getItem(index)
            return obj as? Review
        } else {
            val index = findReviewPosition(review.id)
            // Walks upward to the nearest row whose sid is non-null and equal to its prid; in
            // [root, A(sid 5, prid 5), a1(sid 5, prid 9)], a1 with psid 0 resolves to A at index
            // 1.
            for (i in index - 1 downTo 0) {
                val any = reviewAdapter.getItem(i)
                if (any is Review && any.sid != null && any.sid == any.prid) {
                    return any
                }
            }
        }
        return null
    }

    fun isRootReview(review: Review): Boolean {
        return review.sid != null && review.sid == review.prid && review.sid == null
    }

    /**
     * True when sid is set and equals prid, which is how this page tells a direct reply apart from
     * a reply to a reply.
     */
    fun isFirstLevelReply(review: Review): Boolean {
        return review.sid != null && review.sid == review.prid && review.sid != null
    }

    /**
     * True when the review's sid is set but differs from its prid and the given father is a
     * first-level reply; for example, sid 5 and prid 9 under a father with sid = prid = 5 gives
     * true.
     */
    fun isNestedReply(review: Review, fatherReveiw: Review): Boolean {
        return (review.sid == null || review.sid != review.prid) && isFirstLevelReply(fatherReveiw) && review.sid != null
    }

    /**
     * Does not move the list; after the next layout pass it turns off tracker refresh and asks the
     * tracker to recheck auto-play.
     */
    fun scrollToTop() {
        binding.recycler.runAfterLayout {
            recyclerHelperLazy.setRefreshEnabled(false)
            recyclerHelperLazy.checkAutoPlay(true, true)
        }
    }

    /**
     * Posts a type 32 ReviewTrackData carrying the edited id, parent id and text for other
     * EventBus subscribers.
     */
    fun publishReviewEvent(prid: Long?, rid: Long, content: String) {
        ReviewTrackData(32, -1, null, null).apply {
            this.source = "commentdetail"
            this.rid = rid
            this.content = content
            this.prid = prid
            EventBus.getDefault().post(this)
        }
    }

    fun onReviewEdited(rid: Long, content: String) {
        val pos = findReviewPosition(rid)
        // When the row is missing, control falls through to the failure toast; when the row exists
        // but no longer matches, the method returns without any toast.
        if (pos >= 0 && pos < reviewAdapter.list.size) {
            val any = reviewAdapter.list[pos]
            if (any is Review && any.id == rid) {
                // The holder is looked up only after the 150 ms delay, so it reflects the layout
                // at that moment rather than the moment the edit succeeded.
                binding.recycler.postDelayed({
                    val holder = binding.recycler.findViewHolderForAdapterPosition(pos)
                    // A bound ReviewViewHolder is patched in place; otherwise the model is updated
                    // and the row is rebound. Both paths store the new text, publish the edit
                    // event and show the success toast.
                    if (holder is ReviewViewHolder) {
                        holder.updateReviewContent(content)
                        any.review = content
                        publishReviewEvent(any.prid, rid, content)
                        ToastUtils.show(ResourceUtils.getString(R.string.comment_edit_success))
                    } else {
                        any.review = content
                        reviewAdapter.notifyItemChanged(pos, null)
                        publishReviewEvent(any.prid, rid, content)
                        ToastUtils.show(ResourceUtils.getString(R.string.comment_edit_success))
                    }
                }, 150L)
            }
            return
        }
        ToastUtils.show(ResourceUtils.getString(R.string.comment_edit_failed))
    }

    fun refreshReviews(refreshLayout: RefreshLayout) {
        disableRecyclerRefresh()
        loadReviewDetail()
        updateTitle()
    }

    fun loadReviewDetail() {

        // A push launch supplies a target reply id as the index; without one the server gets 0.
        val index = pushJumpData?.getRid() ?: 0L
        // Asks for the first page of replies under the root (the root id is passed twice, with a
        // null cursor) and, with append = false, rebuilds the whole list on success.
        viewModelLazy.subreviewListV2(postId, index, mData.id, mData.id, null, 1, object : OnPageLoadListener<PageResult<Review>> {
            override fun onFailed(throwable: Throwable) {
                ActivityUtils.finishRefresh(binding.smartRefreshLayout)
                val msg = ErrorFormatter.format(throwable)
                // A cancelled request shows an empty placeholder with no message; other errors
                // show the formatted message.
                val data = if (throwable !is CancellationException) {
                    CommonEmptyHolderData(msg)
                } else {
                    CommonEmptyHolderData()
                }
                // Replaces every row, including the root at row 0, with the single placeholder.
                reviewAdapter.itemsReset(arrayListOf(data))
                ToastUtils.showError(throwable)
            }

            override fun onSuccess(list: List<PageResult<Review>>, append: Boolean) {
                ActivityUtils.finishRefresh(binding.smartRefreshLayout)
                // 更新mData
                (list[0] as? SubReviewPageResult<*>)?.root?.let { mData = it }
                (list[0] as? SubReviewPageResult<*>)?.post?.let { topicId = it.topicId }
                // refresh = false, so no reply is flagged isFirstReview here.
                val data = flattenReviews(list[0].list, false)
                cursor = list[0].cursor
                offset = list[0].offset
                // hasMore follows the server's more field exactly: 1 enables further paging and
                // any other value stops it.
                hasMore = list[0].more == 1
                // Only a non-append result rebuilds the list; an appended result updates cursor,
                // offset and hasMore but adds no rows.
                if (!append) {
                    reviewAdapter.list.clear()
                    // The root is always row 0, which is what addReply and removeReview rely on
                    // when they treat row 1 as the first reply.
                    reviewAdapter.list.add(0, mData)
                    if (data != null) {
                        reviewAdapter.list.addAll(data)
                    }
                    if (data == null) {
                        reviewAdapter.list.add(CommonEmptyHolderData())
                    } else {
                        // For example, two replies with more == 0 produce [root, r1, r2,
                        // NoMoreData], with the footer's load-more turned off.
                        if (list[0].more == 0) {
                            reviewAdapter.list.add(
                                NoMoreData(ResourceUtils.getString(R.string.no_more_comment))
                            )
                            binding.smartRefreshLayout.setEnableLoadMore(false)
                            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                    // The list was changed directly, so a full refresh notification is required.
                    reviewAdapter.notifyDataSetChanged()
                }
            }

        }, false, offset)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Both the footer and scrollListener call this method, so these guards make repeated calls
        // cheap; loadingMore keeps requests from overlapping.
        if (!hasMore) {
            refreshLayout.finishLoadMore()
            return
        }
        if (loadingMore) {
            return
        }
        loadingMore = true

        // Next page request: index 0, the saved cursor, append = true and the saved offset.
        viewModelLazy.subreviewListV2(postId, 0L, mData.id, mData.id, cursor, 1, object : OnPageLoadListener<PageResult<Review>> {
            override fun onFailed(throwable: Throwable) {
                ActivityUtils.finishRefresh(refreshLayout)
                throwable.printStackTrace()
                // hasMore is left unchanged on failure, so the next scroll near the end retries.
                loadingMore = false
            }

            override fun onSuccess(list: List<PageResult<Review>>, append: Boolean) {
                reviewPage = list[0]
                cursor = list[0].cursor
                offset = list[0].offset
                refreshLayout.setNoMoreData(reviewPage?.more == 0)
                // Must run before flattening: it removes page entries whose id is already shown as
                // a top-level row.
                removeDuplicateReviews()
                val data = flattenReviews(reviewPage?.list, false)
                // The append flag comes from the view model; a false value replaces every row,
                // including the root.
                if (append) {
                    reviewAdapter.itemsAppend(data)
                } else {
                    reviewAdapter.itemsReset(data)
                }
                hasMore = reviewPage?.more == 1
                // The end marker is inserted at the current end of the list, after the rows just
                // appended.
                if (reviewPage?.more == 0) {
                    reviewAdapter.itemInsert(
                        reviewAdapter.list.size, NoMoreData(
                            ResourceUtils.getString(R.string.no_more_comment)
                        )
                    )
                    refreshLayout.setEnableLoadMore(false)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                binding.smartRefreshLayout.finishLoadMore()
                // Cleared on success as well as on failure so that later pages can load.
                loadingMore = false
            }

        }, true, offset)
    }

    private var loadingMore = false

    fun publishReply(content: String, medias: List<LocalMedia>) {
        updateLoadingState(medias)
        // The reply targets replyTargetId, which is the root unless jumpToReview chose another
        // row.
        viewModelDelegate.replyReview(postId, replyTargetId, null, content, medias, object : OnPageLoadListener<ReviewCreateResult> {
            override fun onFailed(throwable: Throwable) {
                throwable.printStackTrace()
                updateLoadingState(medias, true)
                ToastUtils.showError(throwable)
                Logger.log("CommentDetail", "publish---replyReview---onFailed 【${throwable.message}】")
            }

            override fun onSuccess(list: List<ReviewCreateResult>, append: Boolean) {
                updateLoadingState(medias, true)
                // This type 1 event returns to this activity through the EventBusLiveData
                // observer, and addReply inserts the new reply there.
                val dc = ReviewTrackData(1, -1, list[0].review, null).apply { this.source = "commentdetail" }
                EventBus.getDefault().post(dc)
                Logger.log("CommentDetail", "publish---replyReview---onSuccess")
                // The push prompt runs inside a catch-all so that errors while showing it are only
                // logged after a reply has already succeeded.
                try {
                    list[0].notifyPop?.let {
                        Logger.log("CommentDetail", "publish---replyReview---showPushAlertDialog")
                        if (it.isValid()) {
                            PushAlertView.showOnCurrentActivity(it, "comment_reply")
                        }
                    }
                } catch (ta: Throwable) {
                    Logger.log("CommentDetail", "publish---replyReview---showPushAlertDialog crash ${ta.message}")
                }
            }

        })
    }

    private fun updateLoadingState(medias: List<LocalMedia>?, isDismiss: Boolean = false) {
        // The loading dialog is skipped whenever media is attached: a text-only reply shows it and
        // then dismisses it, while a reply with one image touches it neither time.
        if (!medias.isNullOrEmpty()) {
            return
        }
        if (isDismiss) {
            LoadingHelper.dismiss(this)
        } else {
            LoadingHelper.show(this)
        }

    }

    /**
     * Records the target and prepares hot images at once, then fills the input on the UI thread,
     * so it can be called from any thread.
     */
    fun jumpToReview(targetReviewId: Long, targetName: String?) {
        replyTargetId = targetReviewId
        reloadIfNeeded()
        HotImgData.preLoadHotImg(0, this)
        runOnUiThread { applyTargetReview(targetName) }
    }

    /**
     * The flag is a static on ReviewViewModel, so it is shared by every screen that reads it.
     */
    fun reloadIfNeeded() {
        if (ReviewViewModel.reviewFlag) {
            viewModelDelegate.fetchHotImgs()
        }
    }

    /**
     * The target name is set both as the reply target and as the visible input text.
     */
    private fun applyTargetReview(name: String?) {
        inputControllerLazy.setTargetName(name)
        inputControllerLazy.setInputText(name)
        recyclerHelperLazy.setRefreshEnabled(false)
    }

    fun addReply(review: Review, position: Int) {
        // The list [root, placeholder] means there are no replies yet, so the placeholder is
        // removed before the first reply goes in.
        if (reviewAdapter.itemCount == 2 && reviewAdapter.list[1] is CommonEmptyHolderData) {
            reviewAdapter.itemRemoved(1)
        }
        // Replies without a sid are ignored entirely.
        if (review.sid != null) {
            // The parent is the row whose id equals the reply's sid; for a root with id 7 at row
            // 0, a reply with sid 7 finds row 0.
            val findAfterReviewPosition = findReviewPosition(review.sid!!)
            val parent = reviewAdapter.getItem(findAfterReviewPosition) as? Review

            if (parent != null) {
                var subReviews = parent.subReviews
                if (subReviews == null) {
                    subReviews = ArrayList()
                    parent.subReviews = subReviews
                }
                review.show = true
                subReviews.add(0, review)
                parent.subReviewCount = parent.subReviewCount + 1
                // A reply under a non-sub review becomes the new first reply; row 1 still holds
                // the previous first reply because the insert happens later.
                if (!parent.isSubReview) {
                    review.isFirstReview = true
                    if (reviewAdapter.list.size > 1) {
                        (reviewAdapter.list[1] as? Review)?.let {
                            it.isFirstReview = false
                            val holder = binding.recycler.findViewHolderForAdapterPosition(1)
                            // A video holder refreshes its first-reply state in place; other
                            // holders are rebound.
                            if (holder is ReviewVideoViewHolder) {
                                holder.refreshFirstState()
                            } else {
                                reviewAdapter.notifyItemChanged(1)
                            }
                        }
                    }
                }
                // A position of 0 or less puts the reply right after its parent, so the reply
                // under root row 0 lands at row 1.
                reviewAdapter.itemInsert(if (position <= 0) findAfterReviewPosition + 1 else position, review)
            }
            // The count grows even when no parent row was found and nothing was inserted.
            ++totalReviewCount
            updateTitle()
            // Replies that are neither first-level nor nested under the found parent are also
            // recorded on the first-level reply located by findParentReview.
            if (parent != null && !isRootReview(review) && !isFirstLevelReply(review) && !isNestedReply(review, parent)) {
                val parentReview = findParentReview(review)
                if (parentReview != null) {
                    parentReview.subReviewCount = parentReview.subReviewCount + 1
                    parentReview.subReviews?.add(0, review)
                }
            }
        }
    }

    private fun removeReview(review: Review, targetPos: Int) {
        if (review.sid != null) {
            // sid equal to prid marks a first-level reply, which takes its nested rows with it
            // when removed.
            if (review.sid == review.prid) {
                var targetPos = targetPos
                if (targetPos == -1) {
                    targetPos = findReviewPosition(review.id)
                }
                reviewAdapter.getItem(targetPos) as Review
                var normalReviewNum = 1
                var existExpandEvent = 0
                // Count the removed review with its following sub reviews and its own expand item
                for (i in targetPos + 1 until reviewAdapter.list.size) {
                    val nextEvent = reviewAdapter.getItem(i)
                    // Counting stops at the first row that is neither a nested reply nor this
                    // review's own expand row.
                    val isSubItem = nextEvent is Review && !isFirstLevelReply(nextEvent)
                    val isOwnExpand = nextEvent is ExpandSubreviewData && nextEvent.review.id == review.id
                    if (!isSubItem && !isOwnExpand) {
                        break
                    }
                    ++normalReviewNum
                    if (isOwnExpand) {
                        existExpandEvent = 1
                    }
                }
                // The expand row is removed but not counted: a review at row 3 followed by two
                // nested replies and its expand row gives 4 rows removed and 3 subtracted from the
                // total.
                totalReviewCount -= normalReviewNum - existExpandEvent
                updateTitle()
                reviewAdapter.itemRangeRemoved(targetPos, normalReviewNum)
                // When the removed block started at row 1, the new row 1 takes over the
                // first-reply flag.
                if (targetPos == 1 && reviewAdapter.list.size > 1) {
                    val first = reviewAdapter.list[1] as? Review
                    if (first != null && !first.isFirstReview) {
                        first.isFirstReview = true
                        reviewAdapter.notifyItemChanged(1)
                    }
                }
                // When nothing is left but the root and the end marker, the marker is swapped for
                // the empty placeholder.
                if (totalReviewCount <= 0 && reviewAdapter.list.size == 2) {
                    if (reviewAdapter.list[1] is NoMoreData) {
                        reviewAdapter.list.removeAt(1)
                        reviewAdapter.list.add(CommonEmptyHolderData())
                    }
                }
                return
            }
            // Nested reply: the row whose id equals sid holds the thread; findParentReview may
            // point to a closer first-level reply.
            val rid = review.sid!!
            val parentPos = findReviewPosition(rid)
            val any = reviewAdapter.getItem(parentPos)
            if (any != null && any is Review) {
                var target = findParentReview(review)
                if (target == null) {
                    target = any
                }
                target.subReviews?.remove(review)
                // The count cannot go below 0 even when the local count is already out of step
                // with the rows.
                target.subReviewCount = (target.subReviewCount - 1).coerceAtLeast(0)
                reviewAdapter.itemRemoved(review)
                // Once no nested replies remain, the expand row right after the parent row is
                // dropped too.
                if (target.subReviewCount == 0) {
                    val nextReviewEvent = reviewAdapter.getItem(parentPos + 1)
                    if (nextReviewEvent is ExpandSubreviewData) {
                        reviewAdapter.itemRemoved(nextReviewEvent)
                    }
                }
                --totalReviewCount
                updateTitle()
            }
        }
    }

    /**
     * Edits reviewPage.list in place, and only when it is an ArrayList; a page entry is removed
     * when an adapter Review with prid 0 has the same id, so page [5, 6] against a shown row 5
     * becomes [6].
     */
    fun removeDuplicateReviews() {
        val pageList = reviewPage?.list ?: return
        val reviews = pageList as? ArrayList<Review>
        if (reviews.isNullOrEmpty()) {
            return
        }
        val items = reviewAdapter.list
        if (items.isNullOrEmpty()) {
            return
        }
        val iterator = reviews.iterator()
        while (iterator.hasNext()) {
            val review = iterator.next() as? Review
            for (item in items) {
                val existing = item as? Review
                if (review != null && existing != null && existing.prid == 0L && review.id == existing.id) {
                    iterator.remove()
                }
            }
        }
    }

    fun registerDraftListener() {
        // The observer is bound to this activity's lifecycle and kept in reviewEventObserver.
        val observer = EventBusLiveData()
        reviewEventObserver = observer
        observer.observe(this, Observer<ReviewTrackData> { onReviewEvent(it) })
    }

    private var reviewEventObserver: EventBusLiveData? = null

    private fun registerEventObserver() {
        draftEventHubLazy.observe(this, Observer<Event> {
            // Only type 16 events whose payload is a DraftUpdateEvent are handled.
            if (it.type() == 16 && it.data() is DraftUpdateEvent) {
                appendDraftUpload(it.data() as DraftUpdateEvent)
            }
        })
        // Pending drafts for a logged-in user bring up the upload container immediately; the null
        // event is fine because appendDraftUpload does not read its argument.
        if (AuthManager.isLoggedIn()) {
            val drafts: Collection<Draft>? = DraftUploadContainer.getDrafts()
            if (!drafts.isNullOrEmpty()) {
                appendDraftUpload(null)
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Stored on every scroll for other members to read.
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePos = layoutManager.findLastVisibleItemPosition()
                val lastItem = layoutManager.itemCount
                // Load more once the last visible item is within three of the end
                if (lastItem > 0 && (lastItem - lastVisiblePos <= 3)) {
                    // With 20 items and last visible index 17, the gap is 3, so loading starts
                    // unless item 19 is already fully on screen.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() != lastItem - 1)
                        onLoadMore(binding.smartRefreshLayout)
                }

            }
        }
    }

    /**
     * Receives input panel callbacks and forwards them to the owning CommentDetail.
     */
    class ReviewInputListener(private val detail: CommentDetail) : ReviewInputController.Listener {

        override fun onSend(content: String, medias: List<LocalMedia>) {
            // The send is refused only when both the text and the media are empty; media alone is
            // allowed.
            if (TextUtils.isEmpty(content) && medias.isEmpty()) {
                ResourceUtils.showToast(this, "内容不能为空")
                return
            }
            if (AuthManager.isLoggedIn()) {
                // Logged-in users without a bound phone are sent to phone binding instead, and
                // their content is not published.
                if (AuthManager.isPhoneBound()) {
                    detail.publishReply(content, medias)
                    detail.inputControllerLazy.resetInput()
                    return
                }
                // The bind screen opens only when it is neither on top nor already in the activity
                // stack, so repeated taps do not stack copies of it.
                if (!ActivityStackUtils.isOnTop(detail, AccountBindPhoneActivity::class.java)
                    && !ActivityStackUtils.isInStack(detail, AccountBindPhoneActivity::class.java)
                ) {
                    val intent = Intent(detail, AccountBindPhoneActivity::class.java)
                    // When no Activity can be resolved from the detail page, NEW_TASK is added so
                    // the start call has a task to run in.
                    if (ActivityUtils.getActivity(detail) == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    detail.startActivity(intent, null)
                }
            } else {
                try {
                    val activity = ActivityUtils.getActivity(detail)
                    // Login is launched only when the resolved activity is LoginCapable; after
                    // login, the callback publishes the same content and media.
                    if (activity is LoginCapable) {
                        val intent = Intent(detail, LoginMultiPlatformActivity::class.java)
                        intent.putExtra("from", "create_review")
                        LoginLauncher.launch(activity, intent, LoginPublishCallback(detail, content, medias))
                            .onError(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.logError("tryActionWithLogin", e)
                }
            }
        }

        override fun onModify(b: ModifyReviewData?) {
            // Empty edited text or a missing payload is rejected before any id checks.
            if (b == null || TextUtils.isEmpty(b.afterContent)) {
                ResourceUtils.showToast(this, ResourceUtils.getString(R.string.error))
                return
            }
            // Ids of 0 or less are rejected before any request is made.
            if (b.pid <= 0 || b.rid <= 0) {
                ResourceUtils.showToast(this, ResourceUtils.getString(R.string.parameter_error))
                return
            }
            detail.modifyReview(b)
            detail.inputControllerLazy.resetInput()
        }

        override fun onInputShowChanged(isShow: Boolean) {
            // Tracker refresh is paused while the input panel is open, and the inline input row is
            // hidden with INVISIBLE so it keeps its layout space.
            detail.recyclerHelperLazy.setRefreshEnabled(!isShow)
            detail.binding.inputContainer.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        }

        /**
         * Holds the unsent text and media across the login flow so the reply can be published
         * after a successful login.
         */
        class LoginPublishCallback(
            private val detail: CommentDetail,
            private val content: String,
            private val medias: List<LocalMedia>
        ) : (AuthResult) -> Unit {

            override fun invoke(result: AuthResult) {
                // The result is finished first; the reply goes out only when the user is actually
                // logged in afterwards.
                result.finish()
                if (!AuthManager.isLoggedIn()) return
                detail.publishReply(content, medias)
                detail.inputControllerLazy.resetInput()
            }
        }
    }

    fun modifyReview(modifyReviewData: ModifyReviewData) {
        // On success, onReviewEdited updates the row and publishes the edit; a
        // ClientErrorException shows the server's own error, and other errors show the generic
        // edit failure.
        viewModelDelegate.modifyReview(modifyReviewData, object : ResponseCall<EmptyJson> {
            override fun call(json: EmptyJson) {
                Logger.log("ModifyReview", "modify is success")
                this@CommentDetail.onReviewEdited(modifyReviewData.rid, modifyReviewData.afterContent)
            }

            override fun error(throwable: Throwable) {
                if (throwable is ClientErrorException) {
                    ResourceUtils.showError(this, throwable)
                } else {
                    ResourceUtils.showToast(this, ResourceUtils.getString(R.string.comment_edit_failed))
                }
                Logger.log("ModifyReview", "modify is failed error is [" + throwable.message + "]")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowModifyView(event: ShowModifyViewEvent?) {
        if (event != null) {
            val content: CharSequence? = event.content
            // Only events tagged for this page with non-empty original content open edit mode.
            if (!content.isNullOrEmpty() && event.from == "from_comment_detail") {
                runOnUiThread {
                    inputControllerLazy.resetInput()
                    // Resets the input and loads the original content with the event's pid and
                    // rid, so the next send goes to onModify instead of onSend.
                    inputControllerLazy.setModifyData(ModifyReviewData(event.content!!, "", event.pid, event.rid))
                    inputControllerLazy.setInputText("")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeBackStateChange(event: SwipeBackStateEvent) {
        if (event.isEnabled) {
            SwipeBackHelper.get(this)?.setSwipeBackEnable(true)
        } else {
            SwipeBackHelper.get(this)?.setSwipeBackEnable(false)
        }
    }

    @Subscribe
    fun clickPlayTrigger(event: PlayTriggerEvent) {
        // Stops current playback before starting the chosen target, so only one item plays at a
        // time.
        recyclerHelperLazy.stopPlay()
        recyclerHelperLazy.play(event.target, event.position)
    }

    @Subscribe
    fun deleteExpand(event: ExpandSubreviewData) {
        reviewAdapter.itemRemoved(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mustLoginToLike(event: LikeData) {
        val from = event.from
        // Only like events with from == 1 go through the login check.
        if (from != null && from == 1) {
            LoginCapable.check(event, this, "review_like", null)
        }
    }

    /**
     * Left empty; pull-to-refresh is turned off in onCreate and the list reloads only through
     * refreshReviews.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    fun appendDraftUpload(event: DraftUpdateEvent?) {
        // Reuses the container found by its id, so repeated draft events update one view instead
        // of stacking new ones.
        var dc = binding.container.findViewById<DraftUploadContainer>(R.id.draft_upload_container)

        if (dc == null) {
            dc = DraftUploadContainer(this)
            dc.id = R.id.draft_upload_container
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; bottomToBottom 0 is
            // ConstraintLayout's PARENT_ID, which pins the view to the parent's bottom.
            val params = ConstraintLayout.LayoutParams(-1, -2)
            params.bottomToBottom = 0
            val sideMargin = 10f
            // Margins are 10 dp on each side and 86 dp from the bottom, converted with the system
            // display metrics.
            params.setMargins(
                TypedValue.applyDimension(1, sideMargin, Resources.getSystem().displayMetrics).toInt(), 0,
                TypedValue.applyDimension(1, sideMargin, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(1, 86f, Resources.getSystem().displayMetrics).toInt()
            )
            binding.container.addView(dc, params)
        }
        // Refreshes the container's draft data whether it was just created or already present.
        dc.updateData()
    }

}
