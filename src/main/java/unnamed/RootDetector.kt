/*
 * Answers from two checks in order: the build tags, then each listed path until one exists.
 * Nothing is cached, so every call repeats the file probes.
 */
package unnamed

import android.os.Build
import java.io.File

/**
 * Whether the device is rooted: a build signed with test keys or an su binary on the usual paths.
 */
object RootDetector {

    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/app/Superuser.apk"
    )

    fun isRooted(): Boolean {
        // A null TAGS string falls through to the path probe.
        if (Build.TAGS?.contains("test-keys") == true) return true
        return suPaths.any { File(it).exists() }
    }
}
