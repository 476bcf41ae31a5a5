// Stand-in for the Tailor heap dump library repackaged into the app (no artifact serves this copy): writes the heap dump with Android's own Debug.dumpHprofData, gzipped when asked.
package cn.melbezo.frodo.insight.crash

import android.os.Debug
import cn.melbezo.frodo.insight.FrodoStorage
import java.io.File
import java.util.zip.GZIPOutputStream

object Tailor {

    /**
     * Where the last heap dump is kept.
     */
    val hprof: File
        get() = File(FrodoStorage.hprofDir, "tailor.hprof")

    /**
     * Writes the whole heap as the VM dumps it; the real Tailor crops the dump while writing it,
     * so dumps here are larger.
     */
    fun dumpHprofData(fileName: String, gzip: Boolean) {
        if (!gzip) {
            Debug.dumpHprofData(fileName)
            return
        }
        val raw = File("$fileName.raw")
        Debug.dumpHprofData(raw.absolutePath)
        try {
            raw.inputStream().use { input ->
                GZIPOutputStream(File(fileName).outputStream()).use { output -> input.copyTo(output) }
            }
        } finally {
            raw.delete()
        }
    }
}
