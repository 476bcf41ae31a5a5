package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

@Suppress("RemoveExplicitTypeArguments")
object UserAgentProvider {
    private val appNameLazy = lazy<String> { defaultAppName() }
    val appName by appNameLazy

    /**
     * Built once on first read, and reading it also builds appName.
     */
    private val userAgentLazy = lazy<String> { buildUserAgent() }
    val userAgent by userAgentLazy

    private val mainHandler = Handler(Looper.getMainLooper())

    // StringUtils.o was a shrunk kotlin.text call whose name is lost; trim leaves this name as it is.
    private fun defaultAppName(): String {
        return "sampleapp".trim()
    }

    // Replaces control and non-ASCII characters so the value is a valid header.
    private fun buildUserAgent(): String {
        return String("okhttp/3.12.2 $appName/1.0.3 (Android/${Build.VERSION.SDK_INT})".toCharArray().map {
            // Codes 0-31 other than tab, and codes of 127 and above, become spaces; 'é' (233)
            // turns into ' '.
            if (it.code <= 31 && it != '\t' || it.code >= 127) {
                ' '
            } else {
                it
            }
        }.toCharArray()
        )
    }
}
