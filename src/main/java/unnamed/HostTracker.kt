/*
 * A process-wide singleton that keeps a running failure count per host and logs a warning with
 * each new count.
 */
package unnamed

import android.net.Uri

/**
 * Counts the failed downloads per host of the video CDN and logs each one.
 */
class HostTracker private constructor() {

    private val failures = HashMap<String, Int>()

    fun reportFailure(url: String?) {
        // A null url, or one whose parsed form has no host, is ignored and not counted.
        val host = url?.let { Uri.parse(it).host } ?: return
        // HashMap is not thread-safe, so the read and write share one lock. The first failure on a
        // host gives a count of 1.
        val count = synchronized(failures) {
            (failures[host] ?: 0).plus(1).also { failures[host] = it }
        }
        Logger.warn("HostTracker", "download failed on $host ($count in all)")
    }

    fun reportFailedUrl(url: String?) = reportFailure(url)

    companion object {
        private val instance = HostTracker()

        @JvmStatic
        fun getInstance(): HostTracker = instance
    }
}
