package com.garnenix.us.maga.ui.message.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.xunzhijishu.ciyuanmao.R
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.entity.NotificationFeedback
import com.garnenix.us.maga.ui.webview.BrowserActivity
import unnamed.ActivityStackUtils
import unnamed.Logger

class MessageFeedbackHolder(view: View): BaseMagaViewHolder<NotificationFeedback>(view) {

    override fun bindShowTime(data: NotificationFeedback): Boolean = false

    override fun bindData(data: NotificationFeedback) {
        itemView.setOnClickListener { openFeedbackPage(this, data, it) }
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        Glide.with(context).load(com.xunzhijishu.ciyuanmao.R.drawable.ic_notification_officialaccount_feedback).transform(CircleCrop()).into(icon!!)
    }

    companion object {

        private fun putFeedbackUrlExtra(feedback: NotificationFeedback, intent: Intent) {
            Logger.logEvent()
            intent.putExtra("url", feedback.url)
        }

        fun openFeedbackPage(holder: MessageFeedbackHolder, feedback: NotificationFeedback, event: View) {
            val context = holder.context
            if (ActivityStackUtils.shouldSkipForYoungProtection(context, BrowserActivity::class.java) || ActivityStackUtils.handlePublishPhoneBinding(context, BrowserActivity::class.java)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            putFeedbackUrlExtra(feedback, intent)
            if (ActivityUtils.findRunningActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }
}
