/*
 * Adds the emoji_font key to the stored keys. configureDownloader installs an error handler that
 * records failures only while the recorder is enabled, and sets the User-Agent parameter. It also
 * schedules the EmojiFontDelegate observer through runDelayed with 30L.
 */
package unnamed

import java.io.File

object EmojiFontResources : ResourceCacheHolder() {

    init {
        storedKeys.add("emoji_font")
    }
    private val errorLogger = object : ResourceErrorHandler {
        override fun onError(file: File, message: String?) {
            if (ResourceLogRecorder.instance.isEnabled()) ResourceLogRecorder.instance.record(file, message)
        }
    }

    private fun registerResourceDelegate() {
        ResourceCacheHolder.addObserver(
            "emoji_font", EmojiFontDelegate()
        )
    }

    fun configureDownloader() {
        ResourceCacheHolder.apply {
            runDelayed({
                registerResourceDelegate()
            }, 30L)
            setErrorHandler(
                errorLogger
            )
            setParam("User-Agent", UserAgentProvider.userAgent)
        }
    }

}
