/*
 * Binds one hot-search entry: its title, a 1-based rank, an optional icon loaded with Glide, and a
 * click that opens a post or topic detail screen. The rank is the entry's position in
 * adapter.list, looked up with indexOf on every bind, and that position picks one of three rank
 * colors or the default. openDetail wraps item.id in Post or Topic under the "__intent_data"
 * extra. It starts the matching screen unless a stack check already reports that screen.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.BaseViewHolder
import androidx.core.content.ContextCompat
import unnamed.SearchHotInfo
import unnamed.SearchHotItemBinding

class SearchHotItemHolder(view: View) :
    BaseViewHolder<SearchHotInfo>(view) {
    val binding = SearchHotItemBinding.bind(view)

    override fun onPartialUpdate(data: SearchHotInfo): Boolean {
        return false
    }

    private fun openDetail(view: View, item: SearchHotInfo) {
        // Any type other than "post" or "topic" does nothing on click.
        when (item.type) {
            "post" -> context.run {
                if (!ActivityStackUtils.isActivityAtTop(
                        this,
                        PostSlideDetailActivity::class.java
                    ) && !ActivityStackUtils.isActivityInStack(
                        this,
                        PostSlideDetailActivity::class.java
                    )
                ) {
                    Intent(this, PostSlideDetailActivity::class.java).apply {
                        putExtra("__intent_data", Post(item.id))
                        // this@run is the holder's context. NEW_TASK is added only when
                        // ActivityUtils.find returns null for it.
                        if (ActivityUtils.find(this@run) == null)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        startActivity(it, null)
                    }
                }
            }
            "topic" -> context.run {
                if (!ActivityStackUtils.isActivityAtTop(
                        this,
                        TopicDetailActivity::class.java
                    ) && !ActivityStackUtils.isActivityInStack(
                        this,
                        TopicDetailActivity::class.java
                    )
                ) {
                    Intent(this, TopicDetailActivity::class.java).apply {
                        putExtra("__intent_data", Topic(item.id))
                        if (ActivityUtils.find(this@run) == null)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        startActivity(it, null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Colors for the first three ranks, indexed by list position.
         */
        private val RANK_COLORS = arrayOf(
            R.color.search_hot_rank_0,
            R.color.search_hot_rank_1,
            R.color.search_hot_rank_2
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(data: SearchHotInfo) {
        binding.titleText.text = data.content
        // indexOf returns the first equal entry, so equal duplicates share a rank. Example:
        // position 1 takes RANK_COLORS[1] and shows "2 ", while position 5 falls back to the
        // default color and shows "6 ".
        val position = adapter.list.indexOf(data)
        val rankColor = if (position < RANK_COLORS.size) RANK_COLORS[position]
        else R.color.search_hot_rank_default
        binding.rankText.setTextColor(ContextCompat.getColor(context, rankColor))
        binding.rankText.text = "${position + 1} "
        if (data.iconUrl.isEmpty()) binding.image.visibility = View.GONE
        else {
            binding.image.visibility = View.VISIBLE
            // RESOURCE stores the decoded, transformed image in Glide's disk cache rather than the
            // downloaded original.
            Glide.with(binding.image.context).asDrawable().load(Uri.parse(data.iconUrl))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.image)
        }
        // The listener is replaced on every bind and captures this bind's data, so a recycled view
        // opens its current entry.
        itemView.setOnClickListener { openDetail(it!!, data) }
    }

}
