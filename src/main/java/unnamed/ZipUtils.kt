/*
 * Extracts a zip entry by entry into a target folder. It refuses any entry whose resolved path
 * leaves that folder, stopping with IOException at the first such entry; files written before it
 * remain.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Unpacks [zipFile] into the directory [targetDir], keeping the entries' paths below it.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDir: File) {
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        ZipInputStream(zipFile.inputStream().buffered()).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val out = File(targetDir, entry.name)
                val basePath = targetDir.canonicalPath
                val outPath = out.canonicalPath
                // Appending the separator before comparing keeps a sibling such as /data/out2 from
                // passing for /data/out. An entry named ../a.txt resolves outside the folder and
                // is refused.
                if (outPath != basePath && !outPath.startsWith(basePath + File.separator)) {
                    throw IOException("Entry is outside the target directory: " + entry.name)
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zis.copyTo(it) }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }
}
