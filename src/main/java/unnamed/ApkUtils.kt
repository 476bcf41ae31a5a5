/*
 * Reads the package name and version name from an APK file on disk, and starts the system
 * installer for one. Both getters go through getApkPackageInfo, which returns null for a null
 * context, an empty path, a missing file or any parse failure, so they fall back to an empty
 * string. installApk shares the file through a FileProvider content URI and reports false instead
 * of throwing.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File

object ApkUtils {
    @JvmStatic
    fun getApkPackageName(context: Context?, apkPath: String?): String {
        val info: PackageInfo? = getApkPackageInfo(context, apkPath)
        return info?.packageName ?: ""
    }

    @JvmStatic
    fun getApkVersionName(context: Context?, apkPath: String?): String {
        val info: PackageInfo? = getApkPackageInfo(context, apkPath)
        return info?.versionName ?: ""
    }

    @JvmStatic
    fun installApk(context: Context, apkPath: String?): Boolean {
        try {
            // A null path makes the File constructor throw, which the catch turns into false.
            val file = File(apkPath)
            if (!file.exists()) {
                return false
            }
            // The authority must match a FileProvider declared by the app; getUriForFile throws
            // otherwise, and that also ends in false.
            val target: Uri = FileProvider.getUriForFile(
                context,
                "com.xunzhijishu.ciyuanmao.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            intent.setData(target)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
               // Added after setFlags, because setFlags replaces every flag and would drop this
               // grant; the installer needs read access to the content URI.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (t : Throwable) {
            Logger.logError(t)
            return false
        }
        // True only means the activity was started, not that the install finished.
        return true
    }

    fun getApkPackageInfo(context: Context?, apkPath: String?): PackageInfo? {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null
        }
        val apkFile = File(apkPath!!)
        if (!apkFile.exists()) {
            return null
        }
        val pm = context.getPackageManager()
        try {
            val info: PackageInfo? =
                pm.getPackageArchiveInfo(apkPath, 0)
            return info
        } catch (th: Throwable) {
            th.printStackTrace()
            return null
        }
    }
}
