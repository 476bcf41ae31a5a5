/*
 * Shows hot-search entries through SearchHotItemHolder in a two-column grid. Its layout manager
 * reports that it cannot scroll vertically, so the grid never scrolls on its own. The adapter gets
 * extend("from", "discovery") once when the holder is created. onBindData resets its items only
 * when data.isLoaded is true and otherwise keeps the previous items.
 */
package com.garnenix.us.maga.ui.discovery.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.BaseViewHolder
import unnamed.DiscoverySearchHotBinding
import unnamed.FlowAdapter
import unnamed.SearchHotData

class DiscoverySearchHotViewHolder(view: View) :
    BaseViewHolder<SearchHotData>(view) {
    var binding = DiscoverySearchHotBinding.bind(view)
    private var searchHotAdapter = FlowAdapter.Builder()
        .b(SearchHotItemHolder::class.java)
        .c()

    companion object {}

    init {
        binding.b.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.b.adapter = searchHotAdapter

        searchHotAdapter.extend("from", "discovery")
    }

    override fun onBindData(data: SearchHotData) {
        if (data.isLoaded)
            searchHotAdapter.itemsReset(data.items)
    }

    override fun onPartialUpdate(data: SearchHotData): Boolean {
        return false
    }
}
