/*
 * Tracks posted notification ids in two lists and cancels them through the system
 * NotificationManager. Ids of type 2 go to a capped list, where adding a seventh cancels and drops
 * the oldest. Other ids build up until a push message whose type is not 2 arrives; that push
 * cancels them all and empties the list. Most methods are synchronized on the object, and errors
 * are printed and swallowed.
 */
package unnamed

import unnamed.AppContext
import android.app.NotificationManager
import android.content.Context

import cn.melsania.push.PushMessage

import java.util.LinkedList

object NotificationCanceller {
    /**
     * Type-2 ids in insertion order; index 0 is the oldest.
     */
    @JvmField
    var limitedIds = LinkedList<Int>()
    /**
     * Ids of every other type, held until the next push whose type is not 2.
     */
    @JvmField
    var otherIds = LinkedList<Int>()

    @Synchronized
    fun removeId(notifyId: Int?) {
        try {
            // A null id does nothing.
            notifyId?.let {
                if (limitedIds.contains(it)) {
                    // Removes by value, not by position.
                    limitedIds.remove(it)
                }
                if (otherIds.contains(it)) {
                    otherIds.remove(it)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Synchronized
    fun addId(type: Int, notifyId: Int) {
        try {
            // Duplicate ids are ignored in both lists.
            if (type == 2) {
                if (!limitedIds.contains(notifyId)) {
                    limitedIds.add(notifyId)
                    // Example: with six ids held, adding a seventh makes the size 7, which exceeds
                    // 6, so the oldest is cancelled and six remain.
                    if (6 < limitedIds.size) {
                        cancelOldestLimited()
                    }
                }
            } else {
                if (!otherIds.contains(notifyId)) {
                    otherIds.add(notifyId)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Not synchronized itself; onPushMessage calls it while holding the object lock.
     */
    fun cancelOtherNotifications() {
        try {
            if (otherIds.size > 0) {
                val systemService = AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE)
                val notificationManager = systemService as NotificationManager
                for (notifyId in otherIds) {
                    try {
                        notificationManager.cancel(notifyId)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                // Runs even when single cancels threw, so those ids are dropped as well.
                otherIds.clear()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Synchronized
    fun onPushMessage(pushMessage: PushMessage?) {
        try {
            // Type-2 pushes leave the other list untouched.
            if (pushMessage != null && pushMessage.type != 2) {
                cancelOtherNotifications()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Synchronized
    fun cancelOldestLimited() {
        try {
            // On an empty list get(0) throws, and the catch prints the error.
            val oldestId = limitedIds.get(0)
            // Removes by value; addId never adds duplicates, so this is the entry just read.
            limitedIds.remove(oldestId)
            val systemService = AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE)
            (systemService as NotificationManager).cancel(oldestId)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
