package com.garnenix.us.maga.ui.message.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.FollowBinding
import unnamed.FollowMessageData
import unnamed.TimeFormatter

class MessageFollowHolder(view: View): BaseMagaViewHolder<FollowMessageData>(view), View.OnClickListener, View.OnLongClickListener {

    private val binding = FollowBinding.bind(view)

    private val messageViewModel by lazy {
        createMessageViewModel(this)
    }

    private val memberViewModel by lazy {
        createMemberViewModel(this)
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(data: FollowMessageData) {
        val member = data.member ?: return
        binding.avatar.setAvatar(member)
        binding.timeText.text = TimeFormatter.format(data.createTime * 1000)
        val nick = member.name ?: ""
        val spanned = SpannableStringBuilder(nick)
        val start = spanned.length
        spanned.append(" 关注了你")
        spanned.setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.CT_2)), start, spanned.length, Spanned.SPAN_COMPOSING)
        binding.contentText.text = spanned
        binding.followButton.setOnClickListener(this)
        binding.root.setOnClickListener(this)
        binding.root.setOnLongClickListener(this)
        bindShowTime(data)
    }

    override fun bindShowTime(data: FollowMessageData): Boolean {
        val member = data.member ?: return false
        itemView.setBackgroundColor(ResourceUtils.getColorById(if (data.haveRead == 0) R.color.CP_7 else R.color.white))
        binding.followButton.updateFollowState(member.atted, " 回关")
        return true
    }

    fun updateFollowState() {
        item.member?.let { member ->
            memberViewModel.attMember(member, {
                messageViewModel.updateFollowMessage(item)
                bindShowTime(item)
            }, { throwable ->
                ResourceUtils.logThrowable(this, throwable)
            })
        }
    }

    fun openMemberProfile() {
        val context = context
        if (ActivityStackUtils.shouldSkipForYoungProtection(context, MemberActivity::class.java) || ActivityStackUtils.handlePublishPhoneBinding(context, MemberActivity::class.java)) {
            return
        }
        val intent = Intent(context, MemberActivity::class.java)
        putMemberExtraAndRefresh(this, intent)
        if (ActivityUtils.findRunningActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }

    override fun onClick(v: View) {
        when (v) {
            binding.followButton -> {
                updateFollowState()
            }
            binding.root -> {
                openMemberProfile()
            }
            else -> {
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        (adapter.mExtend["extent_message_op"] as? MessageOperator)?.operate(item, itemView) { removeFollowItem(this) }
        return true
    }

    private fun markFollowed() {
        if (item.haveRead == 0) {
            item.haveRead = 1
            messageViewModel.updateReadStateByData(item)
            bindShowTime(item)
        }
    }

    companion object {

        private fun putMemberExtraAndRefresh(holder: MessageFollowHolder, intent: Intent) {
            intent.putExtra("__intent_data", holder.item.member)
            holder.markFollowed()
        }

        private fun removeFollowItem(holder: MessageFollowHolder) {
            holder.adapter.itemRemoved(holder.item)
        }

        fun createMessageViewModel(holder: MessageFollowHolder): MessageViewModel {
            return ViewModelProvider(holder.context as ViewModelStoreOwner).get(MessageViewModel::class.java)
        }

        fun createMemberViewModel(holder: MessageFollowHolder): MemberViewModel {
            return ViewModelProvider(holder.context as ViewModelStoreOwner).get(MemberViewModel::class.java)
        }
    }
}
