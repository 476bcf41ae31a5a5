/*
 * Keeps three bounded, newest-first lists of page names and, in the companion, a weak reference to
 * the last resumed activity. The companion registers itself once as the application's lifecycle
 * callback.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Keeps the names of the most recently created, resumed and destroyed pages for crash reports.
 * The companion follows the activity in front, for code that has no activity of its own.
 */
class ActivityTracker {

    private val created = LinkedList<String>()
    private val resumed = LinkedList<String>()
    private val destroyed = LinkedList<String>()

    fun onCreated(name: String) = record(created, name)

    fun onResumed(name: String) = record(resumed, name)

    fun onDestroyed(name: String) = record(destroyed, name)

    /**
     * Newest first, comma separated.
     */
    fun createdPage(): String = synchronized(this) { created.joinToString(",") }

    fun resumedPage(): String = synchronized(this) { resumed.joinToString(",") }

    fun destroyedPage(): String = synchronized(this) { destroyed.joinToString(",") }

    /**
     * Adds at the head and drops the tail once the list passes MAX_PAGES, so an eleventh onCreated
     * call discards the first name. All three lists share this object's lock with the readers.
     */
    private fun record(list: LinkedList<String>, name: String) {
        synchronized(this) {
            list.addFirst(name)
            if (list.size > MAX_PAGES) {
                list.removeLast()
            }
        }
    }

    companion object : ActivityLifecycleAdapter() {
        private const val MAX_PAGES = 10

        private var registered = false
        private var top: WeakReference<Activity>? = null

        @JvmStatic
        fun register(application: Application) {
            // A second call returns at once, so the callbacks are never registered twice.
            if (registered) return
            registered = true
            application.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityResumed(activity: Activity) {
            // A weak reference, so holding the top does not by itself keep the activity reachable.
            top = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Identity check: if A and then B is resumed and A is destroyed, top stays B.
            if (top?.get() === activity) {
                top = null
            }
        }

        /**
         * The last resumed activity while it is alive, else null.
         */
        @JvmStatic
        fun getTopActivity(): Activity? = top?.get()

        @JvmStatic
        fun findActivity(context: Context?): Activity? = ActivityStackUtils.findActivity(context)
    }
}
