/*
 * A view holder for the recommendation header row; its bind does nothing, so the row shows only
 * its inflated layout.
 */
package com.garnenix.us.maga.ui.topic.holder

import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.topic.entity.TopicRecHeader

class TopicRecommendHeader(view: View) : BaseMagaViewHolder<TopicRecHeader>(view) {

    override fun bind(data: TopicRecHeader) {

    }

    override fun isFullSpan(data: TopicRecHeader): Boolean {
        return false
    }
}
