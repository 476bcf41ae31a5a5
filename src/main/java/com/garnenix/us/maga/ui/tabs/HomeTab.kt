/*
 * Each entry carries its title, filter and pager position, and the getters derive the rest, such
 * as the page name index-popular for POPULAR.
 */
package com.garnenix.us.maga.ui.tabs

/**
 * The home feed tabs the app knows by name: their title, the feed filter the server uses for them
 * (IndexTabItem.filter), their stat page name and their place in the home pager.
 */
enum class HomeTab(
    private val title: String,
    private val filter: String,
    private val pageIndex: Int
) {
    Follow("关注", "follow", 0),
    POPULAR("推荐", "popular", 1),
    IMAGE("图片", "image", 2);

    /**
     * Renames the property getter so it does not clash on the JVM with getTabFilter().
     */
    @get:JvmName("tabFilterValue")
    val tabFilter: String
        get() = filter

    fun getTabFilter(): String = filter

    fun getTabTitle(): String = title

    fun getTabPageName(): String = "index-$filter"

    fun getTabPageIndex(): Int = pageIndex
}
