/*
 * A ViewPager2 adapter base whose pages come from subclasses. Both public constructors feed the
 * private one, which keeps the FragmentManager so findFragment can find pages by the tag
 * FragmentStateAdapter gives them. With an activity that is its support manager; with a fragment,
 * its child manager, so page fragments nest in that fragment. findFragment asks getItemId, so it
 * still works when a subclass gives pages its own ids.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter for tab pages that can hand back the fragment it created for a page.
 */
abstract class TabFragmentAdapter private constructor(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    /**
     * Each page has a view type of its own, so callers can pass the view type of a page to
     * findFragment as its position.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * The fragment created for the page at position, or null while that page has not been
     * created. FragmentStateAdapter tags each fragment "f" followed by its item id.
     */
    fun findFragment(position: Int): Fragment? =
        fragmentManager.findFragmentByTag("f" + getItemId(position))
}
