/*
 * Shows followed topics in a four-column grid, with a toggle that unfolds the topics beyond the
 * first four and folds them back. bindTopics splits the bound list into the first four and the
 * rest, then resets the adapter. clickToShowAllTopic either appends the rest or calls
 * itemRangeRemoved from position 4, and updateToggleButton sets the label and icon from expanded.
 * Because expanded lives in the companion, the folded or unfolded state carries over across
 * rebinds and across every holder of this type.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.DiscoveryRecTopicBinding
import unnamed.FlowAdapter
import unnamed.RecTopicItem

class DiscoveryRecTopicViewHolder(view: View) :
    BaseViewHolder<RecTopicItem>(view) {
    private val binding = DiscoveryRecTopicBinding.bind(view)
    private val topicAdapter = FlowAdapter.Builder()
        .b(TopicCardItemHolder::class.java)
        .c()
    private var shownTopics: List<Topic>? = null
    private var hiddenTopics: List<Topic>? = null

    companion object {
        // Shared by all instances of this holder
        private var expanded: Boolean = false
    }

    private fun clickToShowAllTopic(view: View) {
        val topics = hiddenTopics
        if (topics != null && !expanded) {
            // Example: seven topics, folded, show four. Appending the three hidden ones gives
            // seven, and folding then asks to remove 7 - 4 = 3 items from position 4.
            topicAdapter.itemsAppend(topics)
            expanded = !expanded
        } else if (topics != null && expanded) {
            expanded = !expanded
            topicAdapter.itemRangeRemoved(4, topicAdapter.list.size - 4)
        }
        updateToggleButton()
    }

    init {
        binding.d.apply {
            layoutManager = GridLayoutManager(context, 4)
            // With no ItemAnimator, the appended and removed items change without animation.
            itemAnimator = null
            adapter = this@DiscoveryRecTopicViewHolder.topicAdapter
        }
    }

    override fun onBindData(data: RecTopicItem) {
        bindTopics()
        setupToggle()
        updateToggleButton()
        binding.c.text = ResourceUtils.getString(R.string.discover_my_following_title)
    }

    override fun onPartialUpdate(data: RecTopicItem): Boolean {
        if (data.card != null && data.isCardPending) {
            // A null count stays null. The pending card is inserted at the top and cleared, so a
            // repeat call with the same data returns false.
            data.count = data.count?.plus(1L)
            topicAdapter.itemInsert(0, data.card)
            data.card = null
            return true
        }
        return false
    }

    private fun bindTopics() {
        // Null or empty topics match neither branch, so the adapter, shownTopics, hiddenTopics and
        // binding.b keep their state from the previous bind.
        if (data.topics()?.isNotEmpty() == true && data.topics()!!.size <= 4) {
            shownTopics = data.topics()
            hiddenTopics = null
            topicAdapter.itemsReset(data.topics())
            binding.b.visibility = View.GONE
        } else if (data.topics()?.isNotEmpty() == true && data.topics()!!.size > 4) {
            shownTopics = data.topics()!!.subList(0, 4)
            hiddenTopics =
                data.topics()!!.subList(4, data.topics()!!.size)
            if (expanded)
                topicAdapter.itemsReset(data.topics())
            else
                topicAdapter.itemsReset(shownTopics)
            binding.b.visibility = View.VISIBLE
        }
    }

    private fun setupToggle() {
        binding.b.setOnClickListener { clickToShowAllTopic(it) }
    }

    private fun updateToggleButton() {
        binding.e.text =
            ResourceUtils.getString(if (expanded) R.string.discover_fold_my_following else R.string.discover_more_title)
        binding.f.setImageResource(if (expanded) R.drawable.ic_topic_fold else R.drawable.ic_topic_more)
    }

}
