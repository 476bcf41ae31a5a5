/*
 * Adds a long-press action to the chat session row of the message screens.
 */
package com.garnenix.us.maga.ui.tabs.msg

import android.view.View
import com.garnenix.us.maga.ui.message.holder.MessageChatSessionHolder
import unnamed.MessageItem
import unnamed.SessionOperateDialog

/**
 * A session row of the chat list; a long press offers to delete or remove the session.
 */
class ChatListSessionHolder(view: View) : MessageChatSessionHolder(view) {

    override fun bindData(data: MessageItem) {
        super.bindData(data)
        // Set on every bind, so a reused row opens the dialog for its current session; returning
        // true consumes the press.
        itemView.setOnLongClickListener {
            SessionOperateDialog.showOperateDialog(context, data)
            true
        }
    }
}
