/*
 * A FragmentPagerAdapter base whose pages come from createFragment, which getItem forwards to.
 * instantiateItem records each page by position and destroyItem drops it, so the array holds only
 * pages the pager currently has. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in
 * front is resumed.
 */
package unnamed

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter for tab pages of a ViewPager that can hand back the fragment shown for a page.
 */
abstract class TabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = SparseArray<Fragment>()

    abstract fun createFragment(position: Int): Fragment

    override fun getItem(position: Int): Fragment = createFragment(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // Also records fragments the manager already held, since super hands back an existing
        // fragment instead of calling getItem.
        if (fragment is Fragment) fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * The fragment of the page at position, or null while that page is not made.
     */
    fun getFragment(position: Int): Fragment? = fragments.get(position)
}
