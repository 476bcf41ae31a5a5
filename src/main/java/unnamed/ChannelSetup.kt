/*
 * ensure throws IllegalStateException below API 26, stopping callers before any channel calls.
 */
package unnamed

import android.os.Build

/**
 * Guard before a notification channel is built: channels exist only from Android O.
 */
object ChannelSetup {
    fun ensure() {
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { "notification channels need Android O" }
    }
}
