/*
 * Shows a title text with an optional tag image, both taken from ViewTopicTitleBinding. bindTopic
 * and bindBadgeTopic each set the title (a null title becomes empty text) and pick one image URL
 * with its width and height. With no URL they hide the image; otherwise they show it and pass the
 * URL and size to loadTagImage, which starts a Glide load and resizes the image view.
 */
package com.garnenix.us.maga.ui.discovery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.BadgeContent
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct

import unnamed.ViewTopicTitleBinding

class TopicTitleView : ConstraintLayout {
    lateinit var binding: ViewTopicTitleBinding

    /**
     * Inflates and attaches the layout once per instance, whichever constructor is used, so
     * binding is ready before any bind call.
     */
    init {
        binding = ViewTopicTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun loadTagImage(tagUrl: String, width: Int, height: Int) {
        // Each side is a third of the source size, using integer division. For example, 66 by 36
        // gives dp(22) and dp(12), while a width of 2 gives dp(0). If either result is zero or
        // negative, both fall back to dp(22.0f) by dp(12.0f).
        var tagWidth = ActivityUtils.mediaFormatter.dp(width / 3)
        var tagHeight = ActivityUtils.mediaFormatter.dp(height / 3)
        if (tagWidth <= 0 || tagHeight <= 0) {
            tagWidth = ActivityUtils.mediaFormatter.dp(22.0f)
            tagHeight = ActivityUtils.mediaFormatter.dp(12.0f)
        }
        Glide.with(context)
            .load(tagUrl)
            .into(binding.tagImage)

        // The view's existing layout params object is changed in place, with both values truncated
        // to Int.
        val layoutParams = binding.tagImage.layoutParams
        layoutParams.height = tagHeight.toInt()
        layoutParams.width = tagWidth.toInt()
    }

    fun bindTopic(topicTags: ImgUrlStruct?, title: String?) {
        binding.titleView.text = title ?: ""
        var tagUrl: String? = null
        var tagWidth = 0
        var tagHeight = 0

        if (topicTags != null) {
            // 优先取 origin 的首个地址，没有时退回 aspectLow
            val originUrls = topicTags.origin?.urls
            tagUrl = if (!originUrls.isNullOrEmpty()) {
                originUrls[0]
            } else {
                val lowUrls = topicTags.aspectLow?.urls
                if (!lowUrls.isNullOrEmpty()) lowUrls[0] else null
            }
            // The size always comes from origin. So when origin is null, or the URL fell back to
            // aspectLow, 0 by 0 reaches loadTagImage.
            tagWidth = topicTags.origin?.width ?: 0
            tagHeight = topicTags.origin?.height ?: 0
        }

        if (!tagUrl.isNullOrEmpty()) {
            binding.tagImage.visibility = View.VISIBLE
            loadTagImage(tagUrl, tagWidth, tagHeight)
        } else {
            binding.tagImage.visibility = View.GONE
        }
    }

    fun bindBadgeTopic(topicTags: List<BadgeContent>?, title: String?) {
        binding.titleView.text = title ?: ""
        var tagUrl: String? = null
        var tagWidth = 0
        var tagHeight = 0

        if (!topicTags.isNullOrEmpty()) {
            // Only the first badge is used; any later entries are ignored.
            tagUrl = topicTags[0].url
            tagWidth = topicTags[0].width
            tagHeight = topicTags[0].height
        }

        if (!tagUrl.isNullOrEmpty()) {
            binding.tagImage.visibility = View.VISIBLE
            loadTagImage(tagUrl, tagWidth, tagHeight)
        } else {
            binding.tagImage.visibility = View.GONE
        }
    }

}
