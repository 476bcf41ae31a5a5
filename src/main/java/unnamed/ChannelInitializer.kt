/*
 * Creates the push notification channels at startup only when the caller reports the main process;
 * other processes do nothing here.
 */
package unnamed

import android.app.Application

/**
 * Registers the app's notification channels when the app starts, in the main process only, so
 * the user can see and change them before the first push arrives.
 */
object ChannelInitializer {
    fun init(application: Application, isMainProcess: Boolean) {
        if (isMainProcess) {
            PushNotificationHelper.createChannels()
        }
    }
}
