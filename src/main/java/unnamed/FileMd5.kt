/*
 * Hashes a file by streaming it in 8 KB chunks, so the file is never held in memory whole. Each
 * digest byte becomes two hex digits; for example, byte -1 gives "ff".
 */
package unnamed

import java.io.File
import java.security.MessageDigest

/**
 * The MD5 of this file's bytes in lower-case hex; null when the file is not a readable file.
 */
fun File.md5(): String? {
    if (!isFile) return null
    val digest = MessageDigest.getInstance("MD5")
    // Read errors are not caught here and reach the caller.
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * Two md5 strings name the same content when both are present and equal, ignoring case.
 */
fun String?.isSameMd5(other: String?): Boolean = this != null && other != null && equals(other, true)
