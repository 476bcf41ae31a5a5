/*
 * Event for an operation on a tab, carrying an optional payload and a mutable index that starts at
 * 0.
 */
package unnamed

import com.garnenix.us.maga.ui.tabs.Tab

class TabEvent(val operator: Int, val tabId: Tab.TabId, val data: Any?) {
        @JvmField var index: Int = 0
}
