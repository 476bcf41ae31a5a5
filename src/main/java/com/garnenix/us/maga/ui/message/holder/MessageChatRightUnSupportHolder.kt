package com.garnenix.us.maga.ui.message.holder

import android.content.Intent
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ChatRightUnsupportBinding
import unnamed.ImageLoader2
import unnamed.TimeFormatter

class MessageChatRightUnSupportHolder(view: View): BaseMagaViewHolder<ChatMessage>(view) {

    private val binding = ChatRightUnsupportBinding.bind(view)

    override fun bindShowTime(data: ChatMessage): Boolean {
        if (data.showTime == 0L) {
            binding.timeText.visibility = View.GONE
        } else {
            binding.timeText.visibility = View.VISIBLE
            binding.timeText.text =
                TimeFormatter.format(data.time * 1000)
        }
        return true
    }

    override fun bindData(data: ChatMessage) {
        ImageLoader2.loadAvatar(binding.avatar, MemberProfileManager.loadMember())
        listOf(binding.avatar).forEach { view ->
            view.setOnClickListener { openMemberProfile(this, data, it) }
        }
        bindShowTime(data)
        // Image messages that already carry an image hide the placeholder text
        if (data.mtype == 2 && data.mImage != null) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
        }
        binding.contentText.text = ResourceUtils.getStringById(R.string.chat_unsupport_msg)
    }

    companion object {

        private fun putMessageMemberExtra(message: ChatMessage, intent: Intent) {
            val member = Member(message.fromUser)
            intent.putExtra("__intent_data", member)
        }

        fun openMemberProfile(holder: MessageChatRightUnSupportHolder, message: ChatMessage, view: View) {
            val context = holder.context
            if (ActivityStackUtils.shouldSkipForYoungProtection(context, MemberActivity::class.java) || ActivityStackUtils.handlePublishPhoneBinding(context, MemberActivity::class.java)) {
                return
            }
            val intent = Intent(context, MemberActivity::class.java)
            putMessageMemberExtra(message, intent)
            if (ActivityUtils.findRunningActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }
}
