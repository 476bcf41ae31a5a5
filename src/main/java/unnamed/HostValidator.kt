package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Checks a host typed into the host settings: a host name or address, with an optional port, and
 * nothing else.
 */
object HostValidator {
    fun validateConfigHost(host: String) {
        val url = "http://$host".toHttpUrlOrNull()
        // For example, host:8080 parses with path "/" and passes, while host/api fails on its
        // path.
        require(host.isNotEmpty() && url != null && url.encodedPath == "/" && url.query == null) {
            "invalid host: $host"
        }
    }
}
