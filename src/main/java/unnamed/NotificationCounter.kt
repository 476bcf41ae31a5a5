/*
 * Keeps one process-wide map from notify id to message count, guarded by the instance's lock
 * wherever it is touched. notifyWithTag records a count, getCount reads it back, and remove and
 * cancelAll forget it; cancelAll also cancels the tracked ids with the system.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Counts the notifications posted under each notify id, so that a repeated id shows how many
 * messages it stands for.
 */
class NotificationCounter private constructor() {

    private val counts = HashMap<Int, Int>()

    /**
     * Unknown ids count as 0, so after notifyWithTag(7, tag, n, 3) getCount(7) is 3, and after
     * remove(7) it is 0 again.
     */
    @Synchronized
    fun getCount(notifyId: Int): Int = counts[notifyId] ?: 0

    /**
     * Records [count] for [notifyId], whose [notification] the caller posts to the channel [tag].
     */
    @Synchronized
    fun notifyWithTag(notifyId: Int, tag: String, notification: Notification, count: Int) {
        counts[notifyId] = count
    }

    /**
     * The app's notifications now on screen; the tracked ones before Android M, which cannot tell.
     */
    fun getActiveCount(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, this counts every active notification of the app, whether tracked
            // here or not.
            return manager().activeNotifications.size
        }
        return synchronized(this) { counts.size }
    }

    /**
     * Takes down every tracked notification and forgets the counts.
     */
    @Synchronized
    fun cancelAll() {
        val manager = manager()
        // Only ids in the map are cancelled; the app's other notifications stay.
        counts.keys.forEach { manager.cancel(it) }
        counts.clear()
    }

    /**
     * Forgets the count of [notifyId], once its notification was dismissed.
     */
    @Synchronized
    fun remove(notifyId: Int) {
        counts.remove(notifyId)
    }

    private fun manager(): NotificationManager =
        AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        private val counter = NotificationCounter()

        @JvmStatic
        fun get(): NotificationCounter = counter
    }
}
