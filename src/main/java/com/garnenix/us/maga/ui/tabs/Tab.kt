/*
 * Wraps a bar tab id in a Parcelable that @Parcelize implements, and builds the full set of tabs
 * from the enum.
 */
package com.garnenix.us.maga.ui.tabs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tab of the bottom bar, handed to its page as "KEY_TAB_DATA".
 */
@Parcelize
class Tab(val tabId: TabId) : Parcelable {

    /**
     * The five tabs; id is the tab's place in the bar and in the main pager.
     */
    enum class TabId(val id: Long) {
        TabIndex(0),
        TabTopic(1),
        TabPost(2),
        TabMessage(3),
        TabProfile(4)
    }

    /**
     * defaultTabs follows the declaration order of TabId, so reordering the entries reorders the
     * bar.
     */
    companion object {
        /**
         * All tabs in bar order.
         */
        @JvmStatic
        fun defaultTabs(): List<Tab> = TabId.entries.map { Tab(it) }
    }
}
