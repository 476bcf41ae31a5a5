/*
 * Lists every permission the app's manifest requests, mapped to whether it is granted at this
 * moment, as a JSON object keyed by permission name.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import org.json.JSONObject

/**
 * The permissions the app asks for, each with whether it is granted now.
 */
object PermissionCollector {

    fun collect(context: Context): JSONObject {
        val ret = JSONObject()
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // requestedPermissions is null when the manifest requests none, and the result is then an
        // empty object.
        info.requestedPermissions?.forEach { permission ->
            ret.put(permission, context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
        }
        return ret
    }
}
