/*
 * Adds to EmptyStateListener refresh and paging calls that receive the host's refresh layout and
 * MemberViewModel, either of which may be null.
 */
package unnamed

import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * A list page of a member that its host refreshes and pages through its refresh layout.
 */
interface RefreshableFragment : EmptyStateListener {
    fun refresh(refreshLayout: RefreshLayout?, vm: MemberViewModel?)

    fun loadMore(refreshLayout: RefreshLayout?, vm: MemberViewModel?)

    /**
     * Defaults to canLoadMore from the inherited interface, so an implementer can override just
     * one of them.
     */
    fun hasMore(): Boolean = canLoadMore()
}
