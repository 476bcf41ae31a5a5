/*
 * Holds a NotificationReviewTitle row; bindData sets nothing, so the layout shows its own content,
 * and refreshState always returns false.
 */
package com.garnenix.us.maga.ui.message.holder

import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.entity.NotificationReviewTitle

class MessageReviewTitleHolder(view: View) : BaseMagaViewHolder<NotificationReviewTitle>(view) {
    override fun bindData(data: NotificationReviewTitle) {
    }

    override fun refreshState(data: NotificationReviewTitle) = false
}
