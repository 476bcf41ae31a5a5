package com.garnenix.us.maga.ui.message.holder

import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.entity.EmptyMessage
import unnamed.CommonEmptyBinding

class MessageEmptyHolder(view: View): BaseMagaViewHolder<EmptyMessage>(view) {

    private val binding = CommonEmptyBinding.bind(view)

    override fun bindShowTime(data: EmptyMessage): Boolean = false

    override fun bindData(data: EmptyMessage) {
        if (data.msgEmpty.isNotEmpty()) {
            binding.tvHint.text = data.msgEmpty
        }
    }
}
