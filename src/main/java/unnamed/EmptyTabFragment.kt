package unnamed

import androidx.fragment.app.Fragment

/**
 * Fills a bottom-tab page that has no content of its own, such as the publish tab, which opens
 * the publish screen instead of showing a page.
 */
class EmptyTabFragment : Fragment()
