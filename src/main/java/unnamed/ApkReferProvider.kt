/*
 * Reads the installer package through getInstallSourceInfo on Android 11 (R) and later, and
 * through the deprecated getInstallerPackageName before that. A null answer becomes an empty
 * string.
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * Where the installed APK came from: the package of the app that installed it, empty when
 * unknown (installed by adb, for instance).
 */
object ApkReferProvider {

    fun getApkRefer(context: Context): String {
        val packageManager = context.packageManager
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(context.packageName)
        }
        return installer.orEmpty()
    }
}
