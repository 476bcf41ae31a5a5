/*
 * Requests read access to user media before the app uses it. Below API 33 the storage permissions
 * are requested, and from API 33 the READ_MEDIA video and image permissions. If the permissions
 * are already held, the callback fires at once; otherwise PermissionManager shows a rationale and
 * reports back through PermissionRequestCallback. The alias functions all forward to
 * requestPermissions.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.os.Build

class PermissionHelper {
    companion object {
        // The other names callers request the media permissions by.
        val instance get() = this
        fun request(activity: Activity, callback: PermissionCallback) = requestPermissions(activity, callback)
        fun requestPermission(activity: Activity, callback: PermissionCallback) = requestPermissions(activity, callback)
        fun requestStorage(activity: Activity, callback: PermissionCallback) = requestPermissions(activity, callback)
        fun requestMediaPermission(activity: Activity, callback: PermissionCallback) = requestPermissions(activity, callback)

        val storagePermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        val mediaPermissions = arrayOf(
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
        )

        fun requestPermissions(activity: Activity, onGrantedAction: PermissionCallback) {
            // API 33 is where Android split storage access into the granular READ_MEDIA
            // permissions, so older devices need the storage pair instead.
            val ss = if (Build.VERSION.SDK_INT < 33) {
                storagePermissions
            } else mediaPermissions
            // The early return skips the request dialog entirely and still reports success
            // synchronously.
            if (PermissionManager.hasPermissions(activity, *ss)) {
                onGrantedAction.onGranted()
                return
            }
            PermissionManager.create(
                activity,
                PermissionRequestCallback(onGrantedAction, activity, ss)
            ).setDescription("")
                .setPermissions(
                    *ss
                )
                .setRationale(DefaultPermissionRationale()).setShowRationale(true).request()
        }

        /**
         * Adapts PermissionManager results to PermissionCallback. It keeps the requested array so
         * that a recheck tests the same set that was asked for.
         */
        class PermissionRequestCallback(
            private val onGrantedAction: PermissionCallback,
            private val activity: Activity,
            private val permissions: Array<String>
        ) : PermissionManager.Callback {

            override fun onPermissionsGranted() {
                onGrantedAction.onGranted()
            }

            /**
             * Both the denied list and the cancel flag are passed through unchanged.
             */
            override fun onPermissionsDenied(permissions: List<String>, cancel: Boolean) {
                onGrantedAction.onDenied(permissions, cancel)
            }

            // Checks again whether the permissions are granted now
            override fun onPermissionsRechecked() {
                // If the permissions are still missing after the recheck, no callback is invoked
                // at all.
                if (PermissionManager.hasPermissions(
                        activity,
                        *permissions
                    )
                ) {
                    onGrantedAction.onGranted()
                }
            }
        }
    }
}
