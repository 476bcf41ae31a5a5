/*
 * Shows the topic row on a post detail page. bindData sets the name, loads a cover with rounded
 * corners and sets a tap handler that opens the topic detail screen. A tap does nothing when that
 * screen is already on top or is starting. Otherwise the whole Topic goes to the new screen
 * through the intent extra that putTopicExtra writes.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.BaseViewHolder
import unnamed.ImageLoader2
import unnamed.PostDetailTopicBinding

class PostDetailTopicViewHolder(view: View) : BaseViewHolder<Topic>(view) {

    val binding = PostDetailTopicBinding.bind(view)

    override fun bindData(data: Topic) {
        binding.topicName.text = data.name
        loadCover(data)
        binding.topicContainer.setOnClickListener {
            openTopicDetail(data, it)
        }
    }

    override fun onItemLongClick(data: Topic): Boolean {
        return false
    }

    private fun openTopicDetail(topic: Topic, v: View?) {
        val realContext = context
        // TopicDetailActivity 已在前台或正在启动时不再重复打开
        if (ActivityStackUtils.isActivityOnTop(realContext, TopicDetailActivity::class.java) ||
            ActivityStackUtils.isActivityStarting(realContext, TopicDetailActivity::class.java)
        ) {
            return
        }

        val intent = Intent(realContext, TopicDetailActivity::class.java)
        putTopicExtra(topic, intent)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only when no Activity can be found behind
        // the context.
        if (RefreshActions.findActivity(realContext) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        realContext.startActivity(intent, null)
    }


    /**
     * Picks the cover URL in a set order: the first URL of the low-aspect cover, then the first
     * URL of the original cover, then a URL built from data.cover. For example, an empty
     * low-aspect list gives null and falls through to the original cover, and an empty string from
     * either cover falls through to data.cover.
     */
    private fun loadCover(data: Topic) {
        var url: String? = null
        val coverUrl = data.topicCovers
        if (coverUrl != null) {
            val aspectLow = coverUrl.aspectLow
            url = aspectLow?.urls?.firstOrNull()
            if (aspectLow == null || aspectLow.urls == null || url == null) {
                url = coverUrl.origin?.urls?.firstOrNull()
            }
        }
        if (url.isNullOrEmpty()) {
            url = ImageLoader2.buildOriginUrl(data.cover)
        }
        // Converts 4 dp to whole pixels with the system display metrics, so at density 2.0 the
        // corners get an 8 px radius.
        val topRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            Resources.getSystem().displayMetrics
        ).toInt()
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.ic_topic_cover_default)
            .transform(RoundedCorners(topRadius))
            .into(binding.topicCover)
    }

    companion object {
        fun putTopicExtra(topic: Topic?, intent: Intent) {
            intent.putExtra("__intent_data", topic)
        }
    }
}
