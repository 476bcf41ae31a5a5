/*
 * Holds the topic search title row. Binding changes nothing, and long presses are not consumed.
 */
package com.garnenix.us.maga.ui.post.topic

import android.view.View
import unnamed.BaseViewHolder
import unnamed.TopicSearchTitle

class TopicSearchTitleHolder(view: View) : BaseViewHolder<TopicSearchTitle>(view){

  override fun bindData(data: TopicSearchTitle) {
  }

  override fun onItemLongClick(data: TopicSearchTitle): Boolean {
    return false
  }
}
