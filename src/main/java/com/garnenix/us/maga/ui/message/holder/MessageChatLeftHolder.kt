/*
 * Binds an incoming chat message row: the sender avatar, an optional time label, and either
 * rendered text or a sized image thumbnail. bindData picks the branch from mtype and mImage and
 * sets the visibility of both views. It also wires click handlers to the companion functions,
 * which open the member page, preview the image, or show a popup menu that forwards the chosen
 * action to MessageActions. bindImage is public, and the right-side holder calls it for its own
 * images, so both sides share the same sizing rules.
 */
package com.garnenix.us.maga.ui.message.holder

import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.maga.media.ImageDataList
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.ItemChatLeftBinding
import unnamed.JsonUtil
import unnamed.MessageActions
import unnamed.MessageMenuPopup
import unnamed.MessageTextRenderer
import unnamed.ShareDialog
import unnamed.TimeUtils

/**
 * Holder for messages from the other party, laid out on the left; the binding is created once per
 * item view and reused on every bind.
 */
class MessageChatLeftHolder(view: View) : BaseMagaViewHolder<ChatMessage>(view) {
    private val binding = ItemChatLeftBinding.bind(view)

    companion object {
        // Wraps the message's fromUser in a Member and puts it in the intent under the
        // "__intent_data" key that the member page is launched with.
        private fun putMemberExtra(chatMessage: ChatMessage, intent: Intent) {
            val mMember = Member(chatMessage.fromUser)
            intent.putExtra("__intent_data", mMember)
        }

        @JvmStatic
        fun openMemberPage(holder: MessageChatLeftHolder, chatMessage: ChatMessage, it: View?) {
            val context = holder.context
            // Skips the launch when a MemberActivity is already in the back stack or on top, so
            // repeated avatar taps do not pile up member pages.
            if (ActivityStackUtils.isInStack(context, MemberActivity::class.java) || ActivityStackUtils.isOnTop(
                    context,
                    MemberActivity::class.java
                )
            ) {
                return
            }
            val intent = Intent(context, MemberActivity::class.java)
            putMemberExtra(chatMessage, intent)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; the flag is added only when no top activity is found.
            if (ActivityUtils.getTopActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }

        @JvmStatic
        fun previewImage(chatMessage: ChatMessage, holder: MessageChatLeftHolder, view: View) {
            val image = chatMessage.mImage
            if (image != null) {
                // Creates the data list on demand and copies the origin source into it, so the
                // preview always receives a list holding the origin.
                if (image.imageDataList == null) {
                    image.imageDataList = ImageDataList()
                }
                image.imageDataList!!.origin = image.origin
                val shareDialog = ShareDialog()
                // The preview is anchored to the holder's own image view, not to the view passed
                // in by the click listener.
                val msgImage = holder.binding.image
                shareDialog.showPreview(msgImage, image)
            }
        }

        @JvmStatic
        fun showImageMenu(
            holder: MessageChatLeftHolder,
            chatMessage: ChatMessage,
            it: View?
        ): Boolean {
            val context = holder.itemView.context
            // The popup calls back with the chosen action code, which is handed to MessageActions
            // together with the message.
            val popupMenu = MessageMenuPopup(context) { action ->
                onImageMenuSelected(
                    holder,
                    chatMessage,
                    action
                )
            }
            popupMenu.show(it!!, true)
            // Returning true consumes the long click, so the plain click listener does not also
            // fire.
            return true
        }

        @JvmStatic
        private fun onImageMenuSelected(
            holder: MessageChatLeftHolder,
            chatMessage: ChatMessage,
            action: Int
        ) {
            val context = holder.context
            MessageActions.onMenuAction(context, chatMessage, action)
        }

        @JvmStatic
        fun showTextMenu(
            holder: MessageChatLeftHolder,
            chatMessage: ChatMessage,
            it: View?
        ): Boolean {
            val context = holder.itemView.context
            // Inside this lambda the implicit it is the selected action code, which shadows the
            // view parameter of the same name.
            val popMenu = MessageMenuPopup(context) { onTextMenuSelected(holder, chatMessage, it) }
            // The second argument is false here, while the image menu passes true.
            popMenu.show(it!!, false)
            return true
        }

        @JvmStatic
        private fun onTextMenuSelected(
            holder: MessageChatLeftHolder,
            chatMessage: ChatMessage,
            action: Int
        ) {
            val context = holder.context
            MessageActions.onMenuAction(context, chatMessage, action)
        }

        // Sizes the view to the image's aspect ratio, capped at the default edge and kept above the minimum edge
        @JvmStatic
        fun bindImage(imageView: ImageView, image: Image) {
            val layoutParams = imageView.layoutParams
            var source: ImageSource? = image.origin
            // Returns before touching the layout when there is no origin source or the image type
            // is not 2, so the view keeps whatever size it had.
            if (source == null || image.type != 2) {
                return
            }
            // Both bounds use the system display metrics: 125 dp for the long edge and 52 dp as
            // the floor for the short edge, which at density 2 are 250 px and 104 px.
            val defSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    124 + 1f,
                    Resources.getSystem().displayMetrics
                )
                    .toInt()
            val minSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    52f,
                    Resources.getSystem().displayMetrics
                )
                    .toInt()
            // A zero dimension is replaced by the default size and written back into the source
            // object, which also keeps the divisions below from dividing by zero.
            if (source.width == 0) {
                source.width = defSize
            }
            if (source.height == 0) {
                source.height = defSize
            }
            // Example at density 2: a 1000x500 image becomes 250x125, while a 1000x100 image
            // computes a height of 25, which is raised to 104. Integer division rounds the scaled
            // edge down.
            if (source.width >= source.height) {
                layoutParams.width = defSize
                layoutParams.height = source.height * defSize / source.width
                if (layoutParams.height < minSize) {
                    layoutParams.height = minSize
                }
            } else {
                layoutParams.height = defSize
                // Portrait images mirror the case: at density 2, a 300x600 image becomes 125x250.
                layoutParams.width = source.width * defSize / source.height
                if (layoutParams.width < minSize) {
                    layoutParams.width = minSize
                }
            }
            imageView.layoutParams = layoutParams
            val imgUrl = source.url
            ImageLoader2.loadPlainUrl(imageView, imgUrl)
        }
    }

    /**
     * Each bind resets visibility and listeners on both the text and image views, because a
     * recycled holder may still carry state from a different message type.
     */
    override fun bindData(data: ChatMessage) {
        val member = data.targetMember
        val memberInfo = member?.extMemberInfo
        // When the target member has a non-empty extMemberInfo JSON string, the avatar comes from
        // the member parsed from it; otherwise the target member itself, possibly null, is passed.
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
        // Only mtype 2 with a non-null mImage takes the image branch; an mtype 2 message without
        // an image falls through to the text renderer.
        if (data.mtype == 2 && data.mImage != null) {
            binding.messageContent.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
            data.mImage?.let {
                bindImage(binding.image, it)
            }
            binding.image.setOnClickListener {
                previewImage(data, this, it)
            }
            binding.image.setOnLongClickListener {
                showImageMenu(this, data, it)
            }
        } else {
            binding.messageContent.visibility = View.VISIBLE
            MessageTextRenderer.render(
                binding.messageContent,
                data.content,
                "chat",
                data.fromUser
            )
            binding.messageContent.setOnLongClickListener {
                showTextMenu(this, data, it)
            }
            binding.image.visibility = View.GONE
        }
        binding.messageItem.showNote(data)
    }

    override fun bindTime(data: ChatMessage): Boolean {
        // A showTime of 0 hides the label; otherwise time, in seconds, is multiplied by 1000 for
        // formatTimeAgo, so 90 becomes 90000 ms. The result is always true.
        if (data.showTime == 0L) {
            binding.time.visibility = View.GONE
        } else {
            binding.time.visibility = View.VISIBLE
            binding.time.text = TimeUtils.formatTimeAgo(data.time * 1e3.toLong())
        }
        return true
    }
}
