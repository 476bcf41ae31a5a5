/*
 * Binds a topic search result: a rounded cover thumbnail when one exists, the name with a leading
 * "#", and a click that opens TopicDetailActivity with the topic as "__intent_data". The launch is
 * skipped when that screen is already in the activity stack, and FLAG_ACTIVITY_NEW_TASK is added
 * when the context has no Activity behind it.
 */
package com.garnenix.us.maga.ui.search.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.dp
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.topic.TopicDetailActivity

import unnamed.ActivityStackUtils
import unnamed.ImageLoader2
import unnamed.SearchResultTopicBinding

class SearchResultTopicHolder(view: View): BaseMagaViewHolder<Topic>(view) {

    var binding = SearchResultTopicBinding.bind(view)

    @SuppressLint("SetTextI18n")
    override fun onBindData(topic: Topic) {
        val coverUrl: Image? = topic.coverUrl
        if (coverUrl != null) {
            binding.cover.visibility = View.VISIBLE
            // Rounds the thumbnail corners by 6dp, converted to pixels by the dp extension.
            ImageLoader2.loadThumbnailRounded(
                binding.cover,
                coverUrl,
                6.0f.dp
            )
        }  else {
            // INVISIBLE rather than GONE keeps the cover's layout space for rows without a cover.
            binding.cover.visibility = View.INVISIBLE
        }

        // For example, a topic named news shows as "#news".
        binding.topicName.setText("#${topic.name}")
        itemView.setOnClickListener {
            val context = getContext()
            val setupIntent: ((Intent) -> Unit) = {
                it.putExtra("__intent_data", topic)
            }
            if (ActivityStackUtils.isActivityInStack(
                    context,
                    TopicDetailActivity::class.java
                ) || ActivityStackUtils.isActivityInStackTop(
                    context,
                    TopicDetailActivity::class.java
                )
            ) {
                // already open, nothing to launch
            } else {
                val intent = Intent(context, TopicDetailActivity::class.java)
                setupIntent?.invoke(intent)
                // Starting an activity from a context with no Activity behind it needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (ActivityUtils.RefreshActions.findActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }

        }
    }

    override fun matchesFilter(filter: Topic): Boolean {
        return false
    }
}
