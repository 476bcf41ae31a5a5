/*
 * Shows one entry of a fixed message menu (icon, title and unread badge) and opens a list screen
 * when it is tapped. bindData stores the entry's FunctionType in functionType. The click listener,
 * set once in init, reads that field at tap time, so each rebind retargets the same listener.
 * ITEM_LIKE and ITEM_FOLLOWERS each pass their launch to LoginCapable.check, while any other type,
 * or a tap before the first bind while the field is still null, does nothing.
 */
package com.garnenix.us.maga.ui.message.holder

import unnamed.launchActivity
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.FollowedMessageListActivity
import com.garnenix.us.maga.ui.message.LikedMessageListActivity
import com.garnenix.us.maga.ui.message.entity.FunctionType
import com.garnenix.us.maga.ui.message.entity.NotificationItemFunction
import unnamed.LoginCapable
import unnamed.MessageFunctionItemBinding

class MessageFunctionItemHolder(view: View) : BaseMagaViewHolder<NotificationItemFunction>(view) {

    val binding = MessageFunctionItemBinding.bind(view)

    var functionType: FunctionType? = null

    init {
        itemView.setOnClickListener {
            when (functionType) {
                FunctionType.ITEM_LIKE -> {
                    LoginCapable.check(null, context, "messagepage") {
                        context.launchActivity<LikedMessageListActivity> {
                        }
                    }
                }

                FunctionType.ITEM_FOLLOWERS -> {
                    LoginCapable.check(null, context, "messagepage") {
                        context.launchActivity<FollowedMessageListActivity> {
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun bindData(data: NotificationItemFunction) {
        this.functionType = data.type
        binding.icon.setImageResource(data.type.resId)
        binding.title.setText(data.type.title)
        if (data.unreadCount > 0) {
            binding.badge.isVisible = true
            // Counts from 100 upward share one fixed label, so 150 shows 99+ while 99 shows 99.
            binding.badge.text = if (data.unreadCount >= 100) "99+" else "${data.unreadCount}"
        } else {
            // A zero or negative count hides the badge, so a recycled view does not keep the
            // previous entry's number.
            binding.badge.isGone = true
        }
    }

    override fun updateState(data: NotificationItemFunction): Boolean {
        return false
    }

}
