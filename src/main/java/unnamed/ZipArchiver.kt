/*
 * Writes the given files and directories into one new zip file, recursing into directories. Every
 * regular file that the optional filter accepts is skipped. Each remaining file is streamed in
 * 4096-byte chunks into its own entry.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipArchiver {

    @Throws(IOException::class)
    fun zipFiles(destZip: File, exclude: FileFilter?, vararg files: File) {
        // Opening destZip replaces any existing file there.
        val zos = ZipOutputStream(FileOutputStream(destZip))

        for (file in files) {
            if (file.isDirectory) {
                // A top-level directory becomes the root folder of its entries, for example
                // photos/a.jpg and photos/raw/b.jpg.
                addDirectory(file, file.name, zos, exclude)
            } else {
                addFile(file, zos, exclude)
            }
        }

        zos.flush()
        zos.close()
    }

    @Throws(IOException::class)
    private fun addDirectory(
        folder: File, parentFolder: String, zos: ZipOutputStream, exclude: FileFilter?
    ) {
        // Folders get no entries of their own, so empty folders are absent from the archive. A
        // null result from listFiles leaves the folder out silently.
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                addDirectory(file, "$parentFolder/${file.name}", zos, exclude)
            } else {
                // The filter acts as an exclusion: when accept returns true, the file is skipped.
                if (exclude == null || !exclude.accept(file)) {
                    zos.putNextEntry(ZipEntry("$parentFolder/${file.name}"))

                    val inputStream = BufferedInputStream(FileInputStream(file))
                    inputStream.use { input ->
                        val buffer = ByteArray(4096)
                        var read: Int
                        // read returns -1 at the end of the stream; only the bytes actually read
                        // are written.
                        while (input.read(buffer).also { read = it } != -1) {
                            zos.write(buffer, 0, read)
                        }
                    }
                    zos.closeEntry()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun addFile(file: File, zos: ZipOutputStream, exclude: FileFilter?) {
        if (exclude == null || !exclude.accept(file)) {
            // Loose files are stored by bare name, so two inputs with the same name collide, and
            // ZipOutputStream rejects a duplicate entry name with a ZipException.
            zos.putNextEntry(ZipEntry(file.name))

            val inputStream = BufferedInputStream(FileInputStream(file))
            inputStream.use { input ->
                val buffer = ByteArray(4096)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    zos.write(buffer, 0, read)
                }
            }

            zos.closeEntry()
        }
    }
}
