/*
 * Decides whether a feed item belongs on the popular or the image home tab, using a shared
 * selected page index. Only Post items can pass. A post counts as video when it has video sources
 * and its postType is not 11. On the popular tab, such a post is hidden while the image page is
 * selected. On the image tab, it shows only while that page is selected. Any other tab gets false.
 */
package unnamed

import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.tabs.HomeTab

object HomeTabFilter {

    /**
     * Compared with HomeTab.IMAGE's page index, and every other value counts as not being on the
     * image page.
     */
    @JvmField
    var selectedTabIndex = 0

    @JvmStatic
    fun shouldShowInTab(data: Any?, tab: IndexTabItem?): Boolean {
        if (data is Post) {
            val isVideo =  isVideoPost(data)
            return when {
                isSameTab(HomeTab.POPULAR,tab) -> isAllowedOnTab(isVideo)
                isSameTab(HomeTab.IMAGE, tab) -> isImagePostOnImageTab(isVideo)
                else -> false
            }
        }
        return false
    }

    @JvmStatic
    fun isSameTab(tabA: HomeTab, tabB :IndexTabItem?): Boolean {
        // A null tab has a null filter, so it matches only a HomeTab whose filter is null.
        return tabA.getTabFilter() == tabB?.filter
    }

    @JvmStatic
    fun isVideoPost(post: Post) :Boolean {
        return !post.videoSourceList.isNullOrEmpty()  && (post.postType != 11)
    }

    @JvmStatic
    fun isAllowedOnTab(isImagePost:Boolean) :Boolean {
        // Example: when the index equals the image page index and the argument is true, this gives
        // false. Every other combination gives true.
        return selectedTabIndex != HomeTab.IMAGE.getTabPageIndex() || !isImagePost
    }
    @JvmStatic
    fun isImagePostOnImageTab(isImagePost: Boolean): Boolean =
        isImagePost && selectedTabIndex == HomeTab.IMAGE.getTabPageIndex()
}
