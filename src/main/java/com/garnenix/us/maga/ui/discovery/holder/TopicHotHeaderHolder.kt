/*
 * Shows a discovery header row by writing its data's title into the title view; accepts returns
 * false for every item.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.TopicHeaderData
import unnamed.TopicHotHeaderBinding

class TopicHotHeaderHolder(view: View) : BaseViewHolder<TopicHeaderData>(view) {

    val binding: TopicHotHeaderBinding = TopicHotHeaderBinding.bind(view)

    override fun bindData(data: TopicHeaderData) {
        binding.tvTitle.text = data.title.toString()
    }

    override fun accepts(data: TopicHeaderData): Boolean {
        return false
    }
}
