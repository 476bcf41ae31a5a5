package com.garnenix.us.maga.ui.message.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.FollowedMessageListActivity
import com.garnenix.us.maga.ui.message.LikedMessageListActivity
import com.garnenix.us.maga.ui.message.entity.NotificationTypeMenu
import com.xunzhijishu.ciyuanmao.R
import unnamed.launchActivity

/**
 * The like and follow entries at the top of the notice list, each with its unread count; a tap
 * opens the list of that kind.
 */
class MessageTypeMenuHolder(view: View) : BaseMagaViewHolder<NotificationTypeMenu>(view) {

    private val likeUnread: TextView = ViewCompat.requireViewById(view, R.id.like_unread)
    private val followUnread: TextView = ViewCompat.requireViewById(view, R.id.follow_unread)

    init {
        ViewCompat.requireViewById<ImageView>(view, R.id.like_icon).setImageResource(R.drawable.ic_notify_like)
        ViewCompat.requireViewById<ImageView>(view, R.id.follow_icon).setImageResource(R.drawable.ic_notify_followers)
        ViewCompat.requireViewById<View>(view, R.id.like_menu).setOnClickListener {
            context.launchActivity<LikedMessageListActivity> { }
        }
        ViewCompat.requireViewById<View>(view, R.id.follow_menu).setOnClickListener {
            context.launchActivity<FollowedMessageListActivity> { }
        }
    }

    override fun bindData(data: NotificationTypeMenu) {
        showCount(likeUnread, data.unreadLikeCount)
        showCount(followUnread, data.unreadFollowCount)
    }

    private fun showCount(view: TextView, count: Long) {
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
        view.text = if (count >= 100) "99+" else count.toString()
    }
}
