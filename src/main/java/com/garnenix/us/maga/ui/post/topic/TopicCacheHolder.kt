/*
 * Shows a cached topic as just its name. onItemLongClick returns false, so long presses are not
 * consumed.
 */
package com.garnenix.us.maga.ui.post.topic

import android.view.View
import com.garnenix.us.maga.api.entity.Topic
import unnamed.BaseViewHolder
import unnamed.IvItemTopicCacheBinding

class TopicCacheHolder(view: View) : BaseViewHolder<Topic>(view) {

  private val binding = IvItemTopicCacheBinding.bind(view)

  override fun bindData(data: Topic) {
    binding.tvName.setText(data.name)
  }

  override fun onItemLongClick(data: Topic): Boolean {
    return false
  }

}
