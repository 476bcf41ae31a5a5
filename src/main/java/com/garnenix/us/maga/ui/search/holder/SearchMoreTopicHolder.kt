/*
 * Binds the "more" row of topic search results: its button asks the SearchViewModel from the
 * hosting context to request page 1; the MoreSearch item itself supplies no data.
 */
package com.garnenix.us.maga.ui.search.holder

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.garnenix.us.maga.api.entity.MoreSearch
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.search.model.SearchViewModel

import unnamed.SearchMoreTopicBinding

class SearchMoreTopicHolder(view: View) : BaseMagaViewHolder<MoreSearch>(view) {

    var binding : SearchMoreTopicBinding = SearchMoreTopicBinding.bind(view)

    /**
     * Resolved lazily on the first click; the context must be a ViewModelStoreOwner or the cast
     * throws.
     */
    private val viewModel : SearchViewModel by lazy {
        ViewModelProvider(getContext() as ViewModelStoreOwner).get(SearchViewModel::class.java)
    }

    override fun onBindData(data: MoreSearch) {

        binding.moreButton.setOnClickListener {
            viewModel.requestPage(1)
        }
    }

    override fun matchesFilter(filter: MoreSearch): Boolean {
        return false
    }
}
