/*
 * Binds one Member row of a like or share notification list. The avatar comes from the Member,
 * while the time, content preview, action text and all row listeners come from a MessageLike that
 * the adapter keeps in its extend map under "__arguments_data". Tapping the row opens
 * PostSlideDetailActivity with the post and a PushJumpData built during binding. Tapping the
 * avatar opens MemberActivity. A long press hands the message to a MessageOperator from the same
 * map, whose callback removes the item from the adapter. Neither activity is started when it is
 * already on top or anywhere in the stack.
 */
package com.garnenix.us.maga.ui.message.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.PushJumpData
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.MessageLikeBinding
import unnamed.TimeFormatter

class MessageMemberListHolder(view: View) : BaseMagaViewHolder<Member>(view) {

    private val binding = MessageLikeBinding.bind(view)

    /**
     * Assigned in bindData only when a MessageLike is present; fillPostExtras reads it, and it is
     * reached only through the row listener installed in that same branch, so it is set before any
     * read.
     */
    private lateinit var jumpData : PushJumpData

    @SuppressLint("SetTextI18n")
    override fun bindData(member: Member) {
        val data = listOf(member)
        binding.avatar.setAvatar(member)
        // When the entry is missing or is not a MessageLike, only the avatar is updated; text and
        // listeners keep whatever the view had before.
        val message = getHolderAdapter().getMExtend()["__arguments_data"] as? MessageLike
        if (message != null){
            // createTime is scaled by 1000 before formatting, so it is read as seconds and passed
            // on as milliseconds; for example 60 becomes 60000.
            binding.time.text = TimeFormatter.format(message.createTime * 1000)
            binding.content.setData(message.type, message.post, message.review)
            jumpData = PushJumpData(message.type,message.subType,message.post,message.review)
            binding.root.setOnClickListener {
                openPostDetail(message,it)
            }
            binding.root.setOnLongClickListener {
                onPostLongClick(message,it)
            }
            val name = member.name ?: ""
            val builder = SpannableStringBuilder(name)
            // start equals the name length, so the color span covers only the appended action and
            // leaves the name uncolored; for a name "Ann", start is 3.
            val start = builder.length
            // subType 60 picks the first verb; every other subType picks the second.
            val msg = if(message.subType == 60) "分享了" else "赞了"
            // Type 100 refers to the post and type 110 to the comment; any other type appends
            // nothing, so the span below runs from start to start and colors no text.
            val action = when (message.type) {
                100 -> " $msg 你的帖子"
                110 -> " $msg 你的评论"
                else -> ""
            }
            builder.append(action)
            builder.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.CT_2)),
                start,
                builder.length,
                Spanned.SPAN_COMPOSING
            )
            binding.name.text = builder
            // The avatar listener is installed only inside the MessageLike branch, like the row
            // listeners.
            binding.avatar.setOnClickListener {
                openMemberProfile(member,it)
            }
        }
    }

    private fun openPostDetail(like: MessageLike,view: View){
        val context = getContext()
        // The launch is skipped when PostSlideDetailActivity is on top or already in the stack.
        if (ActivityStackUtils.isTopActivity(context, PostSlideDetailActivity::class.java) ||
            ActivityStackUtils.isInStack(context, PostSlideDetailActivity::class.java)) {
            return
        }
        val intent = Intent(context, PostSlideDetailActivity::class.java)
        fillPostExtras(like, intent)
        // When ActivityUtils reports no top activity, FLAG_ACTIVITY_NEW_TASK is added so the start
        // does not depend on an existing activity task.
        if (ActivityUtils.getTopActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent,null)
    }

    private fun fillPostExtras(like: MessageLike,intent: Intent) {
        // Falls back to a Post built only from the review's pid; when both post and review are
        // null, a null post is put in the extra.
        val post = like.post ?: like.review?.let { Post(it.pid) }
        intent.putExtra("__intent_data", post)
        intent.putExtra("__intent_extra", jumpData)
        intent.putExtra("__intent_from", "msg-like")
    }

    private fun onPostLongClick(like: MessageLike,view: View) : Boolean{
        // When no MessageOperator is stored, the long press still returns true and is consumed,
        // but nothing else happens.
        val w = getHolderAdapter().getMExtend()["extent_message_op"] as? MessageOperator
        w?.operate(like, itemView) {
            removeLike(like)
        }
        return true
    }

    private fun removeLike(like: MessageLike) {
        getHolderAdapter().itemRemoved(like)
    }

    private fun openMemberProfile(member: Member, view: View) {
        // A member whose id is 2 gets no profile screen; the tap does nothing.
        if (member.id != 2L) {
            val context = getContext()
            if (ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)||
                ActivityStackUtils.isInStack(context, MemberActivity::class.java)){
                return
            }
            val intent = Intent(context, MemberActivity::class.java)
            fillMemberExtras(member,intent)
            if (ActivityUtils.getTopActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent,null)
        }
    }

    private fun fillMemberExtras(member: Member,intent: Intent) {
        intent.putExtra("__intent_data", member)
    }

    /**
     * Reports true without changing the view.
     */
    override fun refreshState(data: Member) = true

}
