package com.garnenix.us.maga.ui.message.holder

import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.entity.EmptyMessage
import unnamed.EmptyMessageBinding

class MessageEmptyHolder(view: View): BaseMagaViewHolder<EmptyMessage>(view) {

    private val binding = EmptyMessageBinding.bind(view)

    override fun bindShowTime(data: EmptyMessage): Boolean = false

    override fun bindData(data: EmptyMessage) {
        if (data.msgEmpty.isNotEmpty()) {
            binding.emptyText.text = data.msgEmpty
        }
    }
}
