/*
 * Tells FlowAdapter to render every TopicSearchTitle item with TopicSearchTitleHolder, regardless
 * of the item's contents.
 */
package com.garnenix.us.maga.ui.publish

import com.garnenix.us.maga.ui.post.topic.TopicSearchTitleHolder
import unnamed.BaseViewHolder
import unnamed.FlowAdapter
import unnamed.TopicSearchTitle

class TopicSearchItemBinder : FlowAdapter.TypeDispatcher<TopicSearchTitle>() {
    override fun getHolderClass(data: TopicSearchTitle): Class<out BaseViewHolder<*>>? {
        return TopicSearchTitleHolder::class.java
    }
}
