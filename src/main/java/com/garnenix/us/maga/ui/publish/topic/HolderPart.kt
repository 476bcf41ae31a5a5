/*
 * Shows one topic part's name and highlights it when its id matches the static
 * ActivitySelectPublishTopic.selectedPartId. A tap posts a PartEvent carrying the last bound part.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.view.View
import com.garnenix.us.maga.api.entity.TopicPart
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.ItemPublishPartBinding
import unnamed.PartEvent
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus

class HolderPart(view: View) : BaseViewHolder<TopicPart>(view) {

    private val binding = ItemPublishPartBinding.bind(view)

    private var part: TopicPart? = null

    init {
        view.setOnClickListener {
            // part is null until bindData runs, so an early tap posts a null part.
            EventBus.getDefault().post(PartEvent(part))
        }
    }

    override fun bindData(data: TopicPart) {
        binding.name.text = data.name
        // The comparison runs only here, so a new selection shows only after the list is rebound.
        if (data.id == ActivitySelectPublishTopic.selectedPartId) {
            // Each branch sets the background, text colour and check visibility, so a recycled row
            // never keeps the previous row's highlight.
            binding.background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CB))
            binding.name.setTextColor(ContextCompat.getColor(getContext(), R.color.C_LINK))
            binding.check.visibility = View.VISIBLE
        } else {
            binding.background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CB_2))
            binding.name.setTextColor(ContextCompat.getColor(getContext(), R.color.CT_1))
            binding.check.visibility = View.GONE
        }
        part = data
    }

    override fun canSelect(data: TopicPart): Boolean {
        return false
    }

}
