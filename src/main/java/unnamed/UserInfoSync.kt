/*
 * Keeps one instance, created with the class and reached through getInstance. onSelectorResult
 * asks the activity's home fragment to reload its current page, and does nothing when there is no
 * home fragment.
 */
package unnamed

import com.garnenix.us.maga.MainActivity

/**
 * Brings the home feed in line with the gender and age the user just chose: the feed requests
 * carry them, so the page in front is loaded again.
 */
class UserInfoSync private constructor() {

    fun onSelectorResult(activity: MainActivity) {
        activity.getHomeFragment()?.refreshCurrentFragment()
    }

    companion object {
        private val instance = UserInfoSync()

        @JvmStatic
        fun getInstance(): UserInfoSync = instance
    }
}
