/*
 * Handles reviews on posts: liking and disliking with local counter changes made before the server
 * call, gating those actions behind login, reporting, publishing drafts with media, and starting
 * paged loads through package-level helpers. A like or dislike runs through the try…WithLogin
 * method, then the private like or dislike method, then applyLocalLike or applyLocalDislike, and
 * finally startLikeReview or startDislikeReview with a snapshot of the counters taken beforehand.
 * Post and reply jobs run on DraftManager.mainScope, not viewModelScope, and are stored in
 * DraftManager.syncListeners. The companion's reviewFlag is shared by every instance and is
 * written by fetchHotImgs.
 */
package com.garnenix.us.maga.ui.post.model

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.api.repository.ConfigRepository
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ReportRepository
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import com.garnenix.us.maga.ui.post.entity.HotImgData
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.model.subreviewList as loadSubreviewList
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.upload.MagaUploader
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import unnamed.DebugLogUtil
import unnamed.LoginFailureHandler
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.ReleaseUtils
import unnamed.ToastUtils

/**
 * isFromGodReview is read only once, when reviewRepository is built, so reassigning it later does
 * not change that repository.
 */
class ReviewViewModel(private var isFromGodReview: Boolean = false) : BaseViewModel() {

    private val reportRepository = ReportRepository()
    internal val reviewRepository = ReviewRepository(isFromGodReview)
    internal val memberRepository = MemberRepository()
    private val configRepository = ConfigRepository()
    internal val uploader = MagaUploader()


    /**
     * Asks for the hot image list and stores the outcome in HotImgData's cache, with no listener
     * or return value.
     */
    fun  fetchHotImgs () {
        viewModelScope.launch {
            try {
                val json = JSONObject().apply {
                    put("next_cb", null)
                }
                val data = configRepository.fetchHotImgList(json)
                // An empty or null list clears the cache by writing null, the same as a failure
                // does.
                if (!data?.list.isNullOrEmpty()) {
                    HotImgData.writeHotToCache(data)
                }else {
                    HotImgData.writeHotToCache(null)
                }
                // A successful call resets the shared reviewFlag to false, and any exception sets
                // it to true, whether or not the list was empty.
                reviewFlag = false
            } catch (e: Exception) {
                HotImgData.writeHotToCache(null)
                e.printStackTrace()
                reviewFlag = true
            }
        }
    }



    /**
     * Copies the four counters into a LikeData. The like and dislike flows call it before the
     * local update so the values before the change travel along as oldData.
     */
    fun toLikeData(review: Review): LikeData {
        return LikeData().apply {
            this.liked = review.likeState
            this.upCount = review.up
            this.likeCount = review.likes
            this.disLikeCount = review.down
        }
    }

    /**
     * Runs finishDraftSync on the IO dispatcher, so callers suspend until it finishes.
     */
    suspend fun finishDraft(draft: Draft?, throwable: Throwable? = null) {
        withContext(Dispatchers.IO) {
            finishDraftSync(draft, throwable)
        }
    }


    /**
     * hasLike, hasDisLike and oldData must be read before applyLocalLike runs, because that call
     * changes likeState and the counters they come from.
     */
    private fun likeReview(
        review: Review,
        from: Int,
        result: (likeData: LikeData) -> Unit
    ) {
        ActivityUtils.RefreshActions.recordUserAction()

        if (NetworkMonitor.isConnected()) {

            val pid = review.pid
            val reviewId = review.id
            val hasLike: Boolean = review.isLiked == true
            val hasDisLike: Boolean = review.isDisliked == true

            val oldData: LikeData = toLikeData(review)

            applyLocalLike(review)

            // A new MainScope is created for each like, so this job is not cancelled along with
            // viewModelScope.
            MainScope().launch {
                // The wrapper calls result only when a non-null LikeData arrives.
                startLikeReview(hasLike, pid, reviewId, hasDisLike, from, { it?.let(result) }, review, oldData)
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.error_net))
        }
    }

    /**
     * Writes server-side like data back onto the review, turning each null field into 0.
     */
    fun applyLikeData(likeData: LikeData, review: Review) {
        review.run {
            likeState = likeData.liked ?: 0
            up = likeData.upCount ?: 0
            likes = likeData.likeCount ?: 0
            down = likeData.disLikeCount ?: 0
        }
    }

    /**
     * Updates the counters locally as a toggle. With up=5 and likes=5 and no prior vote, both
     * become 6 and likeState becomes 1. After a prior dislike, down goes 3→2, up 5→6, likes +2 and
     * likeState becomes 1. After a prior like, up 5→4 (never below 0), likes −1 and likeState
     * becomes 0.
     */
    internal fun applyLocalLike(review: Review) {
        val hasLike = review.isLiked
        val hasDisLike = review.isDisliked
        if (hasLike) {
            review.up = (review.up - 1).coerceAtLeast(0L)
        } else if (hasDisLike) {
            review.down = (review.down - 1).coerceAtLeast(0L)
            review.up = review.up + 1
        } else {
            review.up = review.up + 1
        }

        review.likes += if (hasLike) -1 else if (hasDisLike) 2 else 1
        review.likeState = if (hasLike) 0 else 1
    }

    fun tryLikeWithLogin(context: Context?, review: Review, type: Int, result: (likeData: LikeData) -> Unit) {
        // With likeEnabled off, the like goes through without any login check; with it on, a
        // null context means nothing happens at all.
        if (MagaConfig.likeEnabled) {
            if (context != null) {
                if (AuthManager.isLoggedIn()) {
                    likeReview(review, type, result)
                } else {
                    try {
                        // The login screen opens only when the activity found from the context
                        // implements LoginCapable. Otherwise the tap is silently ignored, and the
                        // callback repeats the like only if the user is logged in afterwards.
                        val activity = ActivityUtils.RefreshActions.findActivity(context)
                        if (activity is LoginCapable) {
                            val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                            intent.putExtra("from", "review_like")
                            LoginLauncher.startForResult(activity, intent) {
                                it.consume()
                                if (!AuthManager.isLoggedIn()) return@startForResult
                                likeReview(review, type, result)
                            }.subscribe(LoginFailureHandler())
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Logger.error("tryActionWithLogin", e)
                    }
                }
            }
        } else {
            likeReview(review, type, result)
        }
    }


    /**
     * Any throwable becomes null, so callers can't tell a failure apart from a null response
     * except through failed.
     */
    suspend fun reviewLikeSuspend(pid: Long, rid: Long, from: Int, failed: ((e: Throwable?) -> Unit)?): LikeData? {
        return try {
            reviewRepository.fetchReviewLike(pid, rid, from, failed)
        } catch (throwable: Throwable) {
             null
        }
    }

    /**
     * Cancels the dislike first. If that call reports failure, state turns false and the like
     * request is never sent. The early return leaves the function, not just the try block.
     */
    suspend fun reviewLikeCancelDislikeSuspend(pid: Long, rid: Long, from: Int, failed: ((e: Throwable?) -> Unit)?): LikeData? {
        return try {
            var state: Boolean = true
            reviewRepository.fetchReviewCancelDislike(pid, rid, { e ->
                state = false
                failed?.invoke(e)
            })
            if (!state) {
                return null
            }
            reviewRepository.fetchReviewLike(pid, rid, from, failed)
        } catch (throwable: Throwable) {
             null
        }
    }

    /**
     * Fire-and-forget on IO; the returned LikeData is dropped.
     */
    fun reviewLike(pid: Long, rid: Long, from: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            reviewRepository.fetchReviewLike(pid, rid, from)
        }
    }

    /**
     * Works like likeReview: it takes the snapshot first, applies the local dislike, then starts
     * the server call in a fresh MainScope.
     */
    private fun dislikeReview(
        review: Review,
        from: Int,
        result: () -> Unit
    ) {
        ActivityUtils.RefreshActions.recordUserAction()

        if (NetworkMonitor.isConnected()) {

            val pid = review.pid
            val reviewId = review.id
            val hasLike: Boolean = review.isLiked == true
            val hasDisLike: Boolean = review.isDisliked == true
            val oldData: LikeData = toLikeData(review)


            applyLocalDislike(review)

            MainScope().launch {
                startDislikeReview(hasLike, pid, reviewId, from, hasDisLike, result, review, oldData)
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.error_net))
        }
    }

    /**
     * With a prior like and up=5, down=2, likes=5, the result is up=4, down=3, likes=4 (never
     * below 0) and likeState=-1. A prior dislike only lowers down and sets likeState to 0. No
     * prior vote raises down and sets likeState to -1.
     */
    internal fun applyLocalDislike(review: Review) {
        val hasLike: Boolean = review.isLiked
        val hasDisLike: Boolean = review.isDisliked
        if (hasLike) {
            review.up = review.up - 1
            review.down = review.down + 1
        } else if (hasDisLike) {
            review.down = review.down - 1
        } else {
            review.down = review.down + 1
        }

        if (hasLike) {
            review.likes = (review.likes - 1).coerceAtLeast(0L)
        } else {
            review.likes = review.likes
        }
        review.likeState = if (hasDisLike) 0 else -1
    }

    /**
     * Uses the same login gating as tryLikeWithLogin, including the "review_like" value for the
     * "from" extra.
     */
    fun tryDislikeWithLogin(context: Context?, review: Review, type: Int, result: () -> Unit) {
        if (MagaConfig.likeEnabled) {
            if (context != null) {
                if (AuthManager.isLoggedIn()) {
                    dislikeReview(review, type, result)
                } else {
                    try {
                        val activity = ActivityUtils.RefreshActions.findActivity(context)
                        if (activity is LoginCapable) {
                            val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                            intent.putExtra("from", "review_like")
                            LoginLauncher.startForResult(activity, intent) {
                                it.consume()
                                if (!AuthManager.isLoggedIn()) return@startForResult
                                dislikeReview(review, type, result)
                            }.subscribe(LoginFailureHandler())
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Logger.error("tryActionWithLogin", e)
                    }
                }
            }
        } else {
            dislikeReview(review, type, result)
        }
    }

    /**
     * Fire-and-forget on IO; failures reach the caller only through failed.
     */
    fun reviewCancelDislike(pid: Long, rid: Long, failed: ((e: Throwable?) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            reviewRepository.fetchReviewCancelDislike(pid, rid, failed)
        }
    }

    fun reviewDislike(pid: Long, rid: Long, from: Int, failed: ((e: Throwable?) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            reviewRepository.fetchReviewDislike(pid, rid, from, failed)
        }
    }

    /**
     * A null list does nothing. Each element, including null elements, is passed to
     * ReleaseUtils.release.
     */
    fun releaseAll(medias: List<Any?>?) {
        medias?.forEach {
            ReleaseUtils.release(it)
        }
    }

    /**
     * Cancels the like, then dislikes. Here state means failure, the opposite of its meaning in
     * reviewLikeCancelDislikeSuspend. The check works because the cancel call is awaited before
     * state is read.
     */
    fun reviewDislikeCancelLike(pid: Long, rid: Long, from: Int, failed: ((e: Throwable?) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            var state: Boolean = false
            val likeFailed: (Throwable) -> Unit = { e ->
                state = true
                failed?.invoke(e)
            }

            reviewRepository.fetchReviewCancelLike(pid, rid, likeFailed)
            if (state) {
                return@launch
            }

            reviewRepository.fetchReviewDislike(pid, rid, from, failed)

        }
    }

    /**
     * Runs on viewModelScope's default dispatcher, unlike the IO-bound cancel and dislike calls.
     */
    fun reviewCancelLike(pid: Long, rid: Long, failed: ((e: Throwable?) -> Unit)? = null) {
        viewModelScope.launch {
            reviewRepository.fetchReviewCancelLike(pid, rid, failed)
        }
    }

    /**
     * Only reasons[0] is sent and reasonInput goes along unchanged. An empty array throws inside
     * the try and ends up in the catch branch.
     */
    fun reportReview(review: Review, reasons: Array<Int>, reasonInput: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                reportRepository.reportComment(review, reasons[0], reasonInput)
                ToastUtils.show(ResourceUtils.getString(R.string.report_success_toast))
            } catch (e: Exception) {
                ToastUtils.show(ResourceUtils.getString(R.string.report_user_success))
                DebugLogUtil.logException(e)
            }
        }

    }


    fun clearState() {

    }

    /**
     * Publishes only when medias is an ArrayList; any other list type, or null, returns null
     * without saving. If the ArrayList check passes, a null draftPost throws at the !! operator.
     */
    suspend fun publish(
        draftPost: DraftPost?,
        medias: List<LocalMedia>?,
        isRetry: Boolean,
        retryDraft: Draft?,
        draftId: Long?
    ): Draft? {
        return if (medias is ArrayList<LocalMedia>) {
            withContext(Dispatchers.IO) {
                // savePublishedDraft passes its Draft back through this ref. If it never sets the
                // ref, the element stays null and publish returns null.
                val draftRef = Ref.ObjectRef<Draft>()
                savePublishedDraft(draftPost!!, medias, isRetry, retryDraft, draftRef, draftId)
                draftRef.element
            }
        } else {
            null
        }
    }

    suspend fun uploadMedias(
        id: Long?,
        medias: List<LocalMedia>,
        json: JSONObject,
        finalImgList: MutableList<Long>,
        call: (() -> Unit)? = null
    ) {
        // The call parameter is not passed on to uploadMediaFiles.
        withContext(Dispatchers.IO) {
            // The arguments are reordered to fit uploadMediaFiles: medias, finalImgList, json, id.
            uploadMediaFiles(medias, finalImgList, json, id)
        }
    }

    /**
     * Only comment drafts are retried, and any draftType other than 1 or 2 is ignored. Each retry
     * gets a fresh localId from the current time, plus a new listener, and passes the original
     * draft along.
     */
    fun retryDraft(draft: Draft) {
        if (draft.data.isDraftComment()) {
            val data = draft.data
            val draftType = draft.data.draftType
            // 1: comment on a post, 2: reply to a comment
            if (draftType == 1) {
                postReview(
                    data.pid,
                    System.currentTimeMillis(),
                    data.data,
                    data.medias,
                    PostDetailListener(),
                    draft
                )
            } else if (draftType == 2) {
                replyReview(
                    data.pid,
                    data.rid,
                    System.currentTimeMillis(),
                    data.data,
                    data.medias,
                    CommentDetailListener(),
                    draft
                )
            }
        }
    }

    /**
     * The localId default is computed at each call, so it normally differs slightly from moment.
     */
    fun replyReview(
        pid: Long,
        rid: Long,
        localId: Long? = System.currentTimeMillis(),
        content: String?,
        medias: List<LocalMedia>?,
        listener: OnPageLoadListener<ReviewCreateResult>?,
        postDraftRetry: Draft? = null
    ) {
        // The launch timestamp keys the job in syncListeners, so two posts started in the same
        // millisecond share a key and the later job replaces the earlier entry.
        val moment = System.currentTimeMillis()

        // moment is also handed to the coroutine, so the job can be found under its own key in
        // syncListeners. medias is copied into a new mutable list, and a null content becomes an
        // empty string.
        DraftManager.syncListeners.put(moment, DraftManager.mainScope.launch {
            replyReviewCoroutine(medias?.toMutableList(), pid, rid, localId, content.orEmpty(), postDraftRetry, moment, listener)
        })
    }

    fun postReview(
        pid: Long,
        localId: Long? = System.currentTimeMillis(),
        content: String?,
        medias: List<LocalMedia>?,
        listener: OnPageLoadListener<ReviewCreateResult>? = null,
        postDraftRetry: Draft? = null
    ) {
        val moment = System.currentTimeMillis()

        // Unlike replyReview, medias and content are passed as given, with no copy and with null
        // kept.
        DraftManager.syncListeners.put(moment, DraftManager.mainScope.launch {
            postReviewCoroutine(medias, pid, localId, content, postDraftRetry, moment, listener)
        })
    }


    /**
     * Passes this ViewModel and the paging cursor to the package-level loader; a null nextCb is
     * passed through unchanged.
     */
    fun loadHotImgs(nextCb: String?, listener: OnPageLoadListener<PageResult<HotImgList>>) {
        viewModelScope.launch {
            loadHotImgListNew(nextCb, this@ReviewViewModel, listener)
        }
    }


    fun subreviewListV2(
        pid: Long,
        topRid: Long,
        prid: Long,
        rid: Long?,
        nextCb: String?,
        sub_type: Int,
        listener: OnPageLoadListener<PageResult<Review>>,
        isAppend: Boolean = true,
        offset: Long = 0,
        psid: Long = 0
    ) {
        // The helper takes psid and offset before rid, in a different order from this method's
        // parameters.
        viewModelScope.launch {
            loadSubreviewListV2(
                pid,
                topRid,
                prid,
                psid,
                rid,
                offset,
                nextCb,
                sub_type,
                listener,
                isAppend
            )
        }
    }

    /**
     * The top-level subreviewList is imported as loadSubreviewList. Without the alias, this call
     * would resolve to this member and recurse.
     */
    fun subreviewList(
        pid: Long,
        rid: Long?,
        nextCb: String?,
        listener: OnPageLoadListener<PageResult<Review>>,
        isAppend: Boolean
    ) {
        viewModelScope.launch {
            loadSubreviewList(pid, rid, nextCb, listener, isAppend)
        }
    }


    fun  reviewListV2(
        pid: Long,
        sid: Long?,
        prid: Long?,
        rid: Long?,
        nextCb: String?,
        onSuccess: (reviewList: ArrayList<Any>, pageResult: PageResult<JSONObject>) -> Unit,
        onFailure: (error: Throwable) -> Unit
    ) {
        // The arguments go out in the order pid, prid, sid, rid, not the order in which this
        // method declares them.
        viewModelScope.launch {
            reviewListV2Coroutine(pid, prid, sid, rid, nextCb, onSuccess, onFailure)
        }
    }

    fun reviewDelete(
        pid: Long,
        rid: Long,
        call: () -> Unit,
        error: (e: Throwable?) -> Unit,
        run: Boolean
    ) {
        // The run flag goes first and the callbacks last. Errors reach the caller only through
        // error, if the helper routes them there.
        viewModelScope.launch {
            reviewDeleteCoroutine(run, pid, rid, call, error)
        }
    }



    fun modifyReview(
        modifyData: ModifyReviewData,
        listener: ResponseCall<EmptyJson>
    ) {
        // Passes this ViewModel to modifyReviewTask along with the data and the response callback.
        viewModelScope.launch {
            modifyReviewTask(modifyData, this@ReviewViewModel, listener)
        }
    }

    /**
     * These fields are shared by all instances. reviewFlag records whether the last fetchHotImgs
     * threw, and source is fixed at "ct" for outside readers because its setter is private.
     */
    companion object {
        var reviewFlag: Boolean = false
        var source: String = "ct"
            private set
    }


}
