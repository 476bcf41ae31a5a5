/*
 * A pair of callbacks a screen calls on its pages, passing its own refresh layout and its view
 * model of type T; either may be null.
 */
package unnamed

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * A page of a screen whose refresh layout and view model it shares: the screen asks it to reload
 * from the start or to load its next page through that view model.
 */
interface RefreshListener<T> {
    fun onRefresh(refreshLayout: RefreshLayout?, viewModel: T?)
    fun onLoadMore(refreshLayout: RefreshLayout?, viewModel: T?)
}
