/*
 * One option row of a poll, made of a name, a PostPollItemCore bar and a count label. An integer
 * state chooses among four looks. setItemData must come first, because updateSelection and
 * refreshState do nothing without an item. The parent calls updateSelection with the voted item
 * and the locally selected id, which sets the state and redraws the row. A tap on the row sends
 * the current item to the registered ClickListener.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.VoteItem
import com.xunzhijishu.ciyuanmao.R
import unnamed.CountFormatter
import unnamed.PostPollItemBinding

class PostPollItemView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val binding = PostPollItemBinding.bind(View.inflate(context,
            R.layout.layout_post_poll_item_view, this))

    private var item:VoteItem? = null

    init {
        bindClick()
    }

    fun bindClick(){
        binding.root.setOnClickListener {
            // The listener is read at tap time, so one registered after init still receives taps.
            // The item is null if setItemData was never called.
            clickListener?.onItemClick(item)
        }

    }
    //通过状态控制
    //0 发布状态
    //1 未点击，默认选中
    //10 未选中
    //11 已选中
    private var state = 0

    /**
     * States 0 and 1 hide the bar and the count and change only the colors and background. States
     * 10 and 11 show the bar at item.percent and a count text made of CountFormatter's output
     * followed by the post_vote_num string.
     */
    fun refreshState(){
        if (item == null){
            return
        }
        when(state){
            0->{
                //发布状态
                binding.info.setTextColor(ResourceUtils.getColorById(R.color.C_LINK))
                binding.bottom.setBackgroundResource(R.drawable.bg_item_publish_poll)
                binding.core.visibility = View.GONE
                binding.num.visibility = View.GONE
            }
            1->{
                //未点击，默认选中
                binding.info.setTextColor(ResourceUtils.getColorById(R.color.CT_0))
                binding.bottom.setBackgroundResource(R.drawable.bg_vote_item_clicked)
                binding.core.visibility = View.GONE
                binding.num.visibility = View.GONE
            }
            10->{
                //未选中
                binding.info.setTextColor(ResourceUtils.getColorById(R.color.CT_2))
                binding.bottom.setBackgroundResource(R.drawable.bg_vote_item_empty)
                binding.core.visibility = View.VISIBLE

                // States 10 and 11 differ only in the bar's fill color and the colors of the name
                // and count text.
                binding.core.setProgress(item!!.percent, ResourceUtils.getColorById(R.color.color_voted_normal), ResourceUtils.getColorById(R.color.CB))
                binding.num.visibility = View.VISIBLE
                var numDesc = CountFormatter.formatCount(item!!.count.toLong())
                numDesc += ResourceUtils.getStringById(R.string.post_vote_num)
                binding.num.setTextColor(ResourceUtils.getColorById(R.color.CT_2))
                binding.num.text = numDesc
            }
            11->{
                //已选中
                binding.info.setTextColor(ResourceUtils.getColorById(R.color.C_LINK))
                binding.bottom.setBackgroundResource(R.drawable.bg_vote_item_selected)
                binding.core.visibility = View.VISIBLE
                binding.core.setProgress(item!!.percent, ResourceUtils.getColorById(R.color.color_voted_selected), ResourceUtils.getColorById(R.color.CB) )
                binding.num.visibility = View.VISIBLE
                var numDesc = CountFormatter.formatCount(item!!.count.toLong())
                numDesc += ResourceUtils.getStringById(R.string.post_vote_num)
                binding.num.setTextColor(ResourceUtils.getColorById(R.color.C_LINK))
                binding.num.text = numDesc
            }
        }
    }

    /**
     * With no vote, the selected row gets state 1 and every other row gets 0. A selectId of -1
     * leaves every row at 0 unless an item's id is -1. Once a vote exists, only 10 and 11 are
     * used.
     */
    fun updateSelection(votedItem: VoteItem?, selectId:Long) {
        val item = item?:return
        if (votedItem == null){
            //没有选中态
            state = if (selectId == item.id){
                //表示默认选中
                1
            }else{
                //表示非选中状态
                0
            }
        }else{
            //已有选中态
            val selectId = votedItem.id
            // The local selectId shadows the parameter. After a vote, the locally selected id is
            // ignored and only the voted item's id matters.
            state = if (selectId == item.id){
                //表示选中状态
                11
            }else{
                //表示非选中状态
                10
            }
        }

        refreshState()
    }

    companion object {
        /**
         * The method has a default empty body, so an implementer may leave it out.
         */
        interface ClickListener{
            fun onItemClick(data: VoteItem?){}
        }
    }

    private var clickListener:Companion.ClickListener? = null

    fun setItemClickListener(clickListener: Companion.ClickListener?) {
        this.clickListener = clickListener
    }

    fun setItemData(data: VoteItem) {
        // Sets only the data and the name. The look does not change until updateSelection is
        // called.
        item = data
        binding.info.text = data.name
    }
}
