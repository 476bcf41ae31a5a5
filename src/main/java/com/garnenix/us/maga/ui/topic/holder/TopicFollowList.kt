package com.garnenix.us.maga.ui.topic.holder

import unnamed.AppContext
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.topic.entity.TopicFollow

import unnamed.FlowAdapter
import unnamed.TopicEvent
import unnamed.TopicFollowListBinding
import unnamed.TopicLiveData

class TopicFollowList(view: View) : BaseMagaViewHolder<TopicFollow>(view) {
    private val binding = TopicFollowListBinding.bind(view)

    var topicAdapter: FlowAdapter
    private val eventBus: TopicLiveData = TopicLiveData()

    override fun bindData(data: TopicFollow) {
        topicAdapter.itemsReset(data.topicList)
    }

    override fun isSelectable(data: TopicFollow): Boolean {
        return false
    }

    override fun onShown() {
        super.onShown()
        eventBus.observe(this) { event: TopicEvent ->
            when (event.type) {
                // Insert a newly followed topic unless it is already listed
                1 -> {
                    for (o in topicAdapter.getList()) {
                        if (o is Topic && event.topic != null && event.topic!!.id == o.id) {
                            return@observe
                        }
                    }
                    topicAdapter.itemInsert(event.position, event.topic)
                    ActivityUtils.scrollTo(binding.followRecycler, 0)
                }
                // Remove the matching topic
                2 -> {
                    for (o in topicAdapter.getList()) {
                        if (o is Topic && event.topic != null && event.topic!!.id == o.id) {
                            topicAdapter.itemRemoved(o)
                            val index: Int = topicAdapter.getList().indexOf(o)
                            if (index >= 0) {
                                ActivityUtils.scrollTo(binding.followRecycler, index)
                            }
                            return@observe
                        }
                    }
                }
                4 -> {
                    topicAdapter.itemUpdate(binding.followRecycler, event.topic)
                }
            }
        }
    }

    override fun onHidden() {
        eventBus.removeObservers(this)
        super.onHidden()
    }

    val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyState()
        }

        override fun onChanged() {
            super.onChanged()
            updateEmptyState()
        }

        fun updateEmptyState() {
            if (binding.followRecycler.getAdapter() == null || binding.followRecycler.getAdapter()!!.itemCount == 0) {
                binding.followRecycler.visibility = View.INVISIBLE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.followRecycler.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
        }
    }

    init {

        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(AppContext.get(), RecyclerView.HORIZONTAL, false)
        val adapter: FlowAdapter = FlowAdapter.Builder()
            .register(TopicFollowCard::class.java).build()
        this.topicAdapter = adapter
        adapter.registerAdapterDataObserver(dataObserver)
        binding.followRecycler.setLayoutManager(layoutManager)
        binding.followRecycler.setAdapter(adapter)
    }
}
