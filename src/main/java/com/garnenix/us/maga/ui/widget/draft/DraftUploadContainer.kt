/*
 * Lists a user's unfinished drafts in a RecyclerView that can be expanded or collapsed. updateData
 * asks the repository for the drafts; a null or empty result detaches the view, and anything else
 * goes to setDrafts. setDrafts stores the list in companion state shared by every instance and
 * readable through getDrafts, then feeds the adapter either the latest draft or up to five recent
 * ones. The expand icon switches between those two views. An adapter observer shows the icon only
 * when there is more than one item and removes the container once the adapter empties after a
 * removal.
 */
package com.garnenix.us.maga.ui.widget.draft

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.draft.database.DraftRepository
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.ui.widget.draft.holder.DraftViewHolder
import unnamed.DebugLogUtil
import unnamed.DraftUploadBinding
import unnamed.FlowAdapter
import unnamed.ThreadChecker

class DraftUploadContainer(context: Context) : LinearLayout(context) {
    private val binding = DraftUploadBinding.inflate(LayoutInflater.from(context), this, true)

    private val repository = DraftRepository()

    companion object DraftUploadContainerCompanion {
        private var draftList: List<Draft>? = null
        fun getDrafts(): List<Draft>? {
            return draftList
        }
    }

    private var expanded: Boolean = false

    private lateinit var flowAdapter: FlowAdapter

    /**
     * Keeps the expand icon visible while either the adapter or the stored list has more than one
     * entry, so a collapsed view of 3 drafts, showing one row, still offers to expand.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()

            binding.expandIcon.visibility =
                if (flowAdapter.itemCount > 1 || (draftList != null && draftList!!.size > 1)) View.VISIBLE else View.GONE
            DebugLogUtil.log(ResourceUtils.getTag(this), "onChanged")
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            // With no rows left there is nothing to show, so the container removes itself and
            // stops observing.
            if(flowAdapter.itemCount == 0){
                detach()
            }
            binding.expandIcon.visibility =
                if (flowAdapter.itemCount > 1 || (draftList != null && draftList!!.size > 1)) View.VISIBLE else View.GONE
            DebugLogUtil.log(ResourceUtils.getTag(this), "onItemRangeRemoved")
        }
    }

    init {
        setupRecyclerView()

        binding.expandIcon.setOnClickListener(this::onToggleClick)

    }

    private fun onToggleClick(view: View) {
        if (expanded) {
            // collapse back to the latest draft only
            if (flowAdapter.itemCount > 1) {
                // Keeps only the newest row, since the newest draft sits last; with 5 rows this
                // removes 4 starting at position 0.
                flowAdapter.itemRangeRemoved(0, flowAdapter.itemCount - 1)
            }
        } else {
            binding.root.height
            showRecentDrafts(draftList)
        }

        expanded = !expanded
        binding.expandIcon.isSelected = expanded
    }

    /**
     * Exceptions from unregistering the observer are caught and printed, so a second call to
     * detach does not throw.
     */
    fun detach() {
        ThreadChecker.check()

        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }

        try {
            flowAdapter.unregisterAdapterDataObserver(adapterObserver)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun showRecentDrafts(draftList: List<Draft>?) {
        if (draftList == null) return
        // at most the five most recent drafts are shown
        val multipleList =
            if (draftList.size > 5) draftList.subList(draftList.size - 5, draftList.size) else draftList
        for (draft in multipleList) {
            draft.status
        }

        flowAdapter.itemsReset(multipleList)
    }

    private fun setupRecyclerView() {
        // flowAdapter is lateinit, so this must run before any listener or callback reads it; init
        // calls it first.
        flowAdapter = FlowAdapter.Builder().register(DraftViewHolder::class.java).build()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = flowAdapter
        binding.recyclerView.itemAnimator = null
        // The only unregistering happens in detach.
        flowAdapter.registerAdapterDataObserver(adapterObserver)
    }

    fun updateData() {
        repository.getUnfinishedDrafts { list: List<Draft>? ->
            if (list.isNullOrEmpty()) {
                detach()
            } else {
                setDrafts(list)
            }
        }
    }

    private fun setDrafts(
        drafts: List<Draft>
    ) {
        ThreadChecker.check()
        draftList = drafts
        // With one draft or none there is nothing to expand, so the view falls back to collapsed
        // mode.
        if (drafts.size <= 1) {
            expanded = false
        }

        draftList?.let {

            // collapsed: only the latest draft is shown
            if (!expanded && it.isNotEmpty())
                // Collapsed mode shows only the last element, so drafts [a, b, c] become [c].
                flowAdapter.itemsReset(listOf(it[it.size - 1]))
            else
                showRecentDrafts(it)
        }

    }


}
