package com.garnenix.us.maga.ui.message.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.MagaMessageChatActivity
import com.garnenix.us.maga.ui.message.entity.SessionData
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ChatSessionBinding
import unnamed.ImageLoader2
import unnamed.JsonUtil
import unnamed.MessageItem
import unnamed.TimeFormatter

open class MessageChatSessionHolder(view: View): BaseMagaViewHolder<MessageItem>(view) {

    private val binding = ChatSessionBinding.bind(view)

    private val viewModel by lazy {
        createMessageViewModel(this)
    }

    override fun bindData(data: MessageItem) {
        binding.avatar.setOnClickListener {
            openAvatarMemberProfile(data, this, it)
        }
        binding.root.setOnClickListener {
            openChatSession(this, data, it)
        }
        bindShowTime(data)
    }

    @SuppressLint("SetTextI18n")
    override fun bindShowTime(data: MessageItem): Boolean {
        bindTimeAndUnread(data)
        binding.nameText.text = data.session.other?.let { ResourceUtils.formatMemberName(it, context) }
        val extMemberInfo = data.session.other?.extMemberInfo
        if(!TextUtils.isEmpty(extMemberInfo)) {
            val member = JsonUtil.fromJson(extMemberInfo, Member::class.java)
            ImageLoader2.loadAvatar(binding.avatar, member)
        } else {
            ImageLoader2.loadAvatar(binding.avatar, data.session.other)
        }
        var contentString = ""
        var chatIconString = ""
        val fromUser = data.session.message?.fromUser
        if (fromUser == MemberProfileManager.getUserId()) {
            chatIconString = ResourceUtils.getStringById(R.string.chat_from_me)
        }
        when (data.session.message?.mtype) {
            1 -> {
                contentString = data.session.message?.content ?: ""
            }
            2 -> {
                contentString = ResourceUtils.getStringById(R.string.chat_from_img)
            }
            // These message types carry a JSON payload whose "msg" field is shown
            7,
            12,
            123 -> {
                var contentBackup = data.session.message?.content ?:""
                if (!TextUtils.isEmpty(contentBackup)) {
                    JsonUtil.toJsonObject(contentBackup)?.let { jsonObject ->
                        contentString = jsonObject.optString("msg", "")
                    }
                } else {
                    contentString = contentBackup
                }
            }
            else -> {
                contentString = ResourceUtils.getStringById(R.string.chat_unsupport_msg)
            }
        }
        binding.contentText.text = "$chatIconString$contentString"
        return true
    }

    fun bindTimeAndUnread(data: MessageItem) {
        binding.timeText.text = data.session.message?.let { TimeFormatter.format(it.time * 1000) }
        binding.unreadText.visibility = if (data.session.unread > 0) View.VISIBLE else View.GONE
        var unread =
            if (data.session.unread > 99) {
                "99+"
            } else {
                data.session.unread.toString()
            }
        binding.unreadText.text = unread
    }

    companion object {

        fun openAvatarMemberProfile(item: MessageItem, holder: MessageChatSessionHolder, event : View) {
            val member = item.session.other
            if (member != null) {
                val context = holder.context
                if (ActivityStackUtils.shouldSkipForYoungProtection(context, MemberActivity::class.java) || ActivityStackUtils.handlePublishPhoneBinding(context, MemberActivity::class.java)) {
                    return
                }
                val intent = Intent(context, MemberActivity::class.java)
                putMemberExtra(member, intent)
                if (ActivityUtils.findRunningActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }

        private fun putMemberExtra(member: Member, intent: Intent) {
            intent.putExtra("__intent_data", member)
        }

        fun openChatSession(holder: MessageChatSessionHolder, item: MessageItem, event : View) {
            val context = holder.context
            if (ActivityStackUtils.shouldSkipForYoungProtection(context, MagaMessageChatActivity::class.java) || ActivityStackUtils.handlePublishPhoneBinding(context, MagaMessageChatActivity::class.java)) {
                return
            }
            val intent = Intent(context, MagaMessageChatActivity::class.java)
            putSessionOtherExtra(item, intent)
            intent.putExtra("__intent_session", SessionData(item.sessionId, item.sessionType))
            if (ActivityUtils.findRunningActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }

        private fun putSessionOtherExtra(item: MessageItem, intent: Intent) {
            intent.putExtra("__intent_data", item.session.other)
        }

        fun createMessageViewModel(holder: MessageChatSessionHolder): MessageViewModel {
            return ViewModelProvider(holder.context as ViewModelStoreOwner).get(MessageViewModel::class.java)
        }
    }
}
