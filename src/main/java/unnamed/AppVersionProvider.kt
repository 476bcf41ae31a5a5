/*
 * Reads the app's version name and code from the package manager. A missing name becomes "0.0",
 * and any failure returns ("0.0", 0).
 */
package unnamed

import android.content.Context

object AppVersionProvider {

    fun getVersionInfo(context: Context): Pair<String, Int> {
        return try {
            val packageName = context.packageName
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(packageName, 0)

            val versionName = packageInfo.versionName ?: "0.0"
            val versionCode = packageInfo.versionCode

            Pair(versionName, versionCode)
        } catch (ex: Throwable) {
            Pair("0.0", 0)
        }
    }
}
