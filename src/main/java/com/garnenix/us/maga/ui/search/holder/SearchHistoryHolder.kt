/*
 * Binds one search history row: it shows the entry's text, and a click pushes that text into the
 * keyword state of the SearchViewModel obtained from the hosting context.
 */
package com.garnenix.us.maga.ui.search.holder

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.search.model.SearchViewModel

import unnamed.SearchHistoryBinding
import unnamed.SearchHistoryItem

class SearchHistoryHolder(view: View) : BaseMagaViewHolder<SearchHistoryItem>(view) {

    var binding = SearchHistoryBinding.bind(view)

    /**
     * Resolved lazily on the first click; the context must be a ViewModelStoreOwner or the cast
     * throws.
     */
    private val viewModel : SearchViewModel by lazy {
        ViewModelProvider(getContext() as ViewModelStoreOwner).get(SearchViewModel::class.java)
    }

    override fun onBindData(item: SearchHistoryItem) {
        item.text?.apply {
            // Null or empty text skips setText, so the view keeps whatever text it held before.
            if (isNotEmpty()) {
                binding.historyText.setText(item.text)
            }
        }

        itemView.setOnClickListener {
            viewModel.getKeywordState().value = item.text
        }
    }

    override fun matchesFilter(filter: SearchHistoryItem): Boolean {
        return false
    }
}
