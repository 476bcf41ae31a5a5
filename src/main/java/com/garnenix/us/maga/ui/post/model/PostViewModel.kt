/*
 * Runs post actions for the UI by sending them to PostRepository or ReportRepository. The
 * non-suspend actions are launched in viewModelScope, so they are tied to the view model's
 * lifetime. Results reach callers through ResponseCall listeners, suspend success callbacks or
 * failure lambdas. The shared from and sortType values go with each detail fetch. setReviewModel
 * must run before getPostDetailV2, which uses reviewViewModel to load reviews. Switching between
 * like and dislike first cancels the opposite vote, and it goes on only if that cancel reported no
 * failure.
 */
package com.garnenix.us.maga.ui.post.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ReportRepository
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.PostDetail
import com.garnenix.us.maga.api.entity.PostDetailV2
import com.garnenix.us.maga.api.entity.VoteResultJson
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import com.xunzhijishu.ciyuanmao.R
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.launch
import unnamed.DebugLogUtil
import unnamed.ToastUtils

class PostViewModel : BaseViewModel() {
    private val reportRepository = ReportRepository()
    private val postRepository = PostRepository()
    /**
     * Stays null until setReviewModel runs; until then, PostDetailV2Callback reports every post as
     * missing.
     */
    var reviewViewModel: ReviewViewModel? = null
        private set
    var from: String? = null
    /**
     * Nothing in this class changes this value, so every detail fetch sends "hot".
     */
    private var sortType = "hot" //hot 热榜

    fun getPostDetail(pid: Long, prid: Long, rid: Long, listener: ResponseCall<PostDetail>) {
        viewModelScope.launch {
            postRepository.fetchPostDetail(pid, prid, rid, from, sortType, PostDetailCallback(listener))
        }
    }

    fun getPostDetailV2(pid: Long, sid: Long, prid: Long, rid: Long, listener: ResponseCall<PostDetailV2>) {
        viewModelScope.launch {
            postRepository.fetchPostDetailV2(pid, sid, prid, rid, from, sortType, PostDetailV2Callback(listener, this@PostViewModel, pid, sid, prid, rid))
        }
    }

    /**
     * call runs only after reportPost returns normally. On any Exception it is skipped, a toast is
     * shown and the exception is logged.
     */
    fun reportPostV2(post: Post, reasonId: Int, reasonInput: String?, from: String, call: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                reportRepository.reportPost(post, reasonId, reasonInput, from)
                call()
            } catch (e: Exception) {
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.report_user_success))
                DebugLogUtil.d(e)
            }
        }
    }

    fun likePost(from: String?, pid: Long) {
        viewModelScope.launch {
            postRepository.postLike(from, pid)
        }
    }

    /**
     * Any Throwable thrown by postLike is caught and returned as null, so callers cannot tell a
     * thrown error from a null LikeData.
     */
    suspend fun likePostSuspend(from: String?, pid: Long, failed: ((Throwable) -> Unit)?): LikeData? = try {
        postRepository.postLike(from, pid, failed)
    } catch (e: Throwable) {
        null
    }

    /**
     * Exceptions are dropped with no report, and call runs only when postNotLike completes
     * normally.
     */
    fun cancelLikePost(pid: Long, call: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                postRepository.postNotLike(pid)
                call()
            } catch (e: Exception) {
            }
        }
    }

    fun dislikePost(from: String?, pid: Long, failed: ((Throwable) -> Unit)?) {
        viewModelScope.launch {
            postRepository.postDislike(from, pid, failed)
        }
    }

    fun cancelDislike(pid: Long, failed: ((Throwable) -> Unit)?) {
        viewModelScope.launch {
            postRepository.postCancelDislike(pid, failed)
        }
    }

    fun cancelLike(pid: Long, failed: ((Throwable) -> Unit)?) {
        viewModelScope.launch {
            postRepository.postCancelLike(pid, failed)
        }
    }

    fun sharePost(pid: Long, type: String, call: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                postRepository.postShare(pid, type)
                call()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Success and error answers arrive through VoteCallback, and an exception thrown by postVote
     * itself is also handed to error.
     */
    fun votePost(pid: Long, optId: Long, call: (VoteResultJson) -> Unit, error: (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                postRepository.postVote(pid, optId, VoteCallback(call, error))
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * Clears a dislike, then likes. The failure lambda sets fail before it passes the error on,
     * and the flag is read once postCancelDislike returns. So a cancel failure reported by then
     * makes the method return null without sending a like: for example, a failed cancel calls
     * failed once and returns null. Anything thrown is swallowed and also yields null.
     */
    suspend fun switchToLikeSuspend(from: String?, pid: Long, failed: ((Throwable) -> Unit)?): LikeData? {
        try {
            val fail = BooleanRef()
            postRepository.postCancelDislike(pid) {
                handleFailure(fail, failed, it)
            }
            if (fail.element) {
                return null
            }

            return postRepository.postLike(from, pid, failed)
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Works like switchToLikeSuspend but returns no result: the dislike is sent only if
     * postCancelLike reported no failure through the lambda before it returned. Nothing here
     * catches a thrown exception.
     */
    fun switchToDislike(from: String?, pid: Long, failed: ((Throwable) -> Unit)?) {
        viewModelScope.launch {
            val fail = BooleanRef()
            postRepository.postCancelLike(pid) {
                handleFailure(fail, failed, it)
            }

            if (!fail.element) {
                postRepository.postDislike(from, pid, failed)
            }
        }
    }

    /**
     * Any Throwable, including one thrown by call, is printed and passed to error.
     */
    fun deletePost(pid: Long, call: suspend () -> Unit, error: suspend (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                postRepository.postDelete(pid)
                call()
            } catch (e: Throwable) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    /**
     * The flag is set before failed is invoked, so it stays set even if the caller's lambda
     * throws.
     */
    private fun handleFailure(fail: BooleanRef, failed: ((Throwable) -> Unit)?, e: Throwable) {
        fail.element = true
        failed?.invoke(e)
    }

    fun clearState() {

    }

    fun setReviewModel(mode: ReviewViewModel) {
        reviewViewModel = mode
    }
}
