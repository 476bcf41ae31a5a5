/*
 * create gives a Request for an activity and its Callback; the setters fill in the Request, and
 * request picks the path. When everything is already granted, the callback hears success at once.
 * Otherwise the optional rationale runs first, and askSystem registers a one-off result launcher
 * that shows the system prompt and reports which permissions were denied. State lives in each
 * Request; the shared counter only keeps launcher keys apart.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permissions: whether they are granted, and a request that may first explain itself
 * (the rationale) and then asks the system.
 */
object PermissionManager {

    /**
     * Counts registrations across all requests, so each result launcher gets a key no other live
     * launcher uses.
     */
    private val requestKeys = AtomicInteger()

    /**
     * The outcome of a request: all granted, or the ones denied (cancel when the user gave up at
     * the rationale); rechecked when the permissions are to be looked at again.
     */
    interface Callback {
        fun onPermissionsGranted()

        fun onPermissionsDenied(permissions: List<String>, cancel: Boolean)

        fun onPermissionsRechecked()
    }

    @JvmStatic
    fun hasPermissions(activity: Activity, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun create(activity: Activity, callback: Callback): Request = Request(activity, callback)

    class Request(private val activity: Activity, private val callback: Callback) {
        private var description = ""
        // If this is left empty, request reports success at once without asking anything.
        private var permissions: Array<out String> = emptyArray()
        private var rationale: DefaultPermissionRationale? = null
        // The rationale shows only when this is true and a rationale has been set.
        private var showRationale = false

        /**
         * A line on what the permissions are for.
         */
        fun setDescription(description: String): Request {
            this.description = description
            return this
        }

        fun setPermissions(vararg permissions: String): Request {
            this.permissions = permissions
            return this
        }

        fun setRationale(rationale: DefaultPermissionRationale): Request {
            this.rationale = rationale
            return this
        }

        fun setShowRationale(show: Boolean): Request {
            showRationale = show
            return this
        }

        /**
         * Asks for the permissions not yet granted, after the rationale when it is to be shown.
         */
        fun request() {
            // When any permission is missing, the whole set goes to askSystem, including ones
            // already granted; those come back granted and never count as denied.
            if (hasPermissions(activity, *permissions)) {
                callback.onPermissionsGranted()
                return
            }
            val rationale = rationale
            if (showRationale && rationale != null) {
                // The rationale gets two actions: going on asks the system, and backing out
                // reports every permission as denied with cancel true.
                rationale.show(activity, permissions, { askSystem() }, {
                    callback.onPermissionsDenied(permissions.toList(), true)
                })
            } else {
                askSystem()
            }
        }

        private fun askSystem() {
            val host = activity as? ComponentActivity
            // Without a ComponentActivity there is no result registry, so the request ends as a
            // cancel for every permission and no prompt is shown.
            if (host == null) {
                callback.onPermissionsDenied(permissions.toList(), true)
                return
            }
            val key = "permission_request_" + requestKeys.incrementAndGet()
            // The launcher is held in a var so the result lambda, which runs after register
            // returns, can unregister its own launcher.
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            // Registering on the registry directly, rather than through registerForActivityResult,
            // works after onCreate, but the registration then lasts until unregister is called.
            launcher = host.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher?.unregister()
                // A result of CAMERA true and RECORD_AUDIO false gives [RECORD_AUDIO], reported
                // with cancel false because the system prompt itself answered.
                val denied = result.filterValues { granted -> !granted }.keys.toList()
                if (denied.isEmpty()) {
                    callback.onPermissionsGranted()
                } else {
                    callback.onPermissionsDenied(denied, false)
                }
            }
            launcher.launch(arrayOf(*permissions))
        }
    }
}
