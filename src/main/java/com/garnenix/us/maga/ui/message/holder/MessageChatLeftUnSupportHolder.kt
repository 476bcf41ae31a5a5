/*
 * Binds a left-side row for messages the client cannot display: the sender avatar, an optional
 * time label and a fixed placeholder string. The avatar and time rules match the left text holder.
 * The companion repeats that holder's member-page launch for this holder type. For mtype 2
 * messages that carry an mImage, the placeholder is hidden, leaving only the avatar and time.
 */
package com.garnenix.us.maga.ui.message.holder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.ItemChatLeftUnsupportBinding
import unnamed.JsonUtil
import unnamed.TimeUtils

class MessageChatLeftUnSupportHolder(view: View) : BaseMagaViewHolder<ChatMessage>(view) {
    private val binding = ItemChatLeftUnsupportBinding.bind(view)

    override fun bindTime(data: ChatMessage): Boolean {
        // Seconds are scaled to milliseconds before formatting, and a showTime of 0 hides the
        // label.
        if (data.showTime == 0L) {
            binding.time.visibility = View.GONE
        } else {
            binding.time.visibility = View.VISIBLE
            binding.time.text = TimeUtils.formatTimeAgo(data.time * 1e3.toLong())
        }
        return true
    }

    override fun bindData(data: ChatMessage) {
        val member = data.targetMember
        val memberInfo = member?.extMemberInfo
        // The avatar comes from the parsed extMemberInfo when it is non-empty, and from the target
        // member otherwise.
        if (!TextUtils.isEmpty(memberInfo)) {
            val member = JsonUtil.fromJson(memberInfo, Member::class.java)
            ImageLoader2.loadAvatar(binding.avatar, member)
        } else {
            ImageLoader2.loadAvatar(binding.avatar, data.targetMember)
        }
        listOf(binding.avatar).forEach {
            it.setOnClickListener { view -> openMemberPage(this, data, view) }
        }

        bindTime(data)
        // The placeholder text is set on every bind but shown only when the message is not an
        // mtype 2 message with an image.
        if (data.mtype == 2 && data.mImage != null) {
            binding.unsupportedText.visibility = View.GONE
        } else {
            binding.unsupportedText.visibility = View.VISIBLE
        }
        binding.unsupportedText.text = ResourceUtils.getString(R.string.chat_unsupport_msg)

    }

    companion object {
        /**
         * Stores a Member built from the message's fromUser under the "__intent_data" extra key.
         */
        private fun putMemberExtra(chatMessage: ChatMessage, intent: Intent) {
            val mMember = Member(chatMessage.fromUser)
            intent.putExtra("__intent_data", mMember)
        }
        @JvmStatic
        fun openMemberPage(holder: MessageChatLeftUnSupportHolder, chatMessage: ChatMessage, it: View?) {
            val context = holder.context
            // Returns early when a MemberActivity is already in the stack or on top.
            // FLAG_ACTIVITY_NEW_TASK is added only when there is no top activity to start from.
            if (ActivityStackUtils.isInStack(context, MemberActivity::class.java) || ActivityStackUtils.isOnTop(
                    context,
                    MemberActivity::class.java
                )
            ) {
                return
            }
            val intent = Intent(context, MemberActivity::class.java)
            putMemberExtra(chatMessage, intent)
            if (ActivityUtils.getTopActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }

}
