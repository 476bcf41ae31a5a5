/*
 * Backs the member profile screens: it loads a member's profile, that member's posts, reviews and
 * liked posts, the fans and follow lists, viewing history and the block list, and sends report,
 * block, unblock, follow and unfollow requests. Each call launches a coroutine and returns nothing
 * directly; results go back through the listener or lambdas the caller passes. Paged lists keep
 * their last PageResult in pageCache under a tag chosen by the caller. A first-page call clears or
 * overwrites that entry, and the matching load-more call reads its offset or cursor to ask for the
 * next page. loadMember stores the post list that comes with the profile in postListInfo, and
 * fetchPost uses it once instead of making a request.
 */
package com.garnenix.us.maga.ui.member.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.LikePrivateException
import com.garnenix.us.maga.api.ReportRepository
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.member.PostListInfo
import com.garnenix.us.maga.ui.history.PostHistoryManager
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.member.entity.MemberReview
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.BlockUserList
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.MemberLoadListener
import unnamed.ToastUtils

class MemberViewModel : BaseViewModel() {

    /**
     * A single offset is shared by the fans and follow lists. A next page is asked with the
     * offset cached for its own list, and this one only when that list has no cached page.
     */
    private var offset: Long = 0

    init {
        Logger.i("MemberViewModel", "init")
    }

    /**
     * Holds only the latest coroutine from loadMember, the post, review and liked loads, or
     * loadHistoryList. Each call overwrites it without cancelling the earlier job, so cancelJobs
     * stops only the most recent one.
     */
    private var job: Job? = null
    /**
     * Every fans or follow load cancels this job before launching its own, so a newer list request
     * cancels the one still running before it.
     */
    private var listJob: Job? = null

    private val reportRepository = ReportRepository()
    internal val memberRepository = MemberRepository()
    /**
     * Maps a tag to the last page received for that list. Values of different item types share the
     * map, which is why it is typed PageResult<*>. The load-more methods read only its offset and
     * cursor.
     */
    private val pageCache = hashMapOf<String, PageResult<*>>()

    var isNotBlocked: Boolean = false

    var isLoading: Boolean = true


    /**
     * Filled by loadMember and cleared by fetchPost after one use. It is stored before
     * listener.onSuccess runs, so a fetchPost called from that callback already sees it.
     */
    var postListInfo: PostListInfo? = null

    /**
     * Keyed by post id, as removeFromHistory shows. Entries are dropped here together with the
     * stored history record.
     */
    val postTimes = mutableMapOf<Long, Long>()

    private var isMy = false


    /**
     * Both references may be null before the first load. Cancelling an already finished job has no
     * effect.
     */
    fun cancelJobs() {
        job?.cancel()
        listJob?.cancel()
    }


    /**
     * Every error is caught here. It is printed, and the user gets a toast instead of an error
     * callback, so the caller never learns the outcome.
     */
    fun reportUser(uid: Long, reportType: ReportType, reasonId: Int, reasonInput: String) {
        viewModelScope.launch {
            try {
                reportRepository.reportUser(uid, reportType, reasonId, reasonInput)
                ToastUtils.show(ResourceUtils.getString(R.string.report_success_toast))
            } catch (t: Throwable) {
                t.printStackTrace()
                ToastUtils.show(ResourceUtils.getString(R.string.report_user_success))
            }
        }
    }


    /**
     *  other member profile
     *
     */
    fun loadMember(userId: Long, listener: MemberLoadListener) {
        // The result-level flags are copied onto memberResult.member so views that hold only the
        // Member can read them. When member is null, only the result-level isOtherProfile is set.
        job = viewModelScope.launch {
            try {
                val memberResult = memberRepository.fetchMember(userId)
                memberResult.isOtherProfile = true
                memberResult.member?.isOtherProfile = true
                memberResult.member?.isBlock = memberResult.block
                memberResult.member?.showReviews = memberResult.showReviews
                memberResult.member?.showLikedPosts = memberResult.showLikedPosts
                // Only the first successful profile load sets isNotBlocked, because isLoading is
                // cleared once a load succeeds. Later reloads
                // leave the flag as it was, even if block changes on the server.
                if (isLoading) {
                    isNotBlocked = memberResult.block != 1
                }
                isLoading = false
                postListInfo = memberResult.postListInfo
                listener.onSuccess(memberResult)
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }

    /**
     * A tabPager of 1 selects the follow list, and any other value selects fans. It must match the
     * tab index used for the first-page call, because both calls share the tag's cache entry.
     */
    fun loadFansOrFollowMoreList(
        tag: String,
        userId: Long,
        tabPager: Int,
        listener: OnLoadListener<Member>
    ) {
        if (tabPager == 1) {
            loadFollowMoreList(tag, userId, listener)
        } else {
            loadFansMoreList(tag, userId, listener)
        }
    }
    fun loadFansOrFollowList(
        tag: String,
        userId: Long,
        tabPager: Int,
        listener: OnLoadListener<Member>
    ) {
        if (tabPager == 1) {
            loadFollowList(tag, userId, listener)
        } else {
            loadFansList(tag, userId, listener)
        }
    }
    private fun loadFansList(tag: String, userId: Long, listener: OnLoadListener<Member>) {
        // Cancelling before the new launch ensures the shared offset and cache are written by only
        // the newest list request.
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                // Resetting to 0 makes the first page always start from the beginning. Then
                // result.offset is stored even when the list is null, so a later load-more still
                // has a starting point.
                offset = 0
                val result = memberRepository.fetchFans(userId, "", offset)
                offset = result.offset
                // Unlike loadFollowList, the tag's entry is not removed first. When the list comes
                // back null, the page cached earlier for this tag stays and is used by the next
                // loadFansMoreList.
                if (result.list != null) {
                    pageCache[tag] = result
                    // Passing false tells the listener this is a first page, so it should replace
                    // its data rather than append. The load-more variants pass true.
                    listener.onSuccess(result.list!!, false)
                } else {
                    listener.onSuccess(arrayListOf(), false)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }
    private fun loadFansMoreList(tag: String, userId: Long, listener: OnLoadListener<Member>) {
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                // With a cached page whose offset is 40, the request uses 40 and that page's
                // cursor. With no cached page and a field offset of 20, it sends an empty cursor
                // and 20.
                val cursor: String = pageCache[tag]?.cursor ?: ""
                val pageOffset = pageCache[tag]?.offset ?: offset

                val result = memberRepository.fetchFans(userId, cursor, pageOffset)
                offset = result.offset
                if (result.list != null) {
                    pageCache[tag] = result
                    listener.onSuccess(result.list!!, true)
                } else {
                    listener.onSuccess(arrayListOf(), true)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }
    private fun loadFollowList(tag: String, userId: Long, listener: OnLoadListener<Member>) {
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                offset = 0
                // Removing the entry first means that if the list comes back null,
                // loadFollowMoreList falls back to the empty cursor and the field offset.
                pageCache.remove(tag)
                val result = memberRepository.fetchFollow(userId, "", offset)
                offset = result.offset
                if (result.list != null) {
                    pageCache[tag] = result
                    listener.onSuccess(result.list!!, false)
                } else {
                    listener.onSuccess(arrayListOf(), false)
                }

                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }
    private fun loadFollowMoreList(tag: String, userId: Long, listener: OnLoadListener<Member>) {
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                val cursor = pageCache[tag]?.cursor ?: ""
                // The cached page wins over the field. For example, if a fans request updated
                // offset to 60 while this tag's cached follow page has 30, the request still uses
                // 30.
                val pageOffset = pageCache[tag]?.offset ?: offset
                val result = memberRepository.fetchFollow(userId, cursor, pageOffset)
                offset = result.offset
                if (result.list != null) {
                    pageCache[tag] = result
                    listener.onSuccess(result.list!!, true)
                } else {
                    listener.onSuccess(arrayListOf(), true)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }

    /**
     * Continues the posts list from the tag's cached page, using its offset as the timestamp and
     * its cursor. With no cached page, it starts from 0 and an empty cursor.
     */
    fun loadMorePost(
        tag: String,
        userId: Long,
        call: suspend ((hasMore: Boolean) -> Unit),
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                val timestamp = pageCache[tag]?.offset ?: 0
                val cursor = pageCache[tag]?.cursor ?: ""
                val result = memberRepository.fetchPost(userId, timestamp, cursor)
                // Only a null list fails. An empty list is cached and delivered, and more decides
                // whether the caller keeps paging.
                if (result.list == null) {
                    listener.onFailed(
                        EmptyContentException(
                            ResourceUtils.getString(R.string.hint_empty_data)
                        )
                    )
                } else {
                    pageCache[tag] = result
                    // The hasMore callback runs before the items are delivered. With more equal to
                    // 1 it reports true, and any other value reports false.
                    call(result.more == 1)
                    listener.onSuccess(result.list!!, true)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }


    /**
     * Reviews page by offset alone. No cursor is read or sent, and the rest of the flow matches
     * loadMorePost.
     */
    fun loadMoreReview(
        tag: String,
        userId: Long,
        call: suspend ((hasMore: Boolean) -> Unit),
        listener: OnLoadListener<MemberReview>
    ) {
        job = viewModelScope.launch {
            try {
                val timestamp = pageCache[tag]?.offset ?: 0
                val result = memberRepository.fetchReview(userId, timestamp)
                if (result.list == null) {
                    listener.onFailed(
                        EmptyContentException(
                            ResourceUtils.getString(R.string.hint_empty_data)
                        )
                    )
                } else {
                    pageCache[tag] = result
                    call(result.more == 1)
                    listener.onSuccess(result.list!!, true)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))

            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }

    /**
     * Liked posts page by cursor alone, so the cached offset is ignored here.
     */
    fun loadMoreLiked(
        tag: String,
        userId: Long,
        call: suspend ((hasMore: Boolean) -> Unit),
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                val cursor = pageCache[tag]?.cursor ?: ""
                val result = memberRepository.fetchLiked(userId, cursor)
                if (result.list == null) {
                    listener.onFailed(
                        EmptyContentException(
                            ResourceUtils.getString(R.string.hint_empty_data)
                        )
                    )
                } else {
                    pageCache[tag] = result
                    call(result.more == 1)
                    listener.onSuccess(result.list!!, true)
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }

    }

    /**
     * The flag is stored locally and also forwarded to memberRepository, so later fetches there
     * can know whether the profile being viewed is the user's own.
     */
    fun setMy(isMy: Boolean) {
        this.isMy = isMy
        memberRepository.setSelfView(isMy)
    }


    /**
     * This first-page load differs from loadPost only in reusing postListInfo. That makes the
     * first fetchPost after loadMember cost no request, and later calls go to the network.
     */
    fun fetchPost(
        tag: String,
        userId: Long,
        call: suspend (hasMore: Boolean, totalCount: Int) -> Unit,
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                pageCache.remove(tag)
                var result = PageResult<Post>()
                // Use the post list delivered with the member profile once, otherwise request it
                if (postListInfo != null) {
                    postListInfo?.let {
                        result.list = it.postList
                        result.more = it.more
                        // total is narrowed to Int for the callback, and time becomes the offset
                        // that loadMorePost will send as its timestamp.
                        result.total = it.total.toInt()
                        result.offset = it.time
                    }
                    postListInfo = null
                } else {
                    result = memberRepository.fetchPost(userId, 0, "")
                }
                // Here an empty list fails as well as a null one. It fails with an
                // EmptyContentException without a message, and the tag stays removed from the
                // cache, so a following loadMorePost starts from 0.
                if (result.list.isNullOrEmpty()) {
                    listener.onFailed(EmptyContentException())
                } else {
                    result.list?.let {
                        pageCache[tag] = result
                        call(result.more == 1, result.total)
                        listener.onSuccess(it, false)
                    }
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }


    /**
     * Always requests the first page, ignoring postListInfo. Unlike fetchPost, it reports hasMore
     * false and a count of 0 through call on an empty result or an error, so the caller can reset
     * its counters.
     */
    fun loadPost(
        tag: String,
        userId: Long,
        call: suspend (hasMore: Boolean, totalCount: Int) -> Unit,
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                pageCache.remove(tag)
                val result = memberRepository.fetchPost(userId, 0, "")
                if (result.list.isNullOrEmpty()) {
                    call(false, 0)
                    listener.onFailed(EmptyContentException())
                } else {
                    result.list?.let {
                        pageCache[tag] = result
                        call(result.more == 1, result.total)
                        listener.onSuccess(it, false)
                    }
                }
                Logger.d("MemberViewModel", JsonUtil.toJson(result))
            } catch (t: Throwable) {
                // This also runs when call or the listener threw inside the try block, so
                // call(false, 0) may follow an earlier call with real values.
                call(false, 0)
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }

    /**
     * A first page is requested with offset 0 after dropping the tag's cache. A null or empty list
     * ends in onFailed with EmptyContentException, so the review list is never delivered empty.
     */
    fun loadReview(
        tag: String,
        userId: Long,
        call: suspend (hasMore: Boolean) -> Unit,
        listener: OnLoadListener<MemberReview>
    ) {
        job = viewModelScope.launch {
            try {
                pageCache.remove(tag)
                val result = memberRepository.fetchReview(userId, 0)
                if (result.list != null && result.list!!.isNotEmpty()) {
                    result.list?.let {
                        pageCache[tag] = result
                        call(result.more == 1)
                        listener.onSuccess(it, false)
                    }
                } else {
                    MemberProfileManager.getUserId()
                    listener.onFailed(EmptyContentException())
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                listener.onFailed(t)
            }
        }
    }

    /**
     * Starts the liked list with an empty cursor. Failures with code -402 are wrapped in
     * LikePrivateException, keeping the server message and the original as cause, so the UI can
     * tell this case from other errors.
     */
    fun loadLiked(
        tag: String,
        userId: Long,
        call: suspend (hasMore: Boolean) -> Unit,
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                pageCache.remove(tag)
                val result = memberRepository.fetchLiked(userId, "")
                if (result.list != null && result.list!!.isNotEmpty()) {
                    result.list?.let {
                        pageCache[tag] = result
                        call(result.more == 1)
                        listener.onSuccess(it, false)
                    }
                } else {
                    MemberProfileManager.getUserId()
                    listener.onFailed(EmptyContentException())
                }
            } catch (t: Throwable) {
                when (t) {
                    is ClientErrorException -> {
                        if (t.errCode() == -402) {
                            t.printStackTrace()
                            listener.onFailed(LikePrivateException(t.errMessage(), t))
                        } else {
                            t.printStackTrace()
                            listener.onFailed(t)
                        }
                    }
                    else -> {
                        t.printStackTrace()
                        listener.onFailed(t)
                    }
                }
            }

        }

    }


    fun loadHistoryList(
        offset: Int,
        call: (hasMore: Boolean, totalCount: Int) -> Unit,
        listener: OnLoadListener<Post>
    ) {
        // Runs on Dispatchers.Default, so the listener and call may be invoked off the main
        // thread. The offset parameter shadows the class field and leaves it untouched.
        job = viewModelScope.launch(Dispatchers.Default) {
            loadHistoryListCoroutine(offset, this@MemberViewModel, call, listener)
        }
    }

    /**
     * A null post is ignored. Otherwise the in-memory time is removed at once, while the stored
     * history record is deleted asynchronously.
     */
    internal fun removeFromHistory(post: Post?) {
        post?.let {
            postTimes.remove(it.id)
            PostHistoryManager.deleteAsync(it.id)
        }
    }

    /**
     * Each call creates a new MainScope, which runs block on the main dispatcher. This scope is
     * not tied to viewModelScope, so clearing the view model or calling cancelJobs does not cancel
     * it.
     */
    fun runMain(block: () -> Unit) {
        MainScope().launch {
            block()
        }
    }

    /**
     * The member may be null; the request still goes out by mid. isBlock changes only after the
     * request succeeds, so on failure the member keeps its previous state.
     */
    fun unblockUser(
        member: Member?,
        mid: Long,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val params = JSONObject()
                params.put("block_id", mid)
                memberRepository.unblockUser(params)
                member?.isBlock = 0
                onSuccess()
            } catch (t: Throwable) {
                t.printStackTrace()
                onError(t)
            }
        }
    }

    /**
     * The same flow as unblockUser, but the member is required and isBlock is set to 1 after
     * success.
     */
    fun blockUser(
        member: Member,
        mid: Long,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val params = JSONObject()
                params.put("block_id", mid)
                memberRepository.blockUser(params)
                member.isBlock = 1
                onSuccess()
            } catch (t: Throwable) {
                t.printStackTrace()
                onError(t)
            }
        }
    }

    fun getBlockUser(
        isAppend: Boolean,
        offset: Long,
        onSuccess: (isAppend: Boolean, result: BlockUserList) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A fixed page size of 20 is sent with the caller's offset. isAppend is passed back
        // unchanged so the caller knows whether to append the page or replace its list.
        viewModelScope.launch {
            try {
                val params = JSONObject()
                params.put("limit", 20)
                params.put("offset", offset)
                val result = memberRepository.getBlockUsers(params)
                onSuccess(isAppend, result)
            } catch (t: Throwable) {
                t.printStackTrace()
                onError(t)
            }
        }
    }
    /**
     * failed is optional here. Both callbacks are handed to attMemberCoroutine together with this
     * view model.
     */
    fun attMember(member: Member, success: ()->Unit, failed: (suspend (t: Throwable)->Unit)?) {
        viewModelScope.launch {
            attMemberCoroutine(member, this@MemberViewModel, success, failed)
        }
    }
    /**
     * 关注用户
     */
    fun attMember(id: Long, failed: suspend (t: Throwable)->Unit) {
        viewModelScope.launch {
            try {
                memberRepository.attMember(id)
                // The toast is shown on the main dispatcher. It appears only when the follow
                // request did not throw.
                withContext(Dispatchers.Main){
                    attMember2FollowToast()
                }
            }catch (t: Throwable) {
                // No toast is shown on failure; reporting the error is left to failed, which runs
                // in viewModelScope's context.
                failed(t)
            }
        }
    }
    /**
     * 取消关注用户
     */
    fun cancelAttMember(id: Long, failed: suspend (t: Throwable)->Unit) {
        viewModelScope.launch {
            try {
                memberRepository.cancelAttMember(id)
                withContext(Dispatchers.Main){
                    // The unfollow toast is shown only after cancelAttMember succeeds. Errors go
                    // to failed just as in attMember.
                    cancelAttMemberUnfollowToast()
                }
            }catch (t: Throwable) {
                failed(t)
            }

        }
    }
}
