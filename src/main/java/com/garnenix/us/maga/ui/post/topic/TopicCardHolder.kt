/*
 * Binds a topic card: a rounded cover image, a #-prefixed name, a formatted post count and a
 * followed tag. Long presses are not consumed.
 */
package com.garnenix.us.maga.ui.post.topic

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnenix.us.maga.api.entity.Topic
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CountFormatter
import unnamed.IvItemCardTopicBinding

class TopicCardHolder(view: View) : BaseViewHolder<Topic>(view) {

  private val binding: IvItemCardTopicBinding = IvItemCardTopicBinding.bind(view)

  @SuppressLint("SetTextI18n")
  override fun bindData(data: Topic) {
    // Loads the low-aspect cover with 6dp rounded corners. A null url or failed load falls back to
    // the default cover drawable.
    Glide.with(context).load(data.topicCovers?.aspectLow?.url)
      .error(R.drawable.ic_topic_cover_default)
      .transform(
        RoundedCorners(
          TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
          ).toInt()
        )
      )
      .into(binding.ivCover)

    binding.tvName.setText("#${data.name}")
    // An empty count string is treated as 0. If postCount is null, the count text view is left as
    // it was.
    data.postCount?.let { count ->
      binding.tvPostCount.setText("${CountFormatter.formatCount(if (count.isEmpty()) 0L else count.toLong())} Post")
    }
    // The tag is shown only for topics the user follows.
    binding.focusTag.setVisibility(if (data.isFocusTopic()) View.VISIBLE else View.GONE)
  }

  override fun onItemLongClick(data: Topic): Boolean {
    return false
  }
}
