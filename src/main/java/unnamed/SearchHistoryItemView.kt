/*
 * Each row inflates its layout straight into itself. setData fills the text and sets a new click
 * listener, so a reused row keeps only the latest one.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garnenix.us.maga.ui.search.entity.SearchHistorySp
import com.garnenix.us.maga.ui.search.model.SearchViewModel

/**
 * One past search of the search screen's history; a tap searches for it again.
 */
class SearchHistoryItemView(context: Context) : FrameLayout(context) {

    private val binding = SearchHistoryBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(history: SearchHistorySp) {
        binding.historyText.text = history.content
        setOnClickListener {
            // Without a ViewModelStoreOwner context the tap does nothing. With one, it fetches
            // that owner's SearchViewModel, made if absent, and emits the text as the keyword.
            val owner = context as? ViewModelStoreOwner ?: return@setOnClickListener
            ViewModelProvider(owner).get(SearchViewModel::class.java).getKeywordState().emit(history.content)
        }
    }
}
