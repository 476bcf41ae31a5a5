/*
 * Shows a read-only poll preview: a title plus one PollItemView per option. Taps are reported to a
 * PollActionListener as codes: 0 from the action button, 1 from the option container. Nothing is
 * reported until setListener supplies a listener, and every setPollData call rebuilds the option
 * list.
 */
package com.garnenix.us.maga.ui.publish.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.garnenix.us.maga.ui.publish.text.PollData
import com.xunzhijishu.ciyuanmao.R
import unnamed.LayoutPublishPollBinding
import unnamed.PollActionListener
import unnamed.PollItemView

class LayoutPublishPoll : LinearLayout {
    private val binding = LayoutPublishPollBinding.bind(inflate(context,R.layout.layout_publish_poll,this))

    private var listener:PollActionListener?=null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        binding.actionButton.setOnClickListener {
            listener?.onPollAction(0)
        }
    }

    fun setListener(listener: PollActionListener?){
        this.listener=listener
    }

    fun setPollData(pollData: PollData){
        // A null or empty option list hides the whole view; a later valid call shows it again.
        if (!pollData.itemList.isNullOrEmpty()){
            visibility= VISIBLE
            binding.titleText.text = pollData.title
            // Clearing first keeps repeated calls from stacking options from earlier data.
            binding.optionContainer.removeAllViews()
            for (option in pollData.itemList){
                val pollOptionView= PollItemView(context)
                pollOptionView.setItemView(option)
                binding.optionContainer.addView(pollOptionView)
            }
            // The container's click handler is set only once there are options to show, and it
            // replaces any earlier handler.
            binding.optionContainer.setOnClickListener {
                listener?.onPollAction(1)
            }
        } else {
            visibility= GONE
        }
    }
}
