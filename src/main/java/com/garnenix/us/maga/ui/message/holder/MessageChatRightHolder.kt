/*
 * Binds the local user's own outgoing message on the right and drives its send state. bindData
 * loads the user's avatar and maps the message status to the sending indicator, the resend button
 * and the image loading state. It then shows text or an image sized by
 * MessageChatLeftHolder.bindImage. Tapping resend opens a confirm dialog whose positive button
 * calls resendMessage, which works through a ChatViewModel shared with the hosting screen. The
 * success and error callbacks then set the row's status through updateSendStatus. Menus and
 * previews mirror the left holder but open from the right.
 */
package com.garnenix.us.maga.ui.message.holder

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.maga.media.ImageDataList
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.MessageImage
import com.garnenix.us.maga.ui.message.model.ChatViewModel
import com.garnenix.us.maga.upload.LocalMedia
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.CommonDialog
import org.greenrobot.eventbus.EventBus
import unnamed.ImageLoader2
import unnamed.ItemChatRightBinding
import unnamed.JsonUtil
import unnamed.MessageActions
import unnamed.MessageMenuPopup
import unnamed.MessageTextRenderer
import unnamed.ShareDialog
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.SendingEvent

class MessageChatRightHolder(view: View) : BaseMagaViewHolder<ChatMessage>(view) {
    private val binding = ItemChatRightBinding.bind(view)
    /**
     * Created on first use from the holder's context, which must be a ViewModelStoreOwner;
     * ViewModelProvider returns the ChatViewModel instance already kept for that owner.
     */
    private val viewModel: ChatViewModel by lazy {
        createViewModel(this)
    }

    override fun bindData(data: ChatMessage) {
        // The avatar is always the current user's stored profile, not anything carried by the
        // message.
        ImageLoader2.loadAvatar(binding.avatar, MemberProfileManager.loadMember())
        listOf(binding.avatar).forEach {
            it.setOnClickListener { view -> openMemberPageIfAuthed(this, data, view) }
        }
        // Status 1 shows the sending indicator and starts image loading, 2 shows the resend
        // button, and any other value is treated as sent.
        when(data.status){
            1 -> {
                updateSendStatus(1)
                binding.image.startLoading()
            }
            2 -> {
                updateSendStatus(2)
                binding.image.stopLoading()
            }
            else -> {
                updateSendStatus(0)
                binding.image.stopLoading()
            }
        }

        // The resend listener is set on every bind, even while the button is hidden.
        binding.resendButton.setOnClickListener {
            onResendClick(this, it)
        }
        bindTime(data)
        // Text rendering happens in bindTime, so the text branch here only toggles visibility.
        if (data.mtype == 2 && data.mImage != null) {
            binding.messageContent.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
            data.mImage?.let {
                ImageLoader2.loadPlainUrl(binding.image, "")
                MessageChatLeftHolder.bindImage(binding.image, it)
                // The GIF badge visibility is set on every image bind, so a recycled row does not
                // keep the badge from an earlier GIF.
                binding.gifIcon.visibility = if (it.isGif) View.VISIBLE else View.GONE
            }
            binding.image.setOnClickListener {
                previewImage(data, this, it)
            }
            binding.image.setOnLongClickListener {
                showImageMenu(this, data, it)
            }
        } else {
            binding.messageContent.visibility = View.VISIBLE
            binding.image.visibility = View.GONE
        }

        binding.messageItem.showNote(data)
    }

    // 0: sent, 1: sending, 2: failed (resend offered)
    fun updateSendStatus(status: Int) {
        when(status) {
            0 -> {
                binding.resendButton.visibility = View.GONE
                binding.sendingIndicator.visibility = View.GONE
            }
            1 -> {
                binding.resendButton.visibility = View.GONE
                binding.sendingIndicator.visibility = View.VISIBLE
            }
            2 -> {
                binding.resendButton.visibility = View.VISIBLE
                binding.sendingIndicator.visibility = View.GONE
            }
        }
    }

    override fun bindTime(data: ChatMessage): Boolean {
        // Besides the time label, this renders the message text and sets its long-click menu, so
        // it runs for image messages too, where the text view is hidden.
        MessageTextRenderer.render(binding.messageContent, data.content, "chat", data.fromUser)
        binding.messageContent.setOnLongClickListener {
            showTextMenu(this, data, it)
        }
        if (data.showTime == 0L) {
            binding.time.visibility = View.GONE
        } else {
            binding.time.visibility = View.VISIBLE
            binding.time.text = TimeUtils.formatTimeAgo(data.time * 1e3.toLong())
        }
        return true
    }

    fun showResendDialog() {
        // The confirm button calls resendMessage with the dialog callback's argument, and the
        // cancel button is given no listener.
        CommonDialog.DialogBuilder(context).setTitle(ResourceUtils.getString(R.string.chat_msg_resend_title))
            .setNegativeButton(ResourceUtils.getString(R.string.dialog_cancel), null)
            .setPositiveButton(ResourceUtils.getString(R.string.chat_msg_resend_confirm), {
                resendMessage(this, it)
            })
            .show()
    }

    companion object {
        private fun putMemberExtra(chatMessage: ChatMessage, intent: Intent) {
            val mMember = Member(chatMessage.fromUser)
            intent.putExtra("__intent_data", mMember)
        }
        @JvmStatic
        fun openMemberPageIfAuthed(holder: MessageChatRightHolder, chatMessage: ChatMessage, it: View?) {
            // Guest users get no member page from their own avatar.
            if (AuthManager.isGuest) {
                return
            }
            val context = holder.context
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
        @JvmStatic
        fun onResendClick(holder: MessageChatRightHolder, it: View?) {
            holder.showResendDialog()
        }
        @JvmStatic
        fun previewImage(chatMessage: ChatMessage, holder: MessageChatRightHolder, view: View) {
            val image = chatMessage.mImage
            if (image != null) {
                if (image.imageDataList == null) {
                    image.imageDataList = ImageDataList()
                }
                image.imageDataList!!.origin = image.origin
                val shareDialog = ShareDialog()
                val msgImage = holder.binding.image
                shareDialog.showPreview(msgImage, image)
            }
        }

        @JvmStatic
        fun showImageMenu(
            holder: MessageChatRightHolder,
            chatMessage: ChatMessage,
            it: View?
        ): Boolean {
            val context = holder.itemView.context
            val popupMenu = MessageMenuPopup(context) { action ->
                onImageMenuSelected(
                    holder,
                    chatMessage,
                    action
                )
            }
            // showRight places this holder's menus on the right side, with the same true or false
            // flag that the left holder uses for its image and text menus.
            popupMenu.showRight(it!!, true)
            return true
        }

        private fun onImageMenuSelected(
            holder: MessageChatRightHolder,
            chatMessage: ChatMessage,
            action: Int
        ) {
            val context = holder.context
            MessageActions.onMenuAction(context, chatMessage, action)
        }

        @JvmStatic
        fun showTextMenu(
            holder: MessageChatRightHolder,
            chatMessage: ChatMessage,
            it: View?
        ): Boolean {
            val context = holder.itemView.context
            // The implicit it in this lambda is the chosen action code, which shadows the view
            // parameter.
            val popMenu = MessageMenuPopup(context) {
                onTextMenuSelected(
                    holder,
                    chatMessage,
                    it
                )
            }
            popMenu.showRight(it!!, false)
            return true
        }

        private fun onTextMenuSelected(
            holder: MessageChatRightHolder,
            chatMessage: ChatMessage,
            action: Int
        ) {
            val context = holder.context
            MessageActions.onMenuAction(context, chatMessage, action)
        }

        @JvmStatic
        fun resendMessage(holder: MessageChatRightHolder, it: View?) {
            // Both checks run on holder.data: mtype 1 resends through the view model with success
            // and error callbacks, mtype 2 uploads the image again, and any other mtype does
            // nothing.
            if (holder.data.mtype == 1) {
                holder.viewModel.resendMessage(holder.data, { imMessage ->
                    onResendSuccess(holder, imMessage)
                }
                ) { error ->
                    onResendError(holder, error)
                }
            }
            if (holder.data.mtype == 2) {
                // The row switches to sending before the upload starts.
                holder.updateSendStatus(1)
                val contentJson = holder.data.content
                // The content JSON must parse to a MessageImage with a non-null path, and the view
                // model must have a chat member, or the non-null assertions throw
                // NullPointerException. A missing format becomes an empty string.
                val image = JsonUtil.fromJson(contentJson, MessageImage::class.java)
                val localMedia = LocalMedia(0L, image.path!!, 0L, image.fmt?:"", image.width, image.height)
                holder.viewModel.sendImage(holder.data, localMedia, holder.viewModel.getChatMember()!!
                ) { message, uploadSuccess, uploadComplete, progress ->
                    onUploadProgress(holder, message, uploadSuccess, uploadComplete, progress)
                }
            }

        }

        @JvmStatic
        fun onResendSuccess(holder: MessageChatRightHolder, message: ChatMessage) {
            holder.updateSendStatus(0)
        }

        @JvmStatic
        fun onResendError(holder: MessageChatRightHolder, error: Throwable?) {
            // A failed resend shows the resend button again and toasts the error message, which
            // may be null.
            holder.updateSendStatus(2)
            ToastUtils.show(error?.message)
        }

        fun onUploadProgress(
            holder: MessageChatRightHolder,
            message: Any?,
            uploadSuccess: Boolean?,
            uploadComplete: Boolean?,
            progress: Int?
        ) {
            // Each callback is posted on the default EventBus as a SendingEvent carrying the
            // progress, the message and both flags, for any subscriber of that event.
            EventBus.getDefault()
                .post(
                    SendingEvent(
                        128,
                        progress,
                        message,
                        uploadSuccess,
                        uploadComplete
                    )
                )
            // sendImage calls back once the send has ended, so the status is sent or failed.
            holder.updateSendStatus(if (uploadSuccess == true) 0 else 2)

        }
        fun createViewModel(holder: MessageChatRightHolder): ChatViewModel {
            val context = holder.context
            return ViewModelProvider(context as ViewModelStoreOwner).get(
                ChatViewModel::class.java)
        }
    }
}
