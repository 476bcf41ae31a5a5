/*
 * Singleton wrapper over ActivityCompat.requestPermissions that asks for the notification
 * permission alone, with no check beforehand.
 */
package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Asks for the notification permission with the system prompt (Android 13 and up).
 */
class PushPermissionPrompt private constructor() {

    /**
     * [scene] names where the prompt was asked for; the answer arrives in the activity's
     * onRequestPermissionsResult under [REQUEST_CODE].
     */
    fun request(activity: Activity, scene: String?) {
        // A one-element array, so the result arrays in the activity callback hold a single entry.
        ActivityCompat.requestPermissions(activity, arrayOf(PERMISSION), REQUEST_CODE)
    }

    companion object {
        const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
        const val REQUEST_CODE = 10086

        @JvmStatic
        val instance = PushPermissionPrompt()
    }
}
