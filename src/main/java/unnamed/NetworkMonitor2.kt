/*
 * Holds one shared instance that the lifecycle code updates through setActive, and answers
 * background, network, notification and process questions for other code. Only the background flag
 * is stored; the other answers are read fresh from AppContext, NetworkMonitor and AppProcessInfo
 * on each call.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.solvevio.network.receiver.NetworkMonitor

/**
 * App state for background work: whether the app is in the background, the network is up and
 * notifications are allowed, and which process this is.
 */
class NetworkMonitor2 private constructor() {

    /**
     * The app starts out in the background until an activity is started.
     */
    @Volatile
    private var background = true

    /**
     * The lifecycle code passes true when the app goes to the background and false when it comes
     * to the foreground.
     */
    fun setActive(inBackground: Boolean) {
        // The field is volatile, so a value written on one thread is seen by readers on any other.
        background = inBackground
    }

    fun isBackground(): Boolean = background

    /**
     * Kept for the app state changes; a listener has no callbacks yet.
     */
    interface Listener

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    fun register(listener: Listener) {
        // The list keeps duplicates, so registering one listener twice adds it twice.
        listeners.add(listener)
    }

    /**
     * Whether the user allows this app's notifications.
     */
    fun isOpen(): Boolean = NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()

    /**
     * Asks NetworkMonitor on every read; nothing is cached.
     */
    val isNetworkAvailable: Boolean
        get() = NetworkMonitor.isConnected()

    val isMainProcess: Boolean
        get() = isMainProcess(AppContext.get())

    companion object {
        private val instance = NetworkMonitor2()

        @JvmStatic
        fun getInstance(): NetworkMonitor2 = instance

        // isMainProcess compares this name with the package name, so a null name counts as not the
        // main process.
        @JvmStatic
        fun getProcessName(context: Context): String? = AppProcessInfo.getProcessName()

        /**
         * The main process carries the package name; others (such as push) have a suffix.
         */
        @JvmStatic
        fun isMainProcess(context: Context): Boolean = getProcessName(context) == context.packageName
    }
}
