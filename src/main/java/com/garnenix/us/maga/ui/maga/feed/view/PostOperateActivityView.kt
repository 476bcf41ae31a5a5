/*
 * Shows a post's promoted activity as a thumbnail, title and button text. A tap on it goes to the
 * activity's URL through SchemeUtil. A null action hides the view.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.api.entity.PostActivityAction
import com.xunzhijishu.ciyuanmao.R
import unnamed.ViewPostOperateActivityBinding

class PostOperateActivityView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding = ViewPostOperateActivityBinding.inflate(LayoutInflater.from(context), this)

    fun bind(activityAction: PostActivityAction?) {
        activityAction ?: kotlin.run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // The image skips the memory cache but uses automatic disk caching, and shows the same
        // placeholder while loading and on failure.
        Glide.with(context)
                .asDrawable()
                .load(activityAction.thumbUrl)
                .skipMemoryCache(true)
                .placeholder(R.drawable.image_placeholder_cl2)
                .error(R.drawable.image_placeholder_cl2)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.ivThumb)

        // A null title or button text becomes an empty string.
        binding.tvTitle.text = activityAction.title.orEmpty()
        binding.tvButton.text = activityAction.btnTxt.orEmpty()
        binding.root.setOnClickListener {
            onActivityClick(activityAction)
        }
    }

    /**
     * A tap does nothing when the context is not an Activity.
     */
    private fun onActivityClick(activityAction: PostActivityAction) {
        (context as? Activity)?.let {
            SchemeUtil.handleSchemeFrom(it, activityAction.url)
        }
    }
}
