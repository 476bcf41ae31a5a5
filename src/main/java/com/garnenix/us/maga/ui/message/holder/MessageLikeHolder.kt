/*
 * Binds one stored like or share notification: avatar, time, a coloured sentence naming who acted,
 * and a read-state background. bindData builds that sentence, stores a PushJumpData and sets click
 * handlers that branch on how many members the notification holds. Several members open the member
 * list, and a single member opens the post or that member's page. Opening the post detail also
 * marks the row read, which writes through the shared MessageViewModel and repaints through
 * updateState.
 */
package com.garnenix.us.maga.ui.message.holder

import unnamed.launchActivity
import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.getString
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.toast
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.MessageMemberListActivity
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.MessageLikeBinding
import unnamed.TimeFormatter

class MessageLikeHolder(view: View) : BaseMagaViewHolder<MessageLike>(view) {

    val binding = MessageLikeBinding.bind(view)

    /**
     * Set on every bind before any click can read it, and handed to the detail screen as its
     * extra.
     */
    lateinit var jumpData: PushJumpData

    /**
     * Resolved on first use from the hosting context, so that context must be a
     * ViewModelStoreOwner, and every holder in it gets the same model instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(MessageViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(data: MessageLike) {
        // A notification with no members is left unbound, so the recycled view keeps whatever it
        // last showed.
        val userList = data.members ?: return
        binding.avatar.setAvatar(userList[0])
        binding.time.text = TimeFormatter.format(data.createTime * 1000)
        binding.content.setData(data.type, data.post, data.review)
        this.jumpData = PushJumpData(data.type, data.subType, data.post, data.review)
        binding.root.setOnClickListener {
            if (userList.size > 1) {
                context.launchActivity<MessageMemberListActivity> {
                    putExtra("__intent_data", data)
                }
            } else {
                jumpToPostDetail(data)
            }
        }
        binding.content.setOnClickListener {
            jumpToPostDetail(data)
        }
        // The long press hands the row to the MessageOperator stored under extent_message_op, and
        // the operator's callback removes the item from the adapter. With no operator registered
        // nothing happens, but returning true still consumes the long click.
        binding.root.setOnLongClickListener {
            ((adapter.mExtend["extent_message_op"] as? MessageOperator)?.operate(data, itemView) {
                adapter.itemRemoved(data)
            })
            true
        }
        // Each grey span runs from start to the current end, so start is moved before every
        // segment that must be coloured.
        val builder = SpannableStringBuilder(userList[0].name ?: "")
        var start = builder.length
        // notifyMemberCnt picks the wording. A count of 1 leaves the name alone, 2 adds a grey
        // connector and the second member's name, and any other value adds a grey count.
        when (userList[0].notifyMemberCnt) {
            1 -> {

            }

            2 -> {
                builder.append(" 和 ")
                builder.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.CT_2)),
                    start,
                    builder.length,
                    Spanned.SPAN_COMPOSING
                )
                builder.append(userList[1].name)
            }

            else -> {
                start = builder.length
                // One is taken off for the member already named. A count of 5 gives 等4人, while a
                // count of 0 or less falls through to 和其他人.
                var hideCnt = userList[0].notifyMemberCnt
                if (userList[0].notifyMemberCnt > 1) {
                    hideCnt -= 1
                }
                if (hideCnt > 0) {
                    builder.append(" 等${hideCnt}人")
                } else {
                    builder.append(" 和其他人")
                }
                builder.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.CT_2)),
                    start,
                    builder.length,
                    Spanned.SPAN_COMPOSING
                )
            }
        }
        start = builder.length
        // subType 60 picks the share verb and anything else the like verb. Type 100 or 110 then
        // names the object, and any other type leaves the verb with no object.
        builder.append(" " + if (data.subType == 60) "分享了" else "赞了")
        if (data.type == 100) {
            builder.append("你的帖子")
        } else if (data.type == 110) {
            builder.append("你的评论")
        }
        builder.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.CT_2)),
            start,
            builder.length,
            Spanned.SPAN_COMPOSING
        )
        binding.name.text = builder
        binding.avatar.setOnClickListener {
            if (userList.size > 1) {
                context.launchActivity<MessageMemberListActivity> {
                    putExtra("__intent_data", data)
                }
            } else {
                // With a single member the avatar opens that member's page, except for id 2, which
                // shows the no-login tip instead.
                val user = userList[0]
                if (user.id == 2L) {
                    toast(getString(R.string.no_login_tips))
                    return@setOnClickListener
                }
                context.launchActivity<MemberActivity> {
                    putExtra("__intent_data", user)
                }
            }
        }
        // Paints the read-state background on every bind so a recycled view does not keep the
        // previous row's colour.
        updateState(data)
    }

    override fun updateState(data: MessageLike): Boolean {
        itemView.setBackgroundColor(ResourceUtils.getColor(if (data.haveRead == 0) R.color.CP_6 else R.color.white))
        return true
    }

    fun jumpToPostDetail(data: MessageLike) {
        context.launchActivity<PostSlideDetailActivity> {
            // a liked review opens the post it belongs to
            val post = data.post ?: data.review?.let { Post(it.pid) }
            putExtra("__intent_data", post)
            putExtra("__intent_extra", jumpData)
            putExtra("__intent_from", "msg-like")
            // Runs inside the launch block after the extras are set. Only this path marks a row
            // read, not the member-list or member-page paths.
            markAsRead(data)
        }
    }

    fun markAsRead(data: MessageLike) {
        // Only the first change from 0 to 1 writes through the view model and repaints, so
        // repeated taps cost nothing.
        if (data.haveRead == 0) {
            data.haveRead = 1
            viewModel.updateReadStateByData(data)
            updateState(data)
        }
    }

}
