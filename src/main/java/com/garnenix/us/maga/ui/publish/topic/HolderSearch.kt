/*
 * Shows a search-result topic with its tags, a cache marker and a post count, then posts a
 * TopicEvent with code 2 when the row is tapped. Code 2 tells these taps apart from history rows,
 * which post 0.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CountFormatter
import unnamed.ItemPublishSearchBinding
import unnamed.TopicEvent
import org.greenrobot.eventbus.EventBus

class HolderSearch(view: View) : BaseViewHolder<Topic>(view) {

    private val binding = ItemPublishSearchBinding.bind(view)

    private var topic: Topic? = null

    init {
        view.setOnClickListener {
            EventBus.getDefault().post(TopicEvent(topic, 2))
        }
    }

    override fun bindData(data: Topic) {
        binding.tags.bindTopic(data.topicTags, data.name)
        binding.cacheIcon.visibility = if (data.isFromCache) View.VISIBLE else View.GONE
        // Null or empty text counts as 0, and non-numeric text makes toLong throw. For example,
        // "1" shows "1" plus the singular suffix, while "2500" shows CountFormatter's output plus
        // the plural suffix.
        val postCount: Long = if (TextUtils.isEmpty(data.postCount)) 0 else data.postCount!!.toLong()
        if (postCount == 0L) {
            // A zero count hides the label instead of showing "0".
            binding.postCount.visibility = View.GONE
        } else if (postCount == 1L) {
            binding.postCount.visibility = View.VISIBLE
            binding.postCount.text = "$postCount${ResourceUtils.getString(R.string.publish_select_info_post)}"
        } else {
            binding.postCount.visibility = View.VISIBLE
            binding.postCount.text = "${CountFormatter.formatCount(postCount)}${ResourceUtils.getString(R.string.publish_select_info_posts)}"
        }
        // topic is set after the views, so a tap always posts the last bound topic.
        topic = data
    }

    override fun canSelect(data: Topic): Boolean {
        return false
    }

}
