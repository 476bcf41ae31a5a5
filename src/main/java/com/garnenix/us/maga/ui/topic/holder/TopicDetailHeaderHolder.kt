package com.garnenix.us.maga.ui.topic.holder

import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity

import com.xunzhijishu.ciyuanmao.R

import unnamed.ActivityStackUtils
import unnamed.BaseViewHolder
import unnamed.ImageLoader2
import unnamed.TopicDetailHeaderBinding

class TopicDetailHeaderHolder(view: View) : BaseViewHolder<Topic>(view) {

    val binding: TopicDetailHeaderBinding by lazy { TopicDetailHeaderBinding.bind(view) }

    override fun bindData(data: Topic) {
        binding.briefView.apply {
            setTextSizeForAll(2, 13f)
            setTextColor(R.color.CT_1)
            maxCollapsedLines = 2
            setText(data.brief)
        }
        binding.additionView.text = data.addition
        Glide.with(context)
            .load(data.topicCovers?.aspectLow?.url)
            .error(R.drawable.ic_topic_cover_default)
            .transform(
                RoundedCorners((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics)).toInt())
            )
            .into(binding.coverView)

        when (val m = data.topicCreator) {
            null -> {
            }
            else -> {
                binding.topicCreateAvatar.apply {
                    ImageLoader2.loadAvatar(this, m)
                    setOnClickListener {
                        val context = this@TopicDetailHeaderHolder.context
                        val function: (Intent) -> Unit = { intent -> intent.putExtra("__intent_data", m) }
                        if (ActivityStackUtils.isOnTop(context, MemberActivity::class.java) || ActivityStackUtils.isLaunching(context, MemberActivity::class.java)) {
                            return@setOnClickListener
                        }
                        val intent = Intent(context, MemberActivity::class.java)
                        function.invoke(intent)
                        // Without a hosting activity the launch needs a new task
                        if (ActivityUtils.findActivity(context) == null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent, null)
                    }
                }
            }
        }

        binding.nameView.text = "#${data.name}"
    }

    fun setToolbarVisible(visible: Boolean) {
        when (val activity = context) {
            is TopicDetailActivity -> {
                activity.onVisibilityChanged(visible)
            }
        }
    }

    override fun isSelectable(data: Topic): Boolean {
        return false
    }

    override fun onShown() {
        super.onShown()
        setToolbarVisible(true)
    }

    override fun onHidden() {
        super.onHidden()
        setToolbarVisible(false)
    }
}
