package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Environment
import java.io.File

/**
 * Whether the app runs under scoped storage, where media must be read through content Uris rather
 * than file paths.
 */
fun isScopedStorage(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()

/**
 * Whether uri points at something that can be read: an existing file, or content the resolver
 * can open.
 */
fun isUriValid(uri: Uri?): Boolean {
    if (uri == null) return false
    return when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path?.let { File(it).exists() } ?: false
        ContentResolver.SCHEME_CONTENT -> try {
            AppContext.get().contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
        else -> false
    }
}
