package com.garnenix.us.maga.ui.message.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.message.entity.EmptyMessage
import com.garnenix.us.maga.ui.message.entity.FunctionType
import com.garnenix.us.maga.ui.message.entity.Message
import com.garnenix.us.maga.ui.message.entity.MessageSession
import com.garnenix.us.maga.ui.message.entity.NotificationItemFunction
import com.garnenix.us.maga.ui.message.entity.NotificationReviewTitle
import com.garnenix.us.maga.ui.message.entity.NotificationTimer
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch
import unnamed.FollowMessageData
import unnamed.MessageBundle
import unnamed.MessageItem
import unnamed.NotificationSettings

/**
 * The notices of the message tab (comments, likes, follows) as stored on the device, their read
 * state and unread counts, and the chat sessions fetched from the server.
 */
class MessageViewModel : BaseViewModel() {

    private val repository = MessageRepository()

    /**
     * Result of a message load: the items, and how they were loaded.
     */
    interface MessageListener<T> {
        fun onMsgSuccess(list: List<T>, type: Int)
        fun onFailed(throwable: Throwable)
    }

    /**
     * Tells whether a message id is already shown.
     */
    interface IdFilter {
        fun hasMessageId(id: Long): Boolean
    }

    /**
     * Fetches the sessions changed on the server since the newest stored one and stores them.
     */
    fun queryChatSession(listener: MessageListener<Any>) {
        viewModelScope.launch {
            try {
                val owner = MemberProfileManager.getUserId()
                val result = repository.fetchSessions2(repository.getMaxMsgId())
                val items = result.list.orEmpty().map { session ->
                    val other = session.other?.id?.takeIf { it != 0L } ?: session.otherMid
                    MessageItem(
                        MessageSession.getMsgPrimaryKey(owner, other),
                        owner,
                        other,
                        session.sessionType,
                        session.sessionId,
                        session.message?.msgId ?: 0L,
                        session.message?.localId ?: 0L,
                        session.message?.time ?: 0L,
                        session.other?.isOfficial ?: 0,
                        session.unread,
                        session
                    )
                }
                repository.saveSessions(items)
                listener.onMsgSuccess(items, 0)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * Reads the unread like, follow and comment counts into the crumbs; call gets the like and
     * follow counts.
     */
    fun countUnread(call: (likeUnread: Long, followUnread: Long) -> Unit) {
        viewModelScope.launch {
            try {
                val like = repository.likeUnreadCount()
                val follow = repository.followUnreadCount()
                CrumbDelegate.likeUnread = like.toInt()
                CrumbDelegate.followUnread = follow.toInt()
                CrumbDelegate.commentUnread = repository.getReviewUnreadCount().toInt()
                call(like, follow)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first page of the notice list: the notification timer when it is due, the like and
     * follow entries, the comment title, then the comments older than time (or a placeholder when
     * there are none).
     */
    fun loadRemote(time: Long, listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                val like = repository.likeUnreadCount()
                val follow = repository.followUnreadCount()
                val reviews = repository.message(time)
                val data = arrayListOf<Any>()
                if (NotificationSettings.isEnabled() && NotificationSettings.shouldShowTimer()) {
                    data.add(NotificationTimer())
                }
                data.addAll(listOf(
                    NotificationItemFunction(FunctionType.ITEM_LIKE, like),
                    NotificationItemFunction(FunctionType.ITEM_FOLLOWERS, follow),
                    NotificationReviewTitle()
                ))
                if (reviews.isEmpty()) {
                    data.add(EmptyMessage(ResourceUtils.getString(R.string.hint_empty_no_comments)))
                } else {
                    data.addAll(reviews)
                }
                listener.onSuccess(data, false)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * The comments older than time.
     */
    fun loadMore(time: Long, listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                listener.onSuccess(repository.message(time), true)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * The likes older than time; call gets the time of the last one.
     */
    fun loadLiked(time: Long, listener: OnPageLoadListener<Any>, call: (Long) -> Unit) {
        viewModelScope.launch {
            try {
                val likes = repository.like(time)
                listener.onSuccess(likes, false)
                likes.lastOrNull()?.let { call(it.createTime) }
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    fun loadLikedMore(time: Long, listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                listener.onSuccess(repository.like(time), true)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * The follow notices older than time; call gets the time of the last one.
     */
    fun loadFollowed(time: Long, listener: OnPageLoadListener<Any>, call: (Long) -> Unit) {
        viewModelScope.launch {
            try {
                val follows = repository.follow(time)
                listener.onSuccess(follows, false)
                follows.lastOrNull()?.let { call(it.createTime) }
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    fun loadFollowedMore(time: Long, listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                listener.onSuccess(repository.follow(time), true)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * The stored like notice with this id, with all its members.
     */
    fun loadMessageById(likeId: String?, listener: OnPageLoadListener<Any>) {
        viewModelScope.launch {
            try {
                listener.onSuccess(repository.loadMsgById(likeId), false)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    /**
     * Sets the read state of every notice of one kind (Message.SubType: reply, like or follow)
     * and clears its crumb when they are read.
     */
    fun updateReadState(type: Int, haveRead: Int) {
        viewModelScope.launch {
            try {
                when (type) {
                    Message.SubType.Reply -> {
                        repository.updateReadState(haveRead)
                        if (haveRead == 1) CrumbDelegate.commentUnread = 0
                    }
                    Message.SubType.Like -> {
                        repository.updateLikeReadState(haveRead)
                        if (haveRead == 1) CrumbDelegate.likeUnread = 0
                    }
                    Message.SubType.Follow -> {
                        repository.updateFollowReadState(haveRead)
                        if (haveRead == 1) CrumbDelegate.followUnread = 0
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun updateFollowMessage(data: FollowMessageData) {
        viewModelScope.launch {
            try {
                repository.updateFollowMessage(data)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the read state of one notice.
     */
    fun updateReadStateByData(data: Any) {
        viewModelScope.launch {
            try {
                when (data) {
                    is MessageBundle -> repository.updateReviewState(data)
                    is MessageLike -> repository.updateLikeRecord(data)
                    is FollowMessageData -> repository.updateFollowMessage(data)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
