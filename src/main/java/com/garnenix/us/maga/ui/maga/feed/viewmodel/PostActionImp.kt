/*
 * Handles the actions a user can take on one feed post: liking and disliking, reporting or hiding
 * it, deleting it, sharing, voting and opening its detail screen. A row first hands over its post
 * through hidePost, and every later action reads that stored post, so it must be set before
 * anything else runs. Network work goes through a PostViewModel taken lazily from the context's
 * ViewModelStore. Like counts are changed on the post before each request and put back from a
 * LikeData snapshot, or by toggling again, when it fails. Outcomes reach other screens as EventBus
 * events, and removeFromFeed is the hook subclasses override to drop the row.
 */
package com.garnenix.us.maga.ui.maga.feed.viewmodel

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.SocialException

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.abtest.ABDetailFromReply
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.VoteItem
import com.garnenix.us.maga.api.entity.VoteResultJson
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feedback.ReportNotLikeReason
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.post.model.PostViewModel
import com.garnenix.us.maga.ui.share.Share
import com.solvevio.network.ClientErrorException
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import unnamed.AuthResult
import unnamed.CommonDialog
import com.garnenix.us.maga.ContextUtils
import unnamed.DebugLogUtil
import unnamed.DetailListCache
import unnamed.PostListCache
import unnamed.GodReviewCallback
import unnamed.LoadingDialog
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PostDeletedEvent
import unnamed.FlowEvent
import unnamed.PostReportDialogs
import unnamed.ReportReason
import unnamed.PostShareParam
import unnamed.ShareListener
import unnamed.Analytics
import unnamed.ToastUtils
import unnamed.EventOnPostVoted
import org.greenrobot.eventbus.EventBus

open class PostActionImp(val context: Context): PostActions, ShareListener {

    /**
     * Backing field for post; it is lateinit, so reading post before hidePost has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _post: Post
    val post : Post
        get() = _post

    /**
     * Lazy so the ViewModelProvider lookup happens only on the first action that needs the
     * network, not when a row is built.
     */
    private val viewModelLazy = lazy { createViewModel() }

    /**
     * Sent as the report type (falling back to "other" when null or empty), handed to the share
     * sheet, and put into the detail Intent as "__intent_from".
     */
    var disgustType: String? = "other"

    val viewModel: PostViewModel
        get() {
            return viewModelLazy.value
        }

    var feedType: String? = "all"

    /**
     * Only stores the post; every other action in this class works on the post given here.
     */
    override fun hidePost(post: Post) {
        _post = post
    }

    /**
     * Called once the post has been taken out of the lists (not interested, reported, deleted);
     * rows override it to stop what they show of the post.
     */
    open fun removeFromFeed() {
    }

    override fun showSharePopup(context: Context, targetView: View, post: Post, from: String?) {
        // Posts by someone else get the report menu, unless the menu was opened from
        // "post-history". A user's own posts, and any post opened from "post-history", get a
        // delete confirmation instead.
        if (AuthManager.userId != post.memberId && (from == null || !from.equals("post-history"))) {
            PostReportDialogs.showPostMenu(context, ReportType.Post, targetView, post, from, false,
                { manually: Boolean ->
                    if (!manually) {
                        post.deleteStatus = 3
                        val event = FlowEvent(2, -1, post)
                        EventBus.getDefault().post(event)
                        removeFromFeed()
                    } else {
                        val dialog = LoadingDialog(context)
                        dialog.show()
                        notLikePost(post.id) {
                            dialog.dismiss()
                            post.deleteStatus = 3
                            val event = FlowEvent(2, -1, post)
                            EventBus.getDefault().post(event)
                            ToastUtils.showShortToast(ResourceUtils.getString(R.string.post_not_like_alert))
                            removeFromFeed()
                        }
                    }
                },
                { itReportNotLikeData: ReportNotLikeReason, itReason: ReportReason ->
                    disgustPostV2(itReportNotLikeData.reportExtra,itReason) {
                        post.deleteStatus = 3
                        val event = FlowEvent(2, -1, post)
                        EventBus.getDefault().post(event)
                        removeFromFeed()
                        targetView.postDelayed({
                            itReportNotLikeData.toast?.let {
                                ToastUtils.showShortToast(it)
                            } ?: ToastUtils.showShortToast(ResourceUtils.getString(R.string.report_success_toast))
                        },200)
                    }
                },
                { reasons: Array<Int>, editedReason: String?, reasonFromTextInput: Boolean ->
                    disgustPost(reasons,editedReason,DisgustPostType.Report) {
                        post.deleteStatus = 3
                        val event = FlowEvent(4, -1, post)
                        ToastUtils.showShortToast(ResourceUtils.getString(R.string.report_success_toast))
                        EventBus.getDefault().post(event)
                        removeFromFeed()
                    }
                })
        } else {
            // Delete path: a plain confirm dialog whose positive button calls deletePost and whose
            // negative button only closes it.
            val activity = ContextUtils.getActivity(context)
            val titleText = ResourceUtils.getString(R.string.common_dialog_title)
            val contentText = ResourceUtils.getString(R.string.delete_post_confirm_hint)

            CommonDialog.DialogBuilder(activity, titleText, contentText)
                .setNegativeButton(ResourceUtils.getString(R.string.dialog_common_no), null)
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_common_ok)) { view: View? -> deletePost() }.show()
        }
    }

    private fun createViewModel():
            PostViewModel {
        // The cast requires context to be a ViewModelStoreOwner, such as an activity, or the first
        // use of viewModel throws ClassCastException. Rows sharing that owner share one
        // PostViewModel.
        return ViewModelProvider(context as ViewModelStoreOwner).get(PostViewModel::class.java)
    }

    open fun deletePost() {
        // On success the deletion is broadcast by post id and the row removed; on failure only the
        // error is shown, and the row stays.
        viewModel.deletePost(post.id, {
            val event = PostDeletedEvent(post.id)
            EventBus.getDefault().post(event)
            removeFromFeed()
        }) { e: Throwable -> ToastUtils.showError(e) }
    }

    open fun disgustPostV2(disgustType: String?, reason: ReportReason?, result: () -> Unit) {
        // A null reason is sent as id -1 with no label. The type sent always comes from the
        // disgustType property, never blank: null or "" becomes "other".
        viewModel.reportPostV2(
            post,
            if (reason != null) reason.getId() else -1,
            if (reason != null) reason.getLabel() else null,
            if (this.disgustType.isNullOrEmpty()) "other" else this.disgustType!!
        ) {
            result()
        }
    }

    /**
     * Copies a server or backup snapshot onto the post; any null count becomes 0, so a partial
     * LikeData zeroes the missing counters.
     */
    fun applyLikeData(likeData: LikeData, post: Post) {
        post.liked = likeData.liked ?: 0
        post.likeCount = likeData.likeCount ?: 0
        post.disLikeCount = likeData.disLikeCount ?: 0
        post.upCount = likeData.upCount ?: 0
    }

    /**
     * Despite its name, this path issues dislike requests. undoLike flips the local state first,
     * then the request is picked from the state before the flip.
     */
    fun likePost(finish: Function1<Boolean, Unit>?, start: Function0<Unit>?, from: String?) {
        ActivityUtils.onUserAction()
        // Offline: a toast, then finish(false). When finish is null the method still ends here,
        // without sending anything.
        if (!NetworkMonitor.isConnected()) {
            ToastUtils.showShortToast(ResourceUtils.getString(R.string.error_net))
            if (finish != null) {
                finish(false)
                return
            }
        } else {
            start?.invoke()
            // Snapshot taken before undoLike so the 1 branch can restore every counter exactly on
            // error.
            val backupLikeData = buildLikeData(post)
            val curLiked = post.liked
            undoLike()
            when (curLiked) {
                -1 -> viewModel.cancelDislike(post.id) { e: Throwable ->
                    undoLike()
                    ErrorDispatch.dispatch(e)
                    if (finish != null) {
                        finish(false)
                    }
                }
                // Was liked: switch to dislike. undoLike only cut upCount and likeCount, so on
                // error the whole snapshot is re-applied.
                1 -> viewModel.switchToDislike(from, post.id) { e: Throwable ->
                    applyLikeData(backupLikeData, post)
                    ErrorDispatch.dispatch(e)
                    if (finish != null) {
                        finish(false)
                    }
                }
                else -> viewModel.dislikePost(from, post.id) { e: Throwable ->
                    undoLike()
                    ErrorDispatch.dispatch(e)
                    if (finish != null) {
                        finish(false)
                    }
                }
            }
            // Success is reported here without waiting for any result from the view model; the
            // error callbacks above are the only place that report false.
            finish?.invoke(true)
        }
    }

    /**
     * Captures the four like fields so a failed request can be rolled back with applyLikeData.
     */
    fun buildLikeData(post: Post): LikeData {
        val backupLikeData = LikeData()
        backupLikeData.liked = post.liked
        backupLikeData.upCount = post.upCount
        backupLikeData.likeCount = post.likeCount
        backupLikeData.disLikeCount = post.disLikeCount
        return backupLikeData
    }

    // Toggles the local dislike state and adjusts the counters
    fun undoLike() {
        // Cycle is -1 → 0, 1 → -1, 0 → -1. For example, liked 0 with disLikeCount 3 becomes liked
        // -1 with disLikeCount 4. Counts that drop are clamped at 0, except likeCount in the 1
        // branch.
        when (post.liked) {
            -1 -> {
                post.liked = 0
                post.disLikeCount = (post.disLikeCount - 1).coerceAtLeast(0)
            }
            1 -> {
                post.liked = -1
                post.upCount = (post.upCount - 1).coerceAtLeast(0)
                post.likeCount = post.likeCount - 1
            }
            else -> {
                post.liked = -1
                post.likeCount = post.likeCount
                post.disLikeCount = post.disLikeCount + 1
            }
        }
    }

    // Toggles the local like state and adjusts the counters
    fun applyLike() {
        // Cycle is -1 → 1, 1 → 0, 0 → 1. From disliked, likeCount rises by 2 and disLikeCount
        // falls by 1. For example, liked -1 with likeCount 5 and disLikeCount 2 gives liked 1,
        // likeCount 7, disLikeCount 1. Running it twice from 0 or from 1 restores the counts,
        // which the rollback in startLikePost relies on.
        when (post.liked) {
            -1 -> {
                post.liked = 1
                post.disLikeCount = (post.disLikeCount - 1).coerceAtLeast(0)
                post.likeCount += 2
                post.upCount += 1
            }
            1 -> {
                post.liked = 0
                post.upCount = (post.upCount - 1).coerceAtLeast(0)
                post.likeCount -= 1
            }
            else -> {
                post.liked = 1
                post.likeCount += 1
                post.upCount += 1
            }
        }
    }

    override fun disgustPost(reasons: Array<Int>?, editedReason: String?, disgustType: DisgustPostType, result: () -> Unit) {
        // Only the first reason id is sent. For example, [7, 3] sends 7, and a null or empty array
        // sends -1. The disgustType argument does not pick the type sent; the property does, as in
        // disgustPostV2.
        val vgg_category_id = reasons?.takeIf { it.isNotEmpty() }?.let { it[0] } ?: -1
        viewModel.reportPostV2(
            post, vgg_category_id, editedReason, if (this.disgustType.isNullOrEmpty()) "other" else this.disgustType!!
        ) {
            result()
        }
    }

    override fun notLikePost(postId: Long, call : (() -> Unit)?) {
        // The request uses the stored post's id. call runs from the view model's callback and may
        // be null.
        viewModel.cancelLikePost(post.id) { call?.invoke() }
    }

    override fun openPostOptions(context: Context, post: Post) {
        // Opens the share sheet with this object as the ShareListener, so a completed share
        // reaches onSuccess below.
        Share.showShareSheet(context,
            disgustType,
            PostShareOptions(
                post,
                post.id,
                post.topicId,
                post.mid,
                post.mediaId,
                post.isTextPost
            ),
            this, true, post,
            { integers, s, z ->
                this.disgustPost(integers, s, DisgustPostType.Report,{
                    post.deleteStatus = 3
                    val event: FlowEvent = FlowEvent(4, -1, post)
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.report_success_toast))
                    EventBus.getDefault().post(event)
                    removeFromFeed()
                })
            },
            { removeFromFeed() }
        )
    }

    override fun onSuccess(platform: SocialPlatform) {
        // The share count is raised on the post only after the view model's callback, then
        // broadcast so other lists showing the post can refresh.
        viewModel.sharePost(post.id, "post") {
            post.shareCount = post.shareCount + 1
            val event = FlowEvent(4, -1, post)
            EventBus.getDefault().post(event)
        }
    }

    override fun onError(
        platform: SocialPlatform,
        error: SocialException
    ) {
    }

    override fun onCancel(platform: SocialPlatform) {
    }

    override fun requireLogin(
        from: String?,
        start: Function0<Unit>?,
        finish: Function1<Boolean, Unit>?
    ) {
        // Login is required only while MagaConfig.openTranslate is true. Otherwise likePost runs
        // at once, whatever the login state.
        if (MagaConfig.openTranslate) {
            if (AuthManager.isLoggedIn()) {
                likePost(finish, start, from)
            } else {
                try {
                    val activity = ActivityUtils.findActivity(context)
                    // If the host activity is not LoginCapable, nothing happens and neither start
                    // nor finish is called.
                    if (activity is LoginCapable) {
                        val it: Intent = Intent(
                            context,
                            LoginMultiPlatformActivity::class.java
                        )
                        it.putExtra("from", "post_like")
                        // After the login screen returns, the dislike flow runs with the same
                        // callbacks. Failures go to LoginFailureHandler.
                        LoginLauncher.launch(activity, it, { result: AuthResult ->
                            result.resultIntent()
                            likePost(finish, start, from)
                        }).onFailure(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    // Any exception while finding the activity or launching login is logged, and
                    // the tap is dropped.
                    e.printStackTrace()
                    Logger.error(
                        "tryActionWithLogin",
                        e
                    )
                }
            }
        } else {
            likePost(finish, start, from)
        }
    }

    override fun toggleLike(
        from: String?,
        start: Function0<Unit>?,
        finish: Function2<Boolean, LikeData?, Unit>?
    ) {
        // Same login gate as requireLogin, but it leads to the like flow in startLikePost, whose
        // finish also receives the server's LikeData.
        if (MagaConfig.openTranslate) {
            if (AuthManager.isLoggedIn()) {
                startLikePost(finish, start, from)
            } else {
                try {
                    val activity = ActivityUtils.findActivity(context)
                    if (activity is LoginCapable) {
                        val it: Intent = Intent(
                            context,
                            LoginMultiPlatformActivity::class.java
                        )
                        it.putExtra("from", "post_like")
                        LoginLauncher.launch(activity, it, { result: AuthResult ->
                            result.resultIntent()
                            startLikePost(
                                finish,
                                start,
                                from
                            )
                        }).onFailure(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.error(
                        "tryActionWithLogin",
                        e
                    )
                }
            }
        } else {
            startLikePost(finish, start, from)
        }
    }

    /**
     * Optimistic like. For example, liked 0, likeCount 10, upCount 4 shows at once as liked 1,
     * likeCount 11, upCount 5. On failure it goes back to 0, 10, 4 before finish(false, null).
     */
    fun startLikePost(finish: Function2<Boolean, LikeData?, Unit>?, start: Function0<Unit>?, from: String?) {
        ActivityUtils.onUserAction()
        if (!NetworkMonitor.isConnected()) {
            ToastUtils.showShortToast(ResourceUtils.getString(R.string.error_net))
            // Offline: finish(false, null) and return. With a null finish the method also sends
            // nothing.
            if (finish != null) {
                finish(false,null)
                return
            }
        } else {
            start?.invoke()
            val backupLikeData = buildLikeData(post)
            val curLiked = post.liked
            applyLike()
            // The suspend calls run in a fresh MainScope on the main thread. The failed flag lets
            // the error lambdas stop analytics and the final success callback.
            MainScope().launch {
                var result : LikeData? = null
                var failed = false
                when (curLiked) {
                    -1 -> {
                        // Was disliked: switch to like. On error the snapshot is re-applied, since
                        // applyLike changed three counters.
                        result = viewModel.switchToLikeSuspend(
                            from,
                            post.id
                        ) { e ->
                            failed = true
                            ErrorDispatch.dispatch(e)
                            applyLikeData(backupLikeData, post)
                            finish?.invoke(false,null)
                        }
                        if (!failed) {
                            Analytics.getInstance().onEvent(context, "Post_Likes")
                            Analytics.getInstance().onEvent(context, "Post_Like_plus")
                        }
                    }
                    // Was liked: cancel the like. This call returns no LikeData, so finish later
                    // gets a null result. On error applyLike runs again and turns liked 0 back
                    // into 1, raising both counts by 1.
                    1 -> viewModel.cancelLike(post.id) { e: Throwable ->
                        failed = true
                        ErrorDispatch.dispatch(e)
                        applyLike()
                        finish?.invoke(false,null)
                    }
                    else -> {
                        // Was neutral: like. On error applyLike flips 1 back to 0 and lowers both
                        // counts.
                        result = viewModel.likePostSuspend(from, post.id) { e: Throwable ->
                            failed = true
                            ErrorDispatch.dispatch(e)
                            applyLike()
                            finish?.invoke(false,null)
                        }
                        if (!failed) {
                            Analytics.getInstance().onEvent(context, "Post_Likes")
                            Analytics.getInstance().onEvent(context, "Post_Like_plus")
                        }
                    }
                }
                // Reached with failed false only when no error lambda ran; result is the server's
                // LikeData, or null for a cancel.
                if (!failed) {
                    finish?.invoke(true, result)
                }
            }
        }
    }

    override fun enterPostDetailPage(section: String?, isFromComment: Boolean, call: GodReviewCallback?) {
        gotoPostDetail(section, isFromComment,false, call)
    }

    override fun enterPostDetailPageByGodReview(section: String?, call: GodReviewCallback?) {
        gotoPostDetail(section, true, true, call)
    }

    override fun refreshFeed(call : GodReviewCallback?) {
        // Opens the detail page with no section; isFromComment is set whenever
        // ABDetailFromReply.newType() is false.
        enterPostDetailPage(null, !ABDetailFromReply.newType(), call)
    }

    override fun votePost(postId: Long, voteItem: VoteItem, call: (json: VoteResultJson) -> Unit) {
        viewModel.votePost(postId, voteItem.id, { json: VoteResultJson ->
            json.vote?.generatedPercent()
            call(json)
            EventBus.getDefault().post(EventOnPostVoted(postId, json.vote))
        }, { e: Throwable -> if (e is ClientErrorException) ToastUtils.showShortToast(e.errMessage()) })
    }

    fun gotoPostDetail(section : String?, isFromComment: Boolean, isFromGodReview: Boolean, call: GodReviewCallback?) {
        DebugLogUtil.info("gotoPostdetail")
        // When the post came from a named index page, a copy of that page's cached list is saved
        // under the same name and post id before the detail screen opens. Nothing is saved for a
        // null or empty name.
        post.indexPageName?.takeIf { it.length > 0 }?.let {
            val postId = post.id
            val watchList = PostListCache.getIndexPostList(it)
            DetailListCache.save(it, postId, watchList?.toMutableList())
        }
        try {
            val activity = ActivityUtils.findActivity(context)
            if (activity != null) {
                if (ContextUtils.isActivityOf(
                        activity,
                        PostSlideDetailActivity::class.java
                    )
                ) {
                    // Already inside PostSlideDetailActivity: nothing is opened, so no second
                    // detail screen is stacked.
                    return
                }
            }
            // A null or non-LoginCapable activity also means nothing opens; the list cache above
            // was still saved.
            if (activity is LoginCapable) {
                val it = Intent(context, PostSlideDetailActivity::class.java)
                DebugLogUtil.debug(
                    ResourceUtils.tagOf(it),
                    "gotoPostdetail DATA【" + post.toString() + "】"
                )
                it.putExtra("__intent_data", post)
                it.putExtra("__intent_section", section)
                if (isFromComment) {
                    it.putExtra("from_comment", isFromComment)
                }
                disgustType?.let { type ->
                    it.putExtra("__intent_from", type)
                    // Both prefix checks are case-sensitive, since ignoreCase is false.
                    if (type.startsWith("index-popular", false) || type.startsWith(
                            "index-image",
                            false
                        )
                    ) {
                        it.putExtra("__from_feed", true)
                    }
                }
                if (isFromGodReview) {
                    // Replaces the "__intent_from" value set from disgustType just above.
                    it.putExtra("__intent_from", "feed_review")
                }
                if (this::_post.isInitialized) {
                    it.putExtra("__intent_refresh_god_review", post.godReviewId)
                }
                // The launch goes through LoginLauncher, and the returned result goes to
                // LoginReviewCallback, which passes back a review to the caller.
                LoginLauncher.launch(
                    activity!!,
                    it,
                    LoginReviewCallback(call)
                )
                    .onFailure(LoginFailureHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error(
                "tryActionWithLogin",
                e
            )
        }
    }

    class LoginReviewCallback(val call : GodReviewCallback?): Function1<AuthResult, Unit> {
        /**
         * The review is read from the result Intent under "__intent_god_review" and may be null.
         * With no result Intent at all, call is not invoked.
         */
        override fun invoke(it: AuthResult) {
            it.resultIntent()?.let {
                val review = it.getParcelableExtra<Review>("__intent_god_review")
                call?.onResult(review)
            }
        }
    }

    /**
     * Takes the post itself beside its ids, so canDownload can ask the post.
     */
    class PostShareOptions(private val post: Post, id: Long, topicId: Long, mid: Long, mediaId: Long, textPost: Boolean) :
        PostShareParam(id, topicId, mid, mediaId, textPost = textPost) {
        /**
         * Download permission comes from the post rather than from the PostShareParam fields.
         */
        override fun canDownload(): Boolean {
            return post.canDownload()
        }
    }
}
