/*
 * Shows a topic's name in a list row and posts a TopicEvent with code 0 when the row is tapped.
 * The padding gives the first and last rows 15dp on their outer side and 5dp elsewhere.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import unnamed.BaseViewHolder
import unnamed.ItemPublishHistoryBinding
import unnamed.TopicEvent
import org.greenrobot.eventbus.EventBus

class HolderHistory(view: View) : BaseViewHolder<Topic>(view) {

    companion object {

        // Position of the last item; it gets the wider padding on its end side.
        @JvmField
        var lastPosition: Int = 0
    }

    private val binding = ItemPublishHistoryBinding.bind(view)

    private var topic: Topic? = null

    init {
        view.setOnClickListener {
            // topic is read at tap time, so a tap before the first bindData posts a null topic.
            EventBus.getDefault().post(TopicEvent(topic, 0))
        }
    }

    override fun bindData(data: Topic) {
        binding.name.text = data.name
        val _15 = ResourceUtils.dpToPx(15f)
        val _5 = ResourceUtils.dpToPx(5f)
        val pos = position()
        // Position 0 is tested first, so a one-item list with lastPosition 0 gets 15dp start and
        // 5dp end, not both sides wide.
        if (pos == 0) {
            binding.container.setPadding(_15, 0, _5, 0)
        } else if (pos == lastPosition) {
            binding.container.setPadding(_5, 0, _15, 0)
        } else {
            binding.container.setPadding(_5, 0, _5, 0)
        }
        topic = data
    }

    override fun canSelect(data: Topic): Boolean {
        return false
    }

}
