/*
 * Binds one Topic to a list row: it picks a cover URL, loads it into the cover image with Glide
 * using 6dp rounded corners and a fallback drawable, and shows the name together with the topic
 * tags. A click on the row posts a TopicEvent on the default EventBus. The event carries the topic
 * stored by the most recent bind call.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garnenix.us.maga.api.entity.Topic
import com.xunzhijishu.ciyuanmao.R

import unnamed.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import unnamed.TopicEvent
import unnamed.TopicItemBinding

class HolderTopic(view: View) :
    BaseViewHolder<Topic>(view) {
    private val binding: TopicItemBinding = TopicItemBinding.bind(view)
    /**
     * Assigned only at the end of bind, so a click before the first bind posts a null topic. When
     * the holder is reused, it always reflects the latest row.
     */
    private var mData: Topic? = null

    companion object {
        fun postTopicEvent(vh: HolderTopic, view: View) {
            EventBus.getDefault().post(TopicEvent(vh.mData, 1))
        }
    }

    init {
        // Registered once per holder, so it reads mData when the click happens, not when the
        // holder is built.
        view.setOnClickListener { view ->
            HolderTopic.postTopicEvent(
                this,
                view
            )
        }
    }

    override fun bind(data: Topic) {
        // Order of preference: first aspectLow URL, then first origin URL, then
        // coverUrl.originUrl. For example, aspectLow [a, b] gives a; an empty aspectLow with
        // origin [c] gives c. The value may still be null.
        var originUrl = data.coverUrl?.originUrl
        if (data.topicCovers != null) {
            if (data.topicCovers?.aspectLow?.urls != null && data.topicCovers?.aspectLow?.urls?.isNotEmpty()!!) {
                originUrl = data.topicCovers?.aspectLow?.urls?.get(0)!!
            } else if (data.topicCovers?.origin?.urls != null && data.topicCovers?.origin?.urls?.isNotEmpty()!!) {
                originUrl = data.topicCovers?.origin?.urls?.get(0)!!
            }
        }
        var requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        // Converts 6dp with the system display metrics; at density 3.0 this is 18px, and toInt
        // truncates any fraction.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
        ).toInt()
        requestOptions = requestOptions.transform(RoundedCorners(radius))
        requestOptions = requestOptions.format(DecodeFormat.PREFER_ARGB_8888)
        Glide.with(getContext())
            .asDrawable()
            .load(originUrl)
            .error(R.drawable.ic_topic_cover_default)
            .apply(requestOptions)
            .into(binding.imageViewCover)
        // TextUtils.isEmpty treats both null and "" as empty, so bindTopic never receives a null
        // title.
        val title =
            if (TextUtils.isEmpty(data.name)) "" else data.name
        binding.textTopicName.bindTopic(data.topicTags, title)
        mData = data
    }

    /**
     * Rows of this holder never take part in selection.
     */
    override fun isSelectable(data: Topic): Boolean {
        return false
    }
}
