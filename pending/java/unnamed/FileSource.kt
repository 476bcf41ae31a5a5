/*
 * Wraps a File as a StreamSource whose equality and hash follow the File; the private constructor
 * leaves the companion factories as the only way to build one.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class FileSource private constructor(val file: File) : StreamSource {
    @Throws(IOException::class)
    override fun openStream(): InputStream {
        return FileInputStream(file)
    }

    override fun equals(other: Any?): Boolean {
        return other != null &&
            other is FileSource &&
            file == other.file
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    override fun size(): Long = file.length()

    companion object {
        @JvmStatic
        fun fromFile(file: File): FileSource {
            return FileSource(file)
        }

        @JvmStatic
        fun fromFileOrNull(file: File?): FileSource? {
            // A null file yields null instead of a wrapper.
            return file?.let(::FileSource)
        }
    }
}
