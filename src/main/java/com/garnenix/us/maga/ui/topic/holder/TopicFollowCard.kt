package com.garnenix.us.maga.ui.topic.holder

import android.content.Intent
import android.view.View

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.topic.TopicDetailActivity

import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.TopicFollowCardBinding

class TopicFollowCard(view: View) : BaseMagaViewHolder<Topic>(view) {
    val binding: TopicFollowCardBinding = TopicFollowCardBinding.bind(view)

    override fun bindData(data: Topic) {
        binding.nameView.text = data.name
        val cover = data.getTopicCover()

        if (null != cover) {
            binding.cover.visibility = View.VISIBLE
            binding.cover.apply {
                ImageLoader2.loadUrl(this, cover, ResourceUtils.dpToPx(10f))
            }
        } else {
            binding.cover.visibility = View.INVISIBLE
        }

        itemView.setOnClickListener {
            val context = this@TopicFollowCard.context
            val function: (Intent) -> Unit = { intent -> intent.putExtra("__intent_data", data) }
            if (ActivityStackUtils.isOnTop(context, TopicDetailActivity::class.java) || ActivityStackUtils.isLaunching(context, TopicDetailActivity::class.java)) {
                return@setOnClickListener
            }
            val intent = Intent(context, TopicDetailActivity::class.java)
            function.invoke(intent)
            // Without a hosting activity the launch needs a new task
            if (ActivityUtils.findActivity(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }

    override fun isSelectable(data: Topic): Boolean {
        return false
    }
}
