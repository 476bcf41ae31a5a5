/*
 * Builds a fixed list of four WebView cache folders under the app's cache and data directories and
 * deletes each one recursively. The result of every delete is ignored, so a failure on one path
 * does not stop the others.
 */
package unnamed

import java.io.File

/**
 * Clears the cache that WebView keeps on disk (the Chromium HTTP and code caches), off the main
 * thread.
 */
object WebViewCleaner {

    @JvmStatic
    fun clear() {
        val context = AppContext.get()
        listOf(
            File(context.cacheDir, "WebView"),
            File(context.cacheDir, "org.chromium.android_webview"),
            File(context.dataDir, "app_webview/Default/HTTP Cache"),
            File(context.dataDir, "app_webview/Default/Code Cache")
        ).forEach { it.deleteRecursively() }
    }
}
