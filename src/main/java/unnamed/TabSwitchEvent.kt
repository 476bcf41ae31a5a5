package unnamed

import com.garnenix.us.maga.ui.tabs.Tab

/**
 * Asks MainActivity to bring the tab [tabId] to the front.
 */
class TabSwitchEvent(val tabId: Tab.TabId)
