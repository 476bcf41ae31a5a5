package com.garnenix.us.maga.ui.message.entity

import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.message.model.MessageRepository
import com.garnenix.us.maga.ui.tabs.Tab

import java.io.Serializable

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import unnamed.FollowMessageData
import unnamed.JsonUtil
import unnamed.ListChange
import unnamed.MessageBundle
import unnamed.MessageEvent
import com.google.gson.annotations.SerializedName
import unnamed.TabEvent

data class Message(

    @SerializedName("id")
    var id: String,


    @SerializedName("to_mid")
    var targetMid: Long = 0,


    /**
     * 主类型
     */
    @SerializedName("type")
    var type: Int = 0,


    /**
     * 子类型
     */
    @SerializedName("subtype")
    var subType: Int = 0,


    /**
     * 发送时间
     */
    @SerializedName("ct")
    var createTime: Long = 0,

    /**
     * 发送方
     */
    @SerializedName("member")
    var member: Member? = null,

    /**
     * 源对象，json类型
     */
    @SerializedName("src")
    var srcObject: JSONObject? = null,

    /**
     * 目标对象，json类型
     */
    @SerializedName("new")
    var newObject: JSONObject? = null,

    @SerializedName("aps")
    var aps: JSONObject? = null,   //推送

    @SerializedName("txt")
    var txt: String? = null,   //文本

    @SerializedName("status")
    var status: Int = 0,   //状态

    @SerializedName("click_type")
    var clickType: String? = null, //点击类型

    @SerializedName("click_res")
    var clickRes: String? = null, //点击数据

    @SerializedName("link_desc")
    var linkDesc: String? = null  //展示数据

) : Serializable {

    object Type {

        //user
        const val User = 111

        //内容
        const val Post = 100

        //评论
        const val Review = 110

        //聊天
        const val Chat = 200

        //未知
        const val Unknown = -1
    }

    /**
     * 子类型
     */
    object SubType {

        /**
         * 内容被赞
         */
        const val Like = 10
        /**
         *内容被分享
         */
        const val Share = 60

        /**
         * 评论被中
         */
        const val Answer = 80

        /**
         * 评论被评
         */
        const val Reply = 40

        /**
         * 弹幕
         */
        const val Barrage = 50

        /**
         * at 好友
         */
        const val AtFriend = 90

        const val FollowShot = 20

        /**
         *被关注
         */
        const val Follow = 100

        /**
         * 树洞
         */
        const val TreeHole = 70

        /**
         * 推荐
         */
        const val Recommended = 1010

        /**
         * 大神评论
         */
        const val GodCommented = 1020

        const val Downloaded = 1030

        /**
         * 投票
         */
        const val Vote = 30

        /**
         * 文本消息
         */
        const val Text = 0

        /**
         * 未知
         */
        const val Unknown = -1
    }

    val isLegal: Boolean  //判断自己的消息
        get() = targetMid == AuthManager.userId && member != null

    companion object {

        /**
         * 消息持久化
         */
        fun messagePersistence(message: Message) {
            // Only messages addressed to the signed-in user are stored; anything else is dropped
            // before any parsing.
            if (message.targetMid != AuthManager.userId) {
                return
            }

            // Falls back first to a full member object under newObject.member, then to a bare
            // Member built from newObject.mid; a mid of 0 counts as absent.
            if (message.member == null) {
                val obj = message.newObject?.optJSONObject("member")
                if (obj != null) {
                    message.member = JsonUtil.parse(obj, Member::class.java)
                } else {
                    val mid = message.newObject?.optLong("mid") ?: 0L
                    if (mid != 0L) {
                        message.member = Member(mid)
                    }
                }
            }

            // Without a sender nothing is persisted and no tab event is posted.
            if (message.member == null) {
                return
            }

            val targetMid = message.targetMid

            // Stays 0 unless the type is Post or Review, so Like and Share rows for other types
            // carry tid 0.
            var tid: Long = 0

            var post: Post? = null
            if (message.type == Type.Post) {
                // Parses srcObject as a Post only for post messages; for review messages post
                // stays null and review is filled instead.
                post = JsonUtil.parse(message.srcObject, Post::class.java)
                tid = post.id
            }

            var review: Review? = null
            if (message.type == Type.Review) {
                review = JsonUtil.parse(message.srcObject, Review::class.java)
                tid = review.id
            }

            // Safe to force here because the early return above guarantees member is set.
            val member = message.member!!
            when (message.subType) {
                SubType.Like -> {
                    val messageLike = MessageLike(
                        message.id,
                        tid,
                        targetMid,
                        message.type,
                        message.subType,
                        message.createTime,
                        haveRead = 0,
                        post = post,
                        review = review
                    )

                    // Unread count and event are updated only inside the callback, after the
                    // repository reports the stored result.
                    MessageRepository.insertLike(messageLike, member) {
                        val messageEvent = MessageEvent(SubType.Like, it)

                        CrumbDelegate.likeUnread++
                        EventBus.getDefault().post(messageEvent)
                    }
                }

                SubType.Follow -> {
                    // Copies the follow state from newObject onto the sender; a missing newObject
                    // or key gives 0.
                    member.atted = message.newObject?.optInt("atted") ?: 0
                    val messageFollow = FollowMessageData(
                        message.id,
                        targetMid,
                        member.id,
                        message.type,
                        message.subType,
                        message.createTime,
                        0,
                        member
                    )

                    MessageRepository.insertFollow(messageFollow) {
                        val messageEvent = MessageEvent(SubType.Follow, it)

                        CrumbDelegate.followUnread++
                        EventBus.getDefault().post(messageEvent)
                    }
                }

                SubType.Reply -> {
                    //回复
                    val replyReview = JsonUtil.parse(message.newObject, Review::class.java)
                    val messageBundle = MessageBundle(
                        message.id, targetMid,
                        message.type,
                        message.subType,
                        message.createTime,
                        0,
                        member,
                        replyReview,
                        post,
                        review
                    )

                    // Unlike the Like and Follow paths, this runs without a callback, so the
                    // counter and event fire right after the call returns.
                    MessageRepository.insertMessage(messageBundle)

                    val bundleChange = ListChange(
                        1, -1, messageBundle
                    )
                    CrumbDelegate.commentUnread++
                    EventBus.getDefault().post(bundleChange)
                }

                // Stored through the same like path, but no unread counter is raised for shares.
                SubType.Share -> {
                    //被分享
                    val messageLike = MessageLike(
                        message.id,
                        tid,
                        targetMid,
                        message.type,
                        message.subType,
                        message.createTime,
                        0, post, review
                    )

                    MessageRepository.insertLike(messageLike, member) {
                        val messageEvent = MessageEvent(SubType.Share, it)

                        EventBus.getDefault().post(messageEvent)
                    }
                }
                else -> return
            }

            //通知消息 Tab
            val nfData = TabEvent(4, Tab.TabId.TabMessage, null)
            // Code 1000 asks MainActivity to refresh the message tab's unread badge.
            nfData.index = 1000
            EventBus.getDefault().post(nfData)
        }
    }
}
